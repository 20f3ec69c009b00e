package org.cagrid.transfer.descriptor;

/**
 * Stand-in for the transfer service's description of the file that holds the data of a
 * transfer context.
 */
public class DataStorageDescriptor {
    private String location;

    public DataStorageDescriptor(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
