package org.globus.wsrf.utils;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.axis.types.URI;
import org.globus.wsrf.ResourceKey;

/**
 * Stand-in for the WSRF container's addressing helpers.
 */
public class AddressingUtils {

    /**
     * Builds the reference to the resource of the given key at the given address; a null key
     * gives a reference to the service itself.
     */
    public static EndpointReferenceType createEndpointReference(String address, ResourceKey key)
            throws URI.MalformedURIException {
        EndpointReferenceType epr = new EndpointReferenceType();
        epr.setAddress(new URI(address));
        if (null != key) {
            epr.setKeyName(key.getName());
            epr.setKeyValue(key.getValue().toString());
        }
        return epr;
    }
}
