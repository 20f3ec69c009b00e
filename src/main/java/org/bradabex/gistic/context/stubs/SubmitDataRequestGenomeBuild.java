/*
 * Serializable wrapper holding the genome annotation information of a submitData request; its
 * no-argument constructor and getter/setter pair let it be filled field by field.
 */
package org.bradabex.gistic.context.stubs;

import edu.wustl.icr.asrv1.common.GenomeAnnotationInformation;

/**
 * Container of the genome build of a submitData request.
 */
public class SubmitDataRequestGenomeBuild implements java.io.Serializable {
    /**
     * Null until set.
     */
    private GenomeAnnotationInformation genomeAnnotationInformation;

    public SubmitDataRequestGenomeBuild() {
    }

    public GenomeAnnotationInformation getGenomeAnnotationInformation() {
        return genomeAnnotationInformation;
    }

    public void setGenomeAnnotationInformation(GenomeAnnotationInformation genomeAnnotationInformation) {
        this.genomeAnnotationInformation = genomeAnnotationInformation;
    }
}
