package com.torberex.gma.client.cache;

import com.torberex.gma.core.android.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The disk cache of the resources of a connection, by resource name. A name is turned into its key, the
 * name with every character but letters, digits, '.', '_' and '-' made '_', or the MD5 of the name when that
 * is longer than a file name should be; a key is its own key, so either can be given.
 */
public class ResourcesDiskCache {

    private static final long MAX_SIZE = 50 * 1024 * 1024; // 50 MiB
    private static final int MAX_KEY_LENGTH = 120;

    public static class ResourcesCacheParams {
        private final File mDirectory;

        public ResourcesCacheParams(final File directory) {
            mDirectory = directory;
        }
    }

    public interface Callback {
        /**
         * @param key the key of the resource
         * @param snapshotOrNull its cached entry, or null
         */
        void onDiskCacheProcessing(String key, DiskLruCache.Snapshot snapshotOrNull);
    }

    private final DiskLruCache mDiskLruCache;

    public ResourcesDiskCache(final ResourcesCacheParams params) {
        Log.v("public ResourcesDiskCache(params='", params.mDirectory, "')");
        mDiskLruCache = new DiskLruCache(params.mDirectory, MAX_SIZE);
    }

    static String toKey(final String name) {
        final String key = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (key.length() <= MAX_KEY_LENGTH) {
            return key;
        }
        try {
            final StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps two digits per byte, negative bytes included.
                md5.append(String.format("%02x", b));
            }
            return md5.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hands the key of the resource and its cached entry (or null) to the callback.
     */
    public void addWithCallback(final String name, final Callback callback) {
        Log.v("public void addWithCallback(name='", name, "', callback='", callback, "')");
        final String key = toKey(name);
        callback.onDiskCacheProcessing(key, mDiskLruCache.get(key));
    }

    public DiskLruCache.Editor createEditorFromKey(final String key) {
        return mDiskLruCache.edit(toKey(key));
    }

    public DiskLruCache.Snapshot getSnapshotFromKey(final String rawName) {
        return mDiskLruCache.get(toKey(rawName));
    }

    /**
     * Deletes the cache and its files.
     */
    public void close() {
        Log.v("public void close()");
        // The DiskLruCache constructor is the only place that creates the folder again.
        mDiskLruCache.delete();
    }
}
