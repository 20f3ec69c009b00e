/*
 * Declares the remote operations of the Gistic service. runAnalysis turns the wrapped inputs into
 * results, and createAnalysis returns a reference to a new analysis context. The other three read
 * resource properties by one name, by a list of names or by a query. GisticPortTypeSOAPBindingStub
 * implements each operation as a single SOAP call.
 */
package org.bradabex.gistic.stubs;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.bradabex.gistic.stubs.types.InvalidParameterException;
import org.oasis.wsrf.properties.GetMultipleResourcePropertiesResponse;
import org.oasis.wsrf.properties.GetMultipleResourceProperties_Element;
import org.oasis.wsrf.properties.GetResourcePropertyResponse;
import org.oasis.wsrf.properties.QueryResourcePropertiesResponse;
import org.oasis.wsrf.properties.QueryResourceProperties_Element;

/**
 * The operations of the Gistic service.
 */
public interface GisticPortType extends java.rmi.Remote {
    /**
     * Besides transport failures, the service refuses bad input with InvalidParameterException,
     * for instance a request without markers.
     */
    RunAnalysisResponse runAnalysis(RunAnalysisRequest params)
            throws RemoteException, InvalidParameterException;

    CreateAnalysisResponse createAnalysis(CreateAnalysisRequest params) throws RemoteException;

    /**
     * params is the qualified name of one resource property, such as
     * GisticConstants.SERVICEMETADATA.
     */
    GetResourcePropertyResponse getResourceProperty(QName params) throws RemoteException;

    GetMultipleResourcePropertiesResponse getMultipleResourceProperties(
            GetMultipleResourceProperties_Element params) throws RemoteException;

    QueryResourcePropertiesResponse queryResourceProperties(
            QueryResourceProperties_Element params) throws RemoteException;
}
