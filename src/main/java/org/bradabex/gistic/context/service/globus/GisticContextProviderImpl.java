package org.bradabex.gistic.context.service.globus;

import java.rmi.RemoteException;

import org.bradabex.gistic.context.service.GisticContextImpl;

/** 
 * This class implements each method in the portType of the service.  Each method call represented
 * in the port type will be then mapped into its corresponding service implementation.
 * 
 */
public class GisticContextProviderImpl{
	
	/**
	 * One impl per provider. Every port-type call delegates to it.
	 */
	GisticContextImpl impl;
	
    public GisticContextProviderImpl() throws RemoteException {
		impl = new GisticContextImpl();
	}


    public org.bradabex.gistic.context.stubs.GetResultResponse getResult(org.bradabex.gistic.context.stubs.GetResultRequest params) throws RemoteException, org.bradabex.gistic.context.stubs.types.CannotLocateResource, org.bradabex.gistic.context.stubs.types.AnalysisNotComplete {
        org.bradabex.gistic.context.stubs.GetResultResponse boxedResult = new org.bradabex.gistic.context.stubs.GetResultResponse();
        // Faults from getResult pass through unchanged. Only a successful reference is boxed.
        boxedResult.setTransferServiceContextReference(impl.getResult());
        return boxedResult;
    }

    public org.bradabex.gistic.context.stubs.SubmitDataResponse submitData(org.bradabex.gistic.context.stubs.SubmitDataRequest params) throws RemoteException {
        org.bradabex.gistic.context.stubs.SubmitDataResponse boxedResult = new org.bradabex.gistic.context.stubs.SubmitDataResponse();
        // Unwraps the boxed request fields. A request missing the parameter list or genome build
        // wrapper raises NullPointerException here.
        boxedResult.setTransferServiceContextReference(impl.submitData(params.getParameterList().getParameterList(),params.getGenomeBuild().getGenomeAnnotationInformation()));
        return boxedResult;
    }

}
