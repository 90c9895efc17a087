/*
 * Serves resource requests for a VM connection, answering from a readable local file when one
 * exists and otherwise fetching the resource by file transfer into a disk LRU cache keyed by the
 * resource name. askForResourceSynchronously registers a callback with the disk cache. The
 * callback builds a request name that carries the cached size and timestamp when the runtime is
 * new enough, then starts a transfer whose output stream comes from a cache editor. On transfer
 * end it commits or aborts that editor and fills a shared Response. The calling thread blocks on a
 * lock until the end listener sets a flag, so the Response is only complete after that wait. close
 * releases the disk cache.
 */
package com.torberex.gma.client.cache;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.vm.FileTransfer;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.StreamDvmConnection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is responsible to handle requests to the VM with a cache layer that saves resources to disk when possible
 */
public class FglResourcesCacheManager extends AbstractCacheManager {

    /**
     * Runtime version at or above which the request name carries the s and t query parameters and
     * the returned source name is parsed for them; below it, entries are committed with -1 for
     * both values.
     */
    private static final double MINIMAL_FT_RUNTIME_VERSION = 3.20;
    /**
     * Semicolon-separated extension list, passed to the transfer only when the requested name
     * contains no dot at all.
     */
    private static final String EXTENSIONS = ".png;.PNG;.jpg;.JPG;.jpeg;.JPEG;.gif;.GIF;.ttf;.TTF;";
    private static final String FONT_EXTENSIONS = ".ttf;.TTF;";
    private final ResourcesDiskCache mResourcesDiskCache;

    /**
     * Captures the digits after "s=" in the part that follows a "?"; for "logo.png?s=1024&t=99"
     * group 1 is "1024".
     */
    private final Pattern mSizePattern = Pattern.compile("^.*\\?.*s=(\\d*)\\D?.*$");
    /**
     * Same as the size pattern but for "t="; for "logo.png?s=1024&t=99" group 1 is "99".
     */
    private final Pattern mModificationTimestampPattern = Pattern.compile("^.*\\?.*t=(\\d*)\\D?.*$");

    /**
     * The disk cache is held for the manager's lifetime and closed by close().
     */
    public FglResourcesCacheManager(ResourcesDiskCache resourcesDiskCache) {
        Log.v(new Object[]{"public FglResourcesCacheManager(resourcesDiskCache='", resourcesDiskCache, "')"});
        mResourcesDiskCache = resourcesDiskCache;
    }

    /**
     * Ask for a resource synchronously, asynchronously to the VM, synchronously to the cache which can be interrupted
     *
     * @param resourceDvmConnection the dvm connection to ask resource from
     * @param askedResourceName     the asked resource name
     * @return the response
     */
    @Override
    public Response askForResourceSynchronously(final AbstractDvmConnection resourceDvmConnection, String askedResourceName) {
        Log.v(new Object[]{"public Response askForResourceSynchronously(resourceDvmConnection='", resourceDvmConnection, "', askedResourceName='", askedResourceName, "')"});
        Log.d(new Object[]{"[CLIENT][CACHE] Asking for resource ", askedResourceName});
        // The lock and the one-element flag array are shared with the end listener; an array is
        // used so the anonymous class can set a value through a final reference.
        final Object lock = new Object();
        final boolean[] transferEnded = {false};
        // Filled in by the end listener and returned to the caller once the wait ends.
        final Response response = new Response();
        // Only stream connections offer newFileTransferRequest, so any other connection type fails
        // at once without touching the cache.
        if (!(resourceDvmConnection instanceof StreamDvmConnection)) {
            response.setStatus(Status.FAILED);
            return response;
        }
        final StreamDvmConnection streamDvmConnection = (StreamDvmConnection) resourceDvmConnection;

        final String resourceName = askedResourceName.replaceAll("(^file://)", "");
        File file = new File(resourceName);
        // A readable local file short-circuits the transfer; if opening it still throws
        // FileNotFoundException, the code falls through to the cache and transfer path.
        if (file.exists() && file.canRead()) {
            Log.d(new Object[]{"[CLIENT][CACHE] Found file at ", file.getAbsolutePath(), ", don't ask with file transfer"});
            try {
                return new Response().fromFile(file);
            } catch (FileNotFoundException e) {
                Log.e(new Object[]{"[CLIENT][CACHE] ", e});
            }
        }
        try {
            // The callback receives the cache key and the existing snapshot, or null when the
            // cache has no entry for this name.
            mResourcesDiskCache.addWithCallback(resourceName, new ResourcesDiskCache.Callback() {
                @Override
                public void onDiskCacheProcessing(final String key, final DiskLruCache.Snapshot snapshot) {
                    Log.v(new Object[]{"public void onDiskCacheProcessing(key='", key, "', snapshot='", snapshot, "')"});
                    // A mutable field inside a final object lets the output-stream listener hand
                    // its editor to the end listener.
                    final DiskCacheEditorHolder diskCacheEditorHolder = new DiskCacheEditorHolder();
                    String requestedName = resourceName;
                    // On newer runtimes the VM is told what is already cached: "?s=0&t=0" means no
                    // copy, while a snapshot of 2048 bytes with timestamp 1700 gives
                    // "img.png?s=2048&t=1700".
                    if (streamDvmConnection.getRuntimeNumericVersion() >= MINIMAL_FT_RUNTIME_VERSION) {
                        if (snapshot == null) {
                            Log.d(new Object[]{"[CLIENT][CACHE] No cached resource for ", resourceName, ", creating a new one"});
                            requestedName += "?s=0&t=0";
                        } else {
                            Log.d(new Object[]{"[CLIENT][CACHE] Got a cache resource ", snapshot});
                            requestedName += "?s=" + snapshot.getFileSize() + "&t=" + snapshot.getFileModTimestamp();
                        }
                    }
                    Log.d(new Object[]{"[CLIENT][CACHE] Asking for resource '", requestedName, "'"});
                    // Final copy so the end listener can log the exact name that was sent.
                    final String asyncRequestedName = requestedName;
                    streamDvmConnection.newFileTransferRequest()
                            .setRequestedName(requestedName)
                            .setExtensions((requestedName.lastIndexOf(".") != -1 ? null : EXTENSIONS))
                            .setOnCreateOutputStreamListener(new FileTransfer.OnCreateOutputStreamListener() {
                                @Override
                                public OutputStream createOutputStream() {
                                    Log.v(new Object[]{"public OutputStream createOutputStream()"});
                                    try {
                                        // The editor is created only when the transfer asks for an
                                        // output stream; on IOException null is returned and the
                                        // holder keeps whatever editor it had.
                                        diskCacheEditorHolder.mEditor = mResourcesDiskCache.createEditorFromKey(key);
                                        // Value index 0 is the entry's single data stream.
                                        return diskCacheEditorHolder.mEditor.newOutputStream(0);
                                    } catch (IOException e) {
                                        Log.e(new Object[]{e});
                                    }
                                    return null;
                                }
                            })
                            .setOnTransferEndedListener(new FileTransfer.OnTransferEndedListener() {
                                @Override
                                public void onTransferEnded(final FileTransfer fileTransfer, FileTransfer.Status status) {
                                    Log.v(new Object[]{"public void onTransferEnded(fileTransfer='", fileTransfer, "', status='", status, "')"});
                                    Log.d(new Object[]{"[CLIENT][CACHE] File transfer ended: ", fileTransfer.getRequestedFileName(), "  ", status});
                                    // Resource received or not, continue activity anyway
                                    try {
                                        // Only an OK status can fill the response from the cache;
                                        // every other status marks it FAILED.
                                        switch (fileTransfer.getTransferEndedStatus()) {
                                            case OK: {
                                                if (streamDvmConnection.getRuntimeNumericVersion() >= MINIMAL_FT_RUNTIME_VERSION) {
                                                    String sourceFilename = fileTransfer.getSourceFileName();
                                                    // With no prior entry, the source name from the VM
                                                    // carries the original size and timestamp, for
                                                    // example "a.png?s=512&t=42", and these are stored
                                                    // as entry metadata so later requests can send them
                                                    // back.
                                                    if (snapshot == null) {
                                                        Matcher sizeMatcher = mSizePattern.matcher(sourceFilename);
                                                        Matcher timestampMatcher = mModificationTimestampPattern.matcher(sourceFilename);
                                                        // Both values must be present; if either is missing,
                                                        // nothing is committed and the editor is aborted
                                                        // below.
                                                        if (sizeMatcher.find() && timestampMatcher.find()) {
                                                            long originalFileSize = Long.parseLong(sizeMatcher.group(1));
                                                            long originalFileModificationTimestamp = Long.parseLong(timestampMatcher.group(1));
                                                            diskCacheEditorHolder.mEditor.setEntryFileSize(originalFileSize);
                                                            diskCacheEditorHolder.mEditor.setEntryFileModTimestamp(originalFileModificationTimestamp);
                                                            diskCacheEditorHolder.mEditor.commit();
                                                            Log.d(new Object[]{"[CLIENT][CACHE] Recorded file in disk cache ", resourceName});
                                                            // The snapshot is re-read after the commit so the
                                                            // response reflects the newly written entry.
                                                            response.fromSnapshot(mResourcesDiskCache.getSnapshotFromKey(resourceName));
                                                            response.setFrom(From.VM);
                                                        } else {
                                                            response.setStatus(Status.FAILED);
                                                            Log.e(new Object[]{"[CLIENT][CACHE] Didn't found size or modification timestamp in source filename"});
                                                        }
                                                    } else {
                                                        // the resource is cached
                                                        if (fileTransfer.isCached()) {
                                                            Log.d(new Object[]{"[CLIENT][CACHE] Resource with name ", asyncRequestedName, " is cached, return cached file"});
                                                            response.fromSnapshot(snapshot);
                                                            response.setFrom(From.CACHE);
                                                        } else {
                                                            // Otherwise the VM sent new content, which replaces
                                                            // the entry together with the size and timestamp
                                                            // parsed from the source name.
                                                            Matcher sizeMatcher = mSizePattern.matcher(sourceFilename);
                                                            Matcher timestampMatcher = mModificationTimestampPattern.matcher(sourceFilename);
                                                            if (sizeMatcher.find() && timestampMatcher.find()) {
                                                                long size = Long.parseLong(sizeMatcher.group(1));
                                                                long modificationTimestamp = Long.parseLong(timestampMatcher.group(1));
                                                                diskCacheEditorHolder.mEditor.setEntryFileSize(size);
                                                                diskCacheEditorHolder.mEditor.setEntryFileModTimestamp(modificationTimestamp);
                                                                diskCacheEditorHolder.mEditor.commit();
                                                                Log.d(new Object[]{"[CLIENT][CACHE] Override file in disk cache ", resourceName});
                                                                response.fromSnapshot(mResourcesDiskCache.getSnapshotFromKey(resourceName));
                                                                response.setFrom(From.VM);
                                                            } else {
                                                                response.setStatus(Status.FAILED);
                                                                Log.e(new Object[]{"[CLIENT][CACHE] Didn't found size or modification timestamp in source filename"});
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // Older runtimes send no metadata, so -1 is stored
                                                    // for both values; no From value is set on this
                                                    // path.
                                                    diskCacheEditorHolder.mEditor.setEntryFileSize(-1L);
                                                    diskCacheEditorHolder.mEditor.setEntryFileModTimestamp(-1L);
                                                    diskCacheEditorHolder.mEditor.commit();
                                                    Log.d(new Object[]{"[CLIENT][CACHE] Recorded file in disk cache ", resourceName});
                                                    response.fromSnapshot(mResourcesDiskCache.getSnapshotFromKey(resourceName));
                                                }
                                                break;
                                            }
                                            default: {
                                                response.setStatus(Status.FAILED);
                                                break;
                                            }
                                        }
                                    } catch (Throwable e) {
                                        response.setStatus(Status.FAILED);
                                        Log.e(new Object[]{e});
                                    }
                                    // A transfer that did not end in a committed entry leaves the entry as it was
                                    if (diskCacheEditorHolder.mEditor != null && !diskCacheEditorHolder.mEditor.isCommited()) {
                                        diskCacheEditorHolder.mEditor.abort();
                                    }
                                    // The flag is set under the lock before notify, so a transfer
                                    // that ends before the caller starts waiting is still seen.
                                    synchronized (lock) {
                                        transferEnded[0] = true;
                                        lock.notify();
                                    }
                                }
                            })
                            .start();
                }
            });
            synchronized (lock) {
                // The loop re-checks the flag, so a wakeup that arrives before the transfer has
                // ended returns to waiting.
                while (!transferEnded[0]) {
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            // On interruption the response is returned in whatever state the listener has left it.
            Log.e(new Object[]{"[CLIENT][CACHE] Lock interrupted while loading resource '", askedResourceName, "'", e});
        }
        return response;
    }

    /**
     * Destroy the FglResourcesCacheManager and its cached elements
     */
    @Override
    public void close() {
        Log.v(new Object[]{"public void close()"});
        // Closing delegates entirely to the disk cache passed to the constructor.
        mResourcesDiskCache.close();
    }

    /**
     * Holds the editor created lazily by the output-stream listener for the end listener to commit
     * or abort.
     */
    private class DiskCacheEditorHolder {
        DiskLruCache.Editor mEditor;
    }
}
