package org.cagrid.transfer.context.service.helper;

import org.cagrid.transfer.context.service.globus.resource.TransferServiceContextResource;

/**
 * Stand-in for the transfer service's callback: told when the client has staged its upload.
 */
public interface DataStagedCallback {
    void dataStaged(TransferServiceContextResource resource);
}
