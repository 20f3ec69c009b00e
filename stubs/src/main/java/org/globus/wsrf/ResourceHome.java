package org.globus.wsrf;

import javax.xml.namespace.QName;

/**
 * Stand-in for the WSRF container's resource home: it keeps the resources of one service by
 * their keys.
 */
public interface ResourceHome {
    QName getKeyTypeName();

    Object find(ResourceKey key) throws ResourceException;

    void remove(ResourceKey key) throws ResourceException;
}
