package com.torberex.gma.core;

import android.content.Context;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.FileHelper;

import java.io.File;

/**
 * The folders of the application.
 * <ul>
 *   <li>private (files dir): the VM runtime, the web client runtime, the installed programs, the dumps;</li>
 *   <li>private (cache dir): a folder per connection (named by its id) with the VM logs, the temporary and the
 *   HTTP temporary files, the VM resources cache, the HTTP cache and the installers' temporary files;</li>
 *   <li>public (external files and cache dirs): the public root and programs, the data exchanged with the VM,
 *   the about attachments and a folder per connection for the vCards.</li>
 * </ul>
 */
public class Path {

    /**
     * Appends the names as nested folders and returns the absolute path. For example,
     * join(cacheDir, "connections", "42") gives <cacheDir>/connections/42. Nothing is created on
     * disk.
     */
    private static String join(File parent, String... names) {
        File file = parent;
        for (String name : names) {
            file = new File(file, name);
        }
        return file.getAbsolutePath();
    }

    /**
     * Only logs the failure, so a setup goes on with the other folders.
     */
    private static void create(String path) {
        if (!FileHelper.createFolder(path)) {
            Log.e("[CORE] Unable to create the folder ", path);
        }
    }

    /* Private paths */

    public static String getPrivateFglDirPath(Context context) {
        return join(context.getFilesDir(), "fgl");
    }

    public static String getPrivateGbcPath(Context context) {
        return join(context.getFilesDir(), "gbc");
    }

    /**
     * The web client base of the embedded connections: the installed web client runtime.
     */
    public static String getPrivateFglURPath(Context context) {
        return getPrivateGbcPath(context);
    }

    /**
     * The programs' folders are named GeneroApps: the applications browser shows paths from that name on.
     */
    public static String getPrivateAppsPath(Context context) {
        return join(context.getFilesDir(), "GeneroApps");
    }

    public static String getPrivateRootDumpsPath(Context context) {
        return join(context.getFilesDir(), "dumps");
    }

    public static String getPrivateCacheConnectionsPath(Context context) {
        return join(context.getCacheDir(), "connections");
    }

    /**
     * One folder per connection, named by its decimal id (42 gives connections/42). Everything of
     * the connection lies under it, so a single delete removes it all.
     */
    public static String getPrivateAppCacheRootPath(Context context, long connectionId) {
        return join(new File(getPrivateCacheConnectionsPath(context)), String.valueOf(connectionId));
    }

    public static String getPrivateAppVMLogsCachePath(Context context, long connectionId) {
        return join(new File(getPrivateAppCacheRootPath(context, connectionId)), "logs");
    }

    public static String getPrivateAppTempCachePath(Context context, long connectionId) {
        return join(new File(getPrivateAppCacheRootPath(context, connectionId)), "tmp");
    }

    public static String getPrivateAppHttpTempCachePath(Context context, long connectionId) {
        return join(new File(getPrivateAppCacheRootPath(context, connectionId)), "http");
    }

    public static String getPrivateFglResourcesCachePath(Context context) {
        return join(context.getCacheDir(), "fglresources");
    }

    public static String getPrivateHttpCachePath(Context context) {
        return join(context.getCacheDir(), "http");
    }

    public static String getPrivateCacheTmpPath(Context context) {
        return join(context.getCacheDir(), "tmp");
    }

    /* Public paths */

    public static String getPublicRootPath(Context context) {
        return getPublicRootPath(context, null);
    }

    /**
     * @param type the type of the files' folder (e.g. Environment.DIRECTORY_PICTURES), or null for the root.
     */
    public static String getPublicRootPath(Context context, String type) {
        return context.getExternalFilesDir(type).getAbsolutePath();
    }

    public static String getPublicAppsPath(Context context) {
        return join(new File(getPublicRootPath(context)), "GeneroApps");
    }

    public static String getPublicAppdataCachePath(Context context) {
        return join(context.getExternalCacheDir(), "appdata");
    }

    public static String getPublicAboutCachePath(Context context) {
        return join(context.getExternalCacheDir(), "about");
    }

    /**
     * The external cache dir replaces the context's cache dir here. That keeps the vCards
     * reachable outside the application.
     */
    private static String getPublicAppCacheRootPath(Context context, long connectionId) {
        return join(context.getExternalCacheDir(), "connections", String.valueOf(connectionId));
    }

    public static String getPublicVCardCachePath(Context context, long connectionId) {
        return join(new File(getPublicAppCacheRootPath(context, connectionId)), "vcard");
    }

    /* Folders */

    public static boolean doesExternalCacheDirExists(Context context) {
        // getExternalCacheDir returns null when shared storage isn't available. Every public cache
        // path is built on that folder.
        return context.getExternalCacheDir() != null;
    }

    /**
     * These folders hold the installed runtimes, programs and dumps. That is why they sit under
     * the files dir and not the cache dir.
     */
    public static void createStaticFolders(Context context) {
        create(getPrivateFglDirPath(context));
        create(getPrivateGbcPath(context));
        create(getPrivateAppsPath(context));
        create(getPrivateRootDumpsPath(context));
        create(getPublicAppsPath(context));
    }

    /**
     * The public appdata folder is created here too. The logcat recording of the debug service
     * writes into it.
     */
    public static void createStaticCacheFolders(Context context) {
        create(getPrivateCacheConnectionsPath(context));
        create(getPrivateFglResourcesCachePath(context));
        create(getPrivateHttpCachePath(context));
        create(getPrivateCacheTmpPath(context));
        create(getPublicAppdataCachePath(context));
    }

    public static void createAboutCacheFolder(Context context) {
        create(getPublicAboutCachePath(context));
    }

    public static void deleteAboutCacheFolder(Context context) {
        FileHelper.delete(getPublicAboutCachePath(context));
    }

    /**
     * Creates only the private folders of the connection. Its public vCard folder is created by
     * createURCacheFolders.
     */
    public static void createApplicationCacheFolders(Context context, long connectionId) {
        create(getPrivateAppTempCachePath(context, connectionId));
        create(getPrivateAppHttpTempCachePath(context, connectionId));
        createVMLogsCacheFolder(context, connectionId);
    }

    public static void createURCacheFolders(Context context, long connectionId) {
        create(getPublicVCardCachePath(context, connectionId));
    }

    public static void createVMLogsCacheFolder(Context context, long connectionId) {
        create(getPrivateAppVMLogsCachePath(context, connectionId));
    }

    /**
     * Removes both the private and the public folder of the connection, with all their contents.
     */
    public static void deleteApplicationCacheFolders(Context context, long connectionId) {
        FileHelper.delete(getPrivateAppCacheRootPath(context, connectionId));
        FileHelper.delete(getPublicAppCacheRootPath(context, connectionId));
    }
}
