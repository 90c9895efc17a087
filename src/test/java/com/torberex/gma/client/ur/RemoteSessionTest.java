package com.torberex.gma.client.ur;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.MessagePopupActivity;
import com.torberex.gma.core.R;
import com.torberex.gma.host.AppHost;
import com.torberex.gma.host.WebClient;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.monitor.MonitorActivity;
import com.torberex.gma.stub.VmStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteSessionTest {

    static final File WEB_CLIENT = new File("stubs/assets/ur/gbc/gbc");
    /**
     * The first page the web view is expected to load.
     */
    static final String INDEX = "file://localhost/index.html?UR_PLATFORM_TYPE=native&UR_PLATFORM_NAME=GMA&UR_PROTOCOL_TYPE=direct";

    private AppHost mHost;
    private final ByteArrayOutputStream mVmOutput = new ByteArrayOutputStream();
    private Thread mVm;

    @Before
    public void setUp() {
        mHost = AppHost.launch();
        mHost.runUntil(() -> mHost.activity(MonitorActivity.class) != null, 10000);
    }

    @After
    public void tearDown() throws InterruptedException {
        mHost.stop();
        if (mVm != null) {
            // The join is bounded, so a VM thread that never ends cannot hang teardown.
            mVm.join(5000);
        }
    }

    /** Starts the VM stand-in against the app's remote server. */
    private void startVm(String program) {
        // Auto-flush makes output visible to vm() while the VM thread is still running.
        final PrintStream out = new PrintStream(mVmOutput, true);
        mVm = new Thread(() -> {
            try (Socket socket = new Socket("localhost", 6400)) {
                new VmStandIn(program, WEB_CLIENT, true, out).run(socket.getInputStream(), socket.getOutputStream());
            } catch (Exception e) {
                e.printStackTrace(out);
            }
        });
        mVm.start();
    }

    private String vm() {
        return mVmOutput.toString();
    }

    /**
     * Counts the calls that contain the given part, for example ["emit(\"receive\", \"om 0", "x",
     * "emit(\"receive\", \"om 1"] with part "om " gives 2.
     */
    private static long count(Iterable<String> calls, String part) {
        long count = 0;
        for (String call : calls) {
            if (call.contains(part)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void sessionRunsThroughTheWebClientActivity() throws Exception {
        startVm("orders");
        mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) != null, 10000);
        final GeneroURActivity activity = mHost.activity(GeneroURActivity.class);
        final WebClient web = new WebClient(mHost, activity.findViewById(R.id.gmaGeneroBrowserMainWebview));
        // Waits until the web view has recorded at least one page, so get(0) below exists.
        mHost.runUntil(() -> !web.pages().isEmpty(), 5000);
        assertEquals(INDEX, web.pages().get(0));

        // the web client's files come from the VM, then from the cache
        final byte[] index = Files.readAllBytes(new File(WEB_CLIENT, "index.html").toPath());
        assertArrayEquals(index, web.fetch(INDEX));
        assertArrayEquals(index, web.fetch(INDEX));
        // The first request carries s=0&t=0. A later request carries the file's byte length as s,
        // and only the prefix up to "&t=" is checked because its t value is not fixed.
        assertTrue(vm(), vm().contains("getfile gbc://index.html?s=0&t=0"));
        assertTrue(vm(), vm().contains("getfile gbc://index.html?s=" + index.length + "&t="));

        web.finishPageLoad();
        // Emitted calls keep their order: index 0 is the script injection, and index 1 is the
        // ready event with the connection meta.
        assertTrue(web.emitted().get(0).contains("script.src = 'gbc.nativebridge.js'"));
        assertTrue(web.emitted().get(1).startsWith("window.gbcWrapper.emit(\"ready\", {\"meta\":\"meta Connection"));
        web.call("URReady", "{}");
        // Exactly one "om 0" receive shows the initial order arrived and was not sent twice.
        mHost.runUntil(() -> count(web.emitted(), "emit(\"receive\", \"om 0") == 1, 5000);
        assertTrue(vm(), vm().contains("[vm] client meta Client{{name \"GMA\"}"));
        assertTrue(web.emitted().stream().anyMatch(c -> c.contains("UserInterface 0") && c.contains("orders")));

        web.call("send", "{action 6}", "{}");
        web.call("send", "{action 7}", "{}");
        // Three receives are the initial om 0 plus one order per send above.
        mHost.runUntil(() -> count(web.emitted(), "emit(\"receive\", \"om ") == 3, 5000);
        // Events are numbered in send order, _om 0 and _om 1, so the app's own action below is
        // expected as _om 2.
        assertTrue(vm(), vm().contains("[vm] event _om 0{}{{action 6}}"));
        assertTrue(vm(), vm().contains("[vm] event _om 1{}{{action 7}}"));

        // an action posted by the app itself (extension API) reaches the VM as an event
        activity.getCurrentApplication().getClientHandler().postDialogAction("accept");
        mHost.runUntil(() -> vm().contains("[vm] event _om 2{}{{ActionEvent 0 {{idRef \"6\"}}}}"), 5000);

        web.call("interrupt");
        mHost.runUntil(() -> vm().contains("[vm] interrupt"), 5000);
        web.call("close");
        // Close must both remove the activity and end the VM thread; tearDown's join relies on the
        // latter.
        mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) == null && !mVm.isAlive(), 5000);
    }

    private static String readAll(Socket socket) throws Exception {
        // readAllBytes returns only when the server closes its side. The 10000 ms read timeout
        // turns a connection that stays open into an exception instead of a hang.
        socket.setSoTimeout(10000);
        return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void serverAnswersFeinfoAndClosesBrokenConnections() throws Exception {
        // The toast comes from the app start in setUp, before any socket connects.
        assertEquals("Waiting for incoming connections on port 6400", ShadowToast.getTextOfLatestToast());
        try (Socket feinfo = new Socket("localhost", 6400)) {
            feinfo.getOutputStream().write("feinfo\n".getBytes(StandardCharsets.UTF_8));
            assertTrue(readAll(feinfo).contains("com.company.HarnessRacingNewZealand"));
        }

        // a meta asking for a rendering that the app doesn't know
        try (Socket vm = new Socket("localhost", 6400)) {
            vm.getOutputStream().write("meta Connection {{encoding \"UTF-8\"}{rendering \"vt100\"}}\n".getBytes(StandardCharsets.UTF_8));
            mHost.runUntil(() -> mHost.activity(MessagePopupActivity.class) != null, 5000);
            // An empty read means the server closed the connection without answering the meta.
            assertEquals("", readAll(vm));
        }
        final MessagePopupActivity popup = mHost.activity(MessagePopupActivity.class);
        assertEquals("UnsupportedOperationException", popup.getTitle());
        assertEquals("Unknown rendering asked by the VM", ((TextView) popup.findViewById(R.id.gmaMessagePopupText)).getText().toString());
        popup.finish();

        // a chunk whose length passes the length of its buffer
        try (Socket vm = new Socket("localhost", 6400)) {
            final DataOutputStream out = new DataOutputStream(vm.getOutputStream());
            out.write("meta Connection {{encoding \"UTF-8\"}{rendering \"universal\"}}\n".getBytes(StandardCharsets.UTF_8));
            final BufferedReader in = new BufferedReader(new InputStreamReader(vm.getInputStream(), StandardCharsets.UTF_8));
            // After a universal meta the server sends a filetransfer line, and the client must
            // echo it before the web-client activity appears.
            assertEquals("filetransfer", in.readLine());
            out.write("filetransfer\n".getBytes(StandardCharsets.UTF_8));
            mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) != null, 5000);
            // Same header layout as writeAui, but the first length (10) is larger than the second
            // (5) and no payload follows. The server is expected to close the session and leave no
            // counted connection.
            out.writeInt(10);
            out.writeInt(5);
            out.writeByte(1);
            out.flush();
            mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) == null, 5000);
            assertEquals(0, ConnectivityService.getInstance().getConnectionCount());
        }
    }

    /**
     * Frames one chunk as a 4-byte length, the same length again, a byte 1, then the UTF-8
     * payload. A 20-byte text gives the header 20, 20, 1. The length is in bytes, not characters,
     * so non-ASCII text still frames correctly.
     */
    private static void writeAui(DataOutputStream out, String orders) throws Exception {
        final byte[] data = orders.getBytes(StandardCharsets.UTF_8);
        out.writeInt(data.length);
        out.writeInt(data.length);
        out.writeByte(1);
        out.write(data);
        out.flush();
    }

    @Test
    public void ordersSharingAChunkAndAnOrderWithABadIdAreRead() throws Exception {
        try (Socket vm = new Socket("localhost", 6400)) {
            final DataOutputStream out = new DataOutputStream(vm.getOutputStream());
            out.write("meta Connection {{encoding \"UTF-8\"}{rendering \"universal\"}}\n".getBytes(StandardCharsets.UTF_8));
            final BufferedReader in = new BufferedReader(new InputStreamReader(vm.getInputStream(), StandardCharsets.UTF_8));
            assertEquals("filetransfer", in.readLine());
            out.write("filetransfer\n".getBytes(StandardCharsets.UTF_8));
            mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) != null, 5000);
            final Application application = mHost.activity(GeneroURActivity.class).getCurrentApplication();

            // Two orders in one chunk: text "second" from om 1 can only show up if both lines of
            // the chunk were read.
            writeAui(out, "om 0 {{an 0 UserInterface 0 {{name \"one\"}{text \"first\"}} {}}}\nom 1 {{un 0 {{text \"second\"}}}}\n");
            // The node is checked for null first, because the UI node may not exist until om 0 has
            // been applied.
            mHost.runUntil(() -> application.getUserInterfaceNode() != null
                    && "second".equals(application.getUserInterfaceNode().getAuiText()), 5000);

            // a node id that isn't a number is a parse error; the next order is read
            writeAui(out, "om 2 {{un zero {{text \"third\"}}}}\n");
            // Sent as a separate chunk, so reaching "fourth" shows the parse error in om 2 left
            // the stream readable.
            writeAui(out, "om 3 {{un 0 {{text \"fourth\"}}}}\n");
            mHost.runUntil(() -> "fourth".equals(application.getUserInterfaceNode().getAuiText()), 5000);
        }
    }
}
