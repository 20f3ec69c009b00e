package org.bradabex.cabig.util;

/**
 * Thrown when the analysis server refuses the configured username and password.
 */
public class LoginException extends Exception {

    public LoginException(String message) {
        super(message);
    }
}
