/*
 * Waits on a fixed job, fetches and downloads its result files, then parses the first one whose
 * name contains "scores" into GisticResult objects. main calls retrieveStatus directly, then again
 * through retrieveResultFiles, which returns the file list. It then downloads those files and
 * passes the chosen one to parseResultFile. IO, login and parse failures become RemoteExceptions,
 * except the first poll's IOException, which ends the process.
 */
package org.bradabex.gistic.client;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

import org.bradabex.cabig.util.BradaBexConfig;
import org.bradabex.cabig.util.IntegrationServletUtilities;
import org.bradabex.cabig.util.LoginException;
import org.bradabex.cabig.util.OutputFileHolder;
import org.bradabex.gistic.GisticResult;
import org.bradabex.gistic.common.GisticUtils;

/**
 * Test client that waits for a BradaBex Gistic job, downloads its result
 * files and parses the scores file.
 */
public class TestClient {
	private static final int POLLING_LIMIT = 1000 * 60 * 10; // ten minutes
	private static final String GENE_PATTERN_BUNDLE_BASENAME = "org.bradabex.gistic.service.BradaBex";

	public static BradaBexConfig config = new BradaBexConfig(
			GENE_PATTERN_BUNDLE_BASENAME);
	
	public static void main(String[] args) throws RemoteException {


		int jobNumber=9038;
		
		try {
			// The returned file list is discarded here. This call only confirms the job can be
			// polled, and an IOException exits with status -1 before any download.
			IntegrationServletUtilities.retrieveStatus(jobNumber, config,
					POLLING_LIMIT);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}

	
	
		List<OutputFileHolder> resultFiles = retrieveResultFiles(jobNumber);

		// download files
		if (null != resultFiles) {
			try {
				IntegrationServletUtilities.downloadFiles(resultFiles, config);
			} catch (IOException e) {
				String message = "Exception downloading resultFiles from BradaBex";
				throw new RemoteException(message, e);

			} catch (LoginException e) {
				String message = "Exception logging into BradaBex to retrieve result files";
				throw new RemoteException(message, e);
			}

			OutputFileHolder resultFile = null;

			// The name match is case-sensitive, and break keeps only the first holder containing
			// "scores", so any later match is ignored.
			for (OutputFileHolder fileHolder : resultFiles) {

				if (fileHolder.getName().contains("scores")) {
					resultFile = fileHolder;
					break;
				}
			}

			if (null != resultFile) {
				// The parsed array is only checked for null and is not otherwise used.
				GisticResult[] returnValue = parseResultFile(resultFile);
			

				if (null == returnValue) {
					System.out.println("did not receive any results");
					return;
				} 
			}

		}

	}

	/**
	 * Waits for the given job to finish and returns its result files.
	 * 
	 * @param jobId
	 * @return
	 * @throws RemoteException
	 */

	public static List<OutputFileHolder> retrieveResultFiles(int jobId)
			throws RemoteException {

		List<OutputFileHolder> resultFiles = null;

		try {
			resultFiles = IntegrationServletUtilities.retrieveStatus(jobId,
					config, POLLING_LIMIT);
		} catch (IOException e) {
			e.printStackTrace(System.err);
			String message = "Exception retrieving files from BradaBex: "
					+ e.getMessage();
			System.err.println(message);
			// Only the message is carried over; the IOException is not attached as the cause.
			throw new RemoteException(message);

		}

		return resultFiles;

	}

	public static GisticResult[] parseResultFile(OutputFileHolder resultFile)
			throws RemoteException {

		GisticResult[] result = null;

		try {
			// The file is read through the holder's temp name, not its display name.
			result = GisticUtils.readGisticResultsFile(resultFile.getTempName());
		} catch (NumberFormatException e) {
			// NumberFormatException extends IllegalArgumentException, so it must be caught first
			// or the compiler rejects the later catch as already covered.
			throw new RemoteException(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			throw new RemoteException(e.getMessage(), e);
		}

		return result;
	}

}
