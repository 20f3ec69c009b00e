package edu.wustl.icr.asrv1.common;

/**
 * Stand-in for the schema type of the ASR project: the genome build an analysis refers to.
 */
public class GenomeAnnotationInformation implements java.io.Serializable {
    private String source;
    private String build;

    public GenomeAnnotationInformation() {
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }
}
