package org.bradabex.gistic.stubs.bindings;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.axis.message.addressing.EndpointReferenceType;

/**
 * Sends the operations of a port type as SOAP calls over HTTP to the address of an endpoint
 * reference. Where the reference names a resource, its key goes with each call as a SOAP header.
 */
public abstract class ResourceBindingStub extends Stub {
    private String namespace;
    private EndpointReferenceType endpointReference;

    protected ResourceBindingStub(Service service, EndpointReferenceType endpointReference,
            String namespace) throws MalformedURLException {
        this.service = service;
        this.cachedEndpoint = new URL(endpointReference.getAddress().toString());
        this.endpointReference = endpointReference;
        this.namespace = namespace;
    }

    /**
     * Calls the operation with the request as its only argument and returns the answer. A fault
     * whose class the type mapping knows is thrown as that class.
     */
    protected Object invoke(String operation, Object request) throws RemoteException {
        Call call = new Call((Service) service);
        call.setTargetEndpointAddress(cachedEndpoint);
        call.setOperationName(new QName(namespace, operation));
        QName keyName = endpointReference.getKeyName();
        if (null != keyName) {
            call.addHeader(new SOAPHeaderElement(keyName.getNamespaceURI(),
                    keyName.getLocalPart(), endpointReference.getKeyValue()));
        }
        return call.invoke(new Object[] { request });
    }
}
