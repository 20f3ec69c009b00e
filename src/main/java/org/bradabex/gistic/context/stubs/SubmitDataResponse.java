/*
 * Serializable bean that submitData returns, holding the reference to the transfer context through
 * which the caller then uploads the input data.
 */
package org.bradabex.gistic.context.stubs;

import org.cagrid.transfer.context.stubs.types.TransferServiceContextReference;

/**
 * The submitData response: the transfer context to upload the input data to.
 */
public class SubmitDataResponse implements java.io.Serializable {
    /**
     * Null in a new response until set.
     */
    private TransferServiceContextReference transferServiceContextReference;

    public SubmitDataResponse() {
    }

    public TransferServiceContextReference getTransferServiceContextReference() {
        return transferServiceContextReference;
    }

    public void setTransferServiceContextReference(TransferServiceContextReference transferServiceContextReference) {
        this.transferServiceContextReference = transferServiceContextReference;
    }
}
