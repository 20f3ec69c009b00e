package edu.wustl.icr.asrv1.segment;

/**
 * Stand-in for the schema type of the ASR project: the segments of a sample.
 */
public class SampleWithChromosomalSegmentSetSegments implements java.io.Serializable {
    private ChromosomalSegment[] chromosomalSegment;

    public SampleWithChromosomalSegmentSetSegments() {
    }

    public ChromosomalSegment[] getChromosomalSegment() {
        return chromosomalSegment;
    }

    public void setChromosomalSegment(ChromosomalSegment[] chromosomalSegment) {
        this.chromosomalSegment = chromosomalSegment;
    }
}
