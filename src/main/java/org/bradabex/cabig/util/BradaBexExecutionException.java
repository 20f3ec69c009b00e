package org.bradabex.cabig.util;

/**
 * Thrown when the analysis server refuses or fails to run a submitted task.
 */
public class BradaBexExecutionException extends Exception {

    public BradaBexExecutionException(String message) {
        super(message);
    }
}
