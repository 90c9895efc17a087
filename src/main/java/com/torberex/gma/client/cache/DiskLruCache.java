/*
 * Keeps a size-bounded store of files on disk, where a key maps to numbered data files plus a meta
 * file holding two numbers. Writers take an Editor, stream into temporary files and commit, which
 * renames them into place, writes the meta file and then trims the directory. Readers call get,
 * which parses the meta file into a Snapshot and touches its modification time. That time is the
 * only record of recency, so trimming evicts the key whose meta file was touched longest ago. The
 * cache's lock covers get, the rename-and-write step of commit, and trimming; edit and abort take
 * no lock.
 */
package com.torberex.gma.client.cache;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A cache of files on disk. An entry is a key with its files (key.0, key.1...) and the size and the
 * modification timestamp of the original file (key.meta). An editor writes the files beside the entry and
 * replaces it on commit, so a snapshot only ever sees committed files. When the files pass the maximum size,
 * the least recently used entries are removed.
 */
class DiskLruCache {

    private static final String META = ".meta";
    private static final String TMP = ".tmp";

    private final File mDirectory;
    private final long mMaxSize;

    DiskLruCache(final File directory, final long maxSize) {
        mDirectory = directory;
        mMaxSize = maxSize;
        FileHelper.createFolder(directory);
    }

    /**
     * @return the committed entry of the key, or null
     */
    synchronized Snapshot get(final String key) {
        final File meta = new File(mDirectory, key + META);
        if (!meta.exists()) {
            return null;
        }
        // The meta file holds the size and the timestamp separated by one space, so "512 90" gives
        // a snapshot with size 512 and timestamp 90.
        final String[] values = FileHelper.readFile(meta).trim().split(" ");
        // Touching the meta file marks the key as recently used, which protects it from the next
        // trimToSize.
        meta.setLastModified(System.currentTimeMillis());
        return new Snapshot(key, Long.parseLong(values[0]), Long.parseLong(values[1]));
    }

    Editor edit(final String key) {
        return new Editor(key);
    }

    void delete() {
        FileHelper.delete(mDirectory);
    }

    private File getFile(final String key, final int index) {
        return new File(mDirectory, key + "." + index);
    }

    /**
     * The total counts every file in the directory, meta and temporary files included. Each
     * eviction subtracts only the lengths of the numbered files it deletes. With a limit of 100, a
     * total of 150 and an oldest key whose only file key.0 has 60 bytes, one pass brings the total
     * to 90 and the loop stops.
     */
    private synchronized void trimToSize() {
        final File[] files = mDirectory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        while (size > mMaxSize) {
            File oldest = null;
            for (File file : mDirectory.listFiles()) {
                if (file.getName().endsWith(META) && (oldest == null || file.lastModified() < oldest.lastModified())) {
                    oldest = file;
                }
            }
            // Without any meta file, nothing more can be evicted, so the method stops even if the
            // total is still over the limit.
            if (oldest == null) {
                return;
            }
            final String key = oldest.getName().substring(0, oldest.getName().length() - META.length());
            oldest.delete();
            // Numbered files are removed from index 0 upward until the first missing index.
            for (int index = 0; getFile(key, index).exists(); index++) {
                size -= getFile(key, index).length();
                getFile(key, index).delete();
            }
        }
    }

    public class Snapshot {
        private final String mKey;
        private final long mFileSize;
        private final long mFileModTimestamp;

        private Snapshot(final String key, final long fileSize, final long fileModTimestamp) {
            mKey = key;
            mFileSize = fileSize;
            mFileModTimestamp = fileModTimestamp;
        }

        public File getFile(final int index) {
            final File file = DiskLruCache.this.getFile(mKey, index);
            // Returns null when the numbered file does not exist.
            return file.exists() ? file : null;
        }

        /**
         * @return a stream on the file, or null when there is none
         */
        public InputStream getInputStream(final int index) {
            try {
                return new FileInputStream(DiskLruCache.this.getFile(mKey, index));
            } catch (FileNotFoundException e) {
                Log.e("[CLIENT][CACHE] ", e.getMessage());
                return null;
            }
        }

        /**
         * @return the size of the original file, as recorded by the editor
         */
        public long getFileSize() {
            return mFileSize;
        }

        public long getFileModTimestamp() {
            return mFileModTimestamp;
        }

        @Override
        public String toString() {
            return "{KEY=" + mKey + ", SIZE=" + mFileSize + ", TIMESTAMP=" + mFileModTimestamp + "}";
        }
    }

    public class Editor {
        private final String mKey;
        /**
         * One more than the highest index opened so far. Commit and abort treat every index below
         * it as written.
         */
        private int mFileCount;
        /**
         * Stays at -1 unless setEntryFileSize is called, and is then recorded as -1 in the meta
         * file. The timestamp field below behaves the same way.
         */
        private long mFileSize = -1;
        private long mFileModTimestamp = -1;
        private boolean mCommited;

        private Editor(final String key) {
            mKey = key;
        }

        public OutputStream newOutputStream(final int index) throws FileNotFoundException {
            // Opening only index 2 sets the count to 3, so commit also expects temporary files for
            // indices 0 and 1.
            mFileCount = Math.max(mFileCount, index + 1);
            return new FileOutputStream(getTmpFile(index));
        }

        public void setEntryFileSize(final long fileSize) {
            mFileSize = fileSize;
        }

        public void setEntryFileModTimestamp(final long fileModTimestamp) {
            mFileModTimestamp = fileModTimestamp;
        }

        /**
         * Replaces the entry by the files written.
         */
        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                // A missing temporary file for any index makes its rename fail and throws before
                // the meta file is written.
                for (int index = 0; index < mFileCount; index++) {
                    final File tmp = getTmpFile(index);
                    if (!tmp.renameTo(DiskLruCache.this.getFile(mKey, index))) {
                        throw new IOException("Unable to commit " + tmp);
                    }
                }
                // The meta file is written only after every data file is in place, and get treats
                // a key as present only once its meta file exists.
                final byte[] meta = (mFileSize + " " + mFileModTimestamp).getBytes(StandardCharsets.UTF_8);
                if (!FileHelper.write(new File(mDirectory, mKey + META), meta)) {
                    throw new IOException("Unable to commit the entry " + mKey);
                }
                mCommited = true;
            }
            // Trimming runs after the lock is released and takes the lock again itself.
            trimToSize();
        }

        /**
         * Drops the files written; the entry stays as it was.
         */
        public void abort() {
            // Deletes only the temporary files, so the committed files and the meta file are left
            // untouched.
            for (int index = 0; index < mFileCount; index++) {
                getTmpFile(index).delete();
            }
        }

        private File getTmpFile(final int index) {
            return new File(mDirectory, mKey + "." + index + TMP);
        }

        public boolean isCommited() {
            return mCommited;
        }
    }
}
