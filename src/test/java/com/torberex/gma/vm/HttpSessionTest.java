package com.torberex.gma.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.torberex.gma.client.sso.SsoPopupActivity;
import com.torberex.gma.client.ssl.AllowCertificatePopupActivity;
import com.torberex.gma.client.ur.GeneroURActivity;
import com.torberex.gma.core.R;
import com.torberex.gma.host.AppHost;
import com.torberex.gma.host.WebClient;
import com.torberex.gma.monitor.MonitorActivity;
import com.torberex.gma.monitor.MonitorRows;
import com.torberex.gma.stub.AppServerStandIn;
import com.torberex.gma.vm.android.HttpConnectionExceptionPopupActivity;
import com.torberex.gma.vm.android.HttpRequestExceptionPopupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class HttpSessionTest {

    private AppHost mHost;
    /**
     * Shared by every server instance of a test, including replaced and restarted ones, so
     * server() sees all of the session's lines.
     */
    private final ByteArrayOutputStream mServerOutput = new ByteArrayOutputStream();
    private AppServerStandIn mServer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port, read back with getPort(); the PrintStream is
        // created with autoflush on.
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
        MonitorRows.runOnServer(mHost, "127.0.0.1:" + mServer.getPort() + "/ua/r/" + program);
    }

    @Test
    public void sessionRunsFromRunOnServer() {
        runOnServer("orders");
        mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) != null, 10000);
        final GeneroURActivity activity = mHost.activity(GeneroURActivity.class);
        final WebClient web = new WebClient(mHost, activity.findViewById(R.id.gmaGeneroBrowserMainWebview));
        mHost.runUntil(() -> !web.pages().isEmpty(), 5000);
        // The page comes from the server's /gbc/index.html, with the native platform type, the GMA
        // platform name and the direct protocol in its query.
        assertEquals("http://127.0.0.1:" + mServer.getPort() + "/gbc/index.html?UR_PLATFORM_TYPE=native&UR_PLATFORM_NAME=GMA&UR_PROTOCOL_TYPE=direct", web.pages().get(0));

        web.finishPageLoad();
        web.call("URReady", "{}");
        mHost.runUntil(() -> web.emitted().stream().anyMatch(c -> c.contains("emit(\"receive\", \"om 0 {{an 0 UserInterface 0")), 5000);
        // Once the web client is ready, the server must have logged the client's meta with the
        // name GMA.
        assertTrue(server(), server().contains("[server] client meta Client{{name \"GMA\"}"));

        web.call("send", "{action 6}", "{}");
        // Each event carries the number of the order it answers: action 6 answers om 0, and action
        // 7 answers om 1, which only arrives after action 6.
        mHost.runUntil(() -> server().contains("[server] event _om 0{}{{action 6}}"), 5000);
        mHost.runUntil(() -> web.emitted().stream().anyMatch(c -> c.contains("emit(\"receive\", \"om 1 ")), 5000);
        web.call("send", "{action 7}", "{}");
        mHost.runUntil(() -> server().contains("[server] event _om 1{}{{action 7}}"), 5000);
        // A ping must reach the server as well.
        mHost.runUntil(() -> server().contains("[server] ping"), 5000);

        web.call("close");
        // Closing the web client must send a close to the server.
        mHost.runUntil(() -> server().contains("[server] close"), 5000);
    }

    private <T extends Activity> T await(Class<T> screen) {
        // Waits up to 10000 ms for the screen, then returns it, or null if it never came.
        mHost.runUntil(() -> mHost.activity(screen) != null, 10000);
        return mHost.activity(screen);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startDemoRunsOnTheDemoServer() throws Exception {
        // the demo's host name is this machine's (the hosts file of surefire's arguments)
        mServer.stop();
        // Port 443 with a self-signed certificate for demo-server.example, so Start demo first
        // asks the user to allow the certificate.
        mServer = new AppServerStandIn(443, new File("stubs/assets/ur/gbc/gbc"), new PrintStream(mServerOutput, true),
                AppServerStandIn.selfSigned("demo-server.example"));
        MonitorRows.click(mHost, "Start demo");
        // Yes in the certificate popup lets the connection go on to the program's screen.
        await(AllowCertificatePopupActivity.class).findViewById(R.id.gmaAllowCertificatePopupYes).performClick();
        final WebClient web = open(await(GeneroURActivity.class));
        // The first order must hold the UserInterface node and phonemain.
        mHost.runUntil(() -> web.emitted().stream().anyMatch(c -> c.contains("UserInterface 0") && c.contains("phonemain")), 5000);
        web.call("send", "{action 6}", "{}");
        mHost.runUntil(() -> server().contains("[server] event _om 0{}{{action 6}}"), 5000);
    }

    @Test
    public void serverErrorsShowTheirScreens() {
        runOnServer("missing");
        HttpConnectionExceptionPopupActivity popup = await(HttpConnectionExceptionPopupActivity.class);
        assertTrue(text(popup, R.id.gmaHttpConnectionExceptionPopupText).startsWith("Program not found"));
        popup.finish();
        mHost.runFor(0);

        // a text/plain error: one popup, with the server's message
        final int started = mHost.startedActivities.size();
        runOnServer("failing");
        popup = await(HttpConnectionExceptionPopupActivity.class);
        assertEquals("The program failed to start", text(popup, R.id.gmaHttpConnectionExceptionPopupText));
        // 500 more ms give a second popup time to open before the count is taken.
        mHost.runFor(500);
        assertEquals(1, mHost.startedActivities.subList(started, mHost.startedActivities.size()).stream()
                .filter(a -> a instanceof HttpConnectionExceptionPopupActivity).count());
        popup.finish();

        // a login page: Cancel closes it, reaching the program starts the connection
        runOnServer("login");
        SsoPopupActivity sso = await(SsoPopupActivity.class);
        final String login = "http://127.0.0.1:" + mServer.getPort() + "/ua/r/login";
        // The SSO popup loads the login URL itself, read back through the shadow of its WebView.
        assertEquals(login, ((ShadowWebView) Shadow.extract(sso.findViewById(R.id.gmaSsoPopupWebView))).getLastLoadedUrl());
        sso.findViewById(R.id.gmaSsoPopupCancel).performClick();
        mHost.runFor(0);
        assertNull(mHost.activity(SsoPopupActivity.class));

        runOnServer("login");
        sso = await(SsoPopupActivity.class);
        final ShadowWebView ssoWebView = Shadow.extract(sso.findViewById(R.id.gmaSsoPopupWebView));
        // Calls the WebView client as if the login page had moved on to the orders program;
        // reaching that URL must close the popup and open the program's screen.
        ssoWebView.getWebViewClient().shouldOverrideUrlLoading(sso.findViewById(R.id.gmaSsoPopupWebView), "http://127.0.0.1:" + mServer.getPort() + "/ua/r/orders");
        await(GeneroURActivity.class);
        assertNull(mHost.activity(SsoPopupActivity.class));
    }

    /** Opens the program's web client: the page loads, the program's user interface comes. */
    private WebClient open(GeneroURActivity activity) {
        final WebClient web = new WebClient(mHost, activity.findViewById(R.id.gmaGeneroBrowserMainWebview));
        // Finishes the page load and calls URReady; callers then wait for the orders themselves.
        web.finishPageLoad();
        web.call("URReady", "{}");
        return web;
    }

    /** Waits until the web client has the program's order n: the program waits for the user again. */
    private void awaitOrder(WebClient web, int order) {
        mHost.runUntil(() -> web.emitted().stream().anyMatch(c -> c.contains("emit(\"receive\", \"om " + order + " ")), 5000);
    }

    /** Sends an event while the server answers nothing: it is retried, then offered in the popup. */
    private HttpRequestExceptionPopupActivity sendUnanswered(WebClient web, String event) {
        mServer.stop();
        // The popup comes only after retries, so at least 20000 ms must pass between the send and
        // the popup; the 40000 ms wait leaves room for them.
        final long sent = System.currentTimeMillis();
        web.call("send", event, "{}");
        mHost.runUntil(() -> mHost.activity(HttpRequestExceptionPopupActivity.class) != null, 40000);
        assertTrue(System.currentTimeMillis() - sent >= 20000);
        return mHost.activity(HttpRequestExceptionPopupActivity.class);
    }

    @Test
    public void droppedServerIsRetriedThenOfferedAgain() throws Exception {
        // a start that reaches no server: Retry starts it again once the server is back
        mServer.stop();
        runOnServer("orders");
        final HttpConnectionExceptionPopupActivity failed = await(HttpConnectionExceptionPopupActivity.class);
        // Retry on the connection popup starts the program again against the restarted server.
        mServer.restart();
        failed.findViewById(R.id.gmaHttpConnectionExceptionPopupRetry).performClick();
        final WebClient web = open(await(GeneroURActivity.class));
        awaitOrder(web, 0);

        HttpRequestExceptionPopupActivity popup = sendUnanswered(web, "{action 6}");
        // The event must not have reached the stopped server.
        assertFalse(server().contains("{{action 6}}"));
        mServer.restart();
        popup.findViewById(R.id.gmaHttpRequestExceptionPopupSend).performClick();
        awaitOrder(web, 1);
        // Send in the popup resends action 6 to the restarted server, which logs it for appId=0
        // and answers with order 1.
        assertTrue(server().contains("{{action 6}} (appId=0"));

        popup = sendUnanswered(web, "{action 7}");
        mServer.restart();
        // Cancel drops the event: the program's screen closes and action 7 never reaches the
        // server.
        popup.findViewById(R.id.gmaHttpRequestExceptionPopupCancel).performClick();
        mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) == null, 5000);
        assertFalse(server().contains("{{action 7}}"));
    }

    @Test
    public void childProgramRunsInItsOwnWebClient() {
        runOnServer("parent");
        final GeneroURActivity parent = await(GeneroURActivity.class);
        final WebClient web = open(parent);
        awaitOrder(web, 0);
        web.call("send", "{action 6}", "{}");
        // The child opens as a new GeneroURActivity, so the wait is for an activity other than
        // parent.
        mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) != parent, 10000);
        // The server starts parent-child as appId=1, and the child's events carry that appId.
        assertTrue(server().contains("[server] start parent-child (appId=1&"));

        final WebClient child = open(mHost.activity(GeneroURActivity.class));
        mHost.runUntil(() -> child.emitted().stream().anyMatch(c -> c.contains("UserInterface 0") && c.contains("parent-child")), 5000);
        child.call("send", "{action 7}", "{}");
        mHost.runUntil(() -> server().contains("{{action 7}} (appId=1&"), 5000);
    }

    @Test
    public void busyProgramSendsItsNextOrderOnAPoll() {
        runOnServer("busy");
        final WebClient web = open(await(GeneroURActivity.class));
        awaitOrder(web, 0);
        web.call("send", "{action 6}", "{}");
        // Order 2 is awaited, because order 1 only reports the program as processing.
        awaitOrder(web, 2);
        // The server log must show om 1 with the processing status, then a poll for appId=0, then
        // om 2, so the next order came on the poll.
        assertTrue(server(), server().indexOf("[server] om 1 {{un 0 {{runtimeStatus \"processing\"") < server().indexOf("[server] poll (appId=0"));
        assertTrue(server(), server().indexOf("[server] poll (appId=0") < server().indexOf("[server] om 2"));
    }
}
