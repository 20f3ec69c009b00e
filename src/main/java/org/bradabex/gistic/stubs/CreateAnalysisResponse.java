/*
 * Carries the one result of createAnalysis, the reference to the new analysis context, as a
 * serializable bean that the SOAP layer fills through its no-argument constructor and setter.
 */
package org.bradabex.gistic.stubs;

import org.bradabex.gistic.context.stubs.types.GisticContextReference;

/**
 * The createAnalysis response: the reference to the new analysis context.
 */
public class CreateAnalysisResponse implements java.io.Serializable {
    /**
     * Stays null until set and is stored as given, not copied.
     */
    private GisticContextReference gisticContextReference;

    public CreateAnalysisResponse() {
    }

    public GisticContextReference getGisticContextReference() {
        return gisticContextReference;
    }

    public void setGisticContextReference(GisticContextReference gisticContextReference) {
        this.gisticContextReference = gisticContextReference;
    }
}
