package org.bradabex.gistic.common;

import edu.wustl.icr.asrv1.dnacopy.ChromosomalSegmentWithMeanAndMarker;
import edu.wustl.icr.asrv1.segment.ChromosomalSegment;
import edu.wustl.icr.asrv1.segment.SampleWithChromosomalSegmentSet;
import edu.wustl.icr.asrv1.segment.SampleWithChromosomalSegmentSetSegments;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.bradabex.gistic.GisticResult;
import org.bradabex.gistic.Marker;

/**
 * Helpers for reading and writing the Gistic data files.
 * 
 */
public class GisticUtils
{
    // file prefixes
    public static final String MARKER_FILE_PREFIX = "marker_";
    private static final String FILE_SUFFIX = ".txt";
    public static final String SAMPLE_FILE_PREFIX = "sample_";
    public static final String CNV_SEGMENT_FILE_PREFIX = "cnv_";
    private static final String CNV_HEADER = "ID\tChromosome\tStart\tEnd\tFlanking start\tFlanking end";

    private static Logger logger = Logger.getLogger(GisticUtils.class);
    
    // regular expressions
    private static Pattern markerPattern = Pattern.compile("^(.*)\t(\\w*)\t(\\d*)");
    /**
     * Groups 3 and 4 allow empty text, which the cnv writer relies on. A minus sign never matches,
     * so negative positions are skipped as unmatched lines.
     */
    private static Pattern cnvSegmentPattern = Pattern.compile("^(.*)\t(\\w*)\t(\\d*)\t(\\d*)\t(\\d*)\t(\\d*)");
    private static Pattern segmentPattern = Pattern.compile("^(.*)\t(\\w*)\t(\\d*)\t(\\d*)\t(\\d*)\t(.*)");
    /**
     * The optional space lets the chromosome column start with one blank. The four trailing groups
     * are greedy, so extra tabs end up in the q-value column and fail its double parse.
     */
    private static Pattern resultPattern = Pattern.compile("^(\\w*)\t ?(\\w*)\t(\\d*)\t(\\d*)\t(.*)\t(.*)\t(.*)\t(.*)");

    /**
     * Creates a text file to record the markers.
     * 
     * @param markers the Marker objects.
     * @throws IOException on error writing the file.
     */
    public static File writeMarkersFile(Marker[] markers) throws IOException
    {
        // Each call creates a new, uniquely named file in the default temp directory, and this
        // method never deletes it.
        File file = File.createTempFile(MARKER_FILE_PREFIX, FILE_SUFFIX);
        BufferedWriter writer = null;
        try
        {
            writer = new BufferedWriter(new FileWriter(file));
            for (Marker marker : markers)
            {
                // output a marker on one line
                String line = marker.getName() + "\t" + marker.getChromosome() + "\t" + marker.getPosition();
                // The columns are name, chromosome and position, the order readMarkersFile
                // expects. A name with tabs still reads back, but a chromosome with non-word
                // characters or a negative position would not.
                writer.write(line);
                writer.newLine();
            }
            // closing here reports a failed final flush; the close in finally is then a no-op
            writer.close();
        }
        finally
        {
            if (null != writer)
            {
                try
                {
                    writer.close();
                }
                catch (Exception x){}
            }
        }
        
        return file;
    }
    
    /**
     * Reads a marker file and returns the Marker objects.
     * 
     * @param filename the name of the marker file.
     * @return the Marker objects.
     */
    public static Marker[] readMarkersFile(String filename)
    {
        BufferedReader reader = null;
        List<Marker> markers = new ArrayList<Marker>();
        
        // A missing or unreadable file is rethrown as IllegalArgumentException. Unmatched lines
        // are only logged, so an empty or all-invalid file yields an empty array.
        try
        {
            reader = new BufferedReader(new FileReader(filename));
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                parseMarkerLine(markers, line);
            }
        }
        catch (IOException e)
        {
            String message = "exception while reading file: " + filename + ": " + e;
            logger.error(message, e);
            throw new IllegalArgumentException(message, e);
        }
        finally 
        {
            if (null != reader)
            {
                try 
                {
                    reader.close();
                }
                catch (IOException e){}
            }
        }
        
        Marker[] markerArray = new Marker[markers.size()];
        markers.toArray(markerArray);
        
        return markerArray;
    }
    
    /**
     * Creates a Marker object from a line of text, and adds
     * it to the list of Markers.
     * 
     * @param markers the list of Marker objects.
     * @param line a line of text from a marker file.
     */
    protected static void parseMarkerLine(List<Marker> markers, String line)
    {
        // The greedy name group takes everything up to the last two tab-separated fields, so
        // "a\tb\tX\t5" gives name "a\tb". Chromosome must be word characters and position plain
        // digits; other lines are only logged and skipped.
        Matcher matcher = markerPattern.matcher(line);
        if (matcher.matches())
        {
            String name = matcher.group(1);
            String chromosome = matcher.group(2);
            String position_string = matcher.group(3);
            
            try
            {
                // An empty position, or one beyond the int range, matches the pattern but throws
                // here, which aborts the whole file read.
                Integer position = new Integer(position_string);
                Marker marker = new Marker(chromosome,name,position);
                
                markers.add(marker);
            }
            catch (NumberFormatException e)
            {
                String message = "Invalid position -- position must be an integer: " + line + ":" + e;
                logger.error(message);
                throw new IllegalArgumentException(message, e);
            }
        }
        else
        {
            logger.warn("Invalid line in marker file: " + line);
            // should add to the job log file
        }
    }
    
    /**
     * Reads a sample file and returns the SampleWithChromosomalSegmentSet objects
     * represented in it. Expects the format used by the Aggregate Specific Region
     * Value (ASR) tool.
     * 
     * @param filename the name of the sample file.
     * @return the SampleWithChromosomalSegmentSet objects.
     */
    public static SampleWithChromosomalSegmentSet[] readSampleFile(String filename)
    {
        BufferedReader reader = null;
        Map<String,SampleWithChromosomalSegmentSet> sampleHash = new HashMap<String,SampleWithChromosomalSegmentSet>();

        try
        {
            reader = new BufferedReader(new FileReader(filename));
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                parseSampleLine(sampleHash, line);
            }
        }
        catch (IOException e)
        {
            String message = "exception while reading file: " + filename + ": " + e;
            logger.error(message, e);
            throw new IllegalArgumentException(message, e);
        }
        finally 
        {
            if (null != reader)
            {
                try 
                {
                    reader.close();
                }
                catch (IOException e){}
            }
        }
        
        // Samples come out in HashMap order, not file order; segments within a sample keep their
        // file order.
        SampleWithChromosomalSegmentSet[] sampleArray = new SampleWithChromosomalSegmentSet[sampleHash.values().size()];
        sampleHash.values().toArray(sampleArray);
        
        return sampleArray;
    }
    
    /**
     * Creates a SampleWithChromosomalSegmentSet object from a sample file line and
     * adds it to the list of sample objects.
     * 
     * @param sampleHash a hash map of the SampleWithChromosomalSegmentSet objects.
     * @param line the line from the sample file.
     */
    protected static void parseSampleLine(Map<String,SampleWithChromosomalSegmentSet> sampleHash, String line)
    {
        Matcher matcher = segmentPattern.matcher(line);
        
        if (matcher.matches())
        {
            try
            {
                String sampleName = matcher.group(1);
                String chromosome = matcher.group(2);
                String start = matcher.group(3);
                String end = matcher.group(4);
                String numMarkers = matcher.group(5);
                String mean = matcher.group(6);
                
                SampleWithChromosomalSegmentSet sample =
                    getSample(sampleHash, sampleName);
                
                // Conversion failures leave as IllegalArgumentException from the helpers, carrying
                // the given message and the raw text.
                BigInteger startInt = convertToBigInteger(start, "Invalid start position -- must be an integer");
                BigInteger endInt = convertToBigInteger(end, "Invalid end position -- must be an integer");
                BigInteger numMarkersInt = convertToBigInteger(numMarkers, "Invalid number of markers -- must be an integer");
                // The mean column accepts any text, so values like "NaN" or "1e-3" parse, while
                // anything Double rejects aborts the read.
                double meanDouble = convertToDouble(mean, "Invalid mean -- must be a double");

                ChromosomalSegmentWithMeanAndMarker segment =
                    createChromosomalSegmentWithMeanAndMarker(chromosome, startInt, endInt,
                                numMarkersInt, meanDouble);

                addToSegmentSet(sample, segment);

            }
            catch (NumberFormatException e)
            {
                String message = "Invalid start or flanking position -- position must be an integer: " + line + ":" + e;
                logger.error(message);
                throw new IllegalArgumentException(message, e);
            }
        }
        else
        {
            logger.warn("line did not match: " + line);
            // should add to the job log file
        }
    }
    
    /**
     * Search the hashmap for the named sample. If no sample exists, create a
     * new one.
     * 
     * @param sampleHash the map of SampleWithChromosomalSegmentSet objects by name.
     * @param sampleName the name of the sample to find.
     * @return the SampleWithChromosomalSegmentSet
     */
    private static SampleWithChromosomalSegmentSet getSample(
            Map<String,SampleWithChromosomalSegmentSet> sampleHash, String sampleName)
    {
        SampleWithChromosomalSegmentSet sample = null;

        // All lines with the same sample name, adjacent or not, append to one sample object.
        if (sampleHash.containsKey(sampleName))
        {
            sample = sampleHash.get(sampleName);
        }
        else
        {                
            sample = new SampleWithChromosomalSegmentSet(
                new SampleWithChromosomalSegmentSetSegments());
            sample.setName(sampleName);
            sampleHash.put(sampleName, sample);
        }
        
        return sample;
    }
    
    /**
     * Create a new ChromosomalSegmentWithMeanAndMarker based on the given values.
     * 
     * @param chromosome the chromosome.
     * @param startInt the segment start.
     * @param endInt the segment end.
     * @param numMarkersInt the number of markers.
     * @param meanDouble the segment mean.
     * @return the new ChromosomalSegmentWithMeanAndMarker.
     */
    protected static ChromosomalSegmentWithMeanAndMarker createChromosomalSegmentWithMeanAndMarker(String chromosome, BigInteger startInt, BigInteger endInt, 
            BigInteger numMarkersInt, double meanDouble)
    {
        ChromosomalSegmentWithMeanAndMarker segment = new ChromosomalSegmentWithMeanAndMarker();
        segment.setChromosomeNumber(chromosome);
        segment.setSegmentStart(startInt);
        segment.setSegmentEnd(endInt);
        segment.setSegmentMean(meanDouble);
        segment.setNumberMarkers(numMarkersInt);
        
        return segment;
    }
    
    /**
     * Add the segment to the segment set for the sample.
     * 
     * @param sample the sample to add the segment to.
     * @param segment the segment to add.
     */
    private static void addToSegmentSet(
            SampleWithChromosomalSegmentSet sample,
            ChromosomalSegmentWithMeanAndMarker segment)
    {
        // Every append copies the existing array into a new one that is one slot longer. The cast
        // requires each segment already present to be a ChromosomalSegmentWithMeanAndMarker, which
        // holds for samples built by getSample.
        ChromosomalSegment[] segments = sample.getSegments().getChromosomalSegment();
        // A fresh segments holder may report either a null or an empty array, and both cases start
        // a one-element array.
        if (null != segments && 0 != segments.length)
        {
            ChromosomalSegmentWithMeanAndMarker[] temp = new ChromosomalSegmentWithMeanAndMarker[segments.length + 1];
            for (int i = 0; i < segments.length; i++)
            {
                temp[i] = (ChromosomalSegmentWithMeanAndMarker)segments[i];
            }
            temp[segments.length] = segment;
            sample.getSegments().setChromosomalSegment(temp);
        }
        else
        {
            ChromosomalSegmentWithMeanAndMarker[] temp = new ChromosomalSegmentWithMeanAndMarker[1];
            temp[0] = segment;
            sample.getSegments().setChromosomalSegment(temp);
        }
    }
    
    /**
     * Convert the string to a Double.
     * 
     * @param doubleAsString
     * @param errorMessage
     * @return the Double value.
     */
    public static Double convertToDouble(String doubleAsString, String errorMessage)
    {
        Double result = null;
        try
        {
            // Double parsing ignores surrounding whitespace and accepts forms like "1e5", "NaN"
            // and "Infinity".
            result = new Double(doubleAsString);
        }
        catch (NumberFormatException e)
        {
            String message = errorMessage + ": " + doubleAsString;
            logger.error(message, e);
            // The rethrown exception is a plain IllegalArgumentException, not a
            // NumberFormatException, with the original as its cause.
            throw new IllegalArgumentException(message, e);
        }
        
        return result;
    }
    
    /**
     * Convert the string to a BigInteger.
     * 
     * @param intAsString
     * @param errorMessage
     * @return the BigInteger value.
     */
    public static BigInteger convertToBigInteger(String intAsString, String errorMessage)
    {
        BigInteger result = null;
        try
        {
            // Unlike Double, BigInteger rejects surrounding whitespace and empty text. It allows a
            // leading sign, but the line patterns here never pass one.
            result = new BigInteger(intAsString);
        }
        catch (NumberFormatException e)
        {
            String message = errorMessage + ": " + intAsString;
            logger.error(message, e);
            throw new IllegalArgumentException(message, e);
        }
        
        return result;
    }
    
    /**
     * Reads a file of Chromosomal Segments and returns a list of
     * segment objects.
     * 
     * @param filename the name of the cna file.
     * @return an array of ChromosomalSegment objects.
     */
    public static ChromosomalSegment[] readChromosomalSegmentsFile(String filename)
    {
        BufferedReader reader = null;
        List<ChromosomalSegment> segments = new ArrayList<ChromosomalSegment>();
        
        try
        {
            reader = new BufferedReader(new FileReader(filename));
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                parseChromosomalSegment(segments, line);
            }
        }
        catch (IOException e)
        {
            String message = "exception while reading file: " + filename + ": " + e;
            logger.error(message, e);
            throw new IllegalArgumentException(message, e);
        }
        finally 
        {
            if (null != reader)
            {
                try 
                {
                    reader.close();
                }
                catch (IOException e){}
            }
        }
        
        ChromosomalSegment[] segmentArray = new ChromosomalSegment[segments.size()];
        segments.toArray(segmentArray);
        
        return segmentArray;
    }
    
    /**
     * Parses a cnv file line and creates a ChromosomalSegment object.
     * 
     * @param segments the list of ChromosomalSegment objects.
     * @param line a line from a cnv file.
     */
    protected static void parseChromosomalSegment(List<ChromosomalSegment> segments, String line)
    {
        // The header written by writeChromosomalSegmentsFile does not match because "Start" is not
        // digits, so it is skipped with a warning. Empty Start and End columns do match, since
        // those groups are \d*.
        Matcher matcher = cnvSegmentPattern.matcher(line);
        
        if (matcher.matches())
        {
            String chromosome = matcher.group(2);
            String startFlankString = matcher.group(5);
            String endFlankString = matcher.group(6);
            
            try
            {
                // An empty flanking column matches \d* but makes BigInteger throw, so the whole
                // read fails instead of skipping the line.
                BigInteger start = new BigInteger(startFlankString);
                BigInteger end = new BigInteger(endFlankString);
                // Only the chromosome and the two flanking columns become the segment, and the ID,
                // Start and End columns are ignored. This mirrors writeChromosomalSegmentsFile,
                // which leaves Start and End empty and writes the bounds into the flanking
                // columns.
                ChromosomalSegment segment = new ChromosomalSegment(chromosome, end, start);
                segments.add(segment);
            }
            catch (NumberFormatException e)
            {
                String message = "Invalid start or flanking position -- position must be an integer: " + line + ":" + e;
                logger.error(message);
                throw new IllegalArgumentException(message, e);
            }
        }
        else
        {
            logger.warn("Parsing cnv segment file: line did not match: " + line);
            // should add to the job log file
        }
    }
    
    /**
     * Creates a sample file from the array of SampleWithChromosomalSegmentSet
     * objects. Writes the file with the same format used by the ASR tool.
     * 
     * @param samples the array of samples.
     * @throws IOException on error writing the file.
     */
    public static File writeSampleFile(SampleWithChromosomalSegmentSet[] samples) throws IOException
    {
        File file = File.createTempFile(SAMPLE_FILE_PREFIX, FILE_SUFFIX);
        BufferedWriter writer = null;
        try
        {
            writer = new BufferedWriter(new FileWriter(file));
            for (SampleWithChromosomalSegmentSet sample : samples)
            {
                SampleWithChromosomalSegmentSetSegments segments = sample.getSegments();
                ChromosomalSegment[] chromSegments = segments.getChromosomalSegment();
                for (ChromosomalSegment cs : chromSegments)
                {
                    // Every segment must be a ChromosomalSegmentWithMeanAndMarker, or the cast
                    // below throws ClassCastException; this logs the runtime class first. Each
                    // sample's segment array must also be non-null.
                    logger.debug(cs.getClass().getName());
                    ChromosomalSegmentWithMeanAndMarker chromSegment = (ChromosomalSegmentWithMeanAndMarker) cs;
                    // output a chromosomal segment on one line
                    String line = sample.getName() + "\t" + chromSegment.getChromosomeNumber() + "\t"
                            + chromSegment.getSegmentStart() + "\t" + chromSegment.getSegmentEnd() + "\t"
                            + chromSegment.getNumberMarkers() + "\t" + chromSegment.getSegmentMean();
                    // The columns match segmentPattern, so readSampleFile reads this back, e.g.
                    // "s1\t7\t100\t200\t12\t0.35".
                    writer.write(line);
                    writer.newLine();
                }
            }
            // closing here reports a failed final flush; the close in finally is then a no-op
            writer.close();
        }
        finally
        {
            if (null != writer)
            {
                try
                {
                    writer.close();
                }
                catch (Exception x){}
            }
        }
        
        return file;
    }
    
    /**
     * Creates a text file to record the chromosomal segments.
     * 
     * @param segments the ChromosomalSegment objects.
     * @return the file, or null if there are no segments.
     * @throws IOException on error writing the file.
     */
    public static File writeChromosomalSegmentsFile(ChromosomalSegment[] segments) throws IOException
    {
        File file = null;
        // Null or empty input creates no temp file and returns null, so callers must check before
        // using the result.
        if (null != segments && 0 != segments.length)
        {
            file = File.createTempFile(CNV_SEGMENT_FILE_PREFIX, FILE_SUFFIX);
            BufferedWriter writer = null;
            try
            {
                writer = new BufferedWriter(new FileWriter(file));
                writer.write(CNV_HEADER);
                writer.newLine();

                // IDs are 1-based and sequential, so three segments get 1, 2 and 3; the reader
                // ignores them.
                Integer id = 1;
                for (ChromosomalSegment segment : segments)
                {
                    // output a chromosomal segment on one line; start and end are
                    // written to the flanking columns
                    String line = id.toString() + "\t" + segment.getChromosomeNumber() + "\t\t\t"
                            + segment.getSegmentStart() + "\t" + segment.getSegmentEnd();
                    // Example line: "1\t7\t\t\t100\t200", with Start and End empty and the bounds
                    // in the flanking columns.
                    writer.write(line);
                    writer.newLine();
                    id++;
                }
                // closing here reports a failed final flush; the close in finally is then a no-op
                writer.close();
            }
            finally
            {
                if (null != writer)
                {
                    try
                    {
                        writer.close();
                    }
                    catch (Exception x){}
                }
            }                
        }
        else
        {
            logger.debug("cnv segments file is null or empty");
        }
                
        return file;
    }
    
    /**
     * Reads a file of analysis results and returns the GisticResult objects
     * represented in it. 
     * 
     * @param filename the name of the file containing the analysis results.
     * @return the GisticResult objects.
     */
    public static GisticResult[] readGisticResultsFile(String filename)
    {
        BufferedReader reader = null;
        List<GisticResult> gisticResults = new ArrayList<GisticResult>();
        
        try
        {
            reader = new BufferedReader(new FileReader(filename));
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                parseResultLine(gisticResults, line);
            }
        }
        catch (IOException e)
        {
            String message = "exception while reading gistic result file: " + filename + ": " + e;
            logger.error(message, e);
            throw new IllegalArgumentException(message, e);
        }
        finally
        {
            if (null != reader)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e) {}
            }
        }
        
        GisticResult[] resultsArray = new GisticResult[gisticResults.size()];
        gisticResults.toArray(resultsArray);
       
        return resultsArray;
    }
    
    /**
     * Create a new gistic result object based on the line, and add it to the list.
     * 
     * @param results the gistic results list.
     * @param line the line to parse.
     */
    public static void parseResultLine(List<GisticResult> results, String line)
    {
        // For example, "Amp\t 7\t100\t200\t0.01\t3.2\t0.5\t0.25" gives chromosome "7", segment 100
        // to 200, q-value 0.01, score 3.2, amplitude 0.5 and frequency 0.25.
        Matcher matcher = resultPattern.matcher(line);
        
        if (matcher.matches())
        {
            try
            {
                String ampDel = matcher.group(1);
                String chromosome = matcher.group(2);
                String start = matcher.group(3);
                String end = matcher.group(4);
                String qValue = matcher.group(5);
                String gScore = matcher.group(6);
                String amplitude = matcher.group(7);
                String frequency = matcher.group(8);
                
                // build the result from the parsed information
                GisticResult result = new GisticResult();
                // Only "Amp", in any case, calls setAmplification; any other type, such as "Del",
                // leaves the result's default.
                if (ampDel.equalsIgnoreCase("Amp"))
                {
                    result.setAmplification(true);
                }
                ChromosomalSegment segment = createChromosomalSegment(chromosome, start, end);
                result.setAmplitude(convertToDouble(amplitude, "Invalid amplitude -- must be a double"));
                result.setChromosomalSegment(segment);
                result.setQValue(convertToDouble(qValue, "Invalid qValue -- must be a double"));
                result.setScore(convertToDouble(gScore, "Invalid score -- must be a double"));
                result.setFrequency(convertToDouble(frequency, "invalid frequencey -- must be a double"));
                
                results.add(result);
            }
            catch (NumberFormatException e)
            {
                String message = "illegal entry: " + line + ": " + e;
                logger.error(message);
                throw new IllegalArgumentException(message, e);
            }
        }
        else
        {
            logger.warn("result line did not match: " + line);
            // should add to some kind of log file
        }
    }
    
    /**
     * Creates a chromosomal segment object from the given
     * information.
     * 
     * @param chromosome the chromosome string.
     * @param start the start string.
     * @param end the end string.
     * @return the created ChromosomalSegment.
     */
    public static ChromosomalSegment createChromosomalSegment(String chromosome, String start, String end)
    {
        BigInteger startInt = convertToBigInteger(start, "Invalid start position -- must be an integer");
        BigInteger endInt = convertToBigInteger(end, "Invalid end position -- must be an integer");
        
        ChromosomalSegment segment = new ChromosomalSegment();
        segment.setChromosomeNumber(chromosome);
        segment.setSegmentStart(startInt);
        segment.setSegmentEnd(endInt);
        
        return segment;
    }
}
