package org.cagrid.transfer.context.client;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cagrid.transfer.descriptor.DataTransferDescriptor;
import org.cagrid.transfer.descriptor.Status;

/**
 * Stand-in for the transfer service's client of one transfer context, reached over HTTP at the
 * address of its reference.
 */
public class TransferServiceContextClient {
    private String url;

    public TransferServiceContextClient(EndpointReferenceType epr) {
        this.url = epr.getAddress().toString();
    }

    /**
     * This builds the descriptor locally from the reference's address, with no remote call. The
     * caGrid client instead asks the transfer context service for it.
     */
    public DataTransferDescriptor getDataTransferDescriptor() {
        return new DataTransferDescriptor(url);
    }

    public void setStatus(Status status) throws RemoteException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "?status=" + status)
                .openConnection();
            connection.setRequestMethod("POST");
            if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                throw new IOException("Status not set: " + connection.getResponseMessage());
            }
        } catch (IOException e) {
            throw new RemoteException("Unable to set the status of " + url, e);
        }
    }
}
