package com.torberex.gma.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torberex.gma.client.sso.SsoPopupActivity;
import com.torberex.gma.client.ur.GeneroURActivity;
import com.torberex.gma.core.R;
import com.torberex.gma.host.AppHost;
import com.torberex.gma.host.WebClient;
import com.torberex.gma.monitor.MonitorActivity;
import com.torberex.gma.monitor.MonitorRows;
import com.torberex.gma.stub.AppServerStandIn;
import com.torberex.gma.vm.android.HttpConnectionExceptionPopupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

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

    private <T extends Activity> T await(Class<T> screen) {
        mHost.runUntil(() -> mHost.activity(screen) != null, 10000);
        return mHost.activity(screen);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void serverErrorsShowTheirScreens() {
        runOnServer("missing");
        HttpConnectionExceptionPopupActivity popup = await(HttpConnectionExceptionPopupActivity.class);
        assertTrue(text(popup, R.id.gmaHttpConnectionExceptionPopupText).startsWith("Program not found"));
        popup.finish();
        mHost.runFor(0);

        runOnServer("failing");
        mHost.runUntil(() -> mHost.startedActivities.stream().anyMatch(a -> a instanceof HttpConnectionExceptionPopupActivity
                && text(a, R.id.gmaHttpConnectionExceptionPopupText).equals("The program failed to start")), 10000);
        for (Activity activity : mHost.activities()) {
            if (activity instanceof HttpConnectionExceptionPopupActivity) {
                activity.finish();
            }
        }

        // a login page: Cancel closes it, reaching the program starts the connection
        runOnServer("login");
        SsoPopupActivity sso = await(SsoPopupActivity.class);
        final String login = "http://127.0.0.1:" + mServer.getPort() + "/ua/r/login";
        assertEquals(login, ((ShadowWebView) Shadow.extract(sso.findViewById(R.id.gmaSsoPopupWebView))).getLastLoadedUrl());
        sso.findViewById(R.id.gmaSsoPopupCancel).performClick();
        mHost.runFor(0);
        assertNull(mHost.activity(SsoPopupActivity.class));

        runOnServer("login");
        sso = await(SsoPopupActivity.class);
        final ShadowWebView ssoWebView = Shadow.extract(sso.findViewById(R.id.gmaSsoPopupWebView));
        ssoWebView.getWebViewClient().shouldOverrideUrlLoading(sso.findViewById(R.id.gmaSsoPopupWebView), "http://127.0.0.1:" + mServer.getPort() + "/ua/r/orders");
        await(GeneroURActivity.class);
        assertNull(mHost.activity(SsoPopupActivity.class));
    }

    @Test
    public void droppedServerEndsInTheConnectionErrorThenRetryReconnects() throws Exception {
        runOnServer("orders");
        final GeneroURActivity activity = await(GeneroURActivity.class);
        final WebClient web = new WebClient(mHost, activity.findViewById(R.id.gmaGeneroBrowserMainWebview));
        web.finishPageLoad();
        web.call("URReady", "{}");
        mHost.runUntil(() -> server().contains("[server] om 0"), 5000);

        final int port = mServer.getPort();
        mServer.stop();
        web.call("send", "{action 6}", "{}");
        final HttpConnectionExceptionPopupActivity popup = await(HttpConnectionExceptionPopupActivity.class);
        mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) == null, 5000);

        mServer = new AppServerStandIn(port, new File("stubs/assets/ur/gbc/gbc"), new PrintStream(mServerOutput, true));
        popup.findViewById(R.id.gmaHttpConnectionExceptionPopupRetry).performClick();
        await(GeneroURActivity.class);
        assertTrue(server().indexOf("[server] start orders") != server().lastIndexOf("[server] start orders"));
    }
}
