package org.bradabex.gistic.stubs;

import org.bradabex.gistic.Marker;

/**
 * Container of the markers of a runAnalysis request.
 */
public class RunAnalysisRequestMarkers implements java.io.Serializable {
    private Marker[] marker;

    public RunAnalysisRequestMarkers() {
    }

    public Marker[] getMarker() {
        return marker;
    }

    public void setMarker(Marker[] marker) {
        this.marker = marker;
    }
}
