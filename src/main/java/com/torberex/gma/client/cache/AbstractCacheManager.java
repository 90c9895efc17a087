package com.torberex.gma.client.cache;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.vm.connection.AbstractDvmConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base for cache managers. askForResource serializes every request through one static lock.
 * Subclasses supply the blocking fetch and the cleanup.
 */
public abstract class AbstractCacheManager {
    /**
     * Static, so one lock is shared by every instance of every subclass, and only one resource
     * request runs at a time. Being reentrant, it lets the holding thread lock again without
     * deadlocking.
     */
    private static final ReentrantLock REENTRANT_LOCK = new ReentrantLock();

    /**
     * Connect to the VM to ask for a resource
     *
     * @param resourceDvmConnection the dvm connection to ask resource from
     * @param askedResourceName     the asked resource name
     * @return the response
     */
    public Response askForResource(final AbstractDvmConnection resourceDvmConnection, final String askedResourceName) {
        // resourceDvmConnection must not be null, because isClosed() and getType() are called on
        // it unconditionally.
        Log.v(new Object[]{"public Response askForResource(resourceDvmConnection='", resourceDvmConnection, "', askedResourceName='", askedResourceName, "')"});
        REENTRANT_LOCK.lock();
        try {
            // A closed connection gets this default Response: status FAILED, source VM, no file
            // and no stream.
            Response response = new Response();
            if (!resourceDvmConnection.isClosed()) {
                response = askForResourceSynchronously(resourceDvmConnection, askedResourceName);
            }
            Log.d(new Object[]{"[CLIENT][CACHE] Responded with ", response, " for resource ", askedResourceName,
                " with dvm connection ", resourceDvmConnection.getType().name()
            });
            return response;
        } finally {
            // Released in finally so that an exception in the subclass fetch cannot leave every
            // later request blocked.
            REENTRANT_LOCK.unlock();
        }
    }

    /**
     * Method used to override by extended classes to ask for a resource synchronously to the VM.
     *
     * @param resourceDvmConnection the connection to the VM
     * @param resourceName          the resource name
     * @return the response to the request
     */
    public abstract Response askForResourceSynchronously(AbstractDvmConnection resourceDvmConnection, String resourceName);

    /**
     * Destroy the cache manager and its cached elements
     */
    public abstract void close();

    /**
     * Object returned by the cache manager when a resource request is completed
     */
    public class Response {
        private InputStream mInputStream;
        private File mFile;
        private Status mStatus = Status.FAILED;
        private From mFrom = From.VM;

        /**
         * Set the response from a snapshot
         *
         * @param snapshot the snapshot holding the stored resource
         * @return the response
         */
        Response fromSnapshot(DiskLruCache.Snapshot snapshot) {
            // A null snapshot leaves the response unchanged. Only entry index 0 is read, and the
            // status is OK only when the snapshot exposes a file.
            if (snapshot == null) {
                return this;
            }
            mFile = snapshot.getFile(0);
            mInputStream = snapshot.getInputStream(0);
            mStatus = (mFile != null) ? Status.OK : Status.FAILED;
            return this;
        }

        /**
         * Set the response from a file
         *
         * @param file the file
         * @return the response
         * @throws FileNotFoundException the reponse created an InputStream from the file, it throws an Exception if not found
         */
        Response fromFile(File file) throws FileNotFoundException {
            // A null file leaves the response unchanged. mFile is assigned before the stream is
            // opened, so if FileNotFoundException is thrown the file is set but the status keeps
            // its previous value.
            if (file == null) {
                return this;
            }
            mFile = file;
            mInputStream = new FileInputStream(mFile);
            mStatus = (mFile != null) ? Status.OK : Status.FAILED;
            return this;
        }

        /**
         * Set the status
         *
         * @param status the status
         */
        public void setStatus(Status status) {
            Log.v(new Object[]{"public void setStatus(status='", status, "')"});
            mStatus = status;
        }

        /**
         * Set the source of the response
         *
         * @param from the source of the response
         */
        public void setFrom(From from) {
            Log.v(new Object[]{"public void setFrom(from='", from, "')"});
            mFrom = from;
        }

        /**
         * Set the InputStream, its source is the File, it may be an InputStream from the actual file or the cached version of the file
         *
         * @param inputStream the input stream

         */
        public void setInputStream(InputStream inputStream) {
            Log.v(new Object[]{"public void setInputStream(inputStream='", inputStream, "')"});
            mInputStream = inputStream;
        }

        /**
         * Check if the response is a success
         *
         * @return true if the response is a success
         */
        public boolean isOK() {
            return mStatus == Status.OK;
        }


        @Override
        public String toString() {
            // Shows only the status and the path. The stream and the source are left out.
            return "{" +
                "STATUS=" + mStatus.name() +
                ", FILE=" + (mFile != null ? mFile.getAbsolutePath() : "NULL") +
                "}";
        }

        /**
         * Get the file
         *
         * @return the file, <code>null</code> if the file doesn't exist or can't be accessed
         */
        public File getFile() {
            return mFile;
        }

        /**
         * Get the source of the request
         *
         * @return the source of the request
         */
        public From getFrom() {
            return mFrom;
        }

        /**
         * Get the InputStream, its source is the File, it may be an InputStream from the actual file or the cached version of the file
         *
         * @return the InputStream
         */
        public InputStream getInputStream() {
            return mInputStream;
        }


    }

    /**
     * Enum of possible sources of the response file
     */
    public enum From {
        VM,
        CACHE
    }

    /**
     * Enum of possible status of the response
     */
    public enum Status {
        OK,
        FAILED
    }
}
