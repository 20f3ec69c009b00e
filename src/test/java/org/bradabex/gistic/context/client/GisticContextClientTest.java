/*
 * Checks the life of one analysis context on the running container. Before each test a fresh
 * context is made through the Gistic service, and each test changes its state and checks what
 * getResult answers: pending when new, CannotLocateResource after termination, after destroy or
 * after a failed run. The last test runs the client's main through TestServers.run and checks the
 * code and text it returns.
 */
package org.bradabex.gistic.context.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Collections;

import org.bradabex.cabig.util.ZipUtils;

import org.bradabex.gistic.TestServers;
import org.bradabex.gistic.client.GisticClient;
import org.bradabex.gistic.context.stubs.types.AnalysisNotComplete;
import org.bradabex.gistic.context.stubs.types.CannotLocateResource;
import org.cabig.icr.asbp.parameter.ParameterList;
import org.cagrid.transfer.context.client.TransferServiceContextClient;
import org.cagrid.transfer.context.client.helper.TransferClientHelper;
import org.cagrid.transfer.context.stubs.types.TransferServiceContextReference;
import org.cagrid.transfer.descriptor.Status;
import org.junit.Before;
import org.junit.Test;

import edu.wustl.icr.asrv1.common.GenomeAnnotationInformation;

/**
 * Analysis contexts through GisticContextClient, made by the Gistic service in the container.
 */
public class GisticContextClientTest {
    private String url;
    private GisticContextClient context;

    @Before
    public void createContext() throws Exception {
        url = TestServers.container();
        // The container URL is used as a prefix: service names are appended to it directly, here
        // "Gistic" and in the main test "GisticContext".
        context = new GisticClient(url + "Gistic").createAnalysis();
    }

    @Test
    public void newContextIsPending() throws Exception {
        try {
            // No data has been submitted yet, so the first description entry of the
            // AnalysisNotComplete must be "pending".
            context.getResult();
            fail("no AnalysisNotComplete");
        } catch (AnalysisNotComplete e) {
            assertEquals("pending", e.getDescription()[0].getValue());
        }
    }

    /**
     * The termination time is set, and once it has passed the context is gone.
     */
    @Test
    public void setTerminationTimeEndsTheContext() throws Exception {
        Calendar time = Calendar.getInstance();
        // Example: at 10:00 this asks for 11:00, and the service must echo that time back to the
        // millisecond.
        time.add(Calendar.HOUR, 1);
        assertEquals(time.getTimeInMillis(),
                context.setTerminationTime(time).getNewTerminationTime().getTimeInMillis());
        // 11:00 minus two hours is 09:00, a time already past, so the next lookup of the context
        // must fail.
        time.add(Calendar.HOUR, -2);
        context.setTerminationTime(time);
        assertCannotLocate();
    }

    @Test
    public void destroyedContextCannotBeLocated() throws Exception {
        context.destroy();
        assertCannotLocate();
    }

    /**
     * An upload whose file is none of the analysis inputs makes the staged analysis fail.
     */
    @Test
    public void failedAnalysisCannotBeLocated() throws Exception {
        // Submitting with an empty ParameterList and empty annotation gives a reference to a
        // transfer context, where the input zip is then uploaded.
        TransferServiceContextReference upload = context.submitData(new ParameterList(),
                new GenomeAnnotationInformation());
        // The zip holds one empty temp file named input…txt.
        File zip = new File(ZipUtils.writeZipFile(Collections.singleton(
                File.createTempFile("input", ".txt"))));
        TransferServiceContextClient transfer = new TransferServiceContextClient(
                upload.getEndpointReference());
        InputStream in = new FileInputStream(zip);
        TransferClientHelper.putData(in, zip.length(), transfer.getDataTransferDescriptor());
        in.close();
        // The test relies on the Staged status to set off the analysis whose failure it then polls
        // for.
        transfer.setStatus(Status.Staged);
        // Up to 100 polls, 100 ms apart, give the analysis about ten seconds to fail.
        // AnalysisNotComplete means keep waiting. A result returned without an exception fails the
        // test at once, because the AssertionError from fail is not caught here.
        for (int i = 0; i < 100; i++) {
            try {
                context.getResult();
                fail("no CannotLocateResource");
            } catch (AnalysisNotComplete e) {
                Thread.sleep(100);
            } catch (CannotLocateResource e) {
                // A failed run, unlike a destroyed or expired context, ends its description with
                // "ERROR".
                assertEquals("Unable to locate resource: ERROR", e.getDescription()[0].getValue());
                return;
            }
        }
        fail("the analysis did not fail");
    }

    @Test
    public void mainChecksItsArguments() throws Exception {
        String[] run = TestServers.run(new File("."), GisticContextClient.class.getName(), "-url",
                url + "GisticContext");
        // The output text is the assertion message, so a wrong exit code shows what the client
        // printed.
        assertEquals(run[1], "0", run[0]);
        assertTrue(run[1].startsWith("Running the Grid Service Client"));
        // With no arguments, main must exit with code 1 and print usage that names the -url
        // option.
        run = TestServers.run(new File("."), GisticContextClient.class.getName());
        assertEquals("1", run[0]);
        assertTrue(run[1].contains(" -url <service url>"));
    }

    /**
     * This is shared by the expiry and destroy tests. Only the prefix is checked, since the text
     * after it differs by case.
     */
    private void assertCannotLocate() throws Exception {
        try {
            context.getResult();
            fail("no CannotLocateResource");
        } catch (CannotLocateResource e) {
            assertTrue(e.getDescription()[0].getValue().startsWith("Unable to locate resource: "));
        }
    }
}
