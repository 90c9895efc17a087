/*
 * Extracts a zip archive into an install folder as a background AsyncTask, and records the
 * archive's MD5 in shared preferences so that callers can tell whether the installed copy matches
 * the bundled one. The archive is read from the app's assets; if that fails, it is read from a
 * file-system path. The constructor resolves the archive: a name ending in ".zip" is used as-is,
 * and any other name is treated as an asset folder whose first ".zip" entry is taken. Subclasses
 * implement doInBackground, which must call setCallbacks before installResources, because progress
 * and completion are passed on to those callbacks. installResources can wipe the folder first. It
 * then extracts through a temporary copy in the private cache and stores the new MD5 under the
 * subclass's flag only when extraction succeeds.
 */
package com.torberex.gma.installer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.torberex.gma.core.Path;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.FileHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public abstract class AbstractInstaller extends AsyncTask<AbstractInstaller.Callback, Integer, Boolean> {
    /**
     * Name of the shared preferences file that holds the MD5 of every installer, each under its
     * own flag key.
     */
    private static final String GMA_INSTALLER = "GMA_INSTALLER";
    private final String mMd5Flag;
    private final File mInstallFolderFile;
    /**
     * The context is held weakly so a long-running task does not keep it alive, which means
     * getContext returns null once the context is gone.
     */
    private WeakReference<Context> mWeakReferenceContext;
    private Callback[] mCallbacks;
    /**
     * Asset path of the zip to install, or null when the constructor found none; doesExistInAssets
     * reports exactly this.
     */
    private String mAsset;

    AbstractInstaller(Context context, final String assetName, final String installFolder, final String md5Flag) {
        Log.v("public AbstractInstaller(context='", context, "')");
        mWeakReferenceContext = new WeakReference<>(context);
        mInstallFolderFile = new File(installFolder);
        mMd5Flag = md5Flag;

        // The folder is created up front so that isInstalled and the later extraction work on an
        // existing directory.
        if (!mInstallFolderFile.exists()) {
            FileHelper.createFolder(mInstallFolderFile);
        }

        try {
            if (assetName.endsWith(".zip")) {
                mAsset = assetName;
            }
            else {
                // For example, "app" whose listing holds "x.zip" resolves to "app/x.zip"; if no
                // entry ends in ".zip", the lookup throws and mAsset stays null.
                mAsset = getFirstAssetPathByName(assetName);
            }
        }
        catch (final IOException ioException) {
            // The failure is only logged: doesExistInAssets then returns false, and
            // installResources returns false without extracting.
            Log.w("[INSTALLER] Asset ", assetName, " not found");
        }
    }

    /**
     * Must run before any progress or finish notification, since both loop over this array.
     */
    protected void setCallbacks(Callback... callbacks) {
        Log.v("protected void setCallbacks(callbacks='", callbacks, "')");
        mCallbacks = callbacks;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.v("protected void onPreExecute()");
    }

    public boolean doesExistInAssets() {
        Log.v("public boolean doesExistInAssets()");
        return mAsset != null;
    }

    /**
     * Tells whether an asset zip and an installed zip have the same content or not,
     * by comparing the MD5 of the asset with the MD5 stored at the last installation.
     *
     * @return {@code true} if this have the exact same content, or {@code false} otherwise.
     */
    public boolean hasSameMD5() {
        boolean hasSameMD5 = false;
        if (doesExistInAssets()) {
            final SharedPreferences settings = getContext().getSharedPreferences(GMA_INSTALLER, Context.MODE_PRIVATE);
            final String md5 = getMD5(getContext(), mAsset);
            final String installedZipFileMD5 = settings.getString(mMd5Flag, "");
            // An empty stored value means nothing was ever recorded, so it counts as different
            // even if getMD5 also returns an empty string because the asset could not be read.
            hasSameMD5 = !installedZipFileMD5.isEmpty() && installedZipFileMD5.equals(md5);
        }
        return hasSameMD5;
    }

    private void uninstall() {
        Log.v("public void uninstall()");
        FileHelper.delete(mInstallFolderFile);
    }

    public boolean isInstalled() {
        // listFiles returns null when the path is not a readable directory, and an existing but
        // empty folder counts as not installed.
        return mInstallFolderFile.exists() && mInstallFolderFile.listFiles() != null && mInstallFolderFile.listFiles().length > 0;
    }

    /**
     * Stores the MD5 for the zip file found in assets.
     * <p/>
     * Each resource MD5 is stored under its own flag in the given settings.
     *
     * @param settings The settings.
     * @param md5      The MD5.
     * @param zipFlag  The key under which the MD5 is stored.
     */
    private void storeResourceMD5(final SharedPreferences settings, final String md5, final String zipFlag) {
        Log.v("public void storeResourceMD5(settings='", settings, "', md5='", md5, "', zipFlag='", zipFlag, "')");
        final SharedPreferences.Editor editor = settings.edit();
        // Any previous MD5 under this key is replaced; apply writes to disk asynchronously, so the
        // new value is visible in memory at once.
        if (settings.contains(zipFlag)) {
            editor.remove(zipFlag);
        }
        editor.putString(zipFlag, md5);
        editor.apply();
    }

    /**
     * Gets the MD5 checksum from the resource stored in assets, or on the file system otherwise.
     *
     * @param context  Use to open the zip stored in assets.
     * @param resource The resource to check.
     * @return The MD5 checksum, an empty string if not found.
     */
    private String getMD5(final Context context, final String resource) {
        String md5 = null;
        InputStream inputStream;

        try {
            // Assets are tried first, and on failure the resource is treated as a file-system
            // path, in the same way as extractZipArchive.
            inputStream = context.getAssets().open(resource);
        }
        catch (IOException ioException) {
            try {
                inputStream = new FileInputStream(resource);
            }
            catch (FileNotFoundException fileNotFoundException) {
                Log.e(fileNotFoundException);
                inputStream = null;
            }
        }

        if (inputStream != null) {
            try {
                // Digest and read failures are logged and turned into the empty string below, so
                // callers never receive null.
                md5 = FileHelper.getDigest(new BufferedInputStream(inputStream), "MD5");
            }
            catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                Log.e(noSuchAlgorithmException);
            }
            catch (IOException ioException) {
                Log.e(ioException);
            }

            if (md5 == null || md5.isEmpty()) {
                md5 = "";
            }
        }
        else {
            md5 = "";
        }
        return md5;
    }

    /**
     * Scans the asset folder's listing in order and joins the folder with the first name ending in
     * ".zip"; a null listing, or one with no zip, raises FileNotFoundException.
     */
    private String getFirstAssetPathByName(String assetName) throws IOException {
        final String[] list = getContext().getAssets().list(assetName);
        String result = null;
        if (list != null) {
            for (String entry : list) {
                if (entry.endsWith(".zip")) {
                    result = assetName + File.separatorChar + entry;
                    break;
                }
            }
        }
        if (result == null) {
            throw new FileNotFoundException("Unable to access to the asset file in '" + assetName + "'");
        }
        return result;
    }

    protected Context getContext() {
        return mWeakReferenceContext.get();
    }

    /**
     * Steps run in this order: optional wipe, extraction, and then the MD5 is stored only if
     * extraction returned true.
     */
    boolean installResources(final boolean shouldUninstallFirst) {
        Log.v("protected Integer installResources(shouldUninstallFirst='", shouldUninstallFirst, "')");
        if (shouldUninstallFirst) {
            uninstall();
        }

        // && short-circuits, so when no asset was found there is no extraction attempt and the
        // result is false.
        final boolean result = doesExistInAssets() && extractZipArchive(mAsset, mInstallFolderFile);
        if (result) {
            final SharedPreferences settings = getContext().getSharedPreferences(GMA_INSTALLER, Context.MODE_PRIVATE);
            storeResourceMD5(settings, getMD5(getContext(), mAsset), mMd5Flag);
        }
        return result;
    }

    /**
     * Unzips the whole archive located in assets, or on the file system otherwise.
     *
     * @param assetPath   reference to an asset
     * @param installFile the folder in which the zip file will be extracted
     * @return {@code true} on success, {@code false} otherwise.
     */
    protected boolean extractZipArchive(final String assetPath, final File installFile) {
        Log.v("protected void extractZipArchive(assetPath=" + assetPath + ", installFile='", installFile, "')");

        if (!installFile.exists()) {
            FileHelper.createFolder(installFile);
        }

        int count;
        final byte[] buffer = new byte[1024];
        InputStream assetInputStream;
        try {
            // Same fallback as getMD5: if the asset cannot be opened, the path is opened as a
            // plain file, and only when both fail does the method return false.
            assetInputStream = getContext().getAssets().open(assetPath);
        }
        catch (IOException ioException) {
            try {
                assetInputStream = new FileInputStream(assetPath);
            }
            catch (FileNotFoundException fileNotFoundException) {
                Log.e("[INSTALLER] ", fileNotFoundException);
                return false;
            }
        }

        ZipInputStream zis = null;

        try {
            //copy the zip file into a tmp path in order to read it easily
            final File assetFile = new File(assetPath);
            final String assetFileName = assetFile.getName();
            // The temporary copy takes the last path segment of the asset, so "fglgws/fgldir.zip"
            // becomes "fgldir.zip" in the private cache tmp folder.
            final File assetTmp = new File(Path.getPrivateCacheTmpPath(getContext()), assetFileName);

            // A copy left over from an earlier run is deleted so that the copy starts from an
            // empty file.
            if (assetTmp.exists()) {
                FileHelper.delete(assetTmp);
            }

            if (assetTmp.createNewFile()) {
                Log.d("[INSTALLER] Created temporary asset file ", assetTmp.getAbsolutePath());
            }
            FileHelper.copy(assetInputStream, new FileOutputStream(assetTmp));

            int fileNumber;
            try {
                // ZipFile on the temporary copy is used only to count entries for the progress
                // percentage.
                final ZipFile zipFile = new ZipFile(assetTmp);
                fileNumber = zipFile.size();
            }
            catch (ZipException e) {
                Log.e("[INSTALLER] ", e);
                // If the entry count can't be read, fileNumber stays 0 and progress is reported
                // as 0 for every entry.
                fileNumber = 0;
            }

            // Loop through all the files and folders
            int i = 0;
            ZipEntry zipEntry;
            zis = new ZipInputStream(new FileInputStream(assetTmp));

            while ((zipEntry = zis.getNextEntry()) != null) {
                // The target path is built from the canonical install folder plus the entry name
                // as stored in the archive.
                final String name = installFile.getCanonicalPath() + File.separatorChar + zipEntry.getName();
                final File newFile = new File(name);
                final String canonicalName = newFile.getCanonicalPath();
                // The resolved path must be the install folder itself or lie below it; an entry
                // such as "../x" resolves outside, so the whole extraction stops with an
                // IOException and returns false.
                if (!canonicalName.equals(installFile.getCanonicalPath())
                        && !canonicalName.startsWith(installFile.getCanonicalPath() + File.separator)) {
                    throw new IOException("Zip Path Traversal Issue: " + newFile.getCanonicalPath());
                }

                if (zipEntry.isDirectory()) {
                    // The return value is ignored, because mkdirs also returns false when the
                    // directory already exists.
                    final boolean ignored = newFile.mkdirs();
                }
                else {
                    // Remove the existing file before extracting the new one
                    if (newFile.exists()) {
                        if (newFile.delete()) {
                            Log.d("[INSTALLER] Deleted existing file ", newFile.getAbsolutePath());
                        }
                    }

                    try {
                        // Parent folders are created here because a file entry can come before its
                        // directory entry or have no directory entry at all.
                        final File parentFile = newFile.getParentFile();
                        if (!parentFile.exists()) {
                            if (parentFile.mkdirs()) {
                                Log.d("[INSTALLER] Created folder ", parentFile.getAbsolutePath());
                            }
                        }
                        final FileOutputStream fos = new FileOutputStream(name);
                        // zis.read returns -1 at the end of the current entry, not of the whole
                        // archive, so this loop copies exactly one entry.
                        while ((count = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                        Log.d("[INSTALLER] Unzipped file ", name);
                        fos.close();
                    }
                    catch (FileNotFoundException fileNotFoundException) {
                        // A file that cannot be opened for writing is logged and the extraction
                        // returns false.
                        Log.e("[INSTALLER] Writing output file ", fileNotFoundException);
                        return false;
                    }
                }

                // Progress is reported after each entry. For example, with 20 entries the sixth (i
                // = 5) reports 5 * 100 / 20 = 25, and the last (i = 19) reports 95.
                onProgressUpdate(fileNumber > 0 ? i * 100 / fileNumber : 0);
                i++;
            }
            // Reached only after every entry has been processed without an exception or an early
            // return.
            return true;
        }
        catch (IOException ioException) {
            Log.e("[INSTALLER] ", ioException);
            return false;
        }
        finally {
            // Runs on every path, including the early return false inside the loop.
            if (zis != null) {
                try {
                    zis.close();
                }
                catch (IOException ioException) {
                    Log.w("[INSTALLER] ", ioException);
                }
            }
            Log.d("[INSTALLER] ", installFile.getPath() + " extracted");
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        Log.v("protected void onProgressUpdate(progress='", progress, "')");
        // Each registered callback receives the first value of the progress array.
        for (final Callback callback : mCallbacks) {
            callback.onProgress(this, progress[0]);
        }
    }

    @Override
    protected void onPostExecute(final Boolean state) {
        // Runs after doInBackground with its result and passes that result to every callback.
        super.onPostExecute(state);
        Log.v("protected void onPostExecute(state='", state, "')");
        for (final Callback callback : mCallbacks) {
            callback.onFinish(this, state);
        }
    }

    public abstract String getName();

    /**
     * Exposed within the package so that subclasses can extract more archives into the same
     * folder.
     */
    File getInstallFolderFile() {
        return mInstallFolderFile;
    }

    /**
     * Receivers are told the integer percentage computed in extractZipArchive for each entry, and
     * once the task ends, the Boolean returned by doInBackground.
     */
    public interface Callback {
        void onProgress(final AbstractInstaller installer, final int percentage);

        void onFinish(final AbstractInstaller installer, final boolean success);
    }
}
