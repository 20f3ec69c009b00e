/*
 * Wraps the genome annotation information of a runAnalysis request, which GisticClientTest fills
 * with only the build name GisticClient.GENOME_BUILD.
 */
package org.bradabex.gistic.stubs;

import edu.wustl.icr.asrv1.common.GenomeAnnotationInformation;

/**
 * Container of the genome build of a runAnalysis request.
 */
public class RunAnalysisRequestGenomeBuild implements java.io.Serializable {
    private GenomeAnnotationInformation genomeAnnotationInformation;

    public RunAnalysisRequestGenomeBuild() {
    }

    public GenomeAnnotationInformation getGenomeAnnotationInformation() {
        return genomeAnnotationInformation;
    }

    public void setGenomeAnnotationInformation(GenomeAnnotationInformation genomeAnnotationInformation) {
        this.genomeAnnotationInformation = genomeAnnotationInformation;
    }
}
