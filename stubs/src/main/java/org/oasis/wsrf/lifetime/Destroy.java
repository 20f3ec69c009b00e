package org.oasis.wsrf.lifetime;

/**
 * Stand-in for the WS-ResourceLifetime message Destroy, which has no content.
 */
public class Destroy implements java.io.Serializable {
    public Destroy() {
    }
}
