package org.bradabex.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.util.Streams;
import org.apache.log4j.Logger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the analysis server that runs the Gistic task for the service (the server that
 * org.bradabex.cabig.util.IntegrationServletUtilities talks to). It runs one task, TASK_LSID,
 * for one account, and answers text lines "key=value" on any path ending in:
 * <ul>
 * <li>submit (POST multipart: username, password, task_lsid, pN.name/pN.value) - "jobId=N", or
 * "error=..." for wrong credentials or an unknown task;</li>
 * <li>status?jobId=N - "status=running", "status=finished" with one "file=NAME" line an output,
 * or "status=failed" with "error=..."; an unknown job gives 404 "error=...";</li>
 * <li>login (POST username, password) - a session cookie, or 401;</li>
 * <li>download?jobId=N&amp;file=NAME - the file's bytes; 403 without a session.</li>
 * </ul>
 * Each job runs on its own thread and writes "scores.txt": for each segment region of seg.file
 * not named in cnv.file, an Amp line for the samples whose mean exceeds amplifications.threshold
 * and a Del line for those below minus deletions.threshold, with their mean amplitude, their
 * frequency among the samples, score = |amplitude| * frequency and q-value = exp(-score).
 * <p>
 * Start: java org.bradabex.server.AnalysisServer &lt;port&gt; &lt;firstJobNumber&gt;
 * &lt;username&gt; &lt;password&gt;
 */
public class AnalysisServer implements HttpHandler {
    /** The LSID of the one task this server runs. */
    public static final String TASK_LSID = "urn:lsid:localhost:bradabex.module.analysis:gistic:1";
    private static final String SESSION_COOKIE = "BBSESSION=";
    private static Logger logger = Logger.getLogger(AnalysisServer.class);

    private String username;
    private String password;
    private AtomicInteger nextJobId;
    private Map<Integer, Job> jobs = new ConcurrentHashMap<Integer, Job>();
    private Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());

    private AnalysisServer(int firstJobNumber, String username, String password) {
        this.nextJobId = new AtomicInteger(firstJobNumber);
        this.username = username;
        this.password = password;
    }

    /**
     * Starts a server in this process.
     */
    public static HttpServer start(int port, int firstJobNumber, String username,
            String password) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new AnalysisServer(firstJobNumber, username, password));
        server.start();
        logger.info("analysis server on port " + port + ", first job " + firstJobNumber);
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("usage: AnalysisServer <port> <firstJobNumber> <username> <password>");
            System.exit(1);
        }
        start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2], args[3]);
        System.out.println("analysis server listening on port " + args[0]);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String operation = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if ("submit".equals(operation))
                submit(exchange);
            else if ("status".equals(operation))
                status(exchange, jobs.get(parseJobId(query)));
            else if ("login".equals(operation))
                login(exchange);
            else if ("download".equals(operation))
                download(exchange, jobs.get(parseJobId(query)), query.get("file"));
            else
                answer(exchange, 404, "error=unknown operation: " + operation);
        } catch (Exception e) {
            logger.error("request failed: " + path, e);
            answer(exchange, 500, "error=" + e);
        } finally {
            exchange.close();
        }
    }

    private void submit(final HttpExchange exchange) throws Exception {
        UploadContext context = new UploadContext() {
            public String getCharacterEncoding() {
                return null;
            }

            public String getContentType() {
                return exchange.getRequestHeaders().getFirst("Content-Type");
            }

            public int getContentLength() {
                return (int) contentLength();
            }

            public long contentLength() {
                String length = exchange.getRequestHeaders().getFirst("Content-Length");
                return null == length ? -1 : Long.parseLong(length);
            }

            public InputStream getInputStream() {
                return exchange.getRequestBody();
            }
        };
        Map<String, String> fields = new HashMap<String, String>();
        FileItemIterator items = new FileUpload().getItemIterator(context);
        while (items.hasNext()) {
            FileItemStream item = items.next();
            fields.put(item.getFieldName(), Streams.asString(item.openStream(), "UTF-8"));
        }
        if (!isAccount(fields)) {
            answer(exchange, 200, "error=wrong username or password");
            return;
        }
        if (!TASK_LSID.equals(fields.get("task_lsid"))) {
            answer(exchange, 200, "error=unknown task: " + fields.get("task_lsid"));
            return;
        }
        Job job = new Job();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String key = field.getKey();
            if (key.endsWith(".name"))
                job.params.put(field.getValue(),
                        fields.get(key.substring(0, key.length() - 5) + ".value"));
        }
        int jobId = nextJobId.getAndIncrement();
        jobs.put(jobId, job);
        new Thread(job, "job " + jobId).start();
        answer(exchange, 200, "jobId=" + jobId);
    }

    private void status(HttpExchange exchange, Job job) throws IOException {
        if (null == job) {
            answer(exchange, 404, "error=unknown job");
        } else if (null != job.error) {
            answer(exchange, 200, "status=failed\nerror=" + job.error);
        } else if (job.finished) {
            StringBuilder text = new StringBuilder("status=finished");
            for (String name : job.outputs.keySet()) {
                text.append("\nfile=").append(name);
            }
            answer(exchange, 200, text.toString());
        } else {
            answer(exchange, 200, "status=running");
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        if (!isAccount(parseQuery(Streams.asString(exchange.getRequestBody(), "UTF-8")))) {
            answer(exchange, 401, "error=wrong username or password");
            return;
        }
        String session = UUID.randomUUID().toString();
        sessions.add(session);
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + session + "; Path=/");
        answer(exchange, 200, "status=ok");
    }

    private void download(HttpExchange exchange, Job job, String name) throws IOException {
        boolean loggedIn = false;
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (null != cookies) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    cookie = cookie.trim();
                    if (cookie.startsWith(SESSION_COOKIE)
                            && sessions.contains(cookie.substring(SESSION_COOKIE.length())))
                        loggedIn = true;
                }
            }
        }
        byte[] data = null == job || !job.finished ? null : job.outputs.get(name);
        if (!loggedIn) {
            answer(exchange, 403, "error=not logged in");
        } else if (null == data) {
            answer(exchange, 404, "error=no such file: " + name);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, data.length);
            exchange.getResponseBody().write(data);
        }
    }

    private boolean isAccount(Map<String, String> fields) {
        return username.equals(fields.get("username")) && password.equals(fields.get("password"));
    }

    private static Integer parseJobId(Map<String, String> query) {
        try {
            return Integer.valueOf(query.get("jobId"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] data = (text + "\n").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(code, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (null == query)
            return values;
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2)
                values.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        return values;
    }

    /**
     * A submitted job: its parameters (uploaded files as their text) and, once run, its
     * outputs or its error.
     */
    private static class Job implements Runnable {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, byte[]> outputs = new LinkedHashMap<String, byte[]>();
        volatile boolean finished;
        volatile String error;

        public void run() {
            try {
                outputs.put("scores.txt", computeScores().getBytes("UTF-8"));
                finished = true;
            } catch (Exception e) {
                logger.error("job failed", e);
                error = e.toString();
            }
        }

        private String computeScores() {
            double ampThreshold = threshold("amplifications.threshold");
            double delThreshold = threshold("deletions.threshold");
            String seg = params.get("seg.file");
            if (null == seg)
                throw new IllegalArgumentException("missing parameter seg.file");
            // regions named in cnv.file: id, chromosome, empty, empty, start, end
            Set<String> ignored = new HashSet<String>();
            if (null != params.get("cnv.file")) {
                for (String line : params.get("cnv.file").split("\r?\n")) {
                    String[] c = line.split("\t");
                    if (c.length >= 6)
                        ignored.add(c[1] + "\t" + c[4] + "\t" + c[5]);
                }
            }
            // seg.file: sample, chromosome, start, end, numMarkers, mean
            Set<String> samples = new HashSet<String>();
            Map<String, List<Double>> regions = new LinkedHashMap<String, List<Double>>();
            for (String line : seg.split("\r?\n")) {
                String[] c = line.split("\t");
                if (c.length < 6)
                    continue;
                double mean;
                try {
                    mean = Double.parseDouble(c[5]);
                } catch (NumberFormatException e) {
                    continue; // a header line
                }
                samples.add(c[0]);
                String region = c[1] + "\t" + c[2] + "\t" + c[3];
                if (ignored.contains(region))
                    continue;
                if (!regions.containsKey(region))
                    regions.put(region, new ArrayList<Double>());
                regions.get(region).add(mean);
            }
            StringBuilder out = new StringBuilder(
                    "Type\tChromosome\tStart\tEnd\tq-value\tScore\tAmplitude\tFrequency\n");
            for (Map.Entry<String, List<Double>> region : regions.entrySet()) {
                appendResult(out, true, region.getKey(), region.getValue(), ampThreshold, samples.size());
                appendResult(out, false, region.getKey(), region.getValue(), -delThreshold, samples.size());
            }
            return out.toString();
        }

        private static void appendResult(StringBuilder out, boolean amp, String region,
                List<Double> means, double threshold, int sampleCount) {
            double sum = 0;
            int count = 0;
            for (double mean : means) {
                if (amp ? mean > threshold : mean < threshold) {
                    sum += mean;
                    count++;
                }
            }
            if (count == 0)
                return;
            double amplitude = sum / count;
            double frequency = (double) count / sampleCount;
            // The q-value here is simply exp(-score), with no background distribution. This is
            // unlike GISTIC, which derives q-values by comparing each score against a null
            // distribution of scores.
            double score = Math.abs(amplitude) * frequency;
            out.append(amp ? "Amp" : "Del").append('\t').append(region).append('\t')
                    .append(Math.exp(-score)).append('\t').append(score).append('\t')
                    .append(amplitude).append('\t').append(frequency).append('\n');
        }

        private double threshold(String name) {
            if (null == params.get(name))
                throw new IllegalArgumentException("missing parameter " + name);
            return Double.parseDouble(params.get(name));
        }
    }
}
