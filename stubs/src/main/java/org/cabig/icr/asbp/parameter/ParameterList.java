package org.cabig.icr.asbp.parameter;

/**
 * Stand-in for the schema type of the analytical service parameters: a list of named parameters.
 */
public class ParameterList implements java.io.Serializable {
    private Parameter[] parameterCollection;

    public ParameterList() {
    }

    public Parameter[] getParameterCollection() {
        return parameterCollection;
    }

    public void setParameterCollection(Parameter[] parameterCollection) {
        this.parameterCollection = parameterCollection;
    }
}
