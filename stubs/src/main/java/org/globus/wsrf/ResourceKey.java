package org.globus.wsrf;

import javax.xml.namespace.QName;

/**
 * Stand-in for the WSRF container's resource key: the name of the key and its value.
 */
public interface ResourceKey {
    QName getName();

    Object getValue();
}
