/*
 * Keeps a namespace-aware DOM document whose root element is the resource property set; initialize
 * must run first, copying the bundled service metadata under that root, and getResourcePropertySet
 * then hands out the root.
 */
package org.bradabex.gistic.service.globus.resource;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bradabex.gistic.common.GisticConstants;
import org.globus.wsrf.ResourceProperties;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The resource of the Gistic service. Its resource property document holds the service
 * metadata.
 */
public class GisticResourceBase implements ResourceProperties {
    /**
     * The leading slash makes getResourceAsStream look this up from the class path root.
     */
    private static final String SERVICE_METADATA = "/org/bradabex/gistic/service/serviceMetadata.xml";

    private Element resourcePropertySet;

    /**
     * Builds the resource property document and reads the service metadata into it.
     */
    public void initialize() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Needed so createElementNS and the parsed metadata keep their namespaces.
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.newDocument();
        resourcePropertySet = document.createElementNS(
                GisticConstants.RESOURCE_PROPERTY_SET.getNamespaceURI(),
                GisticConstants.RESOURCE_PROPERTY_SET.getLocalPart());
        document.appendChild(resourcePropertySet);
        // getResourceAsStream gives null when the file is missing, and parse then throws
        // IllegalArgumentException.
        Document metadata = builder.parse(getClass().getResourceAsStream(SERVICE_METADATA));
        // A node from another document cannot be appended directly, so importNode with deep true
        // copies the whole metadata tree first.
        resourcePropertySet.appendChild(document.importNode(metadata.getDocumentElement(), true));
    }

    /**
     * Null until initialize has run.
     */
    public Element getResourcePropertySet() {
        return resourcePropertySet;
    }
}
