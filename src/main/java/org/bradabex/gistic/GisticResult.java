/*
 * Serializable bean for one Gistic region, filled through its no-argument constructor and paired
 * getters and setters.
 */
package org.bradabex.gistic;

import edu.wustl.icr.asrv1.segment.ChromosomalSegment;

/**
 * One region found by the Gistic analysis: an amplification or a deletion, with its q-value,
 * score, amplitude and frequency among the samples.
 */
public class GisticResult implements java.io.Serializable {
    /**
     * False, the default of a new instance, marks a deletion, so a result reads as a deletion
     * until setAmplification(true) is called.
     */
    private boolean amplification;
    private double amplitude;
    /**
     * Stays null until set.
     */
    private ChromosomalSegment chromosomalSegment;
    private double frequency;
    /**
     * Each numeric field starts at 0.0 until set; no setter checks ranges, so any double,
     * including NaN or a negative value, is kept as given.
     */
    private double qValue;
    private double score;

    public GisticResult() {
    }

    public boolean isAmplification() {
        return amplification;
    }

    public void setAmplification(boolean amplification) {
        this.amplification = amplification;
    }

    public double getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(double amplitude) {
        this.amplitude = amplitude;
    }

    public ChromosomalSegment getChromosomalSegment() {
        return chromosomalSegment;
    }

    public void setChromosomalSegment(ChromosomalSegment chromosomalSegment) {
        this.chromosomalSegment = chromosomalSegment;
    }

    public double getFrequency() {
        return frequency;
    }

    public void setFrequency(double frequency) {
        this.frequency = frequency;
    }

    public double getQValue() {
        return qValue;
    }

    public void setQValue(double qValue) {
        this.qValue = qValue;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
