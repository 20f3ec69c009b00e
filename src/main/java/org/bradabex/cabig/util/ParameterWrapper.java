package org.bradabex.cabig.util;

import org.cabig.icr.asbp.parameter.FloatParameter;
import org.cabig.icr.asbp.parameter.IntegerParameter;
import org.cabig.icr.asbp.parameter.Parameter;
import org.cabig.icr.asbp.parameter.StringParameter;

/**
 * A task parameter as the analysis server receives it: a name and a value as text.
 */
public class ParameterWrapper {
    private Parameter parameter;

    public ParameterWrapper(Parameter parameter) {
        this.parameter = parameter;
    }

    public String getName() {
        return parameter.getName();
    }

    /**
     * @return the value as text, e.g. "0.1" for a FloatParameter of 0.1f, "4" for an
     *         IntegerParameter of 4.
     */
    public String getValueAsString() {
        if (parameter instanceof FloatParameter)
            return Float.toString(((FloatParameter) parameter).getValue());
        if (parameter instanceof IntegerParameter)
            return Integer.toString(((IntegerParameter) parameter).getValue());
        if (parameter instanceof StringParameter)
            return ((StringParameter) parameter).getValue();
        throw new IllegalArgumentException("unsupported parameter type: "
                + parameter.getClass().getName());
    }
}
