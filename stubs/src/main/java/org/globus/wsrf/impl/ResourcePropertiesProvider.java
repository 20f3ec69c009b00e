package org.globus.wsrf.impl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.globus.wsrf.ResourceContext;
import org.globus.wsrf.ResourceException;
import org.globus.wsrf.ResourceProperties;
import org.oasis.wsrf.properties.GetMultipleResourcePropertiesResponse;
import org.oasis.wsrf.properties.GetMultipleResourceProperties_Element;
import org.oasis.wsrf.properties.GetResourcePropertyResponse;
import org.oasis.wsrf.properties.QueryResourcePropertiesResponse;
import org.oasis.wsrf.properties.QueryResourceProperties_Element;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the WSRF container's resource property operations, answered from the resource
 * property document of the addressed resource.
 */
public class ResourcePropertiesProvider {

    public GetResourcePropertyResponse getResourceProperty(QName name) throws RemoteException {
        GetResourcePropertyResponse response = new GetResourcePropertyResponse();
        response.setAny(select(new QName[] { name }));
        return response;
    }

    public GetMultipleResourcePropertiesResponse getMultipleResourceProperties(
            GetMultipleResourceProperties_Element request) throws RemoteException {
        GetMultipleResourcePropertiesResponse response = new GetMultipleResourcePropertiesResponse();
        response.setAny(select(request.getResourceProperty()));
        return response;
    }

    /**
     * Evaluates the XPath expression against the resource property document and answers the
     * elements it selects.
     */
    public QueryResourcePropertiesResponse queryResourceProperties(
            QueryResourceProperties_Element request) throws RemoteException {
        NodeList nodes;
        try {
            // No dialect is read and the expression always runs as XPath, whereas
            // WS-ResourceProperties lets a request name its query dialect and answers an unknown
            // one with UnknownQueryExpressionDialectFault.
            nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(
                    request.getQueryExpression(), getResourcePropertySet(), XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            // A malformed expression gives a plain RemoteException, where WS-ResourceProperties
            // defines InvalidQueryExpressionFault.
            throw new RemoteException("Invalid query: " + request.getQueryExpression(), e);
        }
        List<Element> elements = new ArrayList<Element>();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) {
                elements.add((Element) nodes.item(i));
            }
        }
        QueryResourcePropertiesResponse response = new QueryResourcePropertiesResponse();
        response.setAny(elements.toArray(new Element[elements.size()]));
        return response;
    }

    private Element getResourcePropertySet() throws RemoteException {
        try {
            return ((ResourceProperties) ResourceContext.getResourceContext().getResource())
                .getResourcePropertySet();
        } catch (ResourceException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * The properties of the given names; a name the resource does not have is an error.
     */
    private Element[] select(QName[] names) throws RemoteException {
        Element set = getResourcePropertySet();
        List<Element> elements = new ArrayList<Element>();
        for (QName name : names) {
            int found = elements.size();
            for (Node node = set.getFirstChild(); null != node; node = node.getNextSibling()) {
                if (name.getNamespaceURI().equals(node.getNamespaceURI())
                        && name.getLocalPart().equals(node.getLocalName())) {
                    elements.add((Element) node);
                }
            }
            if (found == elements.size()) {
                // An unknown name gives a plain RemoteException, where WS-ResourceProperties
                // defines InvalidResourcePropertyQNameFault.
                throw new RemoteException("Unknown resource property " + name);
            }
        }
        return elements.toArray(new Element[elements.size()]);
    }
}
