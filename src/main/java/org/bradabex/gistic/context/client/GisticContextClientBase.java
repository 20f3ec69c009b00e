/*
 * Base client that builds the Axis port type for the Gistic context service once, during
 * construction, and keeps it in `portType`. Subclasses lock `portTypeMutex` around every call on
 * it. Each constructor calls the superclass first, so the endpoint reference is set before
 * `initialize` asks for it. WSRF lifetime helpers build `Destroy` and `SetTerminationTime`
 * messages from plain arguments.
 */
package org.bradabex.gistic.context.client;

import gov.nih.nci.cagrid.introduce.security.client.ServiceSecurityClient;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Calendar;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.AxisClient;
import org.apache.axis.client.Stub;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.axis.types.URI;
import org.bradabex.gistic.context.stubs.GisticContextPortType;
import org.bradabex.gistic.context.stubs.service.GisticContextServiceAddressingLocator;
import org.globus.gsi.GlobusCredential;
import org.globus.wsrf.NotificationConsumerManager;
import org.oasis.wsrf.lifetime.Destroy;
import org.oasis.wsrf.lifetime.DestroyResponse;
import org.oasis.wsrf.lifetime.SetTerminationTime;
import org.oasis.wsrf.lifetime.SetTerminationTimeResponse;

public abstract class GisticContextClientBase extends ServiceSecurityClient {

    protected GisticContextPortType portType;
    /**
     * Lock object guarding `portType`, created in `initialize` before the port type so it is never
     * null once construction succeeds.
     */
    protected Object portTypeMutex;


    public GisticContextClientBase(String url, GlobusCredential proxy) throws URI.MalformedURIException, RemoteException {
        super(url, proxy);
        initialize();
    }


    public GisticContextClientBase(EndpointReferenceType epr, GlobusCredential proxy) throws URI.MalformedURIException, RemoteException {
        super(epr, proxy);
        initialize();
    }


    /**
     * The mutex is created first, and `createPortType` can throw `RemoteException`, which aborts
     * construction.
     */
    private void initialize() throws RemoteException {
        this.portTypeMutex = new Object();
        this.portType = createPortType();
    }


    /**
     * Create a port type instance from the client handle
     */
    private GisticContextPortType createPortType() throws RemoteException {

        GisticContextServiceAddressingLocator locator = new GisticContextServiceAddressingLocator();
        // attempt to load our context sensitive wsdd file
        InputStream resourceAsStream = this.getClass().getResourceAsStream("client-config.wsdd");
        // When no client-config.wsdd is found next to the class, the locator keeps its default
        // Axis engine.
        if (resourceAsStream != null) {
            // we found it, so tell axis to configure an engine to use it
            EngineConfiguration engineConfig = new FileProvider(resourceAsStream);
            // set the engine of the locator
            locator.setEngine(new AxisClient(engineConfig));

        }
        GisticContextPortType port = null;
        // Any failure from the locator, checked or not, is rethrown as a `RemoteException`
        // carrying the original message and cause.
        try {
            port = locator.getGisticContextPortTypePort(getEndpointReference());
        } catch (Exception e) {
            throw new RemoteException("Unable to locate portType:" + e.getMessage(), e);
        }

        return port;
    }


    public DestroyResponse destroy() throws RemoteException {
        synchronized (portTypeMutex) {
            // `Destroy` is built with no arguments; only the target endpoint in the stub
            // identifies what is destroyed.
            Destroy params = new Destroy();
            configureStubSecurity((Stub) portType, "destroy");
            DestroyResponse boxedResult = portType.destroy(params);
            return boxedResult;
        }
    }


    public SetTerminationTimeResponse setTerminationTime(Calendar terminationTime) throws RemoteException {
        synchronized (portTypeMutex) {
            configureStubSecurity((Stub) portType, "setTerminationTime");
            // The `Calendar` is passed straight into the request as the requested termination
            // time.
            SetTerminationTime params = new SetTerminationTime(terminationTime);
            SetTerminationTimeResponse boxedResult = portType.setTerminationTime(params);
            return boxedResult;
        }
    }

    protected NotificationConsumerManager consumer = null;
    
    protected EndpointReferenceType consumerEPR = null;
}
