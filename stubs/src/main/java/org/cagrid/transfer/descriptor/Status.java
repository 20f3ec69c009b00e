package org.cagrid.transfer.descriptor;

/**
 * Stand-in for the transfer service's states of a transfer context: Staged says the upload is
 * complete.
 */
public enum Status {
    Staged
}
