/*
 * Runs one VM connection over an accepted socket and builds the client meta handshake line from
 * that socket's local address and the server's listening port. A Builder creates the connection
 * from a server and socket, and its start() passes the buffered streams to the stream layer. If
 * startup throws, the exception is recorded on the connection and the connection is closed instead
 * of propagating. Address and port are captured once in the constructor, so every later handshake
 * reuses them. The file search path and web component URI lists are always empty, and runtime
 * status changes are only logged.
 */
package com.torberex.gma.vm.connection;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.NetHelper;
import com.torberex.gma.vm.server.RemoteFglServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This class handles the connection with the server and communication with the VM.
 */
public class RemoteDvmConnection extends StreamDvmConnection {
    private final int mPort;
    private final InetAddress mLocalAddress;

    private RemoteDvmConnection(final RemoteFglServer server, final Socket socket) throws IllegalCharsetNameException,
                                                                                        UnsupportedCharsetException
    {
        super(server);

        Log.v("private RemoteDvmConnection(" + "server='", server, "', socket='", socket, "')");

        // The local address is kept because the client meta reports it as host-addr and also
        // derives the hw-addr field from it.
        mLocalAddress = socket.getLocalAddress();
        // This is the server socket's listening port, not the accepted socket's port, so every
        // connection from the same server reports the same port value.
        mPort = server.getServerSocket().getLocalPort();
    }

    @Override
    public String getRenderingBaseUri() {
        return "file://";
    }

    @Override
    public String getApplicationURBaseUri() {
        return "file://localhost";
    }

    @Override
    public String buildClientMetaString(final HashMap<String, Object> extraOptions) {
        Log.v("public String buildClientMetaString()");

        final String clientHostName = NetHelper.getHostName();
        // Adds one to the service's current count; for example, 2 registered connections are
        // reported as "3".
        final int connectionCount = getConnectivityService().getConnectionCount() + 1;

        // The app-id value is left as a literal %s and substituted on return, and the clientInfo
        // fields are joined with '^'. Any extra options are appended before the closing brace, and
        // the line ends with a newline.
        final String clientMeta = "meta Client{{name \"GMA\"}{encoding \"" + AbstractDvmConnection.getEncoding() +
             "\"}{version \"5.00.01\"}{host \"" + clientHostName + "\"}{connections \"" + connectionCount +
              "\"}{port \"" + mPort + "\"}{frontEndID2 \"{" + AbstractDvmConnection.FRONT_END_ID2 + "}\"}" +
              "{encapsulation \"1\"}{filetransfer \"1\"}{clientInfo \"host-name=" + clientHostName + "^hw-addr=" +
              buildHardwareAddressString(mLocalAddress) + "^host-addr=" + mLocalAddress.getHostAddress() +
              "^user-name=android^app-id=%s^cx-mode=direct\"}" + formatClientMetaAttributes(extraOptions) + "}\n";

        // Fills the app-id placeholder with the application id string built from the process id.
        return String.format(clientMeta, buildApplicationIdString(getProcId()));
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
    public void onRuntimeStatusChanged(final AbstractNode.RuntimeStatus runtimeStatus) {
        Log.v("public void onRuntimeStatusChanged(runtimeStatus='", runtimeStatus, "')");
    }

    /**
     * Creates the connection eagerly, so getDvmConnection returns the same object before start(),
     * after it, and after a failed start.
     */
    public static class Builder extends AbstractDvmConnection.Builder {
        private final RemoteDvmConnection mRemoteDvmConnection;
        private BufferedInputStream mBufferedInputStream;
        private BufferedOutputStream mBufferedOutputStream;

        public Builder(final RemoteFglServer server,
                       final Socket socket,
                       final BufferedInputStream bufferedInputStream,
                       final BufferedOutputStream bufferedOutputStream) throws IOException
        {
            Log.v("public Builder(server='", server, "', socket='", socket, "', bufferedInputStream='",
                  bufferedInputStream, "', bufferedOutputStream='", bufferedOutputStream, "')");

            mRemoteDvmConnection = new RemoteDvmConnection(server, socket);
            mBufferedInputStream = bufferedInputStream;
            mBufferedOutputStream = bufferedOutputStream;
        }

        @Override
        public void start() {
            Log.v("public void start()");

            try {
                mRemoteDvmConnection.start(mBufferedInputStream, mBufferedOutputStream);
            } catch (Exception e) {
                // The exception is not rethrown, so callers learn of a failed start only from the
                // exceptions recorded on the connection and from its closing.
                mRemoteDvmConnection.addRaisedException(e);
                mRemoteDvmConnection.close();
            }
        }

        @Override
        public RemoteDvmConnection getDvmConnection() {
            return mRemoteDvmConnection;
        }
    }
}
