package org.bradabex.gistic.stubs.service;

import java.net.MalformedURLException;

import org.apache.axis.client.Service;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.bradabex.gistic.stubs.GisticPortType;
import org.bradabex.gistic.stubs.bindings.GisticPortTypeSOAPBindingStub;

/**
 * Gives the Gistic port type at the address of an endpoint reference.
 */
public class GisticServiceAddressingLocator extends Service {

    public GisticPortType getGisticPortTypePort(EndpointReferenceType reference)
            throws MalformedURLException {
        return new GisticPortTypeSOAPBindingStub(this, reference);
    }
}
