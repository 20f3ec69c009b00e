/*
 * Checks the file formats of GisticUtils: markers, samples and cnv segments are written and read
 * back into equal values, and a scores file is parsed into GisticResult objects. The last three
 * tests expect IllegalArgumentException when an input line has a non-numeric number or an empty
 * field. Each test works on its own temp files.
 */
package org.bradabex.gistic.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;

import org.bradabex.gistic.GisticResult;
import org.bradabex.gistic.Marker;
import org.junit.Test;

import edu.wustl.icr.asrv1.dnacopy.ChromosomalSegmentWithMeanAndMarker;
import edu.wustl.icr.asrv1.segment.ChromosomalSegment;
import edu.wustl.icr.asrv1.segment.SampleWithChromosomalSegmentSet;

/**
 * The file formats: what GisticUtils writes it reads back, and it reads the scores file of the
 * analysis.
 */
public class GisticUtilsTest {

    @Test
    public void markersReadBack() throws Exception {
        // Marker takes chromosome, name and position in that order, so "7" is the chromosome and
        // "SNP_A-1" the name.
        Marker[] markers = GisticUtils.readMarkersFile(GisticUtils.writeMarkersFile(new Marker[] {
            new Marker("7", "SNP_A-1", 1200), new Marker("X", "SNP_A-2", 5) }).getPath());
        assertEquals(2, markers.length);
        assertEquals("SNP_A-1", markers[0].getName());
        assertEquals("7", markers[0].getChromosome());
        // The position comes back as an Integer, so it is compared with Integer.valueOf(1200).
        assertEquals(Integer.valueOf(1200), markers[0].getPosition());
        assertEquals("X", markers[1].getChromosome());
    }

    @Test
    public void samplesReadBack() throws Exception {
        // Both rows belong to sample s1, so they form one sample with two segments. The file is
        // read, written and read again, so the check covers both directions of the format.
        File file = write("s1\t7\t100\t200\t12\t0.35\ns1\t8\t300\t400\t2\t-0.5\n");
        SampleWithChromosomalSegmentSet[] samples = GisticUtils.readSampleFile(
                GisticUtils.writeSampleFile(GisticUtils.readSampleFile(file.getPath())).getPath());
        assertEquals(1, samples.length);
        assertEquals("s1", samples[0].getName());
        ChromosomalSegment[] segments = samples[0].getSegments().getChromosomalSegment();
        assertEquals(2, segments.length);
        // The reader builds segments of the subtype that carries mean and marker count, hence the
        // cast.
        ChromosomalSegmentWithMeanAndMarker segment = (ChromosomalSegmentWithMeanAndMarker) segments[1];
        assertEquals("8", segment.getChromosomeNumber());
        assertEquals(BigInteger.valueOf(300), segment.getSegmentStart());
        assertEquals(BigInteger.valueOf(400), segment.getSegmentEnd());
        assertEquals(BigInteger.valueOf(2), segment.getNumberMarkers());
        // A delta of 0 demands that the mean survive writing and rereading exactly.
        assertEquals(-0.5, segment.getSegmentMean(), 0);
    }

    @Test
    public void cnvSegmentsReadBackWithoutTheHeader() throws Exception {
        // The end comes before the start in this constructor, so the segment spans 100 to 900 on
        // chromosome 3.
        File file = GisticUtils.writeChromosomalSegmentsFile(new ChromosomalSegment[] {
            new ChromosomalSegment("3", BigInteger.valueOf(900), BigInteger.valueOf(100)) });
        ChromosomalSegment[] segments = GisticUtils.readChromosomalSegmentsFile(file.getPath());
        assertEquals(1, segments.length);
        assertEquals("3", segments[0].getChromosomeNumber());
        assertEquals(BigInteger.valueOf(100), segments[0].getSegmentStart());
        assertEquals(BigInteger.valueOf(900), segments[0].getSegmentEnd());
        // An empty array yields no file at all, null rather than a file holding only a header.
        assertNull(GisticUtils.writeChromosomalSegmentsFile(new ChromosomalSegment[0]));
    }

    @Test
    public void scoresFileReadsIntoResults() throws Exception {
        // The first line is the column header. The Amp row's chromosome " 7" carries a leading
        // space, which must be dropped.
        GisticResult[] results = GisticUtils.readGisticResultsFile(write(
                "Type\tChromosome\tStart\tEnd\tq-value\tScore\tAmplitude\tFrequency\n"
                + "Amp\t 7\t100\t200\t0.01\t3.2\t0.5\t0.25\n"
                + "Del\t2\t300\t400\t0.2\t1.5\t-0.4\t0.75\n").getPath());
        assertEquals(2, results.length);
        // "Amp" rows become amplifications and "Del" rows do not.
        assertTrue(results[0].isAmplification());
        assertEquals("7", results[0].getChromosomalSegment().getChromosomeNumber());
        assertEquals(BigInteger.valueOf(100), results[0].getChromosomalSegment().getSegmentStart());
        assertEquals(BigInteger.valueOf(200), results[0].getChromosomalSegment().getSegmentEnd());
        assertEquals(0.01, results[0].getQValue(), 0);
        assertEquals(3.2, results[0].getScore(), 0);
        assertEquals(0.5, results[0].getAmplitude(), 0);
        assertEquals(0.25, results[0].getFrequency(), 0);
        assertFalse(results[1].isAmplification());
        assertEquals(-0.4, results[1].getAmplitude(), 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void nonNumericMeanFails() throws Exception {
        // The mean column holds "high".
        GisticUtils.readSampleFile(write("s1\t7\t100\t200\t12\thigh\n").getPath());
    }

    @Test(expected = IllegalArgumentException.class)
    public void nonNumericScoreFails() throws Exception {
        // No header line precedes this row, and the score column holds "high".
        GisticUtils.readGisticResultsFile(write("Amp\t7\t100\t200\t0.01\thigh\t0.5\t0.25\n").getPath());
    }

    @Test(expected = IllegalArgumentException.class)
    public void missingPositionFails() throws Exception {
        // The position column after the last tab is empty.
        GisticUtils.readMarkersFile(write("SNP_A-1\t7\t\n").getPath());
    }

    private static File write(String text) throws IOException {
        File file = File.createTempFile("gistic", ".txt");
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }
}
