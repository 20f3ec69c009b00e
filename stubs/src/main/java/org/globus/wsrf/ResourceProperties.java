package org.globus.wsrf;

import org.w3c.dom.Element;

/**
 * Stand-in for the WSRF container's view of a resource with resource properties: a document
 * whose child elements are the properties.
 */
public interface ResourceProperties {
    Element getResourcePropertySet();
}
