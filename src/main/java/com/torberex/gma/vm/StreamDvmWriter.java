package com.torberex.gma.vm;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.monitor.debug.DebugService;
import com.torberex.gma.vm.connection.StreamDvmConnection;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * This class is used to communicate with the VM via a previously opened
 * {@link StreamDvmConnection}
 */
public class StreamDvmWriter implements Runnable {
    /** Poison object to stop the thread */
    private static final Object POISON = new Object();

    /** Empty order to confirm operations */
    private static final byte[] EMPTY_ORDER = new byte[] { '\n' };

    /** Output stream used to write data */
    private final DataOutputStream mOutputStream;

    /** Command Id */
    private int mCommandId = 0;

    /** Tells if this thread has been stopped */
    private boolean mIsStopped;

    /** Data waiting to be sent to the server */
    private final BlockingQueue<Object> mPendingData = new LinkedBlockingQueue<Object>();

    /**
     * Creates an instance of StreamDvmWriter.
     * @param dvmConnection the dvm connection
     * @param outputStream the output stream
     * @param procId the proc id
     */
    public StreamDvmWriter(final StreamDvmConnection dvmConnection, final BufferedOutputStream outputStream,
            final String procId) {
        Log.v("public StreamDvmWriter(dvmConnection='", dvmConnection, "', outputStream='", outputStream,
                "', procId='", procId, "')");

        this.mOutputStream = new DataOutputStream(outputStream);
    }

    /**
     * Starts this thread
     */
    public void start() {
        Log.v("public void start()");

        new Thread(this, "StreamDvmWriter").start();
    }

    /**
     * Writes queued chunks to {@link #mOutputStream} and flushes it. This method
     * blocks while waiting for data. To stop it after a call to this method, call
     * {@link #stop()}.<br/>
     * Add poison to make sure we unblock the BlockingQueue.take
     */
    @Override
    public void run() {
        // The loop ends only on the POISON marker, an IOException or an interrupt; after that
        // nothing drains the queue, so chunks still queued are never written.
        try {
            while(true) {
                Object data = mPendingData.take();
                // POISON is compared by identity, so it can never be mistaken for a real chunk;
                // everything else in the queue is assumed to be a DvmChunk.
                if(data == POISON) {
                    break;
                }
                DvmChunk chunk = (DvmChunk)data;
                chunk.write(mOutputStream);
                // Flushing after every chunk keeps each order from waiting in the buffered stream
                // until later data arrives.
                mOutputStream.flush();
            }
        } catch(InterruptedException e) {
            Log.e("[VM] Interrupting BlockingQueue.take should never happen", e);
        } catch(IOException e) {
            Log.e(e);
        }
        Log.d("DVM writer thread stopped");
    }

    /**
     * Sends the empty '\n' confirmation message. Used when the application is
     * minimized to complete the current server operation
     */
    public final void writeEmpty() {
        Log.v("public void writeEmpty()");

        write(new DvmChunk(DvmChunk.Type.AUI, EMPTY_ORDER));
        Log.d("[VM] AUI written");
    }

    /**
     * Format the given message by appending a new line and sends it.
     * Used when there is some data to send
     * @param message the message
     */
    public final void writeAui(final String message) {
        Log.v("public void writeAui(content='", message, "')");
        // Each call takes the next command id, so ids rise by one per message: with mCommandId at
        // 3 and message "x", this sends "event _om 3{}{x}\n" and leaves the id at 4. The counter
        // is not synchronized, so concurrent callers may share an id.
        String aui = new StringBuilder().append("event _om ").append(mCommandId++).append("{}").append("{")
                .append(message).append("}\n").toString();

        Log.d(aui);
        if(DebugService.isRunning()) {
            DebugService.getInstance().appendLog(aui);
        }

        try {
            // The bytes use the connection's encoding, not the platform default, so non-ASCII text
            // reaches the VM as it expects.
            byte[] bytes = aui.getBytes(StreamDvmConnection.getEncoding());
            write(new DvmChunk(DvmChunk.Type.AUI, bytes));
            Log.d("[VM] AUI written");
        } catch(UnsupportedEncodingException e) {
            Log.e("[VM] Unsupported encoding. Shouldn't happen", e);
        }
    }

    /**
     * Write a chunk to the stream
     * @param chunk the chunk
     */
    public void write(final DvmChunk chunk) {
        Log.v("public void write(chunk='", chunk, "')");

        // mIsStopped is a plain field read from caller threads, so a write racing with stop() may
        // still queue a chunk; once POISON is taken, such a chunk is never sent.
        if(!mIsStopped) {
            try {
                mPendingData.put(chunk);
            } catch(InterruptedException e) {
                Log.e("[VM] Interrupting BlockingQueue.put should never happen", e);
            }
        }
    }

    /**
     * Make this thread stop monitoring and writing to {@link #mOutputStream}.
     */
    public void stop() {
        Log.v("public void stop()");

        Log.d("Stop dvm writer thread");
        // The flag is set before clearing, so later writes are dropped rather than queued behind
        // POISON.
        mIsStopped = true;
        // Clearing discards unsent chunks, so stop() drops pending data instead of waiting for it
        // to be written.
        mPendingData.clear();
        /// unblock the thread
        mPendingData.add(POISON);
    }
}
