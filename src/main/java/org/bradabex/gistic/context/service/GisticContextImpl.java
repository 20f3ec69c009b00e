/*
 * Runs a GISTIC analysis on data a client uploads, and then serves the zipped output for download.
 * submitData reads the execution state of the addressed resource and returns a transfer context at
 * once. When the upload is staged, a callback unpacks the input zip, runs the analysis and records
 * the output zip and the status on that same execution state. getResult reads that status, so it
 * only succeeds after the callback has set "OK". Until then, a client that calls it gets
 * AnalysisNotComplete.
 */
package org.bradabex.gistic.context.service;

import java.io.File;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.cabig.gridbitransfer.ExecutionState;
import org.cabig.icr.asbp.parameter.ParameterList;
import org.cagrid.transfer.context.service.globus.resource.TransferServiceContextResource;
import org.cagrid.transfer.context.service.helper.DataStagedCallback;
import org.cagrid.transfer.context.service.helper.TransferServiceHelper;
import org.cagrid.transfer.context.stubs.types.TransferServiceContextReference;
import org.cagrid.transfer.descriptor.DataDescriptor;
import org.bradabex.cabig.util.OutputFileHolder;
import org.bradabex.cabig.util.ZipUtils;
import org.bradabex.gistic.common.GisticUtils;
import org.bradabex.gistic.context.stubs.types.AnalysisNotComplete;
import org.bradabex.gistic.context.stubs.types.CannotLocateResource;
import org.bradabex.gistic.service.GisticImpl;
import org.oasis.wsrf.faults.BaseFaultTypeDescription;

/**
 * The context service for GISTIC
 * 
 * 
 */

public class GisticContextImpl extends GisticContextImplBase {

	private static Logger logger = Logger
			.getLogger(GisticContextImplBase.class.getName());

	public GisticContextImpl() throws RemoteException {
		super();
	}

	/**
	 * submitData: creates a transfer context for the client's input data;
	 * once the data is staged, the analysis is run and its output files are
	 * written to a zip file that can be retrieved with getResult
	 */
	public org.cagrid.transfer.context.stubs.types.TransferServiceContextReference submitData(
			org.cabig.icr.asbp.parameter.ParameterList parameterList,
			edu.wustl.icr.asrv1.common.GenomeAnnotationInformation genomeBuild)
			throws RemoteException {
		TransferServiceContextReference retVal = null;
		// get the resource and set the parameter list
		String genomeBuildString = genomeBuild.getBuild();
		// The callback below captures the parameter list through this final local.
		final ParameterList fParamList = parameterList;
		logger.debug("GisticService entering submitData");

		ExecutionState execState;
		try {
			logger.debug("GisticService trying to find resource");
			// The resource is the one addressed by the current request, so each context resource
			// keeps its own execution state.
			execState = this.getResourceHome().getAddressedResource()
					.getExecutionState();
			logger.debug("GisticService Found resource");
		} catch (Exception e1) {
			logger
					.error("GisticService throwing CannotLocateResource exception",
							e1);
			// Any lookup failure becomes a CannotLocateResource fault, and its single description
			// carries the cause's message.
			CannotLocateResource e = new CannotLocateResource();
			BaseFaultTypeDescription[] descArray = new BaseFaultTypeDescription[1];
			BaseFaultTypeDescription desc = new BaseFaultTypeDescription(
					"Unable to locate resource: " + e1.getMessage());
			descArray[0] = desc;
			e.setDescription(descArray);
			throw e;
		}

		logger.debug("GisticService after getting resource");
		if (null == execState)
			logger.error("execState is null");

		// The callback runs later, after the client has pushed data into the transfer context.
		// Until then the status is whatever the resource already held, and afterwards it goes
		// through "Processing" to "OK" or "ERROR".
		DataStagedCallback callback = new DataStagedCallback() {
			public void dataStaged(TransferServiceContextResource resource) {
				logger.debug("GisticService entering callback method");
				final File dataFileUserSentMe = new File(resource
						.getDataStorageDescriptor().getLocation());
				logger.debug("GisticService input "
						+ dataFileUserSentMe.getName());
				try {
					// This makes a unique ".gct" name in the upload's own directory and moves the
					// staged file there. That path is what extractInputData later opens as a zip.
					File outFile = File.createTempFile("test", ".gct",
							dataFileUserSentMe.getParentFile());
					boolean renamed = dataFileUserSentMe.renameTo(outFile);
					logger.debug("RENAME " + renamed + " TO "
							+ outFile.getAbsolutePath());
					if (null == execState)
						logger.debug("inside call back execState is null");
					logger.debug("exec state " + execState.getStatus());
					// record the input file and parameters in the execution state
					execState.setInfilename(outFile.getAbsolutePath());
					execState.setStatus("Processing");
					execState.setParams(fParamList);

					// now run the service -- it has access to the data file in
					// the filesystem
					GisticImpl service = new GisticImpl();
					
					// take input files (zip stream) and write out parts
					extractInputData(execState.getInfilename(), service);
					
					// run the analysis, then write all output files to a zip file
					List<OutputFileHolder> fileHolders = service.runAnalysisHelper(fParamList, genomeBuildString);
					
					for (OutputFileHolder fh : fileHolders)
						logger.debug("in context: "+fh.getTempName());
					Set<File> tempFiles = OutputFileHolder
							.fileHolderSet(fileHolders);
					// The path of the output zip is what getResult later serves.
					String zipName = ZipUtils.writeZipFile(tempFiles);
					// record the zip file as the output

					execState.setOutfilename(zipName);
					execState.setStatus("OK");
				
				} catch (Exception e) {
					e.printStackTrace();
					// getResult reports this status as CannotLocateResource
					execState.setStatus("ERROR");
				}
			}
		};

		// The descriptor has no data and a name with a random suffix.
		DataDescriptor upload = new DataDescriptor(null, "Users Data "
				+ Math.random());

		retVal = TransferServiceHelper.createTransferContext(upload, callback);
		return retVal;
	}

	/**
	 * extracts the input files from the zip file and sets them on the service
	 * according to their name prefix
	 * 
	 * @param infilename
	 * @param service
	 * @throws RemoteException
	 */
	public void extractInputData(String infilename, GisticImpl service) throws RemoteException {
		String cnvFilename = null;
		String sampleFilename = null;
		String markerFilename = null;
				
		// Each entry is routed by the prefix its name contains, checked in the order CNV, sample,
		// marker. A name that matches more than one prefix goes to the first match. If two entries
		// share a type, the later one wins.
		List<String> filenames = ZipUtils.extractFromZip(infilename);
		
		for (String filename : filenames) {
			logger.debug("filename: "+filename);
			if (filename.contains(GisticUtils.CNV_SEGMENT_FILE_PREFIX)) {
				cnvFilename = filename;
				logger.debug("found cnvFile: "+filename);
			}
			else if (filename.contains(GisticUtils.SAMPLE_FILE_PREFIX)) {
				sampleFilename = filename;
				logger.debug("found sampleFile: "+filename);
			}
			else if (filename.contains(GisticUtils.MARKER_FILE_PREFIX)) {
				markerFilename = filename;
				logger.debug("found markerFile: "+filename);
			}		
			else {
				String message = "unknown file type: "+filename;
				logger.error(message);
				// One unrecognised entry aborts the whole extraction before any file is set on the
				// service.
				throw new RemoteException(message);		
			}
		}	
		
		// An input type that is absent leaves its setter uncalled.
		if (null != cnvFilename)
			service.setCnvFile(new File(cnvFilename));
		if (null != sampleFilename)
			service.setSamplesFile(new File(sampleFilename));
		if (null != markerFilename)
			service.setMarkersFile(new File(markerFilename));
	}

	/**
	 * once analysis is complete, call getResult to download the data
	 */
	public org.cagrid.transfer.context.stubs.types.TransferServiceContextReference getResult()
			throws RemoteException,
			org.bradabex.gistic.context.stubs.types.CannotLocateResource,
			org.bradabex.gistic.context.stubs.types.AnalysisNotComplete {

		try {
			ExecutionState execState = this.getResourceHome().getAddressedResource()
					.getExecutionState();
			// This RemoteException is caught below and rethrown as CannotLocateResource.
			if ("ERROR".equals(execState.getStatus())) {
				throw new RemoteException(execState.getStatus());
			}
			if (!"OK".equals(execState.getStatus())) {
				// Any status other than "OK", such as "Processing", is sent back as the fault's
				// description.
				throwAnalysisNotComplete(execState.getStatus());
			}
			DataDescriptor dd = new DataDescriptor(null, "My Data");
			File outFile = new File(execState.getOutfilename());

			return TransferServiceHelper.createTransferContext(outFile, dd,
					true);
		} catch (AnalysisNotComplete e1) {
			// This is rethrown as it is, so the catch-all below does not turn it into
			// CannotLocateResource.
			throw e1;
		} catch (Exception e1) {
			System.err.println("throwing CannotLocateResource exception");
			CannotLocateResource e = new CannotLocateResource();
			BaseFaultTypeDescription[] descArray = new BaseFaultTypeDescription[1];
			BaseFaultTypeDescription desc = new BaseFaultTypeDescription(
					"Unable to locate resource: " + e1.getMessage());
			descArray[0] = desc;
			e.setDescription(descArray);
			throw e;
		}
	}

	public static void throwAnalysisNotComplete(String message)
			throws AnalysisNotComplete {

		// This builds a fault with one description holding the message, and always throws it.
		AnalysisNotComplete e = new AnalysisNotComplete();
		BaseFaultTypeDescription[] descArray = new BaseFaultTypeDescription[1];
		BaseFaultTypeDescription desc = new BaseFaultTypeDescription(message);
		descArray[0] = desc;
		e.setDescription(descArray);
		throw e;
	}
}
