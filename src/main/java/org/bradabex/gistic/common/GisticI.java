package org.bradabex.gistic.common;

import edu.wustl.icr.asrv1.common.GenomeAnnotationInformation;
import edu.wustl.icr.asrv1.segment.ChromosomalSegment;
import edu.wustl.icr.asrv1.segment.SampleWithChromosomalSegmentSet;

import java.rmi.RemoteException;

import org.apache.axis.types.URI;
import org.cabig.icr.asbp.parameter.ParameterList;
import org.bradabex.gistic.GisticResult;
import org.bradabex.gistic.Marker;
import org.bradabex.gistic.context.client.GisticContextClient;
import org.bradabex.gistic.stubs.types.InvalidParameterException;

/**
 * The Gistic service.
 */
public interface GisticI
{
    /**
     * Get the value of the specified resource property.
     * @param getResourcePropertyRequest
     *            The request for resource property.
     * @return The resource property value.
     * @throws RemoteException
     */
    org.oasis.wsrf.properties.GetResourcePropertyResponse getResourceProperty(
        javax.xml.namespace.QName getResourcePropertyRequest)
        throws RemoteException;

    /**
     * Get the values of several resource properties.
     * @param getMultipleResourcePropertiesRequest
     * @return
     * @throws RemoteException
     */
    org.oasis.wsrf.properties.GetMultipleResourcePropertiesResponse getMultipleResourceProperties(
        org.oasis.wsrf.properties.GetMultipleResourceProperties_Element getMultipleResourcePropertiesRequest)
        throws RemoteException;

    /**
     * Query the resource properties.
     * @param queryResourcePropertiesRequest
     * @return
     * @throws RemoteException
     */
    org.oasis.wsrf.properties.QueryResourcePropertiesResponse queryResourceProperties(
        org.oasis.wsrf.properties.QueryResourceProperties_Element queryResourcePropertiesRequest)
        throws RemoteException;

    /**
     * Run the Gistic analysis on the given data.
     * @param parameters
     * @param copyNumberValues
     * @param annotation
     * @param markers
     * @param sampleData
     * @return
     * @throws RemoteException
     * @throws InvalidParameterException 
     */
    GisticResult[] runAnalysis(ParameterList parameters,
            ChromosomalSegment[] copyNumberValues,
            GenomeAnnotationInformation annotation,
            Marker[] markers,
            SampleWithChromosomalSegmentSet[] sampleData
            )
    throws RemoteException, InvalidParameterException;
    
    /**
     * Create a client object that represents a new analysis.
     * @return GisticContextClient object.
     * 
     * @throws RemoteException
     * @throws MalformedURIException
     */
    GisticContextClient
          createAnalysis() throws RemoteException, URI.MalformedURIException;
}
