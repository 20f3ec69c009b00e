package org.bradabex.gistic.context.service.globus.resource;

/**
 * This class is the resource home for the resources associated with the service.
 * This class is responsible for creating and obtaining the resource.
 * 
 */
public class GisticContextResourceHome extends org.globus.wsrf.impl.ResourceHomeImpl {

    private static final org.apache.axis.components.uuid.UUIDGen UUIDGEN = org.apache.axis.components.uuid.UUIDGenFactory.getUUIDGen();

    /**
     * Creates a new resource keyed by a freshly generated UUID
     * 
     * @return the key of the new resource
     */
    public org.globus.wsrf.ResourceKey createResource() throws Exception {
        GisticContextResource resource = (GisticContextResource) this.createNewInstance();
        
        org.bradabex.gistic.context.stubs.GisticContextResourceProperties props = new org.bradabex.gistic.context.stubs.GisticContextResourceProperties();
       
        // The same UUID serves as the resource key value and as the id passed to initialize.
        Object id = UUIDGEN.nextUUID();
       
        org.globus.wsrf.ResourceKey key = 
            new org.globus.wsrf.impl.SimpleResourceKey(getKeyTypeName(), id);
        // The key is set before initialize and add, so the resource and the home agree on it.
        resource.setResourceKey(key);

        resource.initialize(props, 
                            org.bradabex.gistic.context.common.GisticContextConstants.RESOURCE_PROPERTY_SET, 
                            id);
        // Added only after initialize succeeds. If initialization throws, nothing is registered.
        this.add(key, resource);
        return key;
    }

    /**
     * Returns the reference to the particular resource
     * 
     * @param key
     *      the resource key to construct from
     *      
     * @return the clients reference to the resource
     */
    public org.bradabex.gistic.context.stubs.types.GisticContextReference getResourceReference(org.globus.wsrf.ResourceKey key) throws Exception {
        org.apache.axis.MessageContext ctx = org.apache.axis.MessageContext.getCurrentContext();
        // A request without a transport URL makes the substring below throw NullPointerException.
        String transportURL = (String) ctx.getProperty(org.apache.axis.MessageContext.TRANS_URL);
        // Replaces the last path segment with "GisticContext". For example, "a/b/Gistic" becomes
        // "a/b/GisticContext". With no slash, the whole URL becomes "GisticContext".
        transportURL = transportURL.substring(0, transportURL.lastIndexOf('/') + 1 );
        transportURL += "GisticContext";
        org.apache.axis.message.addressing.EndpointReferenceType epr = 
            org.globus.wsrf.utils.AddressingUtils
                .createEndpointReference(transportURL, key);
        org.bradabex.gistic.context.stubs.types.GisticContextReference ref = 
            new org.bradabex.gistic.context.stubs.types.GisticContextReference();
        ref.setEndpointReference(epr);
        return ref;
    }
    
    /**
     * Returns the resource pointed to by the key
     * 
     * @param key
     * 
     * @return the reference to the particular resource
     * 
     * @throws ResourceException
     */
    public GisticContextResource getResource(org.globus.wsrf.ResourceKey key) throws org.globus.wsrf.ResourceException {
        GisticContextResource thisResource = (GisticContextResource) this.find(key);
            return thisResource;
    }

    
    /**
     * Returns the addressed resource
     * 
     * @return the addressed resource
     * 
     * @throws Exception
     */
    public GisticContextResource getAddressedResource() throws Exception {
        // Resolves the resource addressed by the current request, not by a key. It only works
        // inside a request.
        GisticContextResource thisResource = (GisticContextResource) org.globus.wsrf.ResourceContext.getResourceContext().getResource();
        return thisResource;
    }
}
