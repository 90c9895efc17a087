/*
 * Host stand-in (stubs/): Robolectric has no abstract-namespace local sockets, so the shadows of
 * LocalServerSocket and LocalSocket put each name on a Unix-domain socket file of this machine's temporary
 * folder, through Java's own Unix-domain socket channels.
 */
package com.torberex.gma.host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public final class LocalSockets {

    private LocalSockets() {
    }

    /**
     * @return the socket file of an abstract local socket name
     */
    public static UnixDomainSocketAddress address(String name) {
        // Unlike Android's abstract namespace, each name is a file here, and it stays in the
        // temporary folder until deleted.
        return UnixDomainSocketAddress.of(new File(System.getProperty("java.io.tmpdir"), "gma-" + name + ".sock").toPath());
    }

    /**
     * A stream on the channel. Unlike Channels.newInputStream, a blocked read holds no lock that a write
     * needs.
     */
    public static InputStream inputStream(SocketChannel channel) {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                final byte[] b = new byte[1];
                return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return len == 0 ? 0 : channel.read(ByteBuffer.wrap(b, off, len));
            }

            @Override
            public void close() throws IOException {
                channel.close();
            }
        };
    }

    public static OutputStream outputStream(SocketChannel channel) {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                final ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
            }

            @Override
            public void close() throws IOException {
                channel.close();
            }
        };
    }
}
