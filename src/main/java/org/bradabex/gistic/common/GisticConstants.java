/*
 * Defines the XML namespace and qualified names identifying the service's resource key, resource
 * property set and metadata element.
 */
package org.bradabex.gistic.common;

import javax.xml.namespace.QName;

/**
 * Constants used by Gistic service.
 * */
public interface GisticConstants
{
    public static final String SERVICE_NS = "http://gistic.bradabex.org/Gistic";
    public static final QName RESOURCE_KEY = new QName(SERVICE_NS, "GisticKey");
    public static final QName RESOURCE_PROPERTY_SET =
        new QName(SERVICE_NS, "GisticResourceProperties");
    /**
     * Unlike the names above, this one uses its own namespace, not SERVICE_NS.
     */
    public static final QName SERVICEMETADATA = new QName("gme://caGrid.caBIG/1.0/gov.nih.nci.cagrid.metadata", "ServiceMetadata");       
}
