/*
 * Installs the FGL runtime in three steps. It wipes the private FGL folder and extracts the common
 * archive, recording its MD5; it extracts an ABI-specific library archive over the same folder;
 * and it turns the small text files in "dbdrivers" into symbolic links. The result is true only if
 * both extractions succeed, and the linking step never changes it.
 */
package com.torberex.gma.installer;

import android.content.Context;
import android.os.Build;

import com.torberex.gma.core.Path;
import com.torberex.gma.core.android.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Specialized {@link AbstractInstaller} which takes care of the extraction of FGL files in the final run folder.
 */
public class FglRunInstaller extends AbstractInstaller {

    private static final String FGL_ZIP_MD5_FLAG = "FGL_ZIP_MD5";
    private static final String FGL_ASSET_NAME = "fglgws" + File.separatorChar + "fgldir.zip";
    /**
     * Build.SUPPORTED_ABIS lists ABIs in the device's order of preference, so index 0 picks the
     * preferred one; the path is fixed when the class loads.
     */
    private static final String FGL_LIBS_ASSET_NAME = "fglgws" + File.separatorChar + "libs" + File.separatorChar + Build.SUPPORTED_ABIS[0] + File.separatorChar + "fgldir-libs.zip";

    public FglRunInstaller(final Context context) {
        super(context, FGL_ASSET_NAME, Path.getPrivateFglDirPath(context), FGL_ZIP_MD5_FLAG);
        Log.v("public FglRunInstaller(context='", context, "')");
    }

    @Override
    protected Boolean doInBackground(final AbstractInstaller.Callback... callbacks) {
        Log.v("protected Integer doInBackground(callbacks='", callbacks, "')");
        setCallbacks(callbacks);
        boolean state = installResources(true);
        // &= on booleans evaluates its right side, so the library archive is extracted even when
        // the first step failed; its MD5 is not recorded.
        state &= this.extractZipArchive(FGL_LIBS_ASSET_NAME, getInstallFolderFile());
        // Runs whatever the extraction state is, on whatever "dbdrivers" contains.
        this.linkDbDrivers(getInstallFolderFile());
        return state;
    }

    /**
     * Transform the text link file (only if file length is less than 1KB) into a symbolic link and wait until the operation is finished before continuing.
     *
     * @param fglDir the FGL directory
     */
    private void linkDbDrivers(final File fglDir) {
        Log.v("private void linkDbDrivers(directory='", fglDir, "')");

        BufferedReader reader;
        final File dbDriver = new File(fglDir, "dbdrivers");
        final File[] files = dbDriver.listFiles();
        if (files != null) {
            for (File linkFile : files) {
                // Files under 1024 bytes are read as link descriptors whose first line is the
                // target path; larger files are left as they are.
                if (linkFile.length() < 1024) {
                    try {
                        reader = new BufferedReader(new FileReader(linkFile));
                        final String linkPath = reader.readLine();
                        reader.close();

                        // The text file is removed so that ln -s can create the link at the same
                        // path; if the delete fails, the ln call still runs.
                        if (!linkFile.delete()) {
                            Log.e("[INSTALLER] Unable to remove the link file");
                        }

                        final String[] cmd = {"ln", "-s", linkPath, linkFile.getAbsolutePath()};
                        // waitFor blocks until the ln process exits, so the link exists before the
                        // next file is handled; the exit status is not checked.
                        Runtime.getRuntime().exec(cmd).waitFor();
                    }
                    catch (FileNotFoundException fileNotFoundException) {
                        Log.e("[INSTALLER] Unable to open the link file", fileNotFoundException);
                    }
                    catch (IOException ioException) {
                        Log.e("[INSTALLER] Unable to read the link file", ioException);
                    }
                    catch (InterruptedException interruptedException) {
                        Log.w("Interrupted wait call", interruptedException);
                    }
                }
            }
        }
    }

    @Override
    public String getName() {
        return "FGLGWS";
    }
}
