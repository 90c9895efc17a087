/*
 * Replays VM traffic recorded in a log file instead of talking to a live VM. Passing a handler to
 * setHandler starts a background thread that scans the file for received-VM lines and decodes each
 * one into a chunk. The first chunk is parsed as the VM meta, and every chunk is then posted to
 * that handler as an AUI message, one per second. Because nothing is sent back to a VM, the write
 * and interrupt methods only log, the path lists are empty and the connection reports itself idle.
 */
package com.torberex.gma.vm.connection;

import android.os.Handler;
import android.os.Message;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.monitor.debug.DebugService;
import com.torberex.gma.vm.DvmChunk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Connection replaying the VM data recorded in a log file
 */
public class LogPlayerConnection extends AbstractDvmConnection {

    private Handler mHandler;

    private final File mLogFile;

    public LogPlayerConnection(ConnectivityService connectivityService, File logFile) throws IllegalCharsetNameException, UnsupportedCharsetException {
        super(connectivityService, System.currentTimeMillis());

        Log.v("public LogPlayerConnection(service='", connectivityService, "', file='", logFile, "')");

        mLogFile = logFile;

        // The connection registers itself with the service as soon as it is built, before any
        // handler is set.
        getConnectivityService().onNewDvmConnection(this);
    }

    @Override
    public void onAfterConnectionOrders() {
        Log.v("public void onAfterConnectionOrders()");
    }

    @Override
    public void setHandler(Handler handler) {
        Log.v("public void setHandler(handler='", handler, "')");

        mHandler = handler;
        // Each call starts another replay thread that reads the file from the beginning.
        dispatchEvents();
    }

    @Override
    public void interrupt() {
        Log.v("public void interrupt()");
    }

    private void dispatchEvents() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileInputStream fileInputStream = new FileInputStream(mLogFile);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, StandardCharsets.UTF_8));

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (line.contains("Receiving VM")) {
                            // Skips the 12-character marker plus the two characters after it, e.g.
                            // in "Receiving VM: abc" the chunk starts at "abc".
                            int start = line.indexOf("Receiving VM") + 14;
                            String chunkString;
                            // A line ending in a literal backslash followed by n has those two
                            // characters replaced by a real newline character.
                            if (line.endsWith("\\n")) {
                                chunkString = line.substring(start, line.length() - 2);
                                chunkString = chunkString + "\n";
                                chunkString = new String(chunkString.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                            } else {
                                chunkString = line.substring(start);
                                chunkString = new String(chunkString.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                            }
                            //Replace escaped hexadecimal bytes by url encoded ones
                            chunkString = chunkString.replaceAll("\\\\x", "%");
                            // Decoding turns each "\x" byte into UTF-8 text, e.g. "\x41" becomes
                            // "%41" and then "A", and "\xc3\xa9" becomes a single character.
                            chunkString = URLDecoder.decode(chunkString, "UTF-8");

                            // The first replayed chunk is taken as the VM meta, and PROCESS_BOOTSTRAP
                            // is sent after parsing it.
                            if (getVMMeta() == null){
                                parseVMMeta(chunkString);
                                mHandler.sendMessage(Message.obtain(null, Application.PROCESS_BOOTSTRAP));
                            }

                            //Log the data for DebugService.
                            if (DebugService.isRunning()) {
                                DebugService.getInstance().appendLog(chunkString);
                            }

                            // The first chunk, already used as meta, is still posted as AUI data
                            // like every other chunk.
                            mHandler.sendMessage(Message.obtain(null, DvmChunk.Type.AUI.getByte(), chunkString));
                            try {
                                // Paces the replay at one chunk per second. If the sleep is
                                // interrupted, the stack trace is printed and playback continues.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    // A missing file or a malformed escape ends the replay thread after logging,
                    // and chunks already posted are not withdrawn.
                    Log.e(e);
                }
            }
        }).start();
    }

    @Override
    public String buildClientMetaString(HashMap<String, Object> extraOptions) {
        Log.v("public String buildClientMetaString()");

        // Returns an empty meta string because no VM receives it.
        return "";
    }

    @Override
    public void writeClientMeta(HashMap<String, Object> extraOptions) {
        Log.v("public void writeClientMeta(extraOptions='", extraOptions, "')");
    }

    @Override
    public void writeMetaFileTransfer() {
        Log.v("public void writeMetaFileTransfer()");
    }

    @Override
    public void writeAui(String aui, boolean isUserActivity) {
        Log.v("public void writeAui(aui='", aui, "', isUserActivity='", isUserActivity, "')");
    }

    @Override
    public List<String> getFileSearchPath() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getWebComponentUris() {
        return Collections.emptyList();
    }

    @Override
    public void onRuntimeStatusChanged(AbstractNode.RuntimeStatus runtimeStatus) {
        Log.v("public void onRuntimeStatusChanged(runtimeStatus='", runtimeStatus, "')");
    }

    @Override
    public String getApplicationURBaseUri() {
        // Fixed gbc URIs are used here, not tied to any directory on the device.
        return "gbc://localhost";
    }

    @Override
    public String getRenderingBaseUri() {
        return "gbc://";
    }

    @Override
    public boolean isIdle() {
        // Reports idle unconditionally, regardless of how far the replay thread has progressed.
        return true;
    }
}
