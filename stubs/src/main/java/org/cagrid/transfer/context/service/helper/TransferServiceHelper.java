package org.cagrid.transfer.context.service.helper;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.axis.MessageContext;
import org.apache.axis.components.uuid.UUIDGen;
import org.apache.axis.components.uuid.UUIDGenFactory;
import org.cagrid.transfer.context.service.globus.resource.TransferServiceContextResource;
import org.cagrid.transfer.context.stubs.types.TransferServiceContextReference;
import org.cagrid.transfer.descriptor.DataDescriptor;
import org.globus.wsrf.utils.AddressingUtils;

/**
 * Plain stand-in for the transfer service: a service makes transfer contexts, which the
 * container serves over HTTP under TRANSFER_PATH on its own port, at the address of the
 * context's reference.
 */
public class TransferServiceHelper {
    public static final String TRANSFER_PATH = "/transfer/";

    private static final UUIDGen UUIDGEN = UUIDGenFactory.getUUIDGen();
    private static Map<String, TransferServiceContextResource> resources =
        Collections.synchronizedMap(new HashMap<String, TransferServiceContextResource>());

    /**
     * A transfer context for the client to upload to; staging the upload hands the stored file
     * to the callback.
     */
    public static TransferServiceContextReference createTransferContext(DataDescriptor descriptor,
            DataStagedCallback callback) throws RemoteException {
        try {
            File location = File.createTempFile("transfer", ".dat");
            return createTransferContext(new TransferServiceContextResource(
                    location.getAbsolutePath(), callback));
        } catch (IOException e) {
            throw new RemoteException("Unable to create the transfer context", e);
        }
    }

    /**
     * A transfer context for the client to download the file from. Transfer contexts live as
     * long as the container, so the file is never deleted by it.
     */
    public static TransferServiceContextReference createTransferContext(File data,
            DataDescriptor descriptor, boolean deleteOnDestroy) throws RemoteException {
        try {
            return createTransferContext(new TransferServiceContextResource(
                    data.getAbsolutePath(), null));
        } catch (IOException e) {
            throw new RemoteException("Unable to create the transfer context", e);
        }
    }

    /**
     * Registers the context and gives its reference, on the host and port of the current request.
     */
    private static TransferServiceContextReference createTransferContext(
            TransferServiceContextResource resource) throws IOException {
        String id = UUIDGEN.nextUUID();
        resources.put(id, resource);
        String url = (String) MessageContext.getCurrentContext().getProperty(MessageContext.TRANS_URL);
        url = url.substring(0, url.indexOf("/wsrf/services/")) + TRANSFER_PATH + id;
        TransferServiceContextReference reference = new TransferServiceContextReference();
        reference.setEndpointReference(AddressingUtils.createEndpointReference(url, null));
        return reference;
    }

    public static TransferServiceContextResource getResource(String id) {
        return resources.get(id);
    }
}
