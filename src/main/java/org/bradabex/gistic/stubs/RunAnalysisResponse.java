/*
 * Carries the GisticResult array that runAnalysis returns, storing and handing it back without
 * copying.
 */
package org.bradabex.gistic.stubs;

import org.bradabex.gistic.GisticResult;

/**
 * The runAnalysis response: the results of the analysis.
 */
public class RunAnalysisResponse implements java.io.Serializable {
    private GisticResult[] gisticResult;

    public RunAnalysisResponse() {
    }

    public GisticResult[] getGisticResult() {
        return gisticResult;
    }

    public void setGisticResult(GisticResult[] gisticResult) {
        this.gisticResult = gisticResult;
    }
}
