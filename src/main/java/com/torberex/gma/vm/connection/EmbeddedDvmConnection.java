/*
 * Connects to the embedded fgl server over a pair of buffered streams. The connection can only be
 * created through its Builder, which constructs it and then starts it on those streams. A failure
 * during start is stored with addRaisedException, and the connection is then closed. The
 * constructor builds the file search path, which also feeds getWebComponentUris. A DebugConnection
 * registers itself through setDebugConnection while a debugger is attached, and onClosed stops it
 * so the debugger session ends with this connection.
 */
package com.torberex.gma.vm.connection;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.NetHelper;
import com.torberex.gma.vm.server.EmbeddedFglServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Dvm connection to the embedded fgl server.
 * Uses input and output streams
 */
public final class EmbeddedDvmConnection extends StreamDvmConnection {
    /**
     * Embedded dvm connection builder.
     * It creates, starts and stores the dvm connection.
     */
    public static class Builder extends AbstractDvmConnection.Builder {

        private final EmbeddedDvmConnection mEmbeddedDvmConnection;

        private final BufferedInputStream mBufferedInputStream;

        private final BufferedOutputStream mBufferedOutputStream;

        /**
         * Creates the embedded dvm connection.
         *
         * @param embeddedFglServer     The running embedded fgl server
         * @param bufferedInputStream   The buffered input stream to the server
         * @param bufferedOutputStream  The buffered output stream to the server
         */
        public Builder(EmbeddedFglServer embeddedFglServer, BufferedInputStream bufferedInputStream, BufferedOutputStream bufferedOutputStream) throws IOException {
            Log.v("public Builder(server='", embeddedFglServer, ", bufferedInputStream='", bufferedInputStream, "', bufferedOutputStream='", bufferedOutputStream, "')");

            mEmbeddedDvmConnection = new EmbeddedDvmConnection(embeddedFglServer);
            mBufferedInputStream = bufferedInputStream;
            mBufferedOutputStream = bufferedOutputStream;
        }

        @Override
        public void start() {
            Log.v("public void start()");

            try {
                // Any exception here, including runtime ones, is recorded on the connection
                // instead of propagating out of start().
                mEmbeddedDvmConnection.start(mBufferedInputStream, mBufferedOutputStream);
            } catch (Exception e) {
                mEmbeddedDvmConnection.addRaisedException(e);
                mEmbeddedDvmConnection.close();
            }
        }

        @Override
        public EmbeddedDvmConnection getDvmConnection() {
            return mEmbeddedDvmConnection;
        }
    }

    private DebugConnection mDebugConnection;

    private ArrayList<String> mFileSearchPath = new ArrayList<>();

    // Instantiation

    /**
     * Initialization. Called by the Builder.
     */
    private EmbeddedDvmConnection(EmbeddedFglServer embeddedFglServer) throws IllegalCharsetNameException, UnsupportedCharsetException {
        super(embeddedFglServer);

        Log.v("public EmbeddedDvmConnection(server='", embeddedFglServer, "')");

        // The application directory comes first and FGLIMAGEPATH entries follow in their given
        // order, e.g. "/x:/y" gives [appDir, "/x", "/y"]. Duplicates are kept, and an empty
        // segment, as in "/x::/y", becomes an empty entry.
        mFileSearchPath.add(embeddedFglServer.getApplicationSettings().getApplicationDirectory());
        String fglImagePath = (String) embeddedFglServer.getApplicationSettings().getEnvironmentVariables().get("FGLIMAGEPATH");
        if (fglImagePath != null) {
            mFileSearchPath.addAll(Arrays.asList(fglImagePath.split(":")));
        }
    }

    @Override
    public void onClosed() {
        Log.v("public void onClosed()");

        // Stops the debug connection, if any
        if (mDebugConnection != null) {
            // Stopping the debugger unbinds the fgl process and closes the debugger sockets. The
            // field is nulled so a later close does nothing.
            mDebugConnection.stop();
            mDebugConnection = null;
        }
        super.onClosed();
    }

    @Override
    public final String buildClientMetaString(HashMap<String, Object> extraOptions) {
        Log.v("public String buildClientMetaString(extraOptions='" + extraOptions + "')");

        String hostName = NetHelper.getHostName();
        // One is added to the service's current count, e.g. a count of 2 is sent as "3".
        int connectionCount = getConnectivityService().getConnectionCount() + 1;
        // clientInfo packs its key=value pairs separated by '^'. Any extra options are appended
        // inside the outer braces, and the trailing newline ends the meta line.
        return "meta Client{"
                + "{name \"GMA\"}"
                + "{encoding \"" + getEncoding() + "\"}"
                + "{version \"5.00.01\"}"
                + "{host \"" + hostName + "\"}"
                + "{connections \"" + connectionCount + "\"}"
                + "{frontEndID2 \"{" + FRONT_END_ID2 + "}\"}"
                + "{encapsulation \"1\"}"
                + "{filetransfer \"1\"}"
                + "{clientInfo \""
                +"host-name="+hostName
                +"^user-name=android"
                +"^app-id="+buildApplicationIdString(getProcId())
                +"^cx-mode=direct\"}"
                + formatClientMetaAttributes(extraOptions)
                + "}\n";
    }

    @Override
    public List<String> getWebComponentUris() {
        ArrayList<String> webComponentUris = new ArrayList<>();
        webComponentUris.add("file://"+ Path.getPrivateFglDirPath(getConnectivityService()));
        for(String fileSearchPath : mFileSearchPath) {
            webComponentUris.add("file://"+fileSearchPath);
        }
        return webComponentUris;
    }

    /**
     * Sets the debug connection attached to this connection.
     */
    void setDebugConnection(DebugConnection debugConnection) {
        Log.v("public void setDebugConnection(debugConnection='", debugConnection, "')");

        mDebugConnection = debugConnection;
    }

    @Override
    public String getApplicationURBaseUri() {
        return "file://" + Path.getPrivateFglURPath(getActivity());
    }

    @Override
    public String getRenderingBaseUri() {
        // Rendering resolves against the same private UR directory as the application.
        return getApplicationURBaseUri();
    }

    @Override
    public void onRuntimeStatusChanged(AbstractNode.RuntimeStatus runtimeStatus) {
        Log.v("public void onRuntimeStatusChanged(runtimeStatus='", runtimeStatus, "')");
    }

    @Override
    public List<String> getFileSearchPath() {
        // Returns the backing list itself, so changes made by a caller also show up in
        // getWebComponentUris.
        return mFileSearchPath;
    }
}
