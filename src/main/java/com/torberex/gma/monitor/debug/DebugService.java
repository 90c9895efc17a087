/*
 * Runs a small HTTP server on a background thread that answers every request with the AUI traffic
 * gathered through appendLog, and can run a logcat process that writes to a file. onCreate opens
 * the server socket first and only then publishes the instance, starts the thread and registers
 * the stop receiver, so isRunning is true only once the socket is open. onDestroy undoes these
 * steps only for the published instance, and closing the socket is what ends the server loop.
 * Start and stop, and logcat recording on and off, are broadcast within the app's own package to
 * RECEIVER with boolean extras.
 */
package com.torberex.gma.monitor.debug;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Boast;
import com.torberex.gma.core.android.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Debug service: keeps the AUI traffic of the connections and serves it over HTTP on port 6480, records the
 * logcat on demand. Started from the settings (or the DEBUG_SERVICE startup parameter), stopped by its STOP
 * broadcast; each change of state is broadcast to RECEIVER.
 */
public class DebugService extends Service implements Runnable {

    public static final String RECEIVER = "com.torberex.gma.debugservice.DebugService.RECEIVER";
    public static final String STOP = "com.torberex.gma.debugservice.DebugService.STOP";
    public static final int HTTP_PORT = 6480;

    /**
     * Set only after the server socket is open and cleared in onDestroy; the static accessors read
     * it.
     */
    private static DebugService sInstance;

    /**
     * Written by appendLog callers and read by the server thread, always under its own monitor.
     */
    private final StringBuilder mAuiLog = new StringBuilder();
    private ServerSocket mServerSocket;
    private Process mLogcatProcess;
    /**
     * Read once into a local by the server thread, so the null check and the use see the same
     * value.
     */
    private AbstractClientActivity mActivity;

    private final BroadcastReceiver mStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("public void onReceive(context='", context, "', intent='", intent, "')");
            stopSelf();
        }
    };

    /**
     * @return the running service, or null when it isn't running
     */
    public static DebugService getInstance() {
        return sInstance;
    }

    public static boolean isRunning() {
        return sInstance != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("public void onCreate()");

        try {
            mServerSocket = new ServerSocket(HTTP_PORT);
        } catch (IOException e) {
            // When the port is taken, the service stops without publishing itself, so onDestroy
            // skips the cleanup of parts that never started.
            Log.e("[DEBUG] ", e);
            Boast.showText(this, R.string.unable_to_start_the_debug_http_server, Toast.LENGTH_LONG);
            stopSelf();
            return;
        }
        sInstance = this;
        new Thread(this, "DebugService").start();
        // Not exported, so only broadcasts from this app reach the stop receiver.
        ContextCompat.registerReceiver(this, mStopReceiver, new IntentFilter(STOP), ContextCompat.RECEIVER_NOT_EXPORTED);
        Boast.showText(this, R.string.debug_service_started, Toast.LENGTH_SHORT);
        broadcast("IS_STARTED", true);
    }

    @Override
    public void onDestroy() {
        Log.v("public void onDestroy()");
        if (sInstance == this) {
            sInstance = null;
            unregisterReceiver(mStopReceiver);
            // Stops a running logcat process; it does nothing when none runs.
            recordLogcat(false);
            try {
                // Closing the socket makes the blocked accept throw; the loop in run then sees the
                // socket closed and ends.
                mServerSocket.close();
            } catch (IOException e) {
                Log.e("[DEBUG] ", e);
            }
            Boast.showText(this, R.string.debug_service_stopped, Toast.LENGTH_SHORT);
            broadcast("IS_STARTED", false);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void broadcast(String extra, boolean value) {
        sendBroadcast(new Intent(RECEIVER).setPackage(getPackageName()).putExtra(extra, value));
    }

    /**
     * Keeps a piece of AUI traffic (orders from the VM, events to it).
     */
    public void appendLog(String aui) {
        synchronized (mAuiLog) {
            mAuiLog.append(aui);
            // Each piece ends on its own line: "a" then "b\n" give "a\nb\n".
            if (!aui.endsWith("\n")) {
                mAuiLog.append('\n');
            }
        }
    }

    /**
     * The client activity on screen, or null when there is none.
     */
    public void setActivity(AbstractClientActivity activity) {
        Log.v("public void setActivity(activity='", activity, "')");
        mActivity = activity;
    }

    public boolean isRecordingLogcat() {
        return mLogcatProcess != null;
    }

    /**
     * Starts or stops recording the logcat into logcat.txt of the public application data folder.
     */
    public void recordLogcat(boolean record) {
        Log.v("public void recordLogcat(record='", record, "')");
        // Asking for the current state does nothing, so the toast and the broadcast come only on a
        // change.
        if (record == isRecordingLogcat()) {
            return;
        }
        if (record) {
            final File file = new File(Path.getPublicAppdataCachePath(this), "logcat.txt");
            try {
                mLogcatProcess = Runtime.getRuntime().exec(new String[]{"logcat", "-f", file.getAbsolutePath()});
            } catch (IOException e) {
                Log.e("[DEBUG] Unable to record the logcat: ", e);
                // On failure no state changes and nothing is broadcast.
                return;
            }
            Boast.showText(this, R.string.start_recording_logcat, Toast.LENGTH_SHORT);
        } else {
            mLogcatProcess.destroy();
            mLogcatProcess = null;
            Boast.showText(this, R.string.finished_recording_logcat, Toast.LENGTH_SHORT);
        }
        broadcast("IS_RECORD_LOGCAT_STARTED", record);
    }

    /**
     * The HTTP server: each request is answered with the AUI traffic kept so far.
     */
    @Override
    public void run() {
        while (!mServerSocket.isClosed()) {
            // One request per connection: the socket is closed after each answer, matching the
            // Connection: close header.
            try (Socket socket = mServerSocket.accept()) {
                final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                // Skips the request line and the headers up to the blank line that ends them. Path
                // and method are ignored, so every URL gets the same text.
                do {
                    line = reader.readLine();
                } while (line != null && !line.isEmpty());

                final StringBuilder body = new StringBuilder(getString(R.string.debug_service_http_text)).append("\n\n");
                final AbstractClientActivity activity = mActivity;
                if (activity != null) {
                    body.append(activity.getClass().getSimpleName()).append(' ').append(activity.getDvmConnection()).append("\n\n");
                }
                synchronized (mAuiLog) {
                    body.append(mAuiLog);
                }
                // Content-Length counts UTF-8 bytes, not chars: a body of "é" is 1 char but 2
                // bytes.
                final byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                final OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + bytes.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                // A failed exchange, including the accept that throws when the socket closes, is
                // only logged; the loop then checks isClosed again.
                Log.d("[DEBUG] ", e.getMessage());
            }
        }
    }
}
