package org.oasis.wsrf.lifetime;

/**
 * Stand-in for the WS-ResourceLifetime message DestroyResponse, which has no content.
 */
public class DestroyResponse implements java.io.Serializable {
    public DestroyResponse() {
    }
}
