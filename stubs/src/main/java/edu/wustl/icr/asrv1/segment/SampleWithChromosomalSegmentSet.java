/*
 * A plain bean whose one-argument constructor sets only the segments and leaves the name null.
 */
package edu.wustl.icr.asrv1.segment;

/**
 * Stand-in for the schema type of the ASR project: a named sample and its segments.
 */
public class SampleWithChromosomalSegmentSet implements java.io.Serializable {
    private String name;
    private SampleWithChromosomalSegmentSetSegments segments;

    public SampleWithChromosomalSegmentSet() {
    }

    public SampleWithChromosomalSegmentSet(SampleWithChromosomalSegmentSetSegments segments) {
        this.segments = segments;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SampleWithChromosomalSegmentSetSegments getSegments() {
        return segments;
    }

    public void setSegments(SampleWithChromosomalSegmentSetSegments segments) {
        this.segments = segments;
    }
}
