/*
 * Wraps the samples of a runAnalysis request. Each array entry holds one named sample with its
 * chromosomal segments, as GisticUtils.readSampleFile builds them from a sample file.
 */
package org.bradabex.gistic.stubs;

import edu.wustl.icr.asrv1.segment.SampleWithChromosomalSegmentSet;

/**
 * Container of the samples of a runAnalysis request.
 */
public class RunAnalysisRequestSamples implements java.io.Serializable {
    private SampleWithChromosomalSegmentSet[] sampleWithChromosomalSegmentSet;

    public RunAnalysisRequestSamples() {
    }

    public SampleWithChromosomalSegmentSet[] getSampleWithChromosomalSegmentSet() {
        return sampleWithChromosomalSegmentSet;
    }

    public void setSampleWithChromosomalSegmentSet(SampleWithChromosomalSegmentSet[] sampleWithChromosomalSegmentSet) {
        this.sampleWithChromosomalSegmentSet = sampleWithChromosomalSegmentSet;
    }
}
