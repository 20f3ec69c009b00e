/*
 * Shared base for the Gistic service that finds its resource homes through JNDI. Each home is
 * looked up under java:comp/env, then /services/, the current Axis target service and a key, so
 * the getters only work while a request's MessageContext is active.
 */
package org.bradabex.gistic.service;

import java.rmi.RemoteException;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.axis.MessageContext;
import org.bradabex.gistic.context.service.globus.resource.GisticContextResourceHome;
import org.bradabex.gistic.service.globus.resource.GisticResourceHome;
import org.globus.wsrf.ResourceHome;

/**
 * base implementation for the Gistic service.
 * 
 */
public abstract class GisticImplBase {

    public GisticImplBase() throws RemoteException {
    }

    public GisticConfiguration getConfiguration() throws Exception {
        return GisticConfiguration.getConfiguration();
    }

    /**
     * @return the home instance for the this service
     * @throws Exception
     */
    public GisticResourceHome getResourceHome() throws Exception {
        ResourceHome resource = this.getResourceHome("home");
        return (GisticResourceHome) resource;

    }
    
    /**
     * @return the GisticContextResourceHome instance for the this service
     * @throws Exception
     */
    public GisticContextResourceHome getGisticContextResourceHome() throws Exception {
        ResourceHome resource = this.getResourceHome("gisticContextHome");
        return (GisticContextResourceHome) resource;
    }    

    /**
     * Builds the JNDI name from the current request's target service and the given key, and wraps
     * any lookup or cast failure in a plain Exception naming the key.
     */
    protected ResourceHome getResourceHome(final String resourceKey)
            throws Exception {
        MessageContext ctx = MessageContext.getCurrentContext();
        ResourceHome resourceHome = null;
        String servicePath = ctx.getTargetService();
        String jndiName = "java:comp/env/" + "/services/" + servicePath + "/"
                + resourceKey;

        try {
            Context initialContext = new InitialContext();
            resourceHome = (ResourceHome) initialContext.lookup(jndiName);

        } catch (Exception e) {
            throw (new Exception(
                    "Unable to instantiate resource home. : " + resourceKey, e));
        }
        return resourceHome;
    }

}
