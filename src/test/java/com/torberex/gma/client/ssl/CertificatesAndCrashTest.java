package com.torberex.gma.client.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.widget.TextView;

import com.torberex.gma.client.UncaughtExceptionPopupActivity;
import com.torberex.gma.client.ur.GeneroURActivity;
import com.torberex.gma.core.R;
import com.torberex.gma.core.db.helpers.SettingsDbHelper;
import com.torberex.gma.host.AppHost;
import com.torberex.gma.host.WebClient;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.monitor.MonitorActivity;
import com.torberex.gma.monitor.MonitorRows;
import com.torberex.gma.stub.AppServerStandIn;
import com.torberex.gma.vm.android.HttpConnectionExceptionPopupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class CertificatesAndCrashTest {

    /**
     * Created only by the certificate test, so tearDown checks it for null before stopping it.
     */
    private AppHost mHost;
    private AppServerStandIn mServer;
    private final ByteArrayOutputStream mServerOutput = new ByteArrayOutputStream();

    @Before
    public void setUp() {
        mHost = AppHost.launch();
        // Every test starts from the monitor screen, since runOnServer and MonitorRows look up
        // MonitorActivity.
        mHost.runUntil(() -> mHost.activity(MonitorActivity.class) != null, 10000);
    }

    @After
    public void tearDown() {
        mHost.stop();
        if (mServer != null) {
            mServer.stop();
        }
    }

    private void runOnServer() {
        MonitorRows.runOnServer(mHost, "https://127.0.0.1:" + mServer.getPort() + "/ua/r/orders");
    }

    /** Ends the session as a user does: the web client's close, the server's close seen, then the screen left. */
    private void closeSession() {
        final GeneroURActivity activity = mHost.activity(GeneroURActivity.class);
        final WebClient web = new WebClient(mHost, activity.findViewById(R.id.gmaGeneroBrowserMainWebview));
        // The page load must be finished and URReady sent before the session emits orders; the
        // wait for the first "om " receive proves the session is running before it is closed.
        web.finishPageLoad();
        web.call("URReady", "{}");
        mHost.runUntil(() -> web.emitted().stream().anyMatch(c -> c.contains("emit(\"receive\", \"om ")), 5000);
        // Clearing the log first means an earlier "[server] close" cannot end the wait below.
        mServerOutput.reset();
        web.call("close");
        mHost.runUntil(() -> mServerOutput.toString().contains("[server] close"), 5000);
        activity.finish();
        // Lets the pending finish run, so the next runOnServer sees the monitor again.
        mHost.runFor(0);
    }

    private AllowCertificatePopupActivity awaitPopup() {
        mHost.runUntil(() -> mHost.activity(AllowCertificatePopupActivity.class) != null, 10000);
        return mHost.activity(AllowCertificatePopupActivity.class);
    }

    @Test
    public void untrustedServerIsAllowedForGoodOrRefused() throws Exception {
        mServer = new AppServerStandIn(0, new File("stubs/assets/ur/gbc/gbc"), new PrintStream(mServerOutput, true), AppServerStandIn.selfSigned("127.0.0.1"));

        runOnServer();
        AllowCertificatePopupActivity popup = awaitPopup();
        assertTrue(((TextView) popup.findViewById(R.id.gmaAllowCertificatePopupMessage)).getText().toString().contains("CN=127.0.0.1"));
        popup.findViewById(R.id.gmaAllowCertificatePopupYesToAll).performClick();
        mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) != null, 10000);
        assertEquals(1, DatabaseUtils.queryNumEntries(new SettingsDbHelper(mHost.getApplication()).getReadableDatabase(), "allowed_certificates"));
        closeSession();

        // now trusted without asking
        runOnServer();
        mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) != null, 10000);
        // startedActivities keeps every popup started since launch, so a count still at 1 shows
        // that the second run did not ask again.
        assertTrue(mHost.startedActivities.stream().filter(a -> a instanceof AllowCertificatePopupActivity).count() == 1);
        closeSession();

        // refused
        new SettingsDbHelper(mHost.getApplication()).getWritableDatabase().delete("allowed_certificates", null, null);
        runOnServer();
        popup = awaitPopup();
        popup.findViewById(R.id.gmaAllowCertificatePopupNo).performClick();
        mHost.runUntil(() -> mHost.activity(HttpConnectionExceptionPopupActivity.class) != null, 10000);
        assertNull(mHost.activity(GeneroURActivity.class));
        // The refusal run asked again, so two popups have now been started in total.
        assertEquals(2, mHost.startedActivities.stream().filter(a -> a instanceof AllowCertificatePopupActivity).count());
    }

    @Test
    public void uncaughtExceptionShowsTheCrashPopup() throws Exception {
        final Thread crashing = new Thread(() -> {
            throw new IllegalStateException("broken on purpose");
        });
        // The handler is set on the thread explicitly, so the exception reaches whatever default
        // handler the app installed.
        crashing.setUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
        crashing.start();
        // Joining waits until the handler has run before the test starts waiting for the popup.
        crashing.join();
        mHost.runUntil(() -> mHost.activity(UncaughtExceptionPopupActivity.class) != null, 5000);
        final UncaughtExceptionPopupActivity popup = mHost.activity(UncaughtExceptionPopupActivity.class);
        assertTrue(((TextView) popup.findViewById(R.id.gmaUncaughtExceptionPopupText)).getText().toString()
                .startsWith("java.lang.IllegalStateException: broken on purpose"));
        assertEquals(0, ConnectivityService.getInstance().getConnectionCount());
    }
}
