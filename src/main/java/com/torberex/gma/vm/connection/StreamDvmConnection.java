/*
 * Base class for connections that talk to the VM over a pair of buffered byte streams. start()
 * checks the charset, then creates and starts a reader and a writer. Outgoing client meta,
 * file-transfer meta, AUI, interrupt and close chunks all go through the writer, and setHandler
 * passes a handler to the reader. The reader and writer are null until start() runs, so the
 * methods that use them depend on it having been called. File transfers are kept in a registry
 * keyed by id, and closing stops both streams and asks the connectivity service to close its HTTP
 * connections.
 */
package com.torberex.gma.vm.connection;

import android.os.Handler;
import android.util.SparseArray;

import com.torberex.gma.client.cache.FileTransferRequestBuilder;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.vm.DvmChunk;
import com.torberex.gma.vm.DvmRawChunk;
import com.torberex.gma.vm.FileTransfer;
import com.torberex.gma.vm.StreamDvmReader;
import com.torberex.gma.vm.StreamDvmWriter;
import com.torberex.gma.vm.server.AbstractFglServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;

/**
 * This class handles the connection with the server and communication with the VM.
 */
public abstract class StreamDvmConnection extends AbstractDvmConnection {
    /**
     * Within this class, access is synchronized on this array itself.
     */
    private final SparseArray<FileTransfer> mFileTransfers;
    private final AbstractFglServer mFGLServer;
    private boolean mIsClientMetaEncapsulated;
    /**
     * Stays -1 until setNextFileTransferId is called; this class only stores and returns the
     * value.
     */
    private int mNextFileTransferId;
    private StreamDvmReader mDvmReader;
    private StreamDvmWriter mDvmWriter;

    StreamDvmConnection(final AbstractFglServer server) {
        super(server.getConnectivityService(), getConnectionId(server));

        mNextFileTransferId = -1;
        mFileTransfers = new SparseArray<FileTransfer>();
        mFGLServer = server;

        Log.v("public StreamDvmConnection(server='", server, "')");
    }

    protected void start(final BufferedInputStream inputStream, final BufferedOutputStream outputStream) {
        Log.v("protected void start(inputStream='", inputStream, "', outputStream='", outputStream, "')");

        final String encoding = getEncoding();

        // Fails before any reader or writer thread exists. The exception propagates to the caller;
        // in the remote Builder it is recorded and the connection is closed.
        if (!Charset.isSupported(encoding)) {
            throw new UnsupportedCharsetException(encoding);
        }

        mDvmReader = new StreamDvmReader(this, inputStream);
        // The writer receives the process id along with the output stream.
        mDvmWriter = new StreamDvmWriter(this, outputStream, getProcId());

        mDvmReader.start();
        mDvmWriter.start();
    }

    public void onVMMetaReceived() {
        Log.v("public void onVMMetaReceived()");

        getConnectivityService().onNewDvmConnection(this);
    }

    @Override
    public void writeClientMeta(final HashMap<String, Object> extraOptions) {
        Log.v("public void writeClientMeta(extraOptions='", extraOptions, "')");

        try {
            // The flag defaults to false and is set through setClientMetaIsEncapsulated. When
            // true, the meta is sent as an AUI chunk of bytes in the connection encoding;
            // otherwise it is sent as a raw text chunk.
            if (isClientMetaEncapsulated()) {
                final DvmChunk chunk = new DvmChunk(DvmChunk.Type.AUI, buildClientMetaString(extraOptions).getBytes(AbstractDvmConnection.getEncoding()));

                mDvmWriter.write(chunk);
            } else {
                final DvmRawChunk chunk = new DvmRawChunk(buildClientMetaString(extraOptions));

                mDvmWriter.write(chunk);
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("[VM][CONNECTION] ASCII encoding not supported. This shouldn't happen", e);
        }
    }

    @Override
    public void writeMetaFileTransfer() {
        Log.v("public void writeMetaFileTransfer()");

        try {
            final DvmRawChunk chunk = new DvmRawChunk("filetransfer\n");

            mDvmWriter.write(chunk);
        } catch (UnsupportedEncodingException e) {
            Log.e("[VM][CONNECTION] ASCII encoding not supported. This shouldn't happen", e);
        }
    }

    public void setClientMetaIsEncapsulated(final boolean isClientMetaEncapsulated) {
        Log.v("public void setClientMetaIsEncapsulated(isClientMetaEncapsulated='", isClientMetaEncapsulated, "')");

        mIsClientMetaEncapsulated = isClientMetaEncapsulated;
    }

    @Override
    public void setHandler(final Handler handler) {
        Log.v("public void setHandler(handler='", handler, "')");

        mDvmReader.setHandler(handler);
    }

    @Override
    public void closeConnection() {
        Log.v("public void closeConnection()");

        // The CLOSE chunk is queued before the base class runs its own closing logic.
        mDvmWriter.write(new DvmChunk(DvmChunk.Type.CLOSE));

        super.closeConnection();
    }

    @Override
    public void onClosed() {
        // The base class handles closing first; the reader and writer are stopped only after that.
        super.onClosed();

        Log.v("public void onClosed()");

        mDvmReader.stop();
        mDvmWriter.stop();

        final ConnectivityService connectivityService = getConnectivityService();

        if (connectivityService != null) {
            // Closes every HTTP connection the service holds, not only ones linked to this
            // connection. The null check covers a missing service.
            connectivityService.closeDvmConnections(HttpDvmConnection.class);
        }
    }

    @Override
    public void interrupt() {
        Log.v("public void interrupt()");

        mDvmWriter.write(new DvmChunk(DvmChunk.Type.INTERRUPT));
    }

    @Override
    public boolean isIdle() {
        // Always reports idle, whatever the reader or writer are doing.
        return true;
    }

    @Override
    public void writeAui(final String aui, final boolean encapsulated) {
        Log.v("public void writeAui(content='", aui, "')");

        // The encapsulated argument is not used here; the writer decides how the AUI text is
        // framed.
        mDvmWriter.writeAui(aui);
    }

    public FileTransferRequestBuilder newFileTransferRequest() {
        return new FileTransferRequestBuilder(this);
    }

    public FileTransfer doFileTransfer(final int id) {
        Log.v("public FileTransfer doFileTransfer(id='", id, "')");

        FileTransfer fileTransfer;

        // Lookup and insert happen under one lock, so concurrent calls with the same id share one
        // FileTransfer. For example, the first call for id 5 creates and stores it, and later
        // calls return that same object until discardFileTransfer(5) runs.
        synchronized (mFileTransfers) {
            fileTransfer = mFileTransfers.get(id);

            if (fileTransfer == null) {
                fileTransfer = new FileTransfer(this, id, null);

                mFileTransfers.put(id, fileTransfer);
            }
        }

        return fileTransfer;
    }

    public void discardFileTransfer(final int id) {
        Log.v("public void discardFileTransfer(id='", id, "')");

        synchronized (mFileTransfers) {
            // Deleting an id that is not present leaves the array unchanged.
            mFileTransfers.delete(id);
        }
    }

    public void setNextFileTransferId(final int nextFileTransferId) {
        Log.v("public void setNextFileTransferId(nextFileTransferId='", nextFileTransferId, "')");

        mNextFileTransferId = nextFileTransferId;
    }

    @Override
    public void onAfterConnectionOrders() {
        Log.v("public void onAfterConnectionOrders()");
    }

    /**
     * Uses the application settings id when available, otherwise the current time.
     */
    private static long getConnectionId(final AbstractFglServer server) {
        // When the server has no application settings, the current time in milliseconds serves as
        // the connection id.
        return (server.getApplicationSettings() != null) ? server.getApplicationSettings().getId() : System.currentTimeMillis();
    }

    public StreamDvmReader getDvmReader() {
        return mDvmReader;
    }

    public StreamDvmWriter getDvmWriter() {
        return mDvmWriter;
    }

    public AbstractFglServer getFGLServer() {
        return mFGLServer;
    }

    public SparseArray<FileTransfer> getFileTransfers() {
        return mFileTransfers;
    }

    public int getNextFileTransferId() {
        return mNextFileTransferId;
    }

    public boolean isClientMetaEncapsulated() {
        return mIsClientMetaEncapsulated;
    }
}
