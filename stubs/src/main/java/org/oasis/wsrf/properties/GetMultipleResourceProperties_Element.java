package org.oasis.wsrf.properties;

import javax.xml.namespace.QName;

/**
 * Stand-in for the WS-ResourceProperties request for several resource properties by name.
 */
public class GetMultipleResourceProperties_Element implements java.io.Serializable {
    private QName[] resourceProperty;

    public GetMultipleResourceProperties_Element() {
    }

    public QName[] getResourceProperty() {
        return resourceProperty;
    }

    public void setResourceProperty(QName[] resourceProperty) {
        this.resourceProperty = resourceProperty;
    }
}
