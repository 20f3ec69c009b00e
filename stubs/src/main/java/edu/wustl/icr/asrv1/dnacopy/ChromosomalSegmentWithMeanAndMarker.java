package edu.wustl.icr.asrv1.dnacopy;

import java.math.BigInteger;

import edu.wustl.icr.asrv1.segment.ChromosomalSegment;

/**
 * Stand-in for the schema type of the ASR project: a segment with its mean copy number and its
 * number of markers.
 */
public class ChromosomalSegmentWithMeanAndMarker extends ChromosomalSegment {
    private double segmentMean;
    private BigInteger numberMarkers;

    public ChromosomalSegmentWithMeanAndMarker() {
    }

    public double getSegmentMean() {
        return segmentMean;
    }

    public void setSegmentMean(double segmentMean) {
        this.segmentMean = segmentMean;
    }

    public BigInteger getNumberMarkers() {
        return numberMarkers;
    }

    public void setNumberMarkers(BigInteger numberMarkers) {
        this.numberMarkers = numberMarkers;
    }
}
