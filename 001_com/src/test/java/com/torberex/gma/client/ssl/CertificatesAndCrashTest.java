package com.torberex.gma.client.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torberex.gma.client.UncaughtExceptionPopupActivity;
import com.torberex.gma.client.ur.GeneroURActivity;
import com.torberex.gma.core.R;
import com.torberex.gma.core.db.helpers.SettingsDbHelper;
import com.torberex.gma.host.AppHost;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class CertificatesAndCrashTest {

    private AppHost mHost;
    private AppServerStandIn mServer;

    @Before
    public void setUp() {
        mHost = AppHost.launch();
        mHost.runUntil(() -> mHost.activity(MonitorActivity.class) != null, 10000);
    }

    @After
    public void tearDown() {
        mHost.stop();
        if (mServer != null) {
            mServer.stop();
        }
    }

    /** A TLS context with a self-signed certificate for 127.0.0.1, made now with the JDK's keytool. */
    private static SSLContext selfSigned() throws Exception {
        final File keyStore = new File(Files.createTempDirectory("gma-tls").toFile(), "server.p12");
        final Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());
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

    private void runOnServer() {
        MonitorRows.click(mHost, "Run on server");
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.runOnServerUrl)).setText("https://127.0.0.1:" + mServer.getPort() + "/ua/r/orders");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private AllowCertificatePopupActivity awaitPopup() {
        mHost.runUntil(() -> mHost.activity(AllowCertificatePopupActivity.class) != null, 10000);
        return mHost.activity(AllowCertificatePopupActivity.class);
    }

    @Test
    public void untrustedServerIsAllowedForGoodOrRefused() throws Exception {
        mServer = new AppServerStandIn(0, new File("stubs/assets/ur/gbc/gbc"), new PrintStream(new ByteArrayOutputStream()), selfSigned());

        runOnServer();
        AllowCertificatePopupActivity popup = awaitPopup();
        assertTrue(((TextView) popup.findViewById(R.id.gmaAllowCertificatePopupMessage)).getText().toString().contains("CN=127.0.0.1"));
        popup.findViewById(R.id.gmaAllowCertificatePopupYesToAll).performClick();
        mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) != null, 10000);
        assertEquals(1, DatabaseUtils.queryNumEntries(new SettingsDbHelper(mHost.getApplication()).getReadableDatabase(), "allowed_certificates"));
        mHost.activity(GeneroURActivity.class).finish();
        mHost.runFor(0);

        // now trusted without asking
        runOnServer();
        mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) != null, 10000);
        assertTrue(mHost.startedActivities.stream().filter(a -> a instanceof AllowCertificatePopupActivity).count() == 1);
        mHost.activity(GeneroURActivity.class).finish();
        mHost.runFor(0);

        // refused
        new SettingsDbHelper(mHost.getApplication()).getWritableDatabase().delete("allowed_certificates", null, null);
        runOnServer();
        popup = awaitPopup();
        popup.findViewById(R.id.gmaAllowCertificatePopupNo).performClick();
        mHost.runUntil(() -> mHost.activity(HttpConnectionExceptionPopupActivity.class) != null, 10000);
        assertNull(mHost.activity(GeneroURActivity.class));
    }

    @Test
    public void uncaughtExceptionShowsTheCrashPopup() throws Exception {
        final Thread crashing = new Thread(() -> {
            throw new IllegalStateException("broken on purpose");
        });
        crashing.setUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
        crashing.start();
        crashing.join();
        mHost.runUntil(() -> mHost.activity(UncaughtExceptionPopupActivity.class) != null, 5000);
        final UncaughtExceptionPopupActivity popup = mHost.activity(UncaughtExceptionPopupActivity.class);
        assertTrue(((TextView) popup.findViewById(R.id.gmaUncaughtExceptionPopupText)).getText().toString()
                .startsWith("java.lang.IllegalStateException: broken on purpose"));
        assertEquals(0, ConnectivityService.getInstance().getConnectionCount());
    }
}
