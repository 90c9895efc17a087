package com.torberex.gma.vm.connection;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.vm.FglRun;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Locale;

/**
 * Debug connection class.
 * It handles forwarding of Data from Embedded socket to Debug socket
 * and vice-versa
 */

public class DebugConnection implements Runnable {

    /**
     * Action of the broadcast that makes run() write an empty chunk to the embedded dvm. The
     * receiver is registered not exported on Android 13 and later, so only this app can send it.
     */
    public static final String BROADCAST_RECEIVER_DEBUGGER = "com.torberex.gma.vm.connection.DebugConnection.BROADCAST_RECEIVER_DEBUGGER";

    /**
     * Monitor used to wait for the service binding. onServiceConnected and onServiceDisconnected
     * notify it so the 5 second wait in run() ends early.
     */
    private final Object mLock = new Object();

    private final Thread mThread;

    private final Socket mSocket;

    private final DataInputStream mInputStream;

    private final DataOutputStream mOutputStream;

    private DebugDvmConnection mDebugDvmConnection;

    private EmbeddedDvmConnection mEmbeddedDvmConnection;

    private BroadcastReceiver mBroadcastReceiver;

    private Messenger mService = null;

    /**
     * Set and cleared on the binder callback thread and read on the relay thread. attachDebugger,
     * detachDebugger and interruptDebugger do nothing while it is false.
     */
    private boolean mBound;

    /**
     * The thread is created but not started. start() must be called once, because a Thread cannot
     * be started twice.
     */
    public DebugConnection(Socket socket, BufferedInputStream inputStream, BufferedOutputStream outputStream, EmbeddedDvmConnection embeddedDvmConnection) {
        Log.v("public DebugConnection(socket='", socket, "', inputStream='", inputStream, "', outputStream='", outputStream, "', embeddedDvmConnection='", embeddedDvmConnection, "')");
        mSocket = socket;
        mInputStream = new DataInputStream(inputStream);
        mOutputStream = new DataOutputStream(outputStream);
        mThread = new Thread(this, "DebugConnection");
        mEmbeddedDvmConnection = embeddedDvmConnection;
    }

    /**
     * Tells the fgl process that a debugger is attached
     */
    public void attachDebugger() {
        Log.v("public void attachDebugger()");
        // Without a bound service mService is null or stale, so the message is dropped rather than
        // sent.
        if (!mBound)
            return;
        // Create and send a message to the service, 'what' 1 means attached
        Message msg = Message.obtain(null, 1, 0, 0);
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            Log.e(e);
        }
    }

    /**
     * Tells the fgl process that the debugger is detached
     */
    public void detachDebugger() {
        Log.v("public void detachDebugger()");
        if (!mBound)
            return;
        // Create and send a message to the service, 'what' 2 means detached
        Message msg = Message.obtain(null, 2, 0, 0);
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            Log.e(e);
        }
    }

    /**
     * Interrupt the debugger
     */
    public void interruptDebugger() {
        Log.v("public void interruptDebugger()");
        if (!mBound)
            return;
        // Create and send a message to the service, 'what' 3 means interrupt
        Message msg = Message.obtain(null, 3, 0, 0);
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            Log.e(e);
        }
    }

    /**
     * Binds the fgl process, connects to the dvm debug socket and relays the debugger data to it
     */
    @Override
    public void run() {
        // With no embedded connection there is no dvm writer for the broadcast receiver and no
        // debug connection to register, so the method stops at once.
        if (mEmbeddedDvmConnection == null) {
            Log.e("[VM][CONNECTION] No embedded dvm connection");
            stop();
            return;
        }
        //Writes an empty chunk to the dvm each time the debugger broadcast is received
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.v("public void onReceive(context='", context, "', intent='", intent, "')");
                mEmbeddedDvmConnection.getDvmWriter().writeEmpty();
            }
        };
        if (ConnectivityService.getInstance() == null) {
            Log.e("[VM][CONNECTION] Unable to get the service instance");
            stop();
            return;
        }
        // Android 13 and later need an explicit exported flag for receivers of non-system
        // broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ConnectivityService.getInstance().registerReceiver(
                    mBroadcastReceiver,
                    new IntentFilter(BROADCAST_RECEIVER_DEBUGGER),
                    Context.RECEIVER_NOT_EXPORTED
            );
        }
        else {
            ConnectivityService.getInstance().registerReceiver(
                    mBroadcastReceiver,
                    new IntentFilter(BROADCAST_RECEIVER_DEBUGGER)
            );
        }
        // Linking back lets closing the embedded connection stop this debug connection.
        mEmbeddedDvmConnection.setDebugConnection(this);
        try {
            ConnectivityService connectivityService = ConnectivityService.getInstance();
            if (connectivityService == null) {
                Log.e("[VM][CONNECTION] Unable to get the service instance");
                stop();
                return;
            }
            // Binding is asynchronous. mBound only becomes true in onServiceConnected, hence the
            // wait that follows.
            connectivityService.bindService(new Intent(connectivityService, FglRun.class), mConnection, Context.BIND_AUTO_CREATE);
            // This is a single timed wait with no loop. If the notify came before wait() was
            // entered, the full 5 seconds pass, and the mBound check below decides the outcome.
            synchronized (mLock) {
                //Wait 5 seconds until the service is bounded
                mLock.wait(5000);
            }
            if (!mBound) {
                Log.e("[VM][CONNECTION] Cannot bound fgl process");
                stop();
                return;
            }
            // The debugger's first line is a handshake. All bytes up to and including the first
            // '\n' are discarded, and an end of stream here throws EOFException.
            Log.i("Debug connection is listening");
            try {
                //Wait until we receive "\n" byte
                while (mInputStream.readByte() != '\n') {
                    //noop
                }
                // The fgl process is told about the debugger before the dvm debug socket is
                // opened, presumably so the dvm starts listening on VM_DEBUG_PORT.
                attachDebugger();
                // About 5 connection attempts spaced one second apart. Only ConnectException uses
                // up a retry; any other IOException leaves the loop through the outer catch.
                int retry = 5;
                try {
                    while (retry > 0) {
                        if (mDebugDvmConnection != null) {
                            Socket socket = mDebugDvmConnection.getSocket();
                            if (socket.isConnected()) {
                                break;
                            }
                        }
                        try {
                            mDebugDvmConnection = new DebugDvmConnection(this);
                        } catch (ConnectException e) {
                            Log.i("Cannot connect to the dvm socket on " + DebugDvmConnection.VM_DEBUG_PORT);
                            Log.i("Waiting " + retry + " seconds to connect");
                            --retry;
                            Thread.sleep(1000);
                        }
                    }

                    // The retries ran out without a connected socket.
                    if (mDebugDvmConnection == null || !mDebugDvmConnection.getSocket().isConnected()) {
                        Log.e("[VM][CONNECTION] Cannot connect to the debug dvm socket on " + DebugDvmConnection.VM_DEBUG_PORT);
                        stop();
                        return;
                    }
                    mDebugDvmConnection.start();
                    // Each read is checked on its own. "interrupt\n" is caught only when it
                    // arrives alone in a single read of up to 1024 bytes. If it is split across
                    // reads or joined with other data, it is relayed to the dvm as plain data.
                    byte[] bytes = new byte[1024];
                    int length;
                    while ((length = mInputStream.read(bytes)) != -1) {
                        // This uses the platform default charset. It only serves the interrupt
                        // comparison; the raw bytes are what get relayed.
                        String line = new String(bytes, 0, length);
                        if (line.toLowerCase(Locale.US).equals("interrupt\n")) {
                            interruptDebugger();
                        } else {
                            //Relay to the dvm
                            mDebugDvmConnection.getOutputStream().write(bytes, 0, length);
                            mDebugDvmConnection.getOutputStream().flush();
                        }
                    }
                } catch (IOException e) {
                    Log.d("[VM][CONNECTION] Debug socket closed");
                }
            } catch (SocketException e) {
                Log.d("[VM][CONNECTION] Socket closed");
            }

        } catch (Exception e) {
            Log.e(e);
        }
        // Reached after the debugger closes its socket or an error occurs. stop() also runs on
        // every early return above.
        stop();
    }

    /**
     * starts the thread
     */
    public void start() {
        Log.v("public void start()");

        mThread.start();
    }

    /**
     * Unregisters the receiver, detaches the debugger, unbinds the service and closes the connections
     */
    public void stop() {
        // This can be called more than once: from run(), from EmbeddedDvmConnection.onClosed, and
        // on early exits. Each step is guarded so repeated calls are tolerated.
        Log.v("public void stop()");

        ConnectivityService instance = ConnectivityService.getInstance();
        if (instance != null) {
            try {
                if (mBroadcastReceiver != null) {
                    instance.unregisterReceiver(mBroadcastReceiver);
                }
            } catch (IllegalArgumentException e) {
                Log.d(e.getMessage());
            }
        }
        // This must run before unbinding, since detachDebugger needs mBound and mService.
        detachDebugger();
        // Unbind from the service
        if (mBound) {
            if (instance != null) {
                try {
                    instance.unbindService(mConnection);
                    mBound = false;
                } catch (IllegalArgumentException ignore) {
                    mBound = false;
                }
            }
        }
        if (mDebugDvmConnection != null) {
            mDebugDvmConnection.stop();
            mDebugDvmConnection = null;
        }
        if (mEmbeddedDvmConnection != null) {
            // Clears the back link so that onClosed does not call stop() on this object again.
            mEmbeddedDvmConnection.setDebugConnection(null);
        }
        closeSocket();
    }

    private void closeSocket() {
        Log.v("private void closeSocket()");

        try {
            mSocket.close();
        } catch (IOException e) {
            Log.e("[VM][CONNECTION] Unable to close the debug connection socket", e);
        }
    }

    public DataOutputStream getOutputStream() {
        return mOutputStream;
    }

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.v("public void onServiceConnected(className='", className, "', service='", service, "')");

            // This is called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service. We are communicating with the
            // service using a Messenger, so here we get a client-side
            // representation of that from the raw IBinder object.
            mService = new Messenger(service);
            mBound = true;
            synchronized (mLock) {
                mLock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.v("public void onServiceDisconnected(className='", className, "')");

            // This is called when the connection with the service has been
            // unexpectedly disconnected.
            mService = null;
            mBound = false;
            synchronized (mLock) {
                mLock.notify();
            }
        }
    };
}
