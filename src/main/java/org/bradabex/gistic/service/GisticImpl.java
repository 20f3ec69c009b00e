/*
 * Runs a GISTIC analysis as a remote job over HTTP and turns its scores output into GisticResult
 * objects. runAnalysis validates the inputs and writes the ignored CNV segments, markers and
 * samples to files held in the cnvFile, markersFile and samplesFile fields. runTask then reads
 * those fields to build a multipart POST that carries credentials, task LSID, genome build, files
 * and extra parameters, and gets back a job id. retrieveResultFiles polls for that job's output
 * files, runAnalysisHelper downloads them, and the first file whose name contains "scores" is
 * parsed. createAnalysis separately creates a context resource and returns an endpoint reference
 * to it.
 */
package org.bradabex.gistic.service;

import edu.wustl.icr.asrv1.common.GenomeAnnotationInformation;
import edu.wustl.icr.asrv1.segment.ChromosomalSegment;
import edu.wustl.icr.asrv1.segment.SampleWithChromosomalSegmentSet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.axis.MessageContext;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;
import org.cabig.gridbitransfer.ExecutionState;
import org.cabig.icr.asbp.parameter.ParameterList;
import org.bradabex.cabig.util.BradaBexConfig;
import org.bradabex.cabig.util.BradaBexExecutionException;
import org.bradabex.cabig.util.IntegrationServletUtilities;
import org.bradabex.cabig.util.LoginException;
import org.bradabex.cabig.util.OutputFileHolder;
import org.bradabex.cabig.util.ParameterHelper;
import org.bradabex.cabig.util.ParameterWrapper;
import org.bradabex.gistic.GisticResult;
import org.bradabex.gistic.Marker;
import org.bradabex.gistic.common.GisticUtils;
import org.bradabex.gistic.context.service.globus.resource.GisticContextResource;
import org.bradabex.gistic.context.service.globus.resource.GisticContextResourceHome;
import org.bradabex.gistic.context.stubs.types.GisticContextReference;
import org.bradabex.gistic.stubs.types.InvalidParameterException;
import org.globus.wsrf.ResourceKey;
import org.globus.wsrf.utils.AddressingUtils;
import org.oasis.wsrf.faults.BaseFaultTypeDescription;

/**
 * This is the implementation of the GISTIC class based on BradaBex.
 * 
 */
public class GisticImpl extends GisticImplBase {
    // max time to poll for results
    private static final int POLLING_LIMIT = 6000000; 

    /**
     * Base name of the resource bundle that BradaBexConfig reads for the submit URL,
     * credentials and task LSID used in the request.
     */
    private static final String GENE_PATTERN_BUNDLE_BASENAME = "org.bradabex.gistic.service.BradaBex";

    /**
     * Built once per service instance from the bundle above; every request, poll and download in
     * this class takes its URL and credentials from it.
     */
    private BradaBexConfig config = 
        new BradaBexConfig(GENE_PATTERN_BUNDLE_BASENAME);

    /**
     * Shared, static logger; the static logError and logDebug helpers below write through it.
     */
    public static Logger logger = Logger.getLogger(GisticImpl.class);

    /**
     * Input files shared between steps: extractToFiles or the setters assign them, and runTask
     * reads them, so they must be set before runAnalysisHelper is called. cnvFile may stay null,
     * and then the p2 part is left out of the request.
     */
    File cnvFile = null;
    File markersFile = null;
    File samplesFile = null;

    
    public GisticImpl() throws RemoteException {
    }
    
    /**
     * run the gistic analysis By default uses all markers, samples, and cnvs as
     * input to the analysis.
     * 
     * @param parameterList
     *            The parameterList
     * @param cnvSegmentsToIgnore
     *            cnv segment to ignore, optional
     * @param genomeBuild
     *            the genome build, required
     * @param markers
     *            the list of markers, required
     * @param samples
     *            the list of sampels, required
     */
    public GisticResult[] runAnalysis(
            final ParameterList parameterList,
            final ChromosomalSegment[] cnvSegmentsToIgnore,
            final GenomeAnnotationInformation genomeBuild,
            final Marker[] markers, final SampleWithChromosomalSegmentSet[] samples)
            throws RemoteException, InvalidParameterException {
        GisticResult[] returnValue = null;
        logger.debug("***** inside runAnalysis");
        // Throws on the first failing check, so no files are written and no job is submitted for
        // bad input.
        validateParameters(parameterList, cnvSegmentsToIgnore, genomeBuild,
                markers, samples);
        
        logger.debug("before extractToFils");
        extractToFiles(cnvSegmentsToIgnore, markers, samples);

        logger.debug("before helper");
        // Blocks while the job is submitted and polled, then returns the output files with their
        // local copies already fetched.
        List<OutputFileHolder> resultFiles = runAnalysisHelper(parameterList, genomeBuild.getBuild());

        logger.debug("after helper");
        
        // The helper throws rather than returning null when nothing is retrieved, so this guard
        // only matters if that changes; a null list makes the method return null.
        if (null != resultFiles) {
            try {
                IntegrationServletUtilities.downloadFiles(resultFiles, config);
            } catch (IOException e) {
                String message = "Exception downloading resultFiles from BradaBex";
                logger.error(message, e);
                throw new RemoteException(message, e);
            } catch (LoginException e) {
                String message = "Exception logging into BradaBex to retrieve result files";
                logger.error(message, e);
                throw new RemoteException(message, e);
            }

            // Search for correct result file.
            OutputFileHolder resultFile = null;
            // Picks the first matching name in list order; if several outputs contain "scores",
            // only that first one is parsed, and if none does the method returns null.
            for (OutputFileHolder fileHolder : resultFiles) {
                if (fileHolder.getName().contains("scores")) {
                    resultFile = fileHolder;
                    break;
                }
            }
            if (null != resultFile)
                returnValue = parseResultFile(resultFile);
        }

        return returnValue;
    }

    /**
     * Public entry point that depends on the file fields already being set, either by runAnalysis
     * through extractToFiles or by the setters. It submits the task, waits for the job's output
     * files and downloads them, then returns the holders so callers can read each local file
     * through getTempName.
     */
    public List<OutputFileHolder> runAnalysisHelper(final ParameterList parameterList, String genomeBuild)
            throws RemoteException {

        logDebug("inside helper");
        
        // Any submission failure surfaces as a RemoteException, so a returned jobId always came
        // from a successful response.
        int jobId = runTask(parameterList, genomeBuild);
        logDebug("helper: jobId=[" + jobId + "]");
        
        List<OutputFileHolder> resultFiles = retrieveResultFiles(jobId);
        if (null != resultFiles) {
            logDebug("helper: size of resultFiles=[" + resultFiles.size() + "]");
            try {
                IntegrationServletUtilities.downloadFiles(resultFiles, config);
                logDebug("helper: after downloading resultFiles size=["
                        + resultFiles.size() + "]");
            } catch (IOException e) {
                String message = "Exception downloading resultFiles from BradaBex.";
                logError(message, e);
                throw new RemoteException(message, e);
            } catch (LoginException e) {
                String message = "Exception logging into BradaBex";
                logError(message, e);
                throw new RemoteException(message, e);
            }
            for (OutputFileHolder fh : resultFiles) {
                logDebug("in helper tempname: " + fh.getTempName());
            }
        } else {
            logDebug("helper: resultFiles is null");
        }
        return resultFiles;
    }

    /**
     * Reads the downloaded local copy named by getTempName and wraps parse failures in a
     * RemoteException carrying the original message.
     */
    private GisticResult[] parseResultFile(OutputFileHolder resultFile)
            throws RemoteException {
        GisticResult[] result = null;
        logger.debug("parsing result file: " + resultFile.getTempName());
        try {
            result = GisticUtils.readGisticResultsFile(resultFile.getTempName());
        } catch (NumberFormatException e) {
            logger.error("error reading gistic results file: "
                    + resultFile.getTempName() + ": " + e);
            throw new RemoteException(e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            logger.error("error reading gistic results file: "
                    + resultFile.getTempName() + ": " + e);
            throw new RemoteException(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Delegates polling to IntegrationServletUtilities with POLLING_LIMIT as the bound, and turns
     * a null result into a RemoteException so callers never get a null list back from here.
     */
    private List<OutputFileHolder> retrieveResultFiles(int jobId)
            throws RemoteException {
        List<OutputFileHolder> resultFiles = null;
        try {
            resultFiles = IntegrationServletUtilities.retrieveStatus(jobId,
                    config, POLLING_LIMIT);
            if (null == resultFiles) {
                throw new RemoteException(
                        "Did not retrieve any files from Gistic");
            }

        } catch (IOException e) {
            String message = "Exception retrieving files from BradaBex: "
                    + e.getMessage();
            logError(message, e);
            throw new RemoteException(message, e);
        }
        return resultFiles;
    }

    /**
     * Writes each input array to its own file and stores it in the matching field for runTask to
     * pick up.
     */
    private void extractToFiles(ChromosomalSegment[] cnvSegmentsToIgnore,
            Marker[] markers, SampleWithChromosomalSegmentSet[] samples)
            throws InvalidParameterException {
        // write cnv's
        try {
            // The CNV argument is optional, so the returned file can be null; it is only logged
            // when present.
            cnvFile = GisticUtils
                    .writeChromosomalSegmentsFile(cnvSegmentsToIgnore);
            if (null != cnvFile)
                logger.debug("wrote cnv file: " + cnvFile.getAbsolutePath());

            // write markers
            markersFile = GisticUtils.writeMarkersFile(markers);
            logger.debug("wrote markers file: " + markersFile.getAbsolutePath());

            // write samples
            samplesFile = GisticUtils.writeSampleFile(samples);
            logger.debug("wrote samples file" + samplesFile.getAbsolutePath());

        } catch (IOException e) {
            String message = "IOException converting data argument to file";
            logError(message, e);
            InvalidParameterException e1 = new InvalidParameterException();
            e1.setFaultReason(message);
            throw e1;
        }
    }

    /**
     * Posts the multipart form to the configured submit URL and returns the job id parsed from a
     * 200 response. Any other status, protocol or transport error, or execution error from parsing
     * the response becomes a RemoteException.
     */
    private int runTask(ParameterList parameterList, String genomeBuild) throws RemoteException {
        HttpClient client = new HttpClient();
        PostMethod method = new PostMethod(config.getSubmitTaskUrl());

        Part[] partsArray = createPartsArray(parameterList, cnvFile,
        		genomeBuild, markersFile, samplesFile);

        method.setRequestEntity(new MultipartRequestEntity(partsArray, method
                .getParams()));

        // Retries up to 3 times; the false flag stops retries of a request that was already fully
        // sent, so a submitted job is not posted twice by the retry handler.
        method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
                new DefaultHttpMethodRetryHandler(3, false));

        int jobId = 0;
        try {
            int statusCode = client.executeMethod(method);
            if (statusCode == HttpStatus.SC_OK) {
                jobId = IntegrationServletUtilities.parseJobId(method);
            } else {
                String message = "Method failed: " + method.getStatusLine();
                logError(message);
                throw new RemoteException(message);
            }
        } catch (HttpException e) {
            String message = "Fatal protocol violation";
            logError(message, e);
            throw new RemoteException(message, e);
        } catch (IOException e) {
            String message = "Fatal transport error";
            logError(message, e);
            throw new RemoteException(message, e);
        } catch (BradaBexExecutionException e) {
            String message = "Error running task on BradaBex: "
                    + e.getMessage();
            logError(message, e);
            throw new RemoteException(message, e);
        } finally {
            // Runs on success and on every failure path, so the connection is returned to the
            // client even when an exception is thrown.
            method.releaseConnection();
        }
        return jobId;
    }

    /**
     * Only genomeBuild, markers and samples are checked; parameterList and cnvSegmentsToIgnore are
     * passed through unchecked. Each failed check throws, so only the first problem is reported.
     */
    private void validateParameters(final ParameterList parameterList,
            final ChromosomalSegment[] cnvSegmentsToIgnore,
            final GenomeAnnotationInformation genomeBuild,
            final Marker[] markers, final SampleWithChromosomalSegmentSet[] samples)
            throws InvalidParameterException {

        if (null == genomeBuild)
            reportParameterError("genomeBuild must not be null");

        if (null == markers || markers.length < 1)
            reportParameterError("markers parameter must not be null or empty");

        if (null == samples || samples.length < 1)
            reportParameterError("samples parameter must not be null or empty");
    }

    /**
     * create an array of parts for submitting to BradaBex.
     * 
     * p1 : refgene.file p2 : cnv.file p3 : markers.file p4 : seg.file, the
     * remaining parameters follow from p5 on.
     * 
     * @param cnvFile
     *            , can be null, if so, it is not added as a parameter to part
     *            list
     */
    private Part[] createPartsArray(final ParameterList parameterList,
            final File cnvFile,
            final String genomeBuild,
            final File markersFile,
            final File samplesFile)
            throws RemoteException {
        // Order in the list is the order of parts in the request body.
        ArrayList<Part> parts = new ArrayList<Part>();

        parts.add(new StringPart("username", config.getUsername()));
        parts.add(new StringPart("password", config.getPassword()));
        parts.add(new StringPart("task_lsid", config.getTaskLsid()));

        parts.add(new StringPart("p1.name", "refgene.file"));
        parts.add(new StringPart("p1.value", genomeBuild));

        // Adds p2 only when cnvFile is non-null, so without CNVs the numbered parts go p1, p3, p4,
        // p5.
        addCnvPart(cnvFile, parts);

        parts.add(new StringPart("p3.name", "markers.file"));
        try {
            parts.add(new FilePart("p3.value", markersFile));
        } catch (FileNotFoundException e) {
            String message = "could not find markersFile: " + markersFile;
            logger.error(message, e);
            throw new RemoteException(message, e);
        }

        parts.add(new StringPart("p4.name", "seg.file"));
        try {
            parts.add(new FilePart("p4.value", samplesFile));
        } catch (FileNotFoundException e) {
            String message = "could not find samplesFile: " + samplesFile;
            logger.error(message, e);
            throw new RemoteException(message, e);
        }

        ParameterHelper helper = new ParameterHelper();
        List<ParameterWrapper> wrappers = helper.wrapParams(parameterList);

        // Extra parameters are numbered from 5 in the order wrapParams returns them; for example
        // two wrapped parameters become p5.name/p5.value and p6.name/p6.value.
        int i = 5;
        for (ParameterWrapper wrapper : wrappers) {
            String namePrefix = "p" + i;
            parts.add(new StringPart(namePrefix + ".name", wrapper.getName()));
            parts.add(new StringPart(namePrefix + ".value", wrapper
                    .getValueAsString()));
            i++;
        }
        Part[] partsArray = parts.toArray(new Part[parts.size()]);
        return partsArray;
    }

    /**
     * Appends the p2 name and file parts, or nothing when cnvFile is null.
     */
    private void addCnvPart(final File cnvFile, ArrayList<Part> parts)
            throws RemoteException {
        if (null == cnvFile)
            return;
        parts.add(new StringPart("p2.name", "cnv.file"));
        try {
            parts.add(new FilePart("p2.value", cnvFile));
        } catch (FileNotFoundException e) {
            String message = "could not find cnvFile: " + cnvFile;
            logger.error(message, e);
            throw new RemoteException(message, e);
        }
    }

    /**
     * Always throws; the message goes into a single-element fault description array rather than
     * the fault reason used by extractToFiles.
     */
    private void reportParameterError(final String message)
            throws InvalidParameterException {
        logger.error(message);
        BaseFaultTypeDescription description = new BaseFaultTypeDescription(
                message);
        BaseFaultTypeDescription[] descriptions = new BaseFaultTypeDescription[] { description };
        InvalidParameterException e = new InvalidParameterException();
        e.setDescription(descriptions);
        throw e;
    }

    private static void logError(String message) {
        logger.error(message);
    }
    
    private static void logError(String message, Throwable e) {
        logger.error(message, e);
    }

    private static void logDebug(String message) {
        logger.debug(message);
    }
    
    /**
     * Creates a new GisticContext resource through the home found in JNDI, marks it pending, sets
     * it to end 24 hours from now and returns an endpoint reference that points to it. Any failure
     * along the way, including a missing home or transport URL, becomes a RemoteException.
     */
    public GisticContextReference createAnalysis() throws RemoteException {

        EndpointReferenceType epr = new EndpointReferenceType();

        // get the home and create the resource
        GisticContextResourceHome home = null;
        ResourceKey resourceKey = null;
        MessageContext ctx = MessageContext.getCurrentContext();
        String servicePath = ctx.getTargetService();
        // Same name layout as GisticImplBase.getResourceHome uses, with the key
        // "gisticContextHome".
        String homeName = "java:comp/env/" + "/services/" + servicePath + "/"
                + "gisticContextHome";

        try {
            Context initialContext = new InitialContext();
            home = (GisticContextResourceHome) initialContext.lookup(homeName);
            // The resource is looked up again by its new key so state can be set on the instance
            // held by the home.
            resourceKey = home.createResource();
            GisticContextResource thisResource = (GisticContextResource) home
                    .find(resourceKey);

            // set the status of the resource to pending
            ExecutionState executionState = new ExecutionState();
            executionState.setStatus("pending");
            thisResource.setExecutionState(executionState);

            // set up termination time
            Calendar cal = new GregorianCalendar();
            cal.add(Calendar.MINUTE, 1440); // extend lifetime for 24 hours
            thisResource.setTerminationTime(cal);

            // Create EPR for resource. 
            String transportURL = (String) ctx
                    .getProperty(MessageContext.TRANS_URL);
            // get rid of the stuff after the last '/'
            transportURL = transportURL.substring(0, transportURL.lastIndexOf('/') + 1);
            // the context resource is served by the GisticContext service
            transportURL += "GisticContext"; 
            epr = AddressingUtils.createEndpointReference(transportURL,
                    resourceKey);

        } catch (Exception e) {
            throw new RemoteException("Error looking up GisticContext home:"
                    + e.getMessage(), e);
        }

        GisticContextReference ref = new GisticContextReference();
        ref.setEndpointReference(epr);
        return ref;
    }
    
	/**
	 * Lets callers supply input files directly before calling runAnalysisHelper instead of going
	 * through extractToFiles.
	 */
	public void setCnvFile(File cnvFile) {
		this.cnvFile = cnvFile;
	}

	public void setMarkersFile(File markersFile) {
		this.markersFile = markersFile;
	}

	public void setSamplesFile(File samplesFile) {
		this.samplesFile = samplesFile;
	}
    
}
