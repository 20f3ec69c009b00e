package org.cabig.icr.asbp.parameter;

/**
 * Stand-in for the schema type of the analytical service parameters: a parameter with a int value.
 */
public class IntegerParameter extends Parameter {
    private int value;

    public IntegerParameter() {
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
