package org.bradabex.cabig.util;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An output file of a job on the analysis server: its name there and, once downloaded, the
 * path of the local copy.
 */
public class OutputFileHolder {
    private int jobId;
    private String name;
    private String tempName;

    OutputFileHolder(int jobId, String name) {
        this.jobId = jobId;
        this.name = name;
    }

    int getJobId() {
        return jobId;
    }

    /**
     * @return the name of the file on the server.
     */
    public String getName() {
        return name;
    }

    /**
     * @return the absolute path of the downloaded copy, or null before the download. Its file
     *         name is the same as getName().
     */
    public String getTempName() {
        return tempName;
    }

    void setTempName(String tempName) {
        this.tempName = tempName;
    }

    /**
     * @return the downloaded local files of the holders, in list order; holders not yet
     *         downloaded are left out.
     */
    public static Set<File> fileHolderSet(List<OutputFileHolder> fileHolders) {
        Set<File> files = new LinkedHashSet<File>();
        for (OutputFileHolder holder : fileHolders) {
            if (null != holder.getTempName())
                files.add(new File(holder.getTempName()));
        }
        return files;
    }
}
