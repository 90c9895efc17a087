/*
 * Installs the application archive: the first zip in the "app" asset folder is extracted into the
 * private apps path, and its MD5 is stored under its own flag.
 */
package com.torberex.gma.installer;

import android.content.Context;

import com.torberex.gma.core.Path;
import com.torberex.gma.core.android.Log;

/**
 * Specialized {@link AbstractInstaller} which takes care of the extraction of application files in the final app folder.
 */
public class ApplicationInstaller extends AbstractInstaller {

    private static final String APPLICATION_ZIP_MD5_FLAG = "APPLICATION_ZIP_MD5";
    private static final String APP_ASSET_FOLDER_NAME = "app";

    public ApplicationInstaller(Context context) {
        super(context, APP_ASSET_FOLDER_NAME, Path.getPrivateAppsPath(context), APPLICATION_ZIP_MD5_FLAG);
        Log.v("public ApplicationInstaller(context='", context, "')");
    }

    @Override
    protected Boolean doInBackground(final AbstractInstaller.Callback... callbacks) {
        Log.v("protected Integer doInBackground(callbacks='", callbacks, "')");
        setCallbacks(callbacks);
        // false keeps the existing folder, so files missing from the archive remain; files present
        // in the archive are still replaced, because extraction deletes each target file first.
        return installResources(false);
    }

    @Override
    public String getName() {
        return "APPLICATIONS";
    }
}
