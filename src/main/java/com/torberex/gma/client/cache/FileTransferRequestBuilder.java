package com.torberex.gma.client.cache;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.vm.FileTransfer;
import com.torberex.gma.vm.connection.StreamDvmConnection;

import java.io.UnsupportedEncodingException;

/**
 * Class used to instantiate a file transfer request
 */
public class FileTransferRequestBuilder {
    private String mExtensions;
    private FileTransfer.OnCreateOutputStreamListener mOnCreateOutputStreamListener;
    private FileTransfer.OnTransferEndedListener mOnTransferEndedListener;
    private String mRequestedName;
    private boolean mInMemory = false;
    private final StreamDvmConnection mDvmConnection;

    /**
     * Create a file transfer request
     *
     * @param dvmConnection the dvm connection
     */
    public FileTransferRequestBuilder(StreamDvmConnection dvmConnection) {
        Log.v(new Object[]{"public FileTransferRequestBuilder(dvmConnection='", dvmConnection, "')"});
        mDvmConnection = dvmConnection;
    }

    /**
     * Set the requested file name
     *
     * @param name the requested file name
     * @return the file transfer request
     */
    public FileTransferRequestBuilder setRequestedName(String name) {
        Log.v(new Object[]{"public FileTransferRequestBuilder setRequestedName(name='", name, "')"});
        mRequestedName = name;
        return this;
    }

    /**
     * Set the definition of extensions to construct requested name
     *
     * @param extensions the definition of extensions to construct requested name
     * @return the file transfer request
     */
    public FileTransferRequestBuilder setExtensions(String extensions) {
        Log.v(new Object[]{"public FileTransferRequestBuilder setExtensions(extensions='", extensions, "')"});
        mExtensions = extensions;
        return this;
    }

    /**
     * Set the OutputStream listener
     *
     * @param outputStreamListener the OutputStream listener
     * @return the file transfer request
     */
    public FileTransferRequestBuilder setOnCreateOutputStreamListener(FileTransfer.OnCreateOutputStreamListener outputStreamListener) {
        Log.v(new Object[]{"public FileTransferRequestBuilder setOnCreateOutputStreamListener(onCreateOutputStreamListener='", outputStreamListener, "')"});
        mOnCreateOutputStreamListener = outputStreamListener;
        return this;
    }

    /**
     * Set if we want to download file in memory or to a physical file
     *
     * @param inMemory true if we want to download file in memory
     * @return the file transfer request
     */
    public FileTransferRequestBuilder setInMemory(boolean inMemory) {
        Log.v(new Object[]{"public FileTransferRequestBuilder setInMemory(inMemory='", inMemory, "')"});
        mInMemory = inMemory;
        return this;
    }

    /**
     * Set the listener at the end of the file transfer
     *
     * @param onTransferEndedListener the listener at the end of the file transfer
     * @return the file transfer request
     */
    public FileTransferRequestBuilder setOnTransferEndedListener(FileTransfer.OnTransferEndedListener onTransferEndedListener) {
        Log.v(new Object[]{"public FileTransferRequestBuilder setOnTransferEndedListener(onTransferEndedListener='", onTransferEndedListener, "')"});
        mOnTransferEndedListener = onTransferEndedListener;
        return this;
    }

    /**
     * Start the file transfer that's been described by this builder
     *
     * @return the file transfer created
     */
    public synchronized FileTransfer start() {
        Log.v(new Object[]{"public FileTransfer start()"});
        try {
            synchronized (mDvmConnection.getFileTransfers()) {
                // The transfer is put in the map under its id before download() starts.
                FileTransfer fileTransfer = new FileTransfer(mDvmConnection, mDvmConnection.getNextFileTransferId(), getOnTransferEndedListener());
                mDvmConnection.getFileTransfers().put(fileTransfer.getId(), fileTransfer);
                fileTransfer.download(getOnCreateOutputStreamListener(), getRequestedName(), getExtensions(), isInMemory());
                // Ids count down. If the next id is 5, this transfer uses 5 and the following one
                // gets 4. The decrement happens only after download() returns normally, so a
                // failed start leaves the id free for reuse.
                mDvmConnection.setNextFileTransferId(mDvmConnection.getNextFileTransferId() - 1);
                return fileTransfer;
            }
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            // When download() throws UnsupportedEncodingException, start() returns null instead of
            // a transfer.
            Log.e(new Object[]{"[CLIENT] The file transfer couldn't be initiated, unsupported encoding"});
        }
        return null;
    }

    /**
     * Get the definition of extensions to construct requested name
     *
     * @return the definition of extensions to construct requested name
     */
    String getExtensions() {
        return mExtensions;
    }

    /**
     * Get the OutputStream listener
     *
     * @return the OutputStream listener
     */
    public FileTransfer.OnCreateOutputStreamListener getOnCreateOutputStreamListener() {
        return mOnCreateOutputStreamListener;
    }

    /**
     * Get the listener at the end of the file transfer
     *
     * @return the listener at the end of the file transfer
     */
    FileTransfer.OnTransferEndedListener getOnTransferEndedListener() {
        return mOnTransferEndedListener;
    }

    /**
     * Get the requested file name
     *
     * @return the requested file name
     */
    public String getRequestedName() {
        return mRequestedName;
    }

    /**
     * Indicate if we want to download file in memory or to a physical file
     *
     * @return true if we want to download file in memory
     */
    boolean isInMemory() {
        return mInMemory;
    }
}
