package org.cabig.gridbitransfer;

import org.cabig.icr.asbp.parameter.ParameterList;

/**
 * Stand-in for the schema type of the grid transfer project: the state of an analysis run on
 * staged data, with its input and output files and its parameters.
 */
public class ExecutionState implements java.io.Serializable {
    private String status;
    private String infilename;
    private String outfilename;
    private ParameterList params;

    public ExecutionState() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfilename() {
        return infilename;
    }

    public void setInfilename(String infilename) {
        this.infilename = infilename;
    }

    public String getOutfilename() {
        return outfilename;
    }

    public void setOutfilename(String outfilename) {
        this.outfilename = outfilename;
    }

    public ParameterList getParams() {
        return params;
    }

    public void setParams(ParameterList params) {
        this.params = params;
    }
}
