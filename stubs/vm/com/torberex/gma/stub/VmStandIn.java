/*
 * Stand-in (stubs/) of the VM, which is the VM maker's program and can't be had. It speaks the app's side of the
 * stream protocol as the app reads it: the meta line, the file transfer handshake (remote connections), then
 * chunks (int32 length twice, type byte, payload). Once the app's client meta arrives it sends one program's
 * user interface, named after the program: a UserInterface (runtimeStatus interactive) with a Window holding a
 * Form with two fields and a Dialog with two actions. It answers the app's GETFILE requests from a folder
 * (gbc://<path> and plain names alike, with the "!!__cached__!!" answer when the app's copy is current),
 * prints every event, interrupt and close it receives, answers each event with an order, and ends when the app
 * closes the connection.
 *
 * With front calls (module.name, then |TYPE:value for each parameter, e.g. standard.feInfo|STRING:osType; several
 * separated by ';'), the user interface holds their FunctionCall nodes (ids 8, 18, 28...); the web client runs
 * them and sends their results back.
 *
 * Remote use: java -cp target/test-classes com.torberex.gma.stub.VmStandIn [host [port [program [folder
 * [frontcall]]]]] (defaults: localhost 6400 demo stubs/assets/ur/gbc/gbc, no front call).
 */
package com.torberex.gma.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VmStandIn {

    static final byte AUI = 1, INTERRUPT = 3, CLOSE = 4, FILE_TRANSFER = 5;
    static final byte GETFILE = 2, BODY = 3, EOF = 4, STATUS = 5, ACK = 6;
    static final int STATUS_SOURCE_ERROR = 4;
    private static final Pattern CACHE_QUERY = Pattern.compile("^(.*)\\?s=(-?\\d+)&t=(-?\\d+)$");

    private final String mProgram;
    private final File mFolder;
    private final boolean mRemote;
    private final PrintStream mOut;
    private String mFrontCall;
    private DataInputStream mIn;
    private DataOutputStream mOutput;
    private int mOrder;

    /**
     * @param remote true for a remote connection (file transfer handshake), false for an embedded one
     */
    public VmStandIn(String program, File folder, boolean remote, PrintStream out) {
        mProgram = program;
        mFolder = folder;
        mRemote = remote;
        mOut = out;
    }

    public static void main(String[] args) throws IOException {
        final String host = args.length > 0 ? args[0] : "localhost";
        final int port = args.length > 1 ? Integer.parseInt(args[1]) : 6400;
        final String program = args.length > 2 ? args[2] : "demo";
        final File folder = new File(args.length > 3 ? args[3] : "stubs/assets/ur/gbc/gbc");
        try (Socket socket = new Socket(host, port)) {
            new VmStandIn(program, folder, true, System.out).frontCall(args.length > 4 ? args[4] : null)
                    .run(socket.getInputStream(), socket.getOutputStream());
        }
    }

    /** Adds a front call (module.name|TYPE:value|...) to the user interface, or none for null. */
    public VmStandIn frontCall(String frontCall) {
        mFrontCall = frontCall;
        return this;
    }

    /** The FunctionCall node of a front call. */
    static String functionCall(String frontCall, int id) {
        final String[] parts = frontCall.split("\\|");
        final int dot = parts[0].lastIndexOf('.');
        final StringBuilder node = new StringBuilder("{FunctionCall " + id + " {{moduleName \"").append(parts[0], 0, dot)
                .append("\"}{name \"").append(parts[0].substring(dot + 1)).append("\"}{paramCount \"").append(parts.length - 1)
                .append("\"}{returnCount \"1\"}} {");
        for (int i = 1; i < parts.length; i++) {
            final int colon = parts[i].indexOf(':');
            node.append("{FunctionCallParameter ").append(id + i).append(" {{dataType \"").append(parts[i], 0, colon)
                    .append("\"}{value \"").append(parts[i].substring(colon + 1).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n"))
                    .append("\"}} {}}");
        }
        return node.append("}}").toString();
    }

    /**
     * Runs the program's session on the connection until the app closes it.
     */
    public void run(InputStream in, OutputStream out) throws IOException {
        mIn = new DataInputStream(in);
        mOutput = new DataOutputStream(out);
        writeRaw(meta());
        try {
            if (mRemote) {
                mOut.println("[vm] " + readRaw().trim());
                writeRaw("filetransfer\n");
            } else {
                onClientMeta(readRaw());
            }
            while (true) {
                final byte[] data = readChunk();
                switch (mChunkType) {
                    case AUI:
                        final String aui = new String(data, StandardCharsets.UTF_8);
                        if (aui.startsWith("meta")) {
                            onClientMeta(aui);
                        } else {
                            mOut.println("[vm] " + aui.trim());
                            writeOrder(INTERACTIVE);
                        }
                        break;
                    case INTERRUPT:
                        mOut.println("[vm] interrupt");
                        break;
                    case CLOSE:
                        mOut.println("[vm] close");
                        return;
                    case FILE_TRANSFER:
                        fileTransfer(ByteBuffer.wrap(data));
                        break;
                    default:
                        mOut.println("[vm] chunk of type " + mChunkType);
                }
            }
        } catch (EOFException e) {
            mOut.println("[vm] connection closed by the app");
        }
    }

    /** The VM's meta line. */
    static String meta() {
        return "meta Connection {{encoding \"UTF-8\"}{protocolVersion \"102\"}{interfaceVersion \"110\"}"
                + "{runtimeVersion \"5.00.01\"}{compression \"none\"}{encapsulation \"1\"}{filetransfer \"1\"}"
                + "{procId \"stand-in:" + ProcessHandle.current().pid() + "\"}{rendering \"universal\"}}\n";
    }

    /** The order's operation that gives the program's user interface. */
    static String userInterface(String program) {
        return "{an 0 UserInterface 0 {{name \"" + program + "\"}{text \"" + program + "\"}{runtimeStatus \"interactive\"}{currentWindow \"1\"}} "
                + "{{Window 1 {{name \"screen\"}{text \"" + program + "\"}} "
                + "{{Form 2 {{name \"" + program + "\"}} {{FormField 3 {{name \"customer\"}{value \"Smith\"}} {}}"
                + "{FormField 4 {{name \"city\"}{value \"Auckland\"}} {}}}}"
                + "{Dialog 5 {{active \"1\"}} {{Action 6 {{name \"accept\"}{text \"OK\"}{active \"1\"}} {}}"
                + "{Action 7 {{name \"cancel\"}{text \"Cancel\"}{active \"1\"}} {}}}}}}}}";
    }

    /** The program's user interface with the FunctionCall nodes of its front calls (';'-separated; null for none). */
    static String userInterface(String program, String frontCall) {
        final StringBuilder operations = new StringBuilder(userInterface(program));
        if (frontCall != null) {
            final String[] calls = frontCall.split(";");
            for (int i = 0; i < calls.length; i++) {
                operations.append("{an 0 ").append(functionCall(calls[i], 8 + 10 * i).substring(1));
            }
        }
        return operations.toString();
    }

    /** The order's operation after an event: the program waits for the user again. */
    static final String INTERACTIVE = "{un 0 {{runtimeStatus \"interactive\"}}}";

    /** The app's client meta: the program's user interface follows. */
    private void onClientMeta(String clientMeta) throws IOException {
        mOut.println("[vm] client " + clientMeta.trim());
        writeOrder(userInterface(mProgram, mFrontCall));
    }

    /** The type of the last chunk read. */
    private byte mChunkType;

    /** Reads a chunk: its length (twice), its type, its payload. */
    private byte[] readChunk() throws IOException {
        final int length = mIn.readInt();
        mIn.readInt();
        mChunkType = mIn.readByte();
        final byte[] data = new byte[length];
        mIn.readFully(data);
        return data;
    }

    private void fileTransfer(ByteBuffer data) throws IOException {
        final byte type = data.get();
        final int id = data.getInt();
        if (type != GETFILE) {
            mOut.println("[vm] file transfer " + type + " for " + id);
            return;
        }
        final String requested = readString(data);
        mOut.println("[vm] getfile " + requested);
        String name = requested;
        long cachedSize = -1, cachedTime = -1;
        final Matcher query = CACHE_QUERY.matcher(requested);
        if (query.matches()) {
            name = query.group(1);
            cachedSize = Long.parseLong(query.group(2));
            cachedTime = Long.parseLong(query.group(3));
        }
        final File file = new File(mFolder, name.startsWith("gbc://") ? name.substring("gbc://".length()) : name);
        if (!file.isFile()) {
            writeFileTransfer(STATUS, id, ByteBuffer.allocate(4).putInt(STATUS_SOURCE_ERROR).array());
            return;
        }
        final long size = file.length();
        final long time = file.lastModified() / 1000;
        if (size == cachedSize && time == cachedTime) {
            writeFileTransfer(ACK, id, string("!!__cached__!!"));
            return;
        }
        writeFileTransfer(ACK, id, string(name + "?s=" + size + "&t=" + time));
        writeFileTransfer(BODY, id, Files.readAllBytes(file.toPath()));
        writeFileTransfer(EOF, id, new byte[0]);
    }

    private static String readString(ByteBuffer data) {
        final int size = data.getInt();
        final String text = new String(data.array(), data.position(), Math.max(size - 1, 0), StandardCharsets.UTF_8);
        data.position(data.position() + size);
        return text;
    }

    private static byte[] string(String text) {
        final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(4 + bytes.length + 1).putInt(bytes.length + 1).put(bytes).put((byte) 0).array();
    }

    private void writeRaw(String text) throws IOException {
        mOutput.write(text.getBytes(StandardCharsets.UTF_8));
        mOutput.flush();
    }

    private String readRaw() throws IOException {
        final ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = mIn.read()) != '\n') {
            if (b < 0) {
                throw new EOFException();
            }
            line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8) + "\n";
    }

    private synchronized void writeChunk(byte type, byte[] payload) throws IOException {
        mOutput.writeInt(payload.length);
        mOutput.writeInt(payload.length);
        mOutput.writeByte(type);
        mOutput.write(payload);
        mOutput.flush();
    }

    private void writeFileTransfer(byte type, int id, byte[] body) throws IOException {
        writeChunk(FILE_TRANSFER, ByteBuffer.allocate(5 + body.length).put(type).putInt(id).put(body).array());
    }

    /** Sends one order ("om n {ops}"). */
    void writeOrder(String operations) throws IOException {
        final String order = "om " + (mOrder++) + " {" + operations + "}\n";
        mOut.println("[vm] " + order.trim());
        writeChunk(AUI, order.getBytes(StandardCharsets.UTF_8));
    }
}
