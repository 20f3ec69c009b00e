/*
 * Finds WSRF resource homes through JNDI, under the path of the service that the current Axis
 * message targets. Because it reads MessageContext.getCurrentContext, it only works on a thread
 * that is handling a request. The two typed getters pick the "home" or "gisticHome" key and cast
 * the result.
 */
package org.bradabex.gistic.context.service;

import java.rmi.RemoteException;

/**
 * You should not modify this class.  If needed make changes to your subclass.
 */
public abstract class GisticContextImplBase {


    public GisticContextImplBase() throws RemoteException {
    }
    
    
    public org.bradabex.gistic.service.GisticConfiguration getConfiguration() throws Exception {
        return org.bradabex.gistic.service.GisticConfiguration.getConfiguration();
    }
    

  
    public org.bradabex.gistic.context.service.globus.resource.GisticContextResourceHome getResourceHome() throws Exception {
        org.globus.wsrf.ResourceHome resource = 
            getResourceHome("home");
        // A home of another type fails here with a ClassCastException, which is not wrapped.
        return (org.bradabex.gistic.context.service.globus.resource.GisticContextResourceHome) resource;
    }

    public org.bradabex.gistic.service.globus.resource.GisticResourceHome getGisticResourceHome() throws Exception {
      org.globus.wsrf.ResourceHome resource = 
          getResourceHome("gisticHome");
      return (org.bradabex.gistic.service.globus.resource.GisticResourceHome) resource;
    }


    
    protected org.globus.wsrf.ResourceHome getResourceHome(String resourceKey) throws Exception {
        org.apache.axis.MessageContext ctx = org.apache.axis.MessageContext.getCurrentContext();
        org.globus.wsrf.ResourceHome resourceHome = null;
        String servicePath = ctx.getTargetService();
    
        // For example, target service "cagrid/GisticContext" with key "home" gives
        // "java:comp/env//services/cagrid/GisticContext/home".
        String jndiName = "java:comp/env//services/" + servicePath + "/" + resourceKey;
    
        try {
            javax.naming.Context initialContext = new javax.naming.InitialContext();
            resourceHome = (org.globus.wsrf.ResourceHome) initialContext.lookup(jndiName);
        } catch (Exception e) {
            // Both lookup failures and a bound object that is not a ResourceHome end up here,
            // tagged with the key.
            throw new Exception("Unable to instantiate resource home. : " + resourceKey, e);
        }
        return resourceHome;
    }
    




}
