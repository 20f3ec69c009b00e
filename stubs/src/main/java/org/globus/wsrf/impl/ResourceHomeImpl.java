package org.globus.wsrf.impl;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.globus.wsrf.ResourceException;
import org.globus.wsrf.ResourceHome;
import org.globus.wsrf.ResourceKey;
import org.globus.wsrf.ResourceLifetime;

/**
 * Stand-in for the WSRF container's resource home: it keeps the resources of one service in
 * memory by their keys. The container sets the resource class and the key name from the
 * deployment. A resource whose termination time has passed is gone.
 */
public class ResourceHomeImpl implements ResourceHome {
    private Class resourceClass;
    private QName keyTypeName;
    private Map<ResourceKey, Object> resources =
        Collections.synchronizedMap(new HashMap<ResourceKey, Object>());

    public void setResourceClass(String resourceClass) throws ClassNotFoundException {
        this.resourceClass = Class.forName(resourceClass);
    }

    public void setResourceKeyName(String resourceKeyName) {
        this.keyTypeName = QName.valueOf(resourceKeyName);
    }

    public QName getKeyTypeName() {
        return keyTypeName;
    }

    protected Object createNewInstance() throws Exception {
        return resourceClass.newInstance();
    }

    protected void add(ResourceKey key, Object resource) {
        resources.put(key, resource);
    }

    public Object find(ResourceKey key) throws ResourceException {
        Object resource = resources.get(key);
        if (resource instanceof ResourceLifetime) {
            Calendar terminationTime = ((ResourceLifetime) resource).getTerminationTime();
            if (null != terminationTime && terminationTime.before(Calendar.getInstance())) {
                resources.remove(key);
                resource = null;
            }
        }
        if (null == resource) {
            throw new ResourceException("No resource with key " + key);
        }
        return resource;
    }

    public void remove(ResourceKey key) throws ResourceException {
        find(key);
        resources.remove(key);
    }
}
