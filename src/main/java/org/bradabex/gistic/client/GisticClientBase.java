/*
 * Common base for the client: it turns a URL or endpoint reference into a GisticPortType stub
 * during construction, optionally loading an Axis engine configuration from a client-config.wsdd
 * resource beside the class. The stub and the mutex guarding it are created together in
 * initialize, which each constructor calls after the security base is set up.
 */
package org.bradabex.gistic.client;

import gov.nih.nci.cagrid.introduce.security.client.ServiceSecurityClient;

import java.io.InputStream;
import java.rmi.RemoteException;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.AxisClient;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.axis.types.URI;
import org.bradabex.gistic.stubs.GisticPortType;
import org.bradabex.gistic.stubs.service.GisticServiceAddressingLocator;
import org.globus.gsi.GlobusCredential;
import org.globus.wsrf.NotificationConsumerManager;

public abstract class GisticClientBase extends ServiceSecurityClient {
    protected GisticPortType portType;
    /**
     * Lock held by subclass remote calls around the shared stub; created once in initialize.
     */
    protected Object portTypeMutex;
    protected NotificationConsumerManager consumer = null;
    protected EndpointReferenceType consumerEPR = null;
    public GisticClientBase(String url, GlobusCredential proxy) throws URI.MalformedURIException, RemoteException {
        super(url, proxy);
        // createPortType reads getEndpointReference, so the stub is built only after the security
        // base has been given its target.
        initialize();
    }

    public GisticClientBase(EndpointReferenceType epr, GlobusCredential proxy) throws URI.MalformedURIException, RemoteException {
        super(epr, proxy);
        initialize();
    }

    private void initialize() throws RemoteException {
        this.portTypeMutex = new Object();
        this.portType = createPortType();
    }

    private GisticPortType createPortType() throws RemoteException {
        GisticServiceAddressingLocator locator = new GisticServiceAddressingLocator();
        // Class-relative lookup resolves the name in the package of the runtime class, so a
        // subclass in another package would look in its own package.
        InputStream resourceAsStream = this.getClass().getResourceAsStream("client-config.wsdd");
        // Without the file, the locator keeps its default engine.
        if(resourceAsStream != null){
            // if we got it, then we want to read it in to the client engine
            EngineConfiguration engineConfig = new FileProvider(resourceAsStream);
            locator.setEngine(new AxisClient(engineConfig));
        }
        GisticPortType port = null;
        try{
            port = locator.getGisticPortTypePort(getEndpointReference());
        }catch(Exception e){
            // Any lookup failure is rethrown as RemoteException with the cause kept, matching what
            // the constructors declare.
            throw new RemoteException("Unable to locate portType:" + e.getMessage(),e);
        }
        return port;
    }
}
