/*
 * Service subclass that turns an endpoint reference into a callable GisticContext port.
 */
package org.bradabex.gistic.context.stubs.service;

import java.net.MalformedURLException;

import org.apache.axis.client.Service;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.bradabex.gistic.context.stubs.GisticContextPortType;
import org.bradabex.gistic.context.stubs.bindings.GisticContextPortTypeSOAPBindingStub;

/**
 * Gives the GisticContext port type at the address of an endpoint reference.
 */
public class GisticContextServiceAddressingLocator extends Service {

    /**
     * Nothing is cached: each call builds a new stub bound to this service, and the stub
     * constructor's MalformedURLException passes through.
     */
    public GisticContextPortType getGisticContextPortTypePort(EndpointReferenceType reference)
            throws MalformedURLException {
        return new GisticContextPortTypeSOAPBindingStub(this, reference);
    }
}
