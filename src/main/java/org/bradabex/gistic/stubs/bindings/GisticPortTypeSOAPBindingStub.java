/*
 * Implements each Gistic operation by passing its single request to ResourceBindingStub.invoke
 * under an operation name equal to the method name, then casting the answer to the declared
 * response type. The constructor fixes the namespace, so every operation name is qualified in
 * GisticConstants.SERVICE_NS. The endpoint reference sets the target address and, where it names a
 * resource, the key header sent with each call.
 */
package org.bradabex.gistic.stubs.bindings;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.client.Service;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.bradabex.gistic.common.GisticConstants;
import org.bradabex.gistic.stubs.CreateAnalysisRequest;
import org.bradabex.gistic.stubs.CreateAnalysisResponse;
import org.bradabex.gistic.stubs.GisticPortType;
import org.bradabex.gistic.stubs.RunAnalysisRequest;
import org.bradabex.gistic.stubs.RunAnalysisResponse;
import org.bradabex.gistic.stubs.types.InvalidParameterException;
import org.oasis.wsrf.properties.GetMultipleResourcePropertiesResponse;
import org.oasis.wsrf.properties.GetMultipleResourceProperties_Element;
import org.oasis.wsrf.properties.GetResourcePropertyResponse;
import org.oasis.wsrf.properties.QueryResourcePropertiesResponse;
import org.oasis.wsrf.properties.QueryResourceProperties_Element;

/**
 * The Gistic port type over SOAP.
 */
public class GisticPortTypeSOAPBindingStub extends ResourceBindingStub implements GisticPortType {

    public GisticPortTypeSOAPBindingStub(Service service, EndpointReferenceType endpointReference)
            throws MalformedURLException {
        // The superclass builds a URL from the reference's address right here, so a malformed
        // address fails at construction with MalformedURLException rather than at the first call.
        super(service, endpointReference, GisticConstants.SERVICE_NS);
    }

    public RunAnalysisResponse runAnalysis(RunAnalysisRequest params)
            throws RemoteException, InvalidParameterException {
        // invoke throws a fault whose class the type mapping knows as that class, which is how the
        // declared InvalidParameterException reaches the caller. An answer of any other type would
        // fail this cast with ClassCastException.
        return (RunAnalysisResponse) invoke("runAnalysis", params);
    }

    public CreateAnalysisResponse createAnalysis(CreateAnalysisRequest params)
            throws RemoteException {
        return (CreateAnalysisResponse) invoke("createAnalysis", params);
    }

    public GetResourcePropertyResponse getResourceProperty(QName params) throws RemoteException {
        return (GetResourcePropertyResponse) invoke("getResourceProperty", params);
    }

    public GetMultipleResourcePropertiesResponse getMultipleResourceProperties(
            GetMultipleResourceProperties_Element params) throws RemoteException {
        return (GetMultipleResourcePropertiesResponse) invoke("getMultipleResourceProperties", params);
    }

    public QueryResourcePropertiesResponse queryResourceProperties(
            QueryResourceProperties_Element params) throws RemoteException {
        return (QueryResourcePropertiesResponse) invoke("queryResourceProperties", params);
    }
}
