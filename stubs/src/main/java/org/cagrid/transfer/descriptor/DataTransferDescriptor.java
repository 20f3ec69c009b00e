package org.cagrid.transfer.descriptor;

/**
 * Stand-in for the transfer service's description of where a client sends or fetches the data
 * of a transfer context.
 */
public class DataTransferDescriptor {
    private String url;

    public DataTransferDescriptor(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
