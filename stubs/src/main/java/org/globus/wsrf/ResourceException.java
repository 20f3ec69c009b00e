package org.globus.wsrf;

/**
 * Stand-in for the WSRF container's error about a resource, for example one that is not there.
 */
public class ResourceException extends Exception {
    public ResourceException(String message) {
        super(message);
    }

    public ResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
