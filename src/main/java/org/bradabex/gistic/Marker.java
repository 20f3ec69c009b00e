/*
 * Serializable bean naming a marker and where it lies; the chromosome is kept as text and the
 * position as a boxed Integer.
 */
package org.bradabex.gistic;

/**
 * A marker: its name, its chromosome and its position on the chromosome.
 */
public class Marker implements java.io.Serializable {
    private String chromosome;
    private String name;
    /**
     * Boxed, so it stays null until set, and unboxing it then throws NullPointerException.
     */
    private Integer position;

    /**
     * Leaves every field null.
     */
    public Marker() {
    }

    public Marker(String chromosome, String name, Integer position) {
        this.chromosome = chromosome;
        this.name = name;
        this.position = position;
    }

    public String getChromosome() {
        return chromosome;
    }

    public void setChromosome(String chromosome) {
        this.chromosome = chromosome;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
