/*
 * Serializable bean that getResult returns, carrying the one transfer context reference the caller
 * downloads the result through.
 */
package org.bradabex.gistic.context.stubs;

import org.cagrid.transfer.context.stubs.types.TransferServiceContextReference;

/**
 * The getResult response: the transfer context to download the result from.
 */
public class GetResultResponse implements java.io.Serializable {
    /**
     * Null in a new response until set.
     */
    private TransferServiceContextReference transferServiceContextReference;

    public GetResultResponse() {
    }

    public TransferServiceContextReference getTransferServiceContextReference() {
        return transferServiceContextReference;
    }

    public void setTransferServiceContextReference(TransferServiceContextReference transferServiceContextReference) {
        this.transferServiceContextReference = transferServiceContextReference;
    }
}
