package org.bradabex.cabig.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Writes files into a zip and extracts them again; the analysis inputs and outputs travel
 * as zips.
 */
public class ZipUtils {
    private static Logger logger = Logger.getLogger(ZipUtils.class);

    /**
     * Writes the files into a new temporary zip, each entry named by its file's name.
     * 
     * @return the absolute path of the zip.
     */
    public static String writeZipFile(Set<File> files) throws IOException {
        File zipFile = File.createTempFile("gistic", ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
        logger.debug("wrote zip file: " + zipFile.getAbsolutePath());
        return zipFile.getAbsolutePath();
    }

    /**
     * Writes the entries of the zip into a new temporary folder, whose path holds none of the
     * prefixes the entries are told apart by (cnv_, sample_, marker_).
     * 
     * @return the absolute paths of the extracted files.
     */
    public static List<String> extractFromZip(String path) throws RemoteException {
        List<String> filenames = new ArrayList<String>();
        try {
            File folder = Files.createTempDirectory("unzipped").toFile();
            ZipInputStream in = new ZipInputStream(new FileInputStream(path));
            try {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    if (entry.isDirectory())
                        continue;
                    // only the entry's own name, so no entry can land outside the folder
                    File file = new File(folder, new File(entry.getName()).getName());
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        out.close();
                    }
                    filenames.add(file.getAbsolutePath());
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            String message = "could not extract zip file: " + path;
            logger.error(message, e);
            throw new RemoteException(message, e);
        }
        return filenames;
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
