/*
 * Host stand-in (stubs/): shadow of android.net.LocalServerSocket over a Unix-domain server socket channel
 * (see LocalSockets).
 */
package com.torberex.gma.host;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.file.Files;

/**
 * Serves the name on a Unix-domain socket file, which is deleted before bind and after close;
 * Android's LocalServerSocket uses the abstract namespace, with no file.
 */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {

    private String mName;
    private UnixDomainSocketAddress mAddress;
    private ServerSocketChannel mChannel;

    @Implementation
    protected void __constructor__(String name) throws IOException {
        mName = name;
        mAddress = LocalSockets.address(name);
        Files.deleteIfExists(mAddress.getPath());
        mChannel = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        mChannel.bind(mAddress);
    }

    @Implementation
    protected LocalSocketAddress getLocalSocketAddress() {
        return new LocalSocketAddress(mName);
    }

    @Implementation
    protected LocalSocket accept() throws IOException {
        final LocalSocket socket = new LocalSocket();
        ((ShadowLocalSocket) Shadow.extract(socket)).setChannel(mChannel.accept());
        return socket;
    }

    @Implementation
    protected void close() throws IOException {
        mChannel.close();
        Files.deleteIfExists(mAddress.getPath());
    }
}
