/*
 * Unlike the Axis-generated reference bean, defines no equals or hashCode, so references compare
 * by identity.
 */
package org.cagrid.transfer.context.stubs.types;

import org.apache.axis.message.addressing.EndpointReferenceType;

/**
 * Stand-in for the transfer service's reference to a transfer context.
 */
public class TransferServiceContextReference implements java.io.Serializable {
    private EndpointReferenceType endpointReference;

    public TransferServiceContextReference() {
    }

    public EndpointReferenceType getEndpointReference() {
        return endpointReference;
    }

    public void setEndpointReference(EndpointReferenceType endpointReference) {
        this.endpointReference = endpointReference;
    }
}
