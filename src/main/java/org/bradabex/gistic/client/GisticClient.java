/*
 * Command-line grid client for a GISTIC analysis service, offering a synchronous runAnalysis call
 * and an asynchronous flow built on per-analysis context resources and bulk data transfer. In the
 * asynchronous path, createAnalysis yields a context client. postUpload then submits the
 * parameters and genome build and uploads a zip of the marker and sample files. Finally,
 * downloadResult polls for a result transfer reference and saves the data to a local file. Every
 * remote operation locks portTypeMutex and configures stub security before it uses the shared
 * portType stub built by the base class.
 */
package org.bradabex.gistic.client;

import edu.wustl.icr.asrv1.common.GenomeAnnotationInformation;
import edu.wustl.icr.asrv1.segment.ChromosomalSegment;
import edu.wustl.icr.asrv1.segment.SampleWithChromosomalSegmentSet;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.axis.client.Stub;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.axis.types.URI;
import org.cabig.icr.asbp.parameter.FloatParameter;
import org.cabig.icr.asbp.parameter.IntegerParameter;
import org.cabig.icr.asbp.parameter.Parameter;
import org.cabig.icr.asbp.parameter.ParameterList;
import org.cabig.icr.asbp.parameter.StringParameter;
import org.cagrid.transfer.context.client.TransferServiceContextClient;
import org.cagrid.transfer.context.client.helper.TransferClientHelper;
import org.cagrid.transfer.context.stubs.types.TransferServiceContextReference;
import org.cagrid.transfer.descriptor.Status;
import org.bradabex.cabig.util.ZipUtils;
import org.bradabex.gistic.GisticResult;
import org.bradabex.gistic.Marker;
import org.bradabex.gistic.common.GisticI;
import org.bradabex.gistic.common.GisticUtils;
import org.bradabex.gistic.context.client.GisticContextClient;
import org.bradabex.gistic.context.stubs.types.AnalysisNotComplete;
import org.bradabex.gistic.context.stubs.types.CannotLocateResource;
import org.bradabex.gistic.stubs.CreateAnalysisRequest;
import org.bradabex.gistic.stubs.CreateAnalysisResponse;
import org.bradabex.gistic.stubs.RunAnalysisRequest;
import org.bradabex.gistic.stubs.RunAnalysisRequestCnvSegmentsToIgnore;
import org.bradabex.gistic.stubs.RunAnalysisRequestGenomeBuild;
import org.bradabex.gistic.stubs.RunAnalysisRequestMarkers;
import org.bradabex.gistic.stubs.RunAnalysisRequestParameterList;
import org.bradabex.gistic.stubs.RunAnalysisRequestSamples;
import org.bradabex.gistic.stubs.RunAnalysisResponse;
import org.bradabex.gistic.stubs.types.InvalidParameterException;
import org.globus.gsi.GlobusCredential;
import org.oasis.wsrf.properties.GetMultipleResourcePropertiesResponse;
import org.oasis.wsrf.properties.GetMultipleResourceProperties_Element;
import org.oasis.wsrf.properties.GetResourcePropertyResponse;
import org.oasis.wsrf.properties.QueryResourcePropertiesResponse;
import org.oasis.wsrf.properties.QueryResourceProperties_Element;

public class GisticClient extends GisticClientBase implements GisticI {
	/**
	 * Relative paths to test inputs, resolved against the working directory of the JVM; postUpload
	 * and basicTest read the marker and sample files.
	 */
	public static final String MARKERS_FILE = "test/resources/marker_file_example.txt";
	public static final String CNV_FILE = "test/resources/cnv_example1.txt";
	public static final String SAMPLE_FILE = "test/resources/sample_file.txt";
	/**
	 * Build label placed in every genome annotation that createGenomeBuild makes, paired with the
	 * source NCBI.
	 */
	public static final String GENOME_BUILD = "Human Hg16";
	
	public GisticClient(String url) throws URI.MalformedURIException, RemoteException {
		this(url, null);
	}

	/**
	 * Every constructor ends in GisticClientBase, which builds the port type stub before
	 * returning, so a failed stub lookup surfaces here as RemoteException.
	 */
	public GisticClient(String url, GlobusCredential proxy) throws URI.MalformedURIException, RemoteException {
		super(url, proxy);
	}

	public GisticClient(EndpointReferenceType epr) throws URI.MalformedURIException, RemoteException {
		this(epr, null);
	}

	public GisticClient(EndpointReferenceType epr, GlobusCredential proxy) throws URI.MalformedURIException, RemoteException {
		super(epr, proxy);
	}
	
	
	public static void usage() {
        System.out.println(GisticClient.class.getName() + " -url <service url>");
    }

    public static void main(String [] args){
    	System.out.println("Running the Grid Service Client");
        try{
            // Needs at least two arguments with -url first; extra arguments are ignored, and any
            // other shape prints usage and exits with status 1.
            if(args.length >= 2) {
                if(args[0].equals("-url")) {
                    // Runs the create, upload and download sequence against the service at the
                    // given URL.
                    GisticClient client = new GisticClient(args[1]);
                    client.bulkTransferTest();
                } else {
                    usage();
                    System.exit(1);
                }
            } else {
                usage();
                System.exit(1);
            }
        } catch (Exception e) {
        	// Any failure, remote or local, is printed and exits with status 1, so a calling
        	// script can tell it from a normal finish.
        	e.printStackTrace();
        	System.exit(1);
        }
    }
    
    /**
     * Order matters: the context resource must exist before data is submitted to it, and the
     * result is polled only after the upload has been marked Staged.
     */
    private void bulkTransferTest() throws Exception {
    	GisticContextClient analysis = createAnalysis();
    	postUpload(analysis, "extra");
    	String resultFile = downloadResult(analysis, "extra");
    	System.out.println("downloaded result file: " + resultFile);
    }
    
    private String downloadResult(GisticContextClient analysis, String extra) throws Exception {
    	String filename =  "bulkTransferTest.zip";

        TransferServiceContextReference down = null;
        int resCallCount = 0;
        // Polls getResult until it returns a non-null reference, pausing one second after every
        // attempt, including the successful one, so even an immediate result costs one second; an
        // exception other than the three caught types leaves the method.
        while(down == null) {
        try {
			down = analysis.getResult();
        } catch (CannotLocateResource e) {
        	// The post-increment prints the old count, so the first failed attempt is logged as 0,
        	// the second as 1, and so on.
        	System.out.println("RE: " + resCallCount++ + " " + " Cannot locate resource: " + e.getMessage());
        } catch (AnalysisNotComplete e) {
        	System.out.println("RE: " + resCallCount++ + " " + " Analysis not complete: " + e.getMessage());
        } catch (RemoteException re) {
        	System.out.println("RE " + resCallCount++ + " " + re.getMessage());
        	re.printStackTrace();
        }
        	Thread.sleep(1000);
        }
        
        TransferServiceContextClient tclient = 
            new TransferServiceContextClient(down.getEndpointReference());
        
        // The descriptor from the result transfer context tells the helper where to read the
        // result data from.
        InputStream stream = TransferClientHelper.getData(tclient.getDataTransferDescriptor());
        int c;
        FileOutputStream out = null;
        try {
        	// Writes to bulkTransferTest.zip in the working directory, replacing any file of that
        	// name, copying one byte per read until read returns -1 at end of stream.
        	out = new FileOutputStream(filename);
        	while ((c = stream.read()) != -1) {
        		out.write(c);
        	}
        } finally {
        	// Closing in finally releases the file handle and the transfer stream even when the
        	// copy loop stops early.
        	if (out != null)
        		out.close();
        	stream.close();
        }
        // Returns the relative name, not an absolute path.
        return filename;
        
    }
    
    /**
     * Builds a new annotation on each call, so no two requests share one instance.
     */
    private GenomeAnnotationInformation createGenomeBuild() {
		GenomeAnnotationInformation genomeBuild = new GenomeAnnotationInformation();
    	genomeBuild.setSource("NCBI");
    	genomeBuild.setBuild(GENOME_BUILD);
    	return genomeBuild;
    }
    
    private void postUpload(GisticContextClient analysis, String extra) throws Exception {
    	ParameterList paramList = createParameterList();
        // submitData carries only the parameters and genome build; the input files travel
        // separately through the returned upload transfer context.
        TransferServiceContextReference up = analysis.submitData(paramList, createGenomeBuild());     

        TransferServiceContextClient tClient = new TransferServiceContextClient(up.getEndpointReference());

        BufferedInputStream bis = null;
        Set<File> fileSet = new HashSet<File>();
        fileSet.add(new File(MARKERS_FILE));
        fileSet.add(new File(SAMPLE_FILE));
        // Only the marker and sample files go into the zip; its file name comes back from ZipUtils
        // and is opened below.
        String zipName = ZipUtils.writeZipFile(fileSet);
        try {
        	File file = new File(zipName);
        	// The length is read before streaming because putData takes the total size as an
        	// argument.
        	long size = file.length();
        	bis = new BufferedInputStream(new FileInputStream(file));
        	TransferClientHelper.putData(bis, size, tClient.getDataTransferDescriptor());
        } finally {
        	if (null != bis)
        		bis.close();
        }
        // Status is set only after putData returns and the input stream is closed, so it follows a
        // finished upload.
        tClient.setStatus(Status.Staged);
        System.out.println("DONE UPLOAD" + extra);
    	
    }
	
	/**
	 * Exercises the synchronous path: reads markers and samples locally, sends them inline with a
	 * null set of CNV segments to ignore, and prints the fields of the first result only. A null
	 * result array exits with status 2, while an empty one just prints an error.
	 */
	private void basicTest() throws InvalidParameterException, RemoteException {
    	System.out.println("before cnvSegmentsToIgnore");
		ChromosomalSegment[] cnvSegmentsToIgnore = null;

		System.out.println("before genomeBuild");
		GenomeAnnotationInformation genomeBuild = createGenomeBuild();
		
		System.out.println("before markers");
		Marker[] markers = GisticUtils.readMarkersFile(MARKERS_FILE);
		
		System.out.println("before samples");
		SampleWithChromosomalSegmentSet[] samples =  GisticUtils.readSampleFile(SAMPLE_FILE);

		System.err.println("before run");
		ParameterList paramList = createParameterList();
		GisticResult[] results = runAnalysis(paramList, cnvSegmentsToIgnore, genomeBuild, markers, samples);
		if (null == results) {
			System.out.println("**** error results was null");
			System.exit(2);
		}
		System.out.println("**** returned from server with " + results.length + " results");
		if (results.length > 0) {
			GisticResult result = results[0];
			System.out.println("Amplification: " + result.isAmplification());
			System.out.println("Amplitude: " + result.getAmplitude());
			System.out.println("Score: " + result.getScore());
			System.out.println("QValue: " + result.getQValue());
			ChromosomalSegment segment = result.getChromosomalSegment();
			System.out.println("Chromosome: " + segment.getChromosomeNumber());
			System.out.println("Start: " + segment.getSegmentStart());
			System.out.println("End: " + segment.getSegmentEnd());
		} else {
			System.out.println("**** Error: did not receive any Gistic Results ****");
		}
	}

	/**
	 * Builds the fixed parameter set shared by both flows; each entry pairs a service parameter
	 * name with a typed value.
	 */
	private ParameterList createParameterList() {
		ParameterList paramList = new ParameterList();
		// The array holds exactly six slots, indexes 0 to 5; adding a parameter means growing it,
		// or writing index 6 throws ArrayIndexOutOfBoundsException.
		Parameter[] params = new Parameter[6];  
		
		FloatParameter amplificationsThreshold = new FloatParameter();
		amplificationsThreshold.setName("amplifications.threshold");
		amplificationsThreshold.setValue(.1f);
		params[0] = amplificationsThreshold ;
		
		FloatParameter deletionsThreshold = new FloatParameter();
		deletionsThreshold.setName("deletions.threshold");
		deletionsThreshold.setValue(.1f);
		params[1] = deletionsThreshold ;
		
		IntegerParameter joinSegmentSize = new IntegerParameter();
		joinSegmentSize.setName("join.segment.size");
		joinSegmentSize.setValue(4);
		params[2] = joinSegmentSize;
		
		FloatParameter qvThresh = new FloatParameter();
		qvThresh.setName("qv.thresh");
		qvThresh.setValue(.25f);
		params[3] = qvThresh;
		
		StringParameter extension = new StringParameter();
		extension.setName("extension");
		extension.setValue(".gp_gistic");
		params[4] = extension;
		
		IntegerParameter removeX = new IntegerParameter();
		removeX.setName("remove.X");
		// remove.X is sent as the integer 1 rather than a boolean or string.
		removeX.setValue(1);
		params[5] = removeX;

		paramList.setParameterCollection(params);
		return paramList;
	}

    public GetMultipleResourcePropertiesResponse getMultipleResourceProperties(GetMultipleResourceProperties_Element params) throws RemoteException {
        // The lock makes security configuration and the remote call one step per thread, so
        // concurrent callers on this client cannot interleave on the shared stub.
        synchronized(portTypeMutex){
            configureStubSecurity((Stub)portType,"getMultipleResourceProperties");
        return portType.getMultipleResourceProperties(params);
        }
    }

    public GetResourcePropertyResponse getResourceProperty(QName params) throws RemoteException {
        synchronized(portTypeMutex){
            configureStubSecurity((Stub)portType,"getResourceProperty");
        return portType.getResourceProperty(params);
        }
    }

    public QueryResourcePropertiesResponse queryResourceProperties(QueryResourceProperties_Element params) throws RemoteException {
        synchronized(portTypeMutex){
            configureStubSecurity((Stub)portType,"queryResourceProperties");
        return portType.queryResourceProperties(params);
        }
    }

    /**
     * Each argument goes into its own request container before the call; the container is still
     * created when cnvSegmentsToIgnore is null, as basicTest passes it.
     */
    public GisticResult[] runAnalysis(ParameterList parameterList, ChromosomalSegment[] cnvSegmentsToIgnore, GenomeAnnotationInformation genomeBuild, Marker[] markers, SampleWithChromosomalSegmentSet[] samples) throws RemoteException, InvalidParameterException {
        synchronized(portTypeMutex){
          configureStubSecurity((Stub)portType,"runAnalysis");
        RunAnalysisRequest params = new RunAnalysisRequest();
        RunAnalysisRequestParameterList parameterListContainer = new RunAnalysisRequestParameterList();
        parameterListContainer.setParameterList(parameterList);
        params.setParameterList(parameterListContainer);
        RunAnalysisRequestCnvSegmentsToIgnore cnvSegmentsToIgnoreContainer = new RunAnalysisRequestCnvSegmentsToIgnore();
        cnvSegmentsToIgnoreContainer.setChromosomalSegment(cnvSegmentsToIgnore);
        params.setCnvSegmentsToIgnore(cnvSegmentsToIgnoreContainer);
        RunAnalysisRequestGenomeBuild genomeBuildContainer = new RunAnalysisRequestGenomeBuild();
        genomeBuildContainer.setGenomeAnnotationInformation(genomeBuild);
        params.setGenomeBuild(genomeBuildContainer);
        RunAnalysisRequestMarkers markersContainer = new RunAnalysisRequestMarkers();
        markersContainer.setMarker(markers);
        params.setMarkers(markersContainer);
        RunAnalysisRequestSamples samplesContainer = new RunAnalysisRequestSamples();
        samplesContainer.setSampleWithChromosomalSegmentSet(samples);
        params.setSamples(samplesContainer);
        RunAnalysisResponse boxedResult = portType.runAnalysis(params);
          // The unwrapped result array is returned as is, which is why basicTest checks it for
          // null.
          return boxedResult.getGisticResult();
        }
    }

    /**
     * Asks the service to create a new analysis resource and wraps the endpoint reference from the
     * response in a GisticContextClient, used by the upload and download steps.
     */
    public  GisticContextClient createAnalysis() throws RemoteException, URI.MalformedURIException {
        synchronized(portTypeMutex){
            configureStubSecurity((Stub)portType,"createAnalysis");
        CreateAnalysisRequest params = new CreateAnalysisRequest();
        CreateAnalysisResponse boxedResult = portType.createAnalysis(params);
        EndpointReferenceType ref = boxedResult.getGisticContextReference().getEndpointReference();
        GisticContextClient client = new GisticContextClient(ref);
        return client;
        }
  }

}
