/*
 * Stand-in (stubs/) of the application server, which is the VM maker's and can't be had: a small HTTP server
 * on a loopback port (the JDK's com.sun.net.httpserver) with the VM stand-in's program behind it.
 *
 * GET /ua/r/<program> starts a session: its headers (X-TorbeRex-Id, -GBC, -Timeout, -WebComponent) and the VM's
 * meta as the first body line. POST /ua/sua/<session> takes the client meta (answered with the program's user
 * interface), events (answered with an order) and empty polls; /ua/ping, /ua/interrupt and /ua/close are
 * counted and printed, /ua/close ends the session (X-TorbeRex-Closed). GET /gbc/<path> serves the web client's
 * files from a folder. The programs "missing" (404), "failing" (500 with a text/plain message) and "login" (an
 * HTML page) give the server's error answers. The program "parent" answers its first event with a child program
 * (X-TorbeRex-NewTask: 1), whose requests carry appId=1: the first gets the VM's meta. The program "busy" answers
 * an event with a non-interactive runtime status and sends its next order on the app's next poll. Stopped, the
 * server answers no more; restarted, it answers again on its port with the sessions it had.
 *
 * The file-transfer URLs /ua/ft/<name>: a GET serves the file of the folder (with Last-Modified, and 304 when
 * If-Modified-Since is as recent), a POST is kept (received). With front calls (as VmStandIn takes them), the
 * programs' user interfaces hold their FunctionCall nodes. The /ua/ and /gbc/ paths are answered under any prefix
 * before them, as an application server mounted under a path (the demo's /gas) answers them.
 *
 * Use: java -cp target/test-classes com.torberex.gma.stub.AppServerStandIn [port [folder [name]]]; a URL typed in
 * the app points at it: http://127.0.0.1:<port>/ua/r/<program>. Given a host name, it serves HTTPS with a
 * self-signed certificate for that name (the monitor's Start demo: 443 demo-server.example).
 */
package com.torberex.gma.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppServerStandIn {

    private HttpServer mServer;
    private final InetSocketAddress mAddress;
    private final SSLContext mTls;
    private final String mScheme;
    private final File mFolder;
    private final PrintStream mOut;
    /** The program of each session. */
    private final Map<String, String> mSessions = new ConcurrentHashMap<>();
    /** The started programs of the sessions ("session appId"). */
    private final Set<String> mApps = ConcurrentHashMap.newKeySet();
    /** The orders that programs send on the next poll, by "session appId". */
    private final Map<String, String> mPending = new ConcurrentHashMap<>();
    /** The files that the app POSTed to the file-transfer URLs, by name. */
    private final Map<String, byte[]> mReceived = new ConcurrentHashMap<>();
    private String mFrontCall;
    private int mOrder;

    public AppServerStandIn(int port, File folder, PrintStream out) throws IOException {
        this(port, folder, out, null);
    }

    /** An HTTPS server when the TLS context (its certificate) is given. */
    public AppServerStandIn(int port, File folder, PrintStream out, SSLContext tls) throws IOException {
        mFolder = folder;
        mOut = out;
        mTls = tls;
        mScheme = tls == null ? "http" : "https";
        listen(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        mAddress = mServer.getAddress();
    }

    private void listen(InetSocketAddress address) throws IOException {
        if (mTls == null) {
            mServer = HttpServer.create(address, 0);
        } else {
            final HttpsServer server = HttpsServer.create(address, 0);
            server.setHttpsConfigurator(new HttpsConfigurator(mTls));
            mServer = server;
        }
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static void main(String[] args) throws Exception {
        final String name = args.length > 2 ? args[2] : null;
        final AppServerStandIn server = new AppServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File(args.length > 1 ? args[1] : "stubs/assets/ur/gbc/gbc"), System.out, name == null ? null : selfSigned(name));
        System.out.println("[server] " + server.mScheme + "://" + (name == null ? "127.0.0.1" : name) + ":" + server.getPort() + "/ua/r/demo");
    }

    /** A TLS context with a self-signed certificate for the host name or IP address, made now with the JDK's keytool. */
    public static SSLContext selfSigned(String name) throws Exception {
        final File keyStore = new File(Files.createTempDirectory("gma-tls").toFile(), "server.p12");
        final Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + name, "-ext", "SAN=" + (name.matches("[0-9.]+") ? "ip:" : "dns:") + name, "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        final KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            store.load(in, "secret".toCharArray());
        }
        final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "secret".toCharArray());
        final SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        return tls;
    }

    public int getPort() {
        return mAddress.getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Adds front calls (module.name|TYPE:value|...;...) to the programs' user interfaces, or none for null. */
    public AppServerStandIn frontCall(String frontCall) {
        mFrontCall = frontCall;
        return this;
    }

    /** The file that the app POSTed to /ua/ft/<name>, or null. */
    public byte[] received(String name) {
        return mReceived.get(name);
    }

    /** Answers again on the same port, with the sessions that it had. */
    public void restart() throws IOException {
        listen(mAddress);
    }

    private String base() {
        return mScheme + "://127.0.0.1:" + getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath().replaceFirst("^.*?(?=/(ua|gbc)/)", "");
        final byte[] bytes = exchange.getRequestBody().readAllBytes();
        final String body = new String(bytes, StandardCharsets.UTF_8);
        final String[] parts = path.split("/");
        try {
            if (path.startsWith("/gbc/")) {
                final File file = new File(mFolder, path.substring("/gbc/".length()));
                send(exchange, file.isFile() ? 200 : 404, "text/html", file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            } else if (path.startsWith("/ua/ft/")) {
                fileTransfer(exchange, path.substring("/ua/ft/".length()), bytes);
            } else if (path.startsWith("/ua/r/")) {
                start(exchange, parts[parts.length - 1]);
            } else if (parts.length == 4 && path.startsWith("/ua/") && mSessions.containsKey(parts[3])) {
                session(exchange, parts[2], parts[3], body);
            } else {
                send(exchange, 404, "text/plain", "Unknown session".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void start(HttpExchange exchange, String program) throws IOException {
        mOut.println("[server] start " + program);
        switch (program) {
            case "missing":
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            case "failing":
                send(exchange, 500, "text/plain", "The program failed to start".getBytes(StandardCharsets.UTF_8));
                return;
            case "login":
                send(exchange, 200, "text/html", "<html><body>Login</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            default:
                final String session = UUID.randomUUID().toString();
                mSessions.put(session, program);
                mApps.add(session + " 0");
                exchange.getResponseHeaders().add("X-TorbeRex-Id", session);
                exchange.getResponseHeaders().add("X-TorbeRex-GBC", base() + "/gbc");
                exchange.getResponseHeaders().add("X-TorbeRex-Timeout", "6");
                exchange.getResponseHeaders().add("X-TorbeRex-WebComponent", base() + "/webcomponents");
                send(exchange, 200, "text/plain; charset=UTF-8", VmStandIn.meta().getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized void session(HttpExchange exchange, String request, String session, String body) throws IOException {
        final String query = exchange.getRequestURI().getQuery();
        final String appId = query.replaceAll("^appId=(\\d+).*$", "$1");
        final String app = session + " " + appId;
        final String program = mSessions.get(session) + (appId.equals("0") ? "" : "-child");
        String answer = "";
        switch (request) {
            case "sua":
                if (mApps.add(app)) {
                    mOut.println("[server] start " + program + " (" + query + ")");
                    answer = VmStandIn.meta();
                } else if (body.startsWith("meta")) {
                    mOut.println("[server] client " + body.trim() + " (" + query + ")");
                    answer = order(VmStandIn.userInterface(program, appId.equals("0") ? mFrontCall : null));
                } else if (!body.isEmpty()) {
                    mOut.println("[server] " + body.trim() + " (" + query + ")");
                    if (program.equals("parent") && !mApps.contains(session + " 1")) {
                        exchange.getResponseHeaders().add("X-TorbeRex-NewTask", "1");
                    }
                    if (program.equals("busy")) {
                        mPending.put(app, VmStandIn.INTERACTIVE);
                        answer = order("{un 0 {{runtimeStatus \"processing\"}}}");
                    } else {
                        answer = order(VmStandIn.INTERACTIVE);
                    }
                } else {
                    mOut.println("[server] poll (" + query + ")");
                    final String pending = mPending.remove(app);
                    answer = pending == null ? "" : order(pending);
                }
                break;
            case "close":
                mOut.println("[server] close");
                mSessions.remove(session);
                exchange.getResponseHeaders().add("X-TorbeRex-Closed", "true");
                break;
            default:
                mOut.println("[server] " + request);
        }
        send(exchange, 200, "text/plain; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private void fileTransfer(HttpExchange exchange, String name, byte[] body) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            mReceived.put(name, body);
            mOut.println("[server] received " + name + " (" + body.length + " bytes)");
            send(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        final File file = new File(mFolder, name);
        final long modified = file.lastModified() / 1000 * 1000;
        final String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (!file.isFile()) {
            mOut.println("[server] file " + name + " not found");
            send(exchange, 404, "text/plain", new byte[0]);
        } else if (since != null && ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() >= modified) {
            mOut.println("[server] file " + name + " not modified");
            exchange.sendResponseHeaders(304, -1);
        } else {
            mOut.println("[server] file " + name);
            exchange.getResponseHeaders().add("Last-Modified",
                    DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(modified).atOffset(ZoneOffset.UTC)));
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }

    private String order(String operations) {
        final String order = "om " + (mOrder++) + " {" + operations + "}\n";
        mOut.println("[server] " + order.trim());
        return order;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
