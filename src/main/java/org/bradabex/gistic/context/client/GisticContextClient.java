/*
 * Client for the Gistic context grid service: each remote operation locks the shared
 * `portTypeMutex` and applies stub security for its operation name. It then wraps its arguments in
 * the generated request objects, calls the port type built by the base class and unwraps the
 * response. `main` only checks its arguments and constructs a client from a URL.
 */
package org.bradabex.gistic.context.client;

import edu.wustl.icr.asrv1.common.GenomeAnnotationInformation;

import java.rmi.RemoteException;

import org.apache.axis.client.Stub;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.axis.types.URI;
import org.cabig.icr.asbp.parameter.ParameterList;
import org.cagrid.transfer.context.stubs.types.TransferServiceContextReference;
import org.bradabex.gistic.context.common.GisticContextI;
import org.bradabex.gistic.context.stubs.SubmitDataRequest;
import org.bradabex.gistic.context.stubs.SubmitDataRequestGenomeBuild;
import org.bradabex.gistic.context.stubs.SubmitDataRequestParameterList;
import org.bradabex.gistic.context.stubs.SubmitDataResponse;
import org.bradabex.gistic.context.stubs.types.AnalysisNotComplete;
import org.bradabex.gistic.context.stubs.types.CannotLocateResource;
import org.globus.gsi.GlobusCredential;
import org.oasis.wsrf.lifetime.DestroyResponse;
import org.oasis.wsrf.lifetime.SetTerminationTimeResponse;

public class GisticContextClient extends GisticContextClientBase implements GisticContextI {

    /**
     * Delegates with a null credential, so the call goes through the base constructor with no
     * proxy.
     */
    public GisticContextClient(String url) throws URI.MalformedURIException, RemoteException {
        this(url, null);
    }


    public GisticContextClient(String url, GlobusCredential proxy) throws URI.MalformedURIException, RemoteException {
        super(url, proxy);
    }


    /**
     * Same as the URL form, but the client is addressed by an endpoint reference instead.
     */
    public GisticContextClient(EndpointReferenceType epr) throws URI.MalformedURIException, RemoteException {
        this(epr, null);
    }


    public GisticContextClient(EndpointReferenceType epr, GlobusCredential proxy) throws URI.MalformedURIException, RemoteException {
        super(epr, proxy);
    }


    public static void usage() {
        System.out.println(GisticContextClient.class.getName() + " -url <service url>");
    }


    /**
     * Exits with status 1 when fewer than two arguments are given, when the first is not exactly
     * "-url" (case-sensitive), or when construction throws. Building the client creates the port
     * type but invokes no operation, and arguments after the second are ignored.
     */
    public static void main(String[] args) {
        System.out.println("Running the Grid Service Client");
        try {
            if (args.length < 2) {
                usage();
                System.exit(1);
            } else {
                if (args[0].equals("-url")) {
                    GisticContextClient client = new GisticContextClient(args[1]);
                } else {
                    usage();
                    System.exit(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }


    /**
     * Sends an empty `GetResultRequest` and returns the transfer context reference from the
     * response. `CannotLocateResource` and `AnalysisNotComplete` propagate from the remote call
     * unchanged.
     */
    public TransferServiceContextReference getResult() throws RemoteException, CannotLocateResource, AnalysisNotComplete {
        // Holding the lock across both security configuration and the call keeps another thread
        // from reconfiguring the shared stub between the two steps.
        synchronized (portTypeMutex) {
            configureStubSecurity((Stub) portType, "getResult");
            org.bradabex.gistic.context.stubs.GetResultRequest params = new org.bradabex.gistic.context.stubs.GetResultRequest();
            org.bradabex.gistic.context.stubs.GetResultResponse boxedResult = portType.getResult(params);
            return boxedResult.getTransferServiceContextReference();
        }
    }


    /**
     * Each argument goes into its own container type (`SubmitDataRequestParameterList`,
     * `SubmitDataRequestGenomeBuild`) before being set on the request, because the generated
     * request holds the containers rather than the values. The service answers with a transfer
     * context reference.
     */
    public TransferServiceContextReference submitData(ParameterList parameterList, GenomeAnnotationInformation genomeBuild) throws RemoteException {
        synchronized (portTypeMutex) {
            configureStubSecurity((Stub) portType, "submitData");
            SubmitDataRequest params = new SubmitDataRequest();
            SubmitDataRequestParameterList parameterListContainer = new SubmitDataRequestParameterList();
            parameterListContainer.setParameterList(parameterList);
            params.setParameterList(parameterListContainer);
            SubmitDataRequestGenomeBuild genomeBuildContainer = new SubmitDataRequestGenomeBuild();
            genomeBuildContainer.setGenomeAnnotationInformation(genomeBuild);
            params.setGenomeBuild(genomeBuildContainer);
            SubmitDataResponse boxedResult = portType.submitData(params);
            return boxedResult.getTransferServiceContextReference();
        }
    }


    /**
     * Forwards a caller-built WSRF `Destroy` message as is, unlike the no-argument base overload,
     * which builds an empty one.
     */
    public DestroyResponse destroy(org.oasis.wsrf.lifetime.Destroy params) throws RemoteException {
        synchronized (portTypeMutex) {
            configureStubSecurity((Stub) portType, "destroy");
            org.oasis.wsrf.lifetime.DestroyResponse boxedResult = portType.destroy(params);
            return boxedResult;
        }
    }


    /**
     * Forwards a caller-built `SetTerminationTime` message, whereas the base overload builds it
     * from a `Calendar`.
     */
    public SetTerminationTimeResponse setTerminationTime(org.oasis.wsrf.lifetime.SetTerminationTime params) throws RemoteException {
        synchronized (portTypeMutex) {
            configureStubSecurity((Stub) portType, "setTerminationTime");
            org.oasis.wsrf.lifetime.SetTerminationTimeResponse boxedResult = portType.setTerminationTime(params);
            return boxedResult;
        }
    }

}
