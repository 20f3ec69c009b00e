package org.globus.wsrf;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPHeaderElement;
import org.globus.wsrf.impl.SimpleResourceKey;

/**
 * Stand-in for the WSRF container's view of the current request: the home of the service it
 * is addressed to, and the resource whose key the request carries as a SOAP header.
 */
public class ResourceContext {
    private MessageContext messageContext;

    private ResourceContext(MessageContext messageContext) {
        this.messageContext = messageContext;
    }

    public static ResourceContext getResourceContext() {
        return new ResourceContext(MessageContext.getCurrentContext());
    }

    public ResourceHome getResourceHome() throws ResourceException {
        String name = "java:comp/env//services/" + messageContext.getTargetService() + "/home";
        try {
            return (ResourceHome) new InitialContext().lookup(name);
        } catch (NamingException e) {
            throw new ResourceException("No resource home " + name, e);
        }
    }

    /**
     * The key of the addressed resource, or null when the request carries none.
     */
    public ResourceKey getResourceKey() throws ResourceException {
        QName keyName = getResourceHome().getKeyTypeName();
        if (null == keyName) {
            return null;
        }
        try {
            SOAPHeaderElement header = messageContext.getRequestMessage().getSOAPEnvelope()
                .getHeaderByName(keyName.getNamespaceURI(), keyName.getLocalPart());
            return null == header ? null : new SimpleResourceKey(keyName, header.getValue());
        } catch (AxisFault e) {
            throw new ResourceException("Cannot read the resource key", e);
        }
    }

    public Object getResource() throws ResourceException {
        return getResourceHome().find(getResourceKey());
    }
}
