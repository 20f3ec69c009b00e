package org.bradabex.gistic.stubs;

/**
 * The createAnalysis request, which has no content.
 */
public class CreateAnalysisRequest implements java.io.Serializable {
    public CreateAnalysisRequest() {
    }
}
