package org.cagrid.transfer.descriptor;

/**
 * Stand-in for the transfer service's description of the data of a transfer context.
 */
public class DataDescriptor {
    private String id;
    private String name;

    public DataDescriptor(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
