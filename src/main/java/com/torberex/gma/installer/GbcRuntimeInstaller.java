/*
 * Installs the GBC runtime: the first zip in the "ur/gbc" asset folder is extracted into the
 * private GBC path, and its MD5 is stored under its own flag.
 */
package com.torberex.gma.installer;

import android.content.Context;

import com.torberex.gma.core.Path;
import com.torberex.gma.core.android.Log;

import java.io.File;

/**
 * Specialized {@link AbstractInstaller} which takes care of the extraction of GBC UR files in the final GBC folder.
 */
public class GbcRuntimeInstaller extends AbstractInstaller {

    private static final String GBC_RUNTIME_ZIP_MD5_FLAG = "GBC_RUNTIME_ZIP_MD5";
    private static final String GBC_RUNTIME_ASSET_FOLDER_NAME = "ur" + File.separatorChar + "gbc";

    public GbcRuntimeInstaller(final Context context) {
        super(context, GBC_RUNTIME_ASSET_FOLDER_NAME, Path.getPrivateGbcPath(context), GBC_RUNTIME_ZIP_MD5_FLAG);
        Log.v("public GbcRuntimeInstaller(context='", context, "')");
    }

    @Override
    protected Boolean doInBackground(final AbstractInstaller.Callback... callbacks) {
        Log.v("protected Integer doInBackground(callbacks='", callbacks, "')");
        setCallbacks(callbacks);
        // true wipes the folder first, so files from a previously installed runtime do not survive
        // alongside the new ones.
        return installResources(true);
    }

    @Override
    public String getName() {
        return "GBC UR RUNTIME";
    }
}
