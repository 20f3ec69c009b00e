package org.bradabex.cabig.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

/**
 * Talks to the analysis server below BradaBexConfig.getServerUrl(). Its answers are text
 * lines "key=value": submit answers "jobId=N"; status answers "status=running", or
 * "status=finished" and one "file=NAME" line an output file; any refusal answers
 * "error=MESSAGE". Login (POST username, password) sets a session cookie that download
 * (GET jobId, file) needs.
 */
public class IntegrationServletUtilities {
    private static Logger logger = Logger.getLogger(IntegrationServletUtilities.class);

    /** Time between two status requests, in milliseconds. */
    private static final int POLLING_INTERVAL = 500;

    /**
     * Reads the job number from the answer of an executed submit request.
     * 
     * @throws BradaBexExecutionException if the server did not accept the task.
     */
    public static int parseJobId(PostMethod method) throws IOException,
            BradaBexExecutionException {
        String body = method.getResponseBodyAsString();
        String jobId = getValue(body, "jobId");
        if (null == jobId) {
            String error = getValue(body, "error");
            throw new BradaBexExecutionException(null != error ? error
                    : "no job number in answer: " + method.getStatusLine());
        }
        return Integer.parseInt(jobId);
    }

    /**
     * Polls the status of the job until it has finished.
     * 
     * @return the job's output files (not yet downloaded), or null if the job has not
     *         finished within pollingLimitMs milliseconds.
     * @throws IOException if the server cannot be reached, does not know the job or the job
     *             failed.
     */
    public static List<OutputFileHolder> retrieveStatus(int jobId,
            BradaBexConfig config, int pollingLimitMs) throws IOException {
        HttpClient client = new HttpClient();
        long deadline = System.currentTimeMillis() + pollingLimitMs;
        while (true) {
            GetMethod method = new GetMethod(config.getServerUrl() + "/status?jobId=" + jobId);
            String body;
            try {
                int statusCode = client.executeMethod(method);
                body = method.getResponseBodyAsString();
                String error = getValue(body, "error");
                if (statusCode != HttpStatus.SC_OK || null != error)
                    throw new IOException("status of job " + jobId + ": "
                            + (null != error ? error : method.getStatusLine().toString()));
            } finally {
                method.releaseConnection();
            }
            if ("finished".equals(getValue(body, "status"))) {
                List<OutputFileHolder> files = new ArrayList<OutputFileHolder>();
                for (String line : body.split("\r?\n")) {
                    if (line.startsWith("file="))
                        files.add(new OutputFileHolder(jobId, line.substring(5)));
                }
                return files;
            }
            if (System.currentTimeMillis() >= deadline) {
                logger.warn("job " + jobId + " did not finish within " + pollingLimitMs + " ms");
                return null;
            }
            try {
                Thread.sleep(POLLING_INTERVAL);
            } catch (InterruptedException e) {
                throw new InterruptedIOException("interrupted while polling job " + jobId);
            }
        }
    }

    /**
     * Logs in and downloads each file into one new temporary folder, under the file's own
     * name, and sets the holder's temp name to the local path.
     * 
     * @throws LoginException if the server refuses the username and password.
     */
    public static void downloadFiles(List<OutputFileHolder> fileHolders,
            BradaBexConfig config) throws IOException, LoginException {
        // one client for the whole session: it keeps the login cookie
        HttpClient client = new HttpClient();
        PostMethod login = new PostMethod(config.getServerUrl() + "/login");
        login.addParameter("username", config.getUsername());
        login.addParameter("password", config.getPassword());
        try {
            int statusCode = client.executeMethod(login);
            if (statusCode == HttpStatus.SC_UNAUTHORIZED)
                throw new LoginException("login refused for user " + config.getUsername());
            if (statusCode != HttpStatus.SC_OK)
                throw new IOException("login failed: " + login.getStatusLine());
        } finally {
            login.releaseConnection();
        }

        File folder = Files.createTempDirectory("download").toFile();
        for (OutputFileHolder holder : fileHolders) {
            GetMethod method = new GetMethod(config.getServerUrl() + "/download?jobId="
                    + holder.getJobId() + "&file=" + URLEncoder.encode(holder.getName(), "UTF-8"));
            try {
                if (client.executeMethod(method) != HttpStatus.SC_OK)
                    throw new IOException("could not download " + holder.getName() + ": "
                            + method.getStatusLine());
                File file = new File(folder, holder.getName());
                OutputStream out = new FileOutputStream(file);
                try {
                    ZipUtils.copy(method.getResponseBodyAsStream(), out);
                } finally {
                    out.close();
                }
                holder.setTempName(file.getAbsolutePath());
                logger.debug("downloaded " + file.getAbsolutePath());
            } finally {
                method.releaseConnection();
            }
        }
    }

    /**
     * @return the value of the first "key=value" line of the body, or null.
     */
    private static String getValue(String body, String key) {
        if (null == body)
            return null;
        for (String line : body.split("\r?\n")) {
            if (line.startsWith(key + "="))
                return line.substring(key.length() + 1);
        }
        return null;
    }
}
