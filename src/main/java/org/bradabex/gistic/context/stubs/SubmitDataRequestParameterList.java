/*
 * Serializable wrapper, so the request carries its ParameterList through a bean of its own.
 */
package org.bradabex.gistic.context.stubs;

import org.cabig.icr.asbp.parameter.ParameterList;

/**
 * Container of the parameters of a submitData request.
 */
public class SubmitDataRequestParameterList implements java.io.Serializable {
    /**
     * Null until set.
     */
    private ParameterList parameterList;

    public SubmitDataRequestParameterList() {
    }

    public ParameterList getParameterList() {
        return parameterList;
    }

    public void setParameterList(ParameterList parameterList) {
        this.parameterList = parameterList;
    }
}
