package com.torberex.gma.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;

import com.torberex.gma.client.ur.GeneroURActivity;
import com.torberex.gma.core.R;
import com.torberex.gma.host.AppHost;
import com.torberex.gma.host.WebClient;
import com.torberex.gma.monitor.MonitorActivity;
import com.torberex.gma.monitor.MonitorRows;
import com.torberex.gma.stub.AppServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class HttpSessionTest {

    private AppHost mHost;
    private final ByteArrayOutputStream mServerOutput = new ByteArrayOutputStream();
    private AppServerStandIn mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new AppServerStandIn(0, new File("stubs/assets/ur/gbc/gbc"), new PrintStream(mServerOutput, true));
        mHost = AppHost.launch();
        mHost.runUntil(() -> mHost.activity(MonitorActivity.class) != null, 10000);
    }

    @After
    public void tearDown() {
        mHost.stop();
        mServer.stop();
    }

    private String server() {
        return mServerOutput.toString();
    }

    /** Runs a program on the server from the monitor's Run on server. */
    private void runOnServer(String program) {
        MonitorRows.click(mHost, "Run on server");
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.runOnServerUrl)).setText("127.0.0.1:" + mServer.getPort() + "/ua/r/" + program);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void sessionRunsFromRunOnServer() {
        runOnServer("orders");
        mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) != null, 10000);
        final GeneroURActivity activity = mHost.activity(GeneroURActivity.class);
        final WebClient web = new WebClient(mHost, activity.findViewById(R.id.gmaGeneroBrowserMainWebview));
        mHost.runUntil(() -> !web.pages().isEmpty(), 5000);
        assertEquals("http://127.0.0.1:" + mServer.getPort() + "/gbc/index.html?UR_PLATFORM_TYPE=native&UR_PLATFORM_NAME=GMA&UR_PROTOCOL_TYPE=direct", web.pages().get(0));

        web.finishPageLoad();
        web.call("URReady", "{}");
        mHost.runUntil(() -> web.emitted().stream().anyMatch(c -> c.contains("emit(\"receive\", \"om 0 {{an 0 UserInterface 0")), 5000);
        assertTrue(server(), server().contains("[server] client meta Client{{name \"GMA\"}"));

        web.call("send", "{action 6}", "{}");
        mHost.runUntil(() -> server().contains("[server] event _om 0{}{{action 6}}"), 5000);
        mHost.runUntil(() -> web.emitted().stream().anyMatch(c -> c.contains("emit(\"receive\", \"om 1 ")), 5000);
        web.call("send", "{action 7}", "{}");
        mHost.runUntil(() -> server().contains("[server] event _om 1{}{{action 7}}"), 5000);
        mHost.runUntil(() -> server().contains("[server] ping"), 5000);

        web.call("close");
        mHost.runUntil(() -> server().contains("[server] close"), 5000);
    }
}
