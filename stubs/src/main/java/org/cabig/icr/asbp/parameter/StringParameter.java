package org.cabig.icr.asbp.parameter;

/**
 * Stand-in for the schema type of the analytical service parameters: a parameter with a String value.
 */
public class StringParameter extends Parameter {
    private String value;

    public StringParameter() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
