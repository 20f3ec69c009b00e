/*
 * Bundles the five inputs of runAnalysis, each held by its own wrapper bean. GisticClient's
 * runAnalysis takes the same five inputs in this order: parameters, cnv segments to ignore, genome
 * build, markers and samples. Every field starts null and is stored by reference, not copied, so a
 * change made to a wrapper after setting it shows in the request.
 */
package org.bradabex.gistic.stubs;

/**
 * The runAnalysis request: each argument in its own container.
 */
public class RunAnalysisRequest implements java.io.Serializable {
    private RunAnalysisRequestParameterList parameterList;
    private RunAnalysisRequestCnvSegmentsToIgnore cnvSegmentsToIgnore;
    private RunAnalysisRequestGenomeBuild genomeBuild;
    private RunAnalysisRequestMarkers markers;
    private RunAnalysisRequestSamples samples;

    public RunAnalysisRequest() {
    }

    public RunAnalysisRequestParameterList getParameterList() {
        return parameterList;
    }

    public void setParameterList(RunAnalysisRequestParameterList parameterList) {
        this.parameterList = parameterList;
    }

    public RunAnalysisRequestCnvSegmentsToIgnore getCnvSegmentsToIgnore() {
        return cnvSegmentsToIgnore;
    }

    public void setCnvSegmentsToIgnore(RunAnalysisRequestCnvSegmentsToIgnore cnvSegmentsToIgnore) {
        this.cnvSegmentsToIgnore = cnvSegmentsToIgnore;
    }

    public RunAnalysisRequestGenomeBuild getGenomeBuild() {
        return genomeBuild;
    }

    public void setGenomeBuild(RunAnalysisRequestGenomeBuild genomeBuild) {
        this.genomeBuild = genomeBuild;
    }

    public RunAnalysisRequestMarkers getMarkers() {
        return markers;
    }

    public void setMarkers(RunAnalysisRequestMarkers markers) {
        this.markers = markers;
    }

    public RunAnalysisRequestSamples getSamples() {
        return samples;
    }

    public void setSamples(RunAnalysisRequestSamples samples) {
        this.samples = samples;
    }
}
