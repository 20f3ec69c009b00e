package org.oasis.wsrf.properties;

import org.w3c.dom.Element;

/**
 * Stand-in for the WS-ResourceProperties answer: the elements of the requested resource
 * properties.
 */
public class GetResourcePropertyResponse implements java.io.Serializable {
    private Element[] any;

    public GetResourcePropertyResponse() {
    }

    public Element[] getAny() {
        return any;
    }

    public void setAny(Element[] any) {
        this.any = any;
    }
}
