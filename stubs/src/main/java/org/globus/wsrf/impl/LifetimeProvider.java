package org.globus.wsrf.impl;

import java.rmi.RemoteException;
import java.util.Calendar;

import org.globus.wsrf.ResourceContext;
import org.globus.wsrf.ResourceException;
import org.globus.wsrf.ResourceLifetime;
import org.oasis.wsrf.lifetime.Destroy;
import org.oasis.wsrf.lifetime.DestroyResponse;
import org.oasis.wsrf.lifetime.SetTerminationTime;
import org.oasis.wsrf.lifetime.SetTerminationTimeResponse;

/**
 * Stand-in for the WSRF container's lifetime operations on the addressed resource.
 */
public class LifetimeProvider {

    public DestroyResponse destroy(Destroy request) throws RemoteException {
        try {
            ResourceContext context = ResourceContext.getResourceContext();
            context.getResourceHome().remove(context.getResourceKey());
        } catch (ResourceException e) {
            // An unknown resource comes back as a plain RemoteException here, where
            // WS-ResourceLifetime answers it with a ResourceUnknownFault.
            throw new RemoteException(e.getMessage(), e);
        }
        return new DestroyResponse();
    }

    public SetTerminationTimeResponse setTerminationTime(SetTerminationTime request)
            throws RemoteException {
        ResourceLifetime resource;
        try {
            resource = (ResourceLifetime) ResourceContext.getResourceContext().getResource();
        } catch (ResourceException e) {
            throw new RemoteException(e.getMessage(), e);
        }
        resource.setTerminationTime(request.getRequestedTerminationTime());
        SetTerminationTimeResponse response = new SetTerminationTimeResponse();
        response.setNewTerminationTime(resource.getTerminationTime());
        response.setCurrentTime(Calendar.getInstance());
        return response;
    }
}
