/*
 * Sends no client credentials, unlike the transfer service's own helper, which also takes grid
 * credentials for secure HTTPS transfers.
 */
package org.cagrid.transfer.context.client.helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.cagrid.transfer.descriptor.DataTransferDescriptor;

/**
 * Stand-in for the transfer service's client helper: sends data to a transfer context and
 * reads it back, over HTTP.
 */
public class TransferClientHelper {

    public static void putData(InputStream data, long size, DataTransferDescriptor descriptor)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(descriptor.getUrl())
            .openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(size);
        OutputStream out = connection.getOutputStream();
        IOUtils.copy(data, out);
        out.close();
        if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
            throw new IOException("Upload failed: " + connection.getResponseMessage());
        }
    }

    public static InputStream getData(DataTransferDescriptor descriptor) throws IOException {
        return new URL(descriptor.getUrl()).openStream();
    }
}
