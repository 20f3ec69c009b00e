package org.cabig.icr.asbp.parameter;

/**
 * Stand-in for the schema type of the analytical service parameters: a parameter with a float value.
 */
public class FloatParameter extends Parameter {
    private float value;

    public FloatParameter() {
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
