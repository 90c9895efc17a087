/*
 * Exercises the debug tools around a running demo program. The debug service, toggled from
 * Settings, must serve an HTTP page of the AUI traffic on port 6480 and must refuse to start when
 * that port is taken. A debugger connecting to port 6400 must get answers relayed from the VM.
 * runDemo starts demo.42m on the embedded VM and plays the web client's side until the program's
 * first order arrives, so the traffic and the debugger have a live program. toggleDebugService
 * needs the SettingsActivity to be open.
 */
package com.torberex.gma.monitor.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceFragmentCompat;

import com.torberex.gma.client.ur.GeneroURActivity;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.host.AppHost;
import com.torberex.gma.host.WebClient;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.monitor.MonitorActivity;
import com.torberex.gma.monitor.MonitorRows;
import com.torberex.gma.monitor.settings.SettingsActivity;
import com.torberex.gma.vm.connection.AbstractDvmConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

    private AppHost mHost;

    @Before
    public void setUp() {
        mHost = AppHost.launch();
        mHost.runUntil(() -> mHost.activity(MonitorActivity.class) != null, 10000);
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    private void toggleDebugService() {
        // Null unless Settings was opened first; each caller clicks the monitor's Settings row
        // before calling this.
        final SettingsActivity settings = mHost.activity(SettingsActivity.class);
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("settings_advanced_toggle_debug_service_switch").performClick();
        mHost.runFor(100);
    }

    /** Starts the demo program on the embedded VM and plays the web client's start. */
    private GeneroURActivity runDemo() {
        ConnectivityService.getInstance().startApplication(AbstractDvmConnection.Type.EMBEDDED,
                new File(Path.getPrivateAppsPath(mHost.getApplication()), "demo.42m").getPath(), null, null);
        // The program's screen opens as a GeneroURActivity; up to 10000 ms are allowed for the VM
        // to start.
        mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) != null, 10000);
        final GeneroURActivity activity = mHost.activity(GeneroURActivity.class);
        final WebClient web = new WebClient(mHost, activity.findViewById(R.id.gmaGeneroBrowserMainWebview));
        // Plays the web client's start: the page load is finished and URReady is called. The test
        // then waits up to 5000 ms for an emitted call holding the UserInterface 0 node.
        web.finishPageLoad();
        web.call("URReady", "{}");
        mHost.runUntil(() -> web.emitted().stream().anyMatch(c -> c.contains("UserInterface 0")), 5000);
        return activity;
    }

    @Test
    public void debugServiceServesTheTrafficAndStops() throws Exception {
        MonitorRows.click(mHost, "Settings");
        toggleDebugService();
        mHost.runUntil(DebugService::isRunning, 5000);
        // Closing Settings brings the monitor back to the front, where its rows are read.
        mHost.activity(SettingsActivity.class).finish();
        mHost.runFor(0);
        // the monitor shows the service's address
        assertTrue(MonitorRows.texts(mHost.activity(MonitorActivity.class)).stream().anyMatch(r -> r.startsWith("Debug service on ") && r.endsWith(":6480")));
        runDemo();

        // Fetched over HTTP on loopback after runDemo, so the page already holds the demo's first
        // order, om 0 with its UserInterface node named demo.
        final String page = new String(new URL("http://127.0.0.1:6480/").openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.startsWith("Debug service: the AUI traffic of the connections"));
        assertTrue(page, page.contains("om 0 {{an 0 UserInterface 0 {{name \"demo\"}"));

        // The demo's screen goes to the back so the monitor's Settings row can be clicked again to
        // stop the service.
        mHost.activity(GeneroURActivity.class).moveTaskToBack(true);
        MonitorRows.click(mHost, "Settings");
        toggleDebugService();
        mHost.runUntil(() -> !DebugService.isRunning(), 5000);
    }

    @Test
    public void takenPortKeepsTheDebugServiceStopped() throws Exception {
        // Holding 6480 on the loopback address beforehand makes the service's server fail to
        // start; try-with-resources frees the port when the test ends.
        try (ServerSocket taken = new ServerSocket(6480, 1, InetAddress.getLoopbackAddress())) {
            MonitorRows.click(mHost, "Settings");
            toggleDebugService();
            assertEquals("Unable to start the debug HTTP server on port 6480", ShadowToast.getTextOfLatestToast());
            // After the failure, the switch click must leave the service not running.
            assertFalse(DebugService.isRunning());
        }
    }

    /** Reads a line of the debugger's socket while the app runs. */
    private String readLine(BufferedReader in) {
        // A one-element array lets the thread's lambda store its result; an exception's text is
        // stored instead of a line, so a failed read shows up in the assertion.
        final String[] line = new String[1];
        // readLine blocks, so it runs on its own thread while runUntil keeps the host going, for
        // at most 10000 ms.
        final Thread reader = new Thread(() -> {
            try {
                line[0] = in.readLine();
            } catch (Exception e) {
                line[0] = e.toString();
            }
        });
        reader.start();
        mHost.runUntil(() -> !reader.isAlive(), 10000);
        return line[0];
    }

    @Test
    public void debuggerIsRelayedToTheVm() throws Exception {
        runDemo();
        // The demo runs first so that a VM exists to relay the debugger's lines to.
        try (Socket debugger = new Socket("localhost", 6400)) {
            // The 10000 ms read timeout ends an unanswered readLine with an exception, which
            // readLine() returns as text.
            debugger.setSoTimeout(10000);
            final OutputStream out = debugger.getOutputStream();
            final BufferedReader in = new BufferedReader(new InputStreamReader(debugger.getInputStream(), StandardCharsets.UTF_8));
            // Each command is one newline-ended UTF-8 line, flushed at once, and each gets one
            // answer line that is checked in turn.
            out.write("fgldb\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            assertEquals("(fgldb) FGLDB", readLine(in));
            out.write("break main\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            assertEquals("(fgldb) break main", readLine(in));
            out.write("interrupt\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            assertEquals("(fgldb) interrupted", readLine(in));
        }
    }
}
