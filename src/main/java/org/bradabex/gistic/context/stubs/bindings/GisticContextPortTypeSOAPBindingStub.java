/*
 * Client side of the GisticContext port type: each operation passes its request to the inherited
 * invoke under the operation's name and casts the returned object to the expected response type.
 * The superclass is given the context service namespace together with the endpoint reference, so
 * every call targets that one context.
 */
package org.bradabex.gistic.context.stubs.bindings;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

import org.apache.axis.client.Service;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.bradabex.gistic.context.common.GisticContextConstants;
import org.bradabex.gistic.context.stubs.GetResultRequest;
import org.bradabex.gistic.context.stubs.GetResultResponse;
import org.bradabex.gistic.context.stubs.GisticContextPortType;
import org.bradabex.gistic.context.stubs.SubmitDataRequest;
import org.bradabex.gistic.context.stubs.SubmitDataResponse;
import org.bradabex.gistic.context.stubs.types.AnalysisNotComplete;
import org.bradabex.gistic.context.stubs.types.CannotLocateResource;
import org.bradabex.gistic.stubs.bindings.ResourceBindingStub;
import org.oasis.wsrf.lifetime.Destroy;
import org.oasis.wsrf.lifetime.DestroyResponse;
import org.oasis.wsrf.lifetime.SetTerminationTime;
import org.oasis.wsrf.lifetime.SetTerminationTimeResponse;

/**
 * The GisticContext port type over SOAP.
 */
public class GisticContextPortTypeSOAPBindingStub extends ResourceBindingStub
        implements GisticContextPortType {

    /**
     * Made by the locator with its Service and an endpoint reference; the superclass constructor
     * can throw MalformedURLException, which passes straight through.
     */
    public GisticContextPortTypeSOAPBindingStub(Service service,
            EndpointReferenceType endpointReference) throws MalformedURLException {
        super(service, endpointReference, GisticContextConstants.SERVICE_NS);
    }

    public SubmitDataResponse submitData(SubmitDataRequest params) throws RemoteException {
        // The operation name string must match the service's operation name; an answer of another
        // type fails the cast with ClassCastException.
        return (SubmitDataResponse) invoke("submitData", params);
    }

    public GetResultResponse getResult(GetResultRequest params)
            throws RemoteException, CannotLocateResource, AnalysisNotComplete {
        // The declared faults reach the caller only if invoke throws them, since this method adds
        // no handling of its own.
        return (GetResultResponse) invoke("getResult", params);
    }

    /**
     * Lifetime operations take the same invoke path as the analysis operations.
     */
    public DestroyResponse destroy(Destroy params) throws RemoteException {
        return (DestroyResponse) invoke("destroy", params);
    }

    public SetTerminationTimeResponse setTerminationTime(SetTerminationTime params)
            throws RemoteException {
        return (SetTerminationTimeResponse) invoke("setTerminationTime", params);
    }
}
