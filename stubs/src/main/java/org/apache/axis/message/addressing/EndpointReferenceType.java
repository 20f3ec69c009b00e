package org.apache.axis.message.addressing;

import javax.xml.namespace.QName;

import org.apache.axis.types.URI;

/**
 * Stand-in for the WS-Addressing endpoint reference: the address of a service and, for a
 * service with many resources, the name and value of the key of the resource it points at.
 */
public class EndpointReferenceType implements java.io.Serializable {
    private URI address;
    private QName keyName;
    private String keyValue;

    public EndpointReferenceType() {
    }

    public URI getAddress() {
        return address;
    }

    public void setAddress(URI address) {
        this.address = address;
    }

    public QName getKeyName() {
        return keyName;
    }

    public void setKeyName(QName keyName) {
        this.keyName = keyName;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }
}
