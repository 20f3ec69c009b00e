/*
 * Wraps the chromosomal segments that runAnalysis leaves out. GisticClientTest passes one segment
 * on chromosome 7 and then finds no result on that chromosome.
 */
package org.bradabex.gistic.stubs;

import edu.wustl.icr.asrv1.segment.ChromosomalSegment;

/**
 * Container of the cnv segments that a runAnalysis request leaves out.
 */
public class RunAnalysisRequestCnvSegmentsToIgnore implements java.io.Serializable {
    private ChromosomalSegment[] chromosomalSegment;

    public RunAnalysisRequestCnvSegmentsToIgnore() {
    }

    public ChromosomalSegment[] getChromosomalSegment() {
        return chromosomalSegment;
    }

    public void setChromosomalSegment(ChromosomalSegment[] chromosomalSegment) {
        this.chromosomalSegment = chromosomalSegment;
    }
}
