package org.cagrid.transfer.context.service.globus.resource;

import org.cagrid.transfer.context.service.helper.DataStagedCallback;
import org.cagrid.transfer.descriptor.DataStorageDescriptor;

/**
 * Stand-in for the transfer service's transfer context: the file that holds its data, and the
 * callback to tell when an upload is staged, if any.
 */
public class TransferServiceContextResource {
    private DataStorageDescriptor dataStorageDescriptor;
    private DataStagedCallback callback;

    public TransferServiceContextResource(String location, DataStagedCallback callback) {
        this.dataStorageDescriptor = new DataStorageDescriptor(location);
        this.callback = callback;
    }

    public DataStorageDescriptor getDataStorageDescriptor() {
        return dataStorageDescriptor;
    }

    public DataStagedCallback getCallback() {
        return callback;
    }
}
