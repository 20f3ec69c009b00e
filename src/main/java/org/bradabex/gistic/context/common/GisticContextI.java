/*
 * Declares the remote operations of one analysis context: submitting input data with a parameter
 * list and genome annotation, fetching results, and controlling the context's lifetime with the
 * standard WS-ResourceFramework destroy and termination-time messages.
 */
package org.bradabex.gistic.context.common;

import edu.wustl.icr.asrv1.common.GenomeAnnotationInformation;

import java.rmi.RemoteException;

import org.cabig.icr.asbp.parameter.ParameterList;
import org.cagrid.transfer.context.stubs.types.TransferServiceContextReference;
import org.bradabex.gistic.context.stubs.types.AnalysisNotComplete;
import org.bradabex.gistic.context.stubs.types.CannotLocateResource;
import org.oasis.wsrf.lifetime.Destroy;
import org.oasis.wsrf.lifetime.DestroyResponse;
import org.oasis.wsrf.lifetime.SetTerminationTime;
import org.oasis.wsrf.lifetime.SetTerminationTimeResponse;

public interface GisticContextI {

    /**
     * Returns a transfer context reference rather than taking the input inline.
     */
    public abstract TransferServiceContextReference submitData(
            ParameterList parameterList, GenomeAnnotationInformation genomeBuild)
            throws RemoteException;

    /**
     * Declares AnalysisNotComplete, so callers must handle results that are not ready yet.
     */
    public abstract TransferServiceContextReference getResult()
            throws RemoteException, CannotLocateResource,
            AnalysisNotComplete;

    public abstract DestroyResponse destroy(Destroy params)
    throws RemoteException;

    public abstract SetTerminationTimeResponse setTerminationTime(
            SetTerminationTime terminationTime)
            throws RemoteException;
}
