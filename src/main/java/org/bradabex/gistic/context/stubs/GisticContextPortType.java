/*
 * Remote interface of one analysis context: submitData first yields an upload context, getResult
 * later yields a download context, and destroy and setTerminationTime manage the context's
 * lifetime.
 */
package org.bradabex.gistic.context.stubs;

import java.rmi.RemoteException;

import org.bradabex.gistic.context.stubs.types.AnalysisNotComplete;
import org.bradabex.gistic.context.stubs.types.CannotLocateResource;
import org.oasis.wsrf.lifetime.Destroy;
import org.oasis.wsrf.lifetime.DestroyResponse;
import org.oasis.wsrf.lifetime.SetTerminationTime;
import org.oasis.wsrf.lifetime.SetTerminationTimeResponse;

/**
 * The operations of the GisticContext service.
 */
public interface GisticContextPortType extends java.rmi.Remote {
    SubmitDataResponse submitData(SubmitDataRequest params) throws RemoteException;

    /**
     * Fails with AnalysisNotComplete while the analysis runs, so callers poll until it returns.
     */
    GetResultResponse getResult(GetResultRequest params)
            throws RemoteException, CannotLocateResource, AnalysisNotComplete;

    DestroyResponse destroy(Destroy params) throws RemoteException;

    SetTerminationTimeResponse setTerminationTime(SetTerminationTime params)
            throws RemoteException;
}
