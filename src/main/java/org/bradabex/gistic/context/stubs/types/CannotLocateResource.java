package org.bradabex.gistic.context.stubs.types;

import org.oasis.wsrf.faults.BaseFaultType;

/**
 * The analysis context cannot be found, or its analysis failed.
 */
public class CannotLocateResource extends BaseFaultType {
    public CannotLocateResource() {
    }
}
