package org.cabig.icr.asbp.parameter;

/**
 * Stand-in for the schema type of the analytical service parameters: a named parameter, whose
 * value its subclasses hold.
 */
public class Parameter implements java.io.Serializable {
    private String name;

    public Parameter() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
