/*
 * Serializable submitData request; the parameter list and the genome build each sit in a wrapper
 * bean of their own rather than directly on the request.
 */
package org.bradabex.gistic.context.stubs;

/**
 * The submitData request: each argument in its own container.
 */
public class SubmitDataRequest implements java.io.Serializable {
    /**
     * Either wrapper stays null until set.
     */
    private SubmitDataRequestParameterList parameterList;
    private SubmitDataRequestGenomeBuild genomeBuild;

    public SubmitDataRequest() {
    }

    public SubmitDataRequestParameterList getParameterList() {
        return parameterList;
    }

    public void setParameterList(SubmitDataRequestParameterList parameterList) {
        this.parameterList = parameterList;
    }

    public SubmitDataRequestGenomeBuild getGenomeBuild() {
        return genomeBuild;
    }

    public void setGenomeBuild(SubmitDataRequestGenomeBuild genomeBuild) {
        this.genomeBuild = genomeBuild;
    }
}
