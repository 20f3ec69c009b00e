package org.bradabex.gistic;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bradabex.cabig.util.BradaBexConfig;
import org.bradabex.server.AnalysisServer;
import org.globus.wsrf.container.ServiceContainer;

/**
 * Starts the stand-in servers the tests need, each once per JVM, and runs the programs.
 */
public class TestServers {
    public static final String BRADABEX_BUNDLE = "org.bradabex.gistic.service.BradaBex";

    private static boolean analysisServerStarted = false;
    private static String servicesUrl = null;

    /**
     * Starts the analysis server stand-in on the port of BradaBex.properties, with its
     * username and password and first job 9038, unless it runs already.
     */
    public static synchronized void analysisServer() throws Exception {
        if (analysisServerStarted)
            return;
        BradaBexConfig config = new BradaBexConfig(BRADABEX_BUNDLE);
        AnalysisServer.start(new URL(config.getServerUrl()).getPort(), 9038,
                config.getUsername(), config.getPassword());
        analysisServerStarted = true;
    }

    /**
     * Starts the analysis server and the container on a free port, unless they run already.
     * 
     * @return the URL of the services, ending in "cagrid/".
     */
    public static synchronized String container() throws Exception {
        analysisServer();
        if (null == servicesUrl)
            servicesUrl = "http://localhost:" + ServiceContainer.start(0).getAddress().getPort()
                    + "/wsrf/services/cagrid/";
        return servicesUrl;
    }

    /**
     * Runs the main class with the arguments in a new JVM in the folder.
     * 
     * @return the exit status, then the output. A run of more than two minutes fails.
     */
    public static String[] run(File folder, String mainClass, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), mainClass));
        command.addAll(Arrays.asList(args));
        File output = File.createTempFile("output", ".txt");
        Process process = new ProcessBuilder(command).directory(folder).redirectErrorStream(true)
                .redirectOutput(output).start();
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError(mainClass + " did not end within two minutes");
        }
        return new String[] { String.valueOf(process.exitValue()),
                new String(Files.readAllBytes(output.toPath()), "UTF-8") };
    }
}
