package org.bradabex.gistic.context.stubs.types;

import org.oasis.wsrf.faults.BaseFaultType;

/**
 * The analysis of the context has not finished; the description gives its status.
 */
public class AnalysisNotComplete extends BaseFaultType {
    public AnalysisNotComplete() {
    }
}
