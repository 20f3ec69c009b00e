package org.bradabex.gistic.service.globus.resource;

import org.globus.wsrf.ResourceException;
import org.globus.wsrf.ResourceKey;
import org.globus.wsrf.impl.ResourceHomeImpl;

/**
 * The home of the single resource of the Gistic service, which is made on first use.
 */
public class GisticResourceHome extends ResourceHomeImpl {
    private GisticResource resource;

    /**
     * The Gistic service has one resource, so the key is not used.
     */
    public synchronized Object find(ResourceKey key) throws ResourceException {
        if (null == resource) {
            try {
                GisticResource newResource = (GisticResource) createNewInstance();
                newResource.initialize();
                resource = newResource;
            } catch (Exception e) {
                throw new ResourceException("Unable to create the Gistic resource", e);
            }
        }
        return resource;
    }
}
