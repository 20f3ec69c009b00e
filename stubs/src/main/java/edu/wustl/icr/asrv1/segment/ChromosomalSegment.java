package edu.wustl.icr.asrv1.segment;

import java.math.BigInteger;

/**
 * Stand-in for the schema type of the ASR project: a region of a chromosome. The full
 * constructor takes its values in the alphabetical order of their names.
 */
public class ChromosomalSegment implements java.io.Serializable {
    private String chromosomeNumber;
    private BigInteger segmentEnd;
    private BigInteger segmentStart;

    public ChromosomalSegment() {
    }

    public ChromosomalSegment(String chromosomeNumber, BigInteger segmentEnd, BigInteger segmentStart) {
        this.chromosomeNumber = chromosomeNumber;
        this.segmentEnd = segmentEnd;
        this.segmentStart = segmentStart;
    }

    public String getChromosomeNumber() {
        return chromosomeNumber;
    }

    public void setChromosomeNumber(String chromosomeNumber) {
        this.chromosomeNumber = chromosomeNumber;
    }

    public BigInteger getSegmentEnd() {
        return segmentEnd;
    }

    public void setSegmentEnd(BigInteger segmentEnd) {
        this.segmentEnd = segmentEnd;
    }

    public BigInteger getSegmentStart() {
        return segmentStart;
    }

    public void setSegmentStart(BigInteger segmentStart) {
        this.segmentStart = segmentStart;
    }
}
