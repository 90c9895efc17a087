/*
 * Fetches the resource at a URL for a connection through the resources disk cache. A cached entry
 * with a stored modification time makes the request conditional with If-Modified-Since. A 304
 * answer then serves the cached entry, while a 200 answer is streamed into a new cache entry that
 * is read back as the response. Other codes are only logged, and any exception marks the response
 * FAILED. The cache is looked up and edited by the URL, which ResourcesDiskCache turns into its
 * file key.
 */
package com.torberex.gma.client.cache;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.FileHelper;
import com.torberex.gma.core.helpers.http.HttpRequests;
import com.torberex.gma.vm.connection.AbstractDvmConnection;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;

/**
 * Fetches the resources named by an HTTP(S) URL, through a disk cache: a cached resource is asked again with
 * If-Modified-Since, and kept when the server answers 304.
 */
public class HTTPResourcesCacheManager extends AbstractCacheManager {

    private final ResourcesDiskCache mResourcesDiskCache;

    public HTTPResourcesCacheManager(final ResourcesDiskCache resourcesDiskCache) {
        Log.v("public HTTPResourcesCacheManager(resourcesDiskCache='", resourcesDiskCache, "')");
        mResourcesDiskCache = resourcesDiskCache;
    }

    @Override
    public Response askForResourceSynchronously(final AbstractDvmConnection resourceDvmConnection, final String url) {
        Log.v("public Response askForResourceSynchronously(resourceDvmConnection='", resourceDvmConnection, "', url='", url, "')");
        final Response response = new Response();
        // Read before connecting, so the same snapshot decides both the conditional header and
        // whether a 304 can be served.
        final DiskLruCache.Snapshot snapshot = mResourcesDiskCache.getSnapshotFromKey(url);
        HttpURLConnection connection = null;
        try {
            final HashMap<String, String> properties = new HashMap<>();
            // getLastModified gives 0 when the server sent no Last-Modified header, so entries
            // stored with 0 are fetched unconditionally.
            if (snapshot != null && snapshot.getFileModTimestamp() > 0) {
                // HTTP dates use the RFC 1123 form in GMT, hence the UTC offset.
                properties.put("If-Modified-Since", DateTimeFormatter.RFC_1123_DATE_TIME.format(
                        Instant.ofEpochMilli(snapshot.getFileModTimestamp()).atOffset(ZoneOffset.UTC)));
            }
            connection = new HttpRequests.Builder(resourceDvmConnection, url).setRequestProperties(properties).connect();
            final int code = connection.getResponseCode();
            // A 304 with no snapshot matches neither branch and falls through to the else, where
            // it is only logged.
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED && snapshot != null) {
                response.fromSnapshot(snapshot).setFrom(From.CACHE);
            } else if (code == HttpURLConnection.HTTP_OK) {
                final DiskLruCache.Editor editor = mResourcesDiskCache.createEditorFromKey(url);
                try (InputStream in = connection.getInputStream(); OutputStream out = editor.newOutputStream(0)) {
                    FileHelper.copy(in, out);
                }
                editor.setEntryFileSize(connection.getContentLength());
                editor.setEntryFileModTimestamp(connection.getLastModified());
                editor.commit();
                // Read back after the commit, so the response is built from the stored file rather
                // than from the network stream.
                response.fromSnapshot(mResourcesDiskCache.getSnapshotFromKey(url));
            } else {
                Log.e("[CLIENT][CACHE] HTTP ", code, " for ", url);
            }
        } catch (Exception e) {
            Log.e("[CLIENT][CACHE] Unable to fetch ", url, ": ", e);
            response.setStatus(Status.FAILED);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    @Override
    public void close() {
        Log.v("public void close()");
        mResourcesDiskCache.close();
    }
}
