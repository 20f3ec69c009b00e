/*
 * Wraps the analysis parameters of a runAnalysis request, such as the float thresholds that
 * GisticClientTest sets to 0.1.
 */
package org.bradabex.gistic.stubs;

import org.cabig.icr.asbp.parameter.ParameterList;

/**
 * Container of the parameters of a runAnalysis request.
 */
public class RunAnalysisRequestParameterList implements java.io.Serializable {
    private ParameterList parameterList;

    public RunAnalysisRequestParameterList() {
    }

    public ParameterList getParameterList() {
        return parameterList;
    }

    public void setParameterList(ParameterList parameterList) {
        this.parameterList = parameterList;
    }
}
