/*
 * Adapts the service's wrapped request and response types to one GisticImpl, which lives as long
 * as this object: runAnalysis unwraps the request's nested arrays and passes them to it,
 * createAnalysis ignores its request, and each puts the delegate's return value into a new
 * response object.
 */
package org.bradabex.gistic.service.globus;

import java.rmi.RemoteException;

import org.bradabex.gistic.service.GisticImpl;
import org.bradabex.gistic.stubs.CreateAnalysisRequest;
import org.bradabex.gistic.stubs.CreateAnalysisResponse;
import org.bradabex.gistic.stubs.RunAnalysisRequest;
import org.bradabex.gistic.stubs.RunAnalysisResponse;
import org.bradabex.gistic.stubs.types.InvalidParameterException;

public class GisticProviderImpl {

    GisticImpl impl;

    public GisticProviderImpl() throws RemoteException {
        impl = new GisticImpl();
    }

    public RunAnalysisResponse runAnalysis(RunAnalysisRequest params)
            throws RemoteException, InvalidParameterException {
        RunAnalysisResponse boxedResult = new RunAnalysisResponse();
        // All five wrapper fields of the request must be set, because each chained getter is
        // called before the delegate runs.
        boxedResult.setGisticResult(impl.runAnalysis(
                params.getParameterList().getParameterList(), params
                        .getCnvSegmentsToIgnore().getChromosomalSegment(),
                params.getGenomeBuild().getGenomeAnnotationInformation(),
                params.getMarkers().getMarker(), params.getSamples()
                        .getSampleWithChromosomalSegmentSet()));
        return boxedResult;
    }

    public CreateAnalysisResponse createAnalysis(
            CreateAnalysisRequest params)
            throws RemoteException {
        CreateAnalysisResponse boxedResult = new CreateAnalysisResponse();
        // Only the delegate's context reference is returned; the request's contents are never
        // read.
        boxedResult.setGisticContextReference(impl.createAnalysis());
        return boxedResult;
    }

}
