package org.oasis.wsrf.faults;

/**
 * Stand-in for the WS-BaseFaults description: one line of text that explains a fault.
 */
public class BaseFaultTypeDescription implements java.io.Serializable {
    private String value;

    public BaseFaultTypeDescription() {
    }

    public BaseFaultTypeDescription(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
