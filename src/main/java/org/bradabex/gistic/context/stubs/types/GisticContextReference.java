/*
 * Serializable bean wrapping the endpoint reference of one analysis context, which the locator
 * turns into a port.
 */
package org.bradabex.gistic.context.stubs.types;

import org.apache.axis.message.addressing.EndpointReferenceType;

/**
 * The reference to an analysis context.
 */
public class GisticContextReference implements java.io.Serializable {
    /**
     * Null until set.
     */
    private EndpointReferenceType endpointReference;

    public GisticContextReference() {
    }

    public EndpointReferenceType getEndpointReference() {
        return endpointReference;
    }

    public void setEndpointReference(EndpointReferenceType endpointReference) {
        this.endpointReference = endpointReference;
    }
}
