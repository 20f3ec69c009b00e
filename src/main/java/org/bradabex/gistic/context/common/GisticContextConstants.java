/*
 * Holds the context service namespace and the resource property set name, which is built from that
 * namespace.
 */
package org.bradabex.gistic.context.common;

import javax.xml.namespace.QName;

/**
 * Constants used by the GisticContext service.
 */
public interface GisticContextConstants
{
    public static final String SERVICE_NS = "http://gistic.bradabex.org/Gistic/Context";
    public static final QName RESOURCE_PROPERTY_SET =
        new QName(SERVICE_NS, "GisticContextResourceProperties");
}
