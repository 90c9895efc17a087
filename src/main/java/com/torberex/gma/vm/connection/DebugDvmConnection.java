/*
 * Connects to the VM debug port on the local host and relays everything the VM sends there back to
 * the debugger through DebugConnection's output stream. The socket is opened in the constructor,
 * so a failed connect reaches the caller as an IOException. start() then runs the relay on its own
 * thread, which first sends the FGLDB handshake line and copies data until the VM closes the
 * stream. DebugConnection writes the opposite direction through getOutputStream(), and stop()
 * closes both streams and the socket.
 */
package com.torberex.gma.vm.connection;

import com.torberex.gma.core.android.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Relays the responses from the VM debug socket to the debug connection
 */
public class DebugDvmConnection implements Runnable {

    public static final String LOCALHOST = "127.0.0.1";

    public static final int VM_DEBUG_PORT = 4711;

    private Thread mVmDebugThread;

    private DebugConnection mDebugConnection;

    private Socket mVmDebugSocket;
    private DataOutputStream mVmDebuggerOutputStream;
    private DataInputStream mVmDebuggerInputStream;

    public DebugDvmConnection(DebugConnection debugConnection) throws IOException {
        Log.v("public DebugDvmConnection(debugConnection='", debugConnection, "')");

        mVmDebugThread = new Thread(this, "DebugDvmConnection");

        mDebugConnection = debugConnection;

        // Connecting here rather than in run() lets DebugConnection catch ConnectException and
        // retry before any thread is started.
        mVmDebugSocket = new Socket(LOCALHOST, VM_DEBUG_PORT);
    }

    /**
     * Method called on a new Thread
     */
    @Override
    public void run() {
        if (mVmDebugSocket == null) {
            Log.e("[VM][CONNECTION] Unable to start the debug dvm connection");
            return;
        }
        try {
            if (mVmDebugSocket.isConnected()) {
                Log.d("[VM][CONNECTION] DVM debug connected");
                // These streams are created only on the relay thread, so getOutputStream() returns
                // null until run() has reached this point.
                mVmDebuggerOutputStream = new DataOutputStream(mVmDebugSocket.getOutputStream());
                mVmDebuggerInputStream = new DataInputStream(mVmDebugSocket.getInputStream());
                mVmDebuggerOutputStream.write("FGLDB\n".getBytes());
                int length;
                try {
                    byte[] bytes = new byte[1024];
                    // Each read forwards at most 1024 bytes and flushes at once, so a VM reply is
                    // not held back in a buffer on its way to the debugger.
                    while ((length = mVmDebuggerInputStream.read(bytes)) != -1) {
                        mDebugConnection.getOutputStream().write(bytes, 0, length);
                        mDebugConnection.getOutputStream().flush();
                    }
                } catch (IOException e) {
                    //Stream closed vm may be finished
                    Log.d("[VM][CONNECTION] DVM debug socket closed");
                }
            } else {
                Log.e("[VM][CONNECTION] Unable to connect to the dvm debug socket");
            }
        } catch (IOException e) {
            Log.e(e);
        }
        // Reached after end of stream or an I/O error, so the socket is released when the relay
        // ends.
        stop();
    }

    /**
     * Start a new thread
     */
    public void start() {
        Log.v("public void start()");

        mVmDebugThread.start();
    }

    /**
     * Closes the dvm debug socket and its streams
     */
    public void stop() {
        Log.v("public void stop()");

        // close the debugger socket if any
        try {
            if (mVmDebugSocket != null) {
                if (mVmDebuggerOutputStream != null) mVmDebuggerOutputStream.close();
                if (mVmDebuggerInputStream != null) mVmDebuggerInputStream.close();
                mVmDebugSocket.close();
            }
        } catch (IOException e) {
            Log.e("[VM][CONNECTION] Error while closing the dvm debug socket", e);
        }
    }

    public DataOutputStream getOutputStream() {
        return mVmDebuggerOutputStream;
    }

    public Socket getSocket() {
        return mVmDebugSocket;
    }
}
