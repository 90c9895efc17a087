/*
 * Host stand-in (stubs/): shadow of android.net.LocalSocket over a Unix-domain socket channel (see
 * LocalSockets).
 */
package com.torberex.gma.host;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.nio.channels.SocketChannel;

/**
 * Connects by the endpoint's name alone, ignoring its namespace, and allows a second connect;
 * Android's LocalSocket uses the namespace and throws once already connected.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {

    private SocketChannel mChannel;
    private InputStream mInputStream;
    private OutputStream mOutputStream;

    void setChannel(SocketChannel channel) {
        mChannel = channel;
        mInputStream = LocalSockets.inputStream(channel);
        mOutputStream = LocalSockets.outputStream(channel);
    }

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        final SocketChannel channel = SocketChannel.open(StandardProtocolFamily.UNIX);
        channel.connect(LocalSockets.address(endpoint.getName()));
        setChannel(channel);
    }

    @Implementation
    protected InputStream getInputStream() {
        return mInputStream;
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return mOutputStream;
    }

    @Implementation
    protected void close() throws IOException {
        if (mChannel != null) {
            mChannel.close();
        }
    }
}
