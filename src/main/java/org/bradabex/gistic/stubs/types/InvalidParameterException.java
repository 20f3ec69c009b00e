package org.bradabex.gistic.stubs.types;

import org.oasis.wsrf.faults.BaseFaultType;

/**
 * A parameter of a request is missing or wrong; the description says which.
 */
public class InvalidParameterException extends BaseFaultType {
    public InvalidParameterException() {
    }
}
