package org.bradabex.gistic.context.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Calendar;

import org.bradabex.gistic.TestServers;
import org.bradabex.gistic.client.GisticClient;
import org.bradabex.gistic.context.stubs.types.AnalysisNotComplete;
import org.bradabex.gistic.context.stubs.types.CannotLocateResource;
import org.junit.Before;
import org.junit.Test;

/**
 * Analysis contexts through GisticContextClient, made by the Gistic service in the container.
 */
public class GisticContextClientTest {
    private String url;
    private GisticContextClient context;

    @Before
    public void createContext() throws Exception {
        url = TestServers.container();
        context = new GisticClient(url + "Gistic").createAnalysis();
    }

    @Test
    public void newContextIsPending() throws Exception {
        try {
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
        time.add(Calendar.HOUR, 1);
        assertEquals(time.getTimeInMillis(),
                context.setTerminationTime(time).getNewTerminationTime().getTimeInMillis());
        time.add(Calendar.HOUR, -2);
        context.setTerminationTime(time);
        assertCannotLocate();
    }

    @Test
    public void destroyedContextCannotBeLocated() throws Exception {
        context.destroy();
        assertCannotLocate();
    }

    @Test
    public void mainChecksItsArguments() throws Exception {
        String[] run = TestServers.run(new File("."), GisticContextClient.class.getName(), "-url",
                url + "GisticContext");
        assertEquals(run[1], "0", run[0]);
        assertTrue(run[1].startsWith("Running the Grid Service Client"));
        run = TestServers.run(new File("."), GisticContextClient.class.getName());
        assertEquals("1", run[0]);
        assertTrue(run[1].contains(" -url <service url>"));
    }

    private void assertCannotLocate() throws Exception {
        try {
            context.getResult();
            fail("no CannotLocateResource");
        } catch (CannotLocateResource e) {
            assertTrue(e.getDescription()[0].getValue().startsWith("Unable to locate resource: "));
        }
    }
}
