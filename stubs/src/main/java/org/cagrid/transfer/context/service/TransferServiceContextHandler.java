package org.cagrid.transfer.context.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.apache.commons.io.IOUtils;
import org.cagrid.transfer.context.service.globus.resource.TransferServiceContextResource;
import org.cagrid.transfer.context.service.helper.TransferServiceHelper;
import org.cagrid.transfer.descriptor.Status;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the transfer service's data channel, served by the container: PUT stores the
 * upload of a transfer context, GET sends its data, and POST with status=Staged hands the stored
 * upload to the context's callback, which runs on a thread of its own.
 */
public class TransferServiceContextHandler implements HttpHandler {

    public void handle(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring(
                TransferServiceHelper.TRANSFER_PATH.length());
        final TransferServiceContextResource resource = TransferServiceHelper.getResource(id);
        if (null == resource) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            exchange.close();
            return;
        }
        File data = new File(resource.getDataStorageDescriptor().getLocation());
        if ("GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, data.length());
            copy(new FileInputStream(data), exchange.getResponseBody());
            return;
        }
        if ("PUT".equals(exchange.getRequestMethod())) {
            copy(exchange.getRequestBody(), new FileOutputStream(data));
        } else if (("status=" + Status.Staged).equals(exchange.getRequestURI().getQuery())
                && null != resource.getCallback()) {
            // Here staging arrives as an HTTP POST with status=Staged, whereas the transfer
            // service's client sets the Staged status through a SOAP call on the transfer context.
            new Thread() {
                public void run() {
                    resource.getCallback().dataStaged(resource);
                }
            }.start();
        }
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, -1);
        exchange.close();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            IOUtils.copy(in, out);
        } finally {
            in.close();
            out.close();
        }
    }
}
