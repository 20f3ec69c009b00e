/*
 * Drives the Gistic service end to end through GisticClient, against the container and analysis
 * server that TestServers starts once per JVM. Direct calls check runAnalysis results, its refusal
 * of absent markers and the three resource property reads. Other tests launch GisticClient and
 * TestClient as separate programs in the working folder and judge them by exit status and output.
 * Inputs come from the marker and sample files named by GisticClient constants.
 */
package org.bradabex.gistic.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.bradabex.cabig.util.ZipUtils;
import org.bradabex.gistic.GisticResult;
import org.bradabex.gistic.Marker;
import org.bradabex.gistic.TestServers;
import org.bradabex.gistic.common.GisticConstants;
import org.bradabex.gistic.common.GisticUtils;
import org.bradabex.gistic.stubs.types.InvalidParameterException;
import org.cabig.icr.asbp.parameter.FloatParameter;
import org.cabig.icr.asbp.parameter.Parameter;
import org.cabig.icr.asbp.parameter.ParameterList;
import org.junit.BeforeClass;
import org.junit.Test;
import org.oasis.wsrf.properties.GetMultipleResourceProperties_Element;
import org.oasis.wsrf.properties.QueryResourceProperties_Element;
import org.w3c.dom.Element;

import edu.wustl.icr.asrv1.common.GenomeAnnotationInformation;
import edu.wustl.icr.asrv1.segment.ChromosomalSegment;
import edu.wustl.icr.asrv1.segment.SampleWithChromosomalSegmentSet;

/**
 * The Gistic service through GisticClient, against the container and the analysis server.
 */
public class GisticClientTest {
    /**
     * The working folder, where the input files are read and where the launched programs run and
     * write their zip.
     */
    private static final File CLIENT_FOLDER = new File(".");

    private static String url;
    private static GisticClient client;

    @BeforeClass
    public static void startServers() throws Exception {
        // container() also starts the analysis server; the service sits under the returned URL,
        // which ends in "cagrid/", as "Gistic".
        url = TestServers.container() + "Gistic";
        client = new GisticClient(url);
    }

    /**
     * Of the four regions of the sample file, the one on chromosome 7 is left out.
     */
    @Test
    public void runAnalysisReturnsResultsOfTheInputs() throws Exception {
        // GisticUtilsTest reads a segment built as ("3", 900, 100) back with start 100 and end
        // 900, so this one spans chromosome 7 from 5000 to 201000.
        ChromosomalSegment ignored = new ChromosomalSegment("7", BigInteger.valueOf(201000),
                BigInteger.valueOf(5000));
        GisticResult[] results = client.runAnalysis(parameters(), new ChromosomalSegment[] { ignored },
                genomeBuild(), markers(), samples());
        assertEquals(3, results.length);
        GisticResult first = null;
        for (GisticResult result : results) {
            assertFalse("7".equals(result.getChromosomalSegment().getChromosomeNumber()));
            // The result is picked by its end of 118000 because the order of results is not fixed.
            // If none matches, first stays null and the next assertion fails with
            // NullPointerException.
            if (BigInteger.valueOf(118000).equals(result.getChromosomalSegment().getSegmentEnd()))
                first = result;
        }
        assertTrue(first.isAmplification());
        assertEquals("1", first.getChromosomalSegment().getChromosomeNumber());
        assertEquals(0.485, first.getAmplitude(), 1e-9);
        // 2.0 / 3 is compared within 1e-9 rather than as a rounded decimal.
        assertEquals(2.0 / 3, first.getFrequency(), 1e-9);
    }

    @Test
    public void runAnalysisWithoutMarkersIsInvalid() throws Exception {
        try {
            // The cnv segments are null as well, so the refusal can only concern the markers.
            client.runAnalysis(parameters(), null, genomeBuild(), null, samples());
            // fail throws AssertionError, which the catch below does not take, so a call that
            // returns normally fails the test.
            fail("no InvalidParameterException");
        } catch (InvalidParameterException e) {
            // The message sits in the first entry of the fault's description array.
            assertEquals("markers parameter must not be null or empty",
                    e.getDescription()[0].getValue());
        }
    }

    @Test
    public void resourcePropertiesHoldTheServiceMetadata() throws Exception {
        assertMetadata(client.getResourceProperty(GisticConstants.SERVICEMETADATA).getAny());
        GetMultipleResourceProperties_Element request = new GetMultipleResourceProperties_Element();
        request.setResourceProperty(new QName[] { GisticConstants.SERVICEMETADATA });
        assertMetadata(client.getMultipleResourceProperties(request).getAny());
        QueryResourceProperties_Element query = new QueryResourceProperties_Element();
        // Matches any child of the root element whose local name is ServiceMetadata, whatever its
        // namespace, so all three reads should yield the same element.
        query.setQueryExpression("/*/*[local-name()='ServiceMetadata']");
        assertMetadata(client.queryResourceProperties(query).getAny());
    }

    /**
     * The program creates an analysis, uploads its two input files and saves the result.
     */
    @Test
    public void mainRunsTheAnalysisThroughTheTransferService() throws Exception {
        String[] run = TestServers.run(CLIENT_FOLDER, GisticClient.class.getName(), "-url", url);
        // The program output serves as the assertion message, so a failed run shows what the
        // program printed.
        assertEquals(run[1], "0", run[0]);
        File zip = new File(CLIENT_FOLDER, "bulkTransferTest.zip");
        try {
            String scores = null;
            // The path ending in scores.txt is taken from the extracted files.
            for (String path : ZipUtils.extractFromZip(zip.getPath()))
                if (path.endsWith("scores.txt"))
                    scores = path;
            assertEquals(4, GisticUtils.readGisticResultsFile(scores).length);
        } finally {
            // Deleting the zip clears the path, which mainFailsWhenTheResultCannotBeSaved needs
            // for its mkdir to succeed.
            zip.delete();
        }
    }

    /**
     * A result that can't be saved, here for a folder in the way, fails the program.
     */
    @Test
    public void mainFailsWhenTheResultCannotBeSaved() throws Exception {
        File zip = new File(CLIENT_FOLDER, "bulkTransferTest.zip");
        // mkdir returns false if anything already sits at that path, so this also catches a
        // leftover zip.
        assertTrue(zip.mkdir());
        try {
            String[] run = TestServers.run(CLIENT_FOLDER, GisticClient.class.getName(), "-url", url);
            assertEquals(run[1], "1", run[0]);
            // The program must not report a download it could not save.
            assertFalse(run[1], run[1].contains("downloaded result file"));
        } finally {
            // delete removes the empty folder created above.
            zip.delete();
        }
    }

    /**
     * TestClient reads the first job of the analysis server, 9038, which an analysis made.
     */
    @Test
    public void testClientParsesTheScoresOfTheFirstJob() throws Exception {
        // This call makes sure at least one analysis, and so job 9038, exists whatever order the
        // tests run in.
        client.runAnalysis(parameters(), null, genomeBuild(), markers(), samples());
        String[] run = TestServers.run(CLIENT_FOLDER, TestClient.class.getName());
        assertEquals(run[1], "0", run[0]);
    }

    @Test
    public void mainWithoutUrlPrintsUsage() throws Exception {
        // "-uri" is not the flag the program expects, so it finds no URL, exits with 1 and prints
        // the usage line.
        String[] run = TestServers.run(CLIENT_FOLDER, GisticClient.class.getName(), "-uri", url);
        assertEquals("1", run[0]);
        assertTrue(run[1].contains(" -url <service url>"));
    }

    private static void assertMetadata(Element[] properties) {
        assertEquals(1, properties.length);
        assertEquals(GisticConstants.SERVICEMETADATA.getNamespaceURI(), properties[0].getNamespaceURI());
        assertEquals("ServiceMetadata", properties[0].getLocalName());
        // Service is looked up in any namespace; if none exists, item(0) is null and getAttribute
        // throws.
        Element service = (Element) properties[0].getElementsByTagNameNS("*", "Service").item(0);
        assertEquals("Gistic", service.getAttribute("name"));
    }

    /**
     * Both thresholds are float parameters set to 0.1, the values UtilitiesTest submits as
     * strings.
     */
    static ParameterList parameters() {
        List<Parameter> parameters = new ArrayList<Parameter>();
        for (String name : new String[] { "amplifications.threshold", "deletions.threshold" }) {
            FloatParameter threshold = new FloatParameter();
            threshold.setName(name);
            threshold.setValue(0.1f);
            parameters.add(threshold);
        }
        ParameterList list = new ParameterList();
        // Passing a sized Parameter array makes toArray return Parameter[] rather than Object[].
        list.setParameterCollection(parameters.toArray(new Parameter[parameters.size()]));
        return list;
    }

    static GenomeAnnotationInformation genomeBuild() {
        GenomeAnnotationInformation genomeBuild = new GenomeAnnotationInformation();
        genomeBuild.setBuild(GisticClient.GENOME_BUILD);
        return genomeBuild;
    }

    static Marker[] markers() {
        return GisticUtils.readMarkersFile(new File(CLIENT_FOLDER, GisticClient.MARKERS_FILE).getPath());
    }

    static SampleWithChromosomalSegmentSet[] samples() {
        return GisticUtils.readSampleFile(new File(CLIENT_FOLDER, GisticClient.SAMPLE_FILE).getPath());
    }
}
