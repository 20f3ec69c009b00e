/*
 * Runs IntegrationServletUtilities against the analysis server that TestServers starts. A job is
 * submitted as a multipart HTTP POST, then its id is parsed, its status polled and its output
 * files downloaded, and GisticUtils reads the scores file. Other tests check that a wrong
 * password, an unknown task and an unknown job are refused, and test ParameterHelper and ZipUtils
 * on their own. The server start runs before each test, but TestServers starts the server only
 * once per JVM.
 */
package org.bradabex.cabig.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.bradabex.gistic.GisticResult;
import org.bradabex.gistic.TestServers;
import org.bradabex.gistic.common.GisticUtils;
import org.cabig.icr.asbp.parameter.FloatParameter;
import org.cabig.icr.asbp.parameter.IntegerParameter;
import org.cabig.icr.asbp.parameter.Parameter;
import org.cabig.icr.asbp.parameter.ParameterList;
import org.cabig.icr.asbp.parameter.StringParameter;
import org.junit.Before;
import org.junit.Test;

/**
 * The analysis server utilities against the stand-in server, the parameter wrappers and the
 * zip utilities.
 */
public class UtilitiesTest {
    /**
     * Columns are sample, chromosome, start, end, marker count and mean. Samples s1 and s2 share
     * three regions, with means 0.5 and 0.3 on chromosome 1, -0.4 and 0.0 on chromosome 2, and 0.9
     * and 0.9 on chromosome 3.
     */
    private static final String SEGMENTS = "s1\t1\t100\t200\t3\t0.5\ns2\t1\t100\t200\t3\t0.3\n"
            + "s1\t2\t300\t400\t2\t-0.4\ns2\t2\t300\t400\t2\t0.0\n"
            + "s1\t3\t500\t600\t2\t0.9\ns2\t3\t500\t600\t2\t0.9\n";

    /**
     * Uses the same bundle that TestServers starts the server with, so the username and password
     * match.
     */
    private BradaBexConfig config = new BradaBexConfig(TestServers.BRADABEX_BUNDLE);

    @Before
    public void startServer() throws Exception {
        TestServers.analysisServer();
    }

    @Test
    public void runsJobAndDownloadsScores() throws Exception {
        int jobId = parseJobId(submit(config.getTaskLsid()));
        // TestServers numbers the first job 9038, so any id the server hands out is at least that.
        assertTrue(jobId >= 9038);
        List<OutputFileHolder> files = IntegrationServletUtilities.retrieveStatus(jobId, config, 10000);
        IntegrationServletUtilities.downloadFiles(files, config);
        OutputFileHolder scores = files.get(0);
        assertEquals("scores.txt", scores.getName());
        // After downloadFiles, the holder's temp path must name a local file with the same name as
        // the output.
        assertEquals(scores.getName(), new File(scores.getTempName()).getName());

        GisticResult[] results = GisticUtils.readGisticResultsFile(scores.getTempName());
        assertEquals(2, results.length);
        // chromosome 1: both samples above 0.1
        assertTrue(results[0].isAmplification());
        assertEquals("1", results[0].getChromosomalSegment().getChromosomeNumber());
        // The amplitude 0.4 is the mean of 0.5 and 0.3, and the frequency 1.0 counts two samples
        // of two past the 0.1 threshold.
        assertEquals(0.4, results[0].getAmplitude(), 1e-9);
        assertEquals(1.0, results[0].getFrequency(), 1e-9);
        // chromosome 2: one sample of two below -0.1; chromosome 3 is named in the cnv file
        assertFalse(results[1].isAmplification());
        assertEquals("2", results[1].getChromosomalSegment().getChromosomeNumber());
        // The amplitude -0.4 comes from s1 alone, and the frequency 0.5 is one sample of two.
        // Chromosome 3, at 0.9 in both samples, would otherwise show as an amplification.
        assertEquals(-0.4, results[1].getAmplitude(), 1e-9);
        assertEquals(0.5, results[1].getFrequency(), 1e-9);
    }

    @Test(expected = LoginException.class)
    public void wrongPasswordIsRefusedAtDownload() throws Exception {
        // Only getPassword is overridden, so every other setting comes from the bundle and the
        // refusal can only come from the password.
        BradaBexConfig wrong = new BradaBexConfig(TestServers.BRADABEX_BUNDLE) {
            public String getPassword() {
                return "wrong";
            }
        };
        // The file list is empty, so the LoginException shows that the login is attempted even
        // when there is nothing to transfer.
        IntegrationServletUtilities.downloadFiles(new ArrayList<OutputFileHolder>(), wrong);
    }

    @Test(expected = BradaBexExecutionException.class)
    public void unknownTaskIsRefused() throws Exception {
        // submit still asserts HTTP 200, so the refusal arrives in the response body and
        // parseJobId is what throws.
        parseJobId(submit("urn:lsid:localhost:unknown:1"));
    }

    @Test(expected = IOException.class)
    public void unknownJobIsAnError() throws Exception {
        // Job 1 lies below the first job number 9038, so the server cannot know it.
        IntegrationServletUtilities.retrieveStatus(1, config, 1000);
    }

    @Test
    public void wrapsParametersInOrder() {
        FloatParameter threshold = new FloatParameter();
        threshold.setName("amplifications.threshold");
        threshold.setValue(0.1f);
        IntegerParameter size = new IntegerParameter();
        size.setName("join.segment.size");
        size.setValue(4);
        StringParameter extension = new StringParameter();
        extension.setName("extension");
        extension.setValue(".gp_gistic");
        ParameterList list = new ParameterList();
        list.setParameterCollection(new Parameter[] { threshold, size, extension });

        // The wrappers must keep the order of the parameter collection, whatever each parameter's
        // type.
        List<ParameterWrapper> wrappers = new ParameterHelper().wrapParams(list);
        assertEquals(3, wrappers.size());
        assertEquals("amplifications.threshold", wrappers.get(0).getName());
        // The float 0.1f must come out as "0.1", not as a longer rendering of its double value.
        assertEquals("0.1", wrappers.get(0).getValueAsString());
        assertEquals("join.segment.size", wrappers.get(1).getName());
        assertEquals("4", wrappers.get(1).getValueAsString());
        assertEquals("extension", wrappers.get(2).getName());
        assertEquals(".gp_gistic", wrappers.get(2).getValueAsString());
    }

    @Test
    public void zipRoundTrip() throws Exception {
        File samples = file("sample_", SEGMENTS);
        File markers = file("marker_", "m1\t1\t150\n");
        // The LinkedHashSet keeps insertion order, and the extracted paths are expected in that
        // same order.
        List<String> paths = ZipUtils.extractFromZip(ZipUtils.writeZipFile(
                new LinkedHashSet<File>(Arrays.asList(samples, markers))));
        assertEquals(2, paths.size());
        // Only base names are compared, so the extraction folder does not matter.
        assertEquals(samples.getName(), new File(paths.get(0)).getName());
        assertEquals(SEGMENTS, read(paths.get(0)));
        assertEquals(markers.getName(), new File(paths.get(1)).getName());
        assertEquals("m1\t1\t150\n", read(paths.get(1)));
    }

    /**
     * Submits, as GisticImpl does, two samples over three regions; the cnv file names the third.
     */
    private PostMethod submit(String taskLsid) throws Exception {
        // The form fields are the credentials and task LSID, then numbered pN.name and pN.value
        // pairs, with each file value uploaded as a FilePart.
        PostMethod method = new PostMethod(config.getSubmitTaskUrl());
        // The cnv row has ID 1, chromosome 3, blank start and end, and flanking start 500 and end
        // 600, matching the third region of SEGMENTS.
        Part[] parts = new Part[] { new StringPart("username", config.getUsername()),
                new StringPart("password", config.getPassword()),
                new StringPart("task_lsid", taskLsid),
                new StringPart("p1.name", "refgene.file"), new StringPart("p1.value", "Human Hg16"),
                new StringPart("p2.name", "cnv.file"),
                new FilePart("p2.value", file("cnv_", "ID\tChromosome\tStart\tEnd\tFlanking start"
                        + "\tFlanking end\n1\t3\t\t\t500\t600\n")),
                new StringPart("p3.name", "markers.file"),
                new FilePart("p3.value", file("marker_", "m1\t1\t150\n")),
                new StringPart("p4.name", "seg.file"),
                new FilePart("p4.value", file("sample_", SEGMENTS)),
                new StringPart("p5.name", "amplifications.threshold"),
                new StringPart("p5.value", "0.1"),
                new StringPart("p6.name", "deletions.threshold"),
                new StringPart("p6.value", "0.1") };
        method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
        // Only the HTTP status is checked here; whether the job was accepted is left to
        // parseJobId.
        assertEquals(200, new HttpClient().executeMethod(method));
        return method;
    }

    private static int parseJobId(PostMethod method) throws Exception {
        // The finally block releases the connection whether parsing returns or throws, as it
        // throws in unknownTaskIsRefused.
        try {
            return IntegrationServletUtilities.parseJobId(method);
        } finally {
            method.releaseConnection();
        }
    }

    private static File file(String prefix, String text) throws IOException {
        // createTempFile adds a random part after the prefix, so every call gets a new file with a
        // distinct name.
        File file = File.createTempFile(prefix, ".txt");
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    private static String read(String path) throws IOException {
        // Decodes as UTF-8, matching how file writes, so the zip round trip compares exact text.
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }
}
