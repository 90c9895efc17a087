/*
 * Runs programs on the embedded VM, either from the applications browser or directly through
 * ConnectivityService.startApplication, and checks what reaches the VM and the web client. The
 * VM's side is read back from the stdout.log kept for each connection id, so tests take the id of
 * their connection and poll that file. start() returns that id, or -1 when the start is refused,
 * and the error test relies on that.
 */
package com.torberex.gma.vm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.torberex.gma.client.ur.GeneroURActivity;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.host.AppHost;
import com.torberex.gma.host.WebClient;
import com.torberex.gma.monitor.ApplicationsBrowserActivity;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.monitor.MonitorActivity;
import com.torberex.gma.monitor.MonitorRows;
import com.torberex.gma.vm.android.FglLogPopupActivity;
import com.torberex.gma.vm.connection.AbstractDvmConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * On a device the VM's process (FglRun) exits when the program ends, and the app learns it from the binder;
 * under Robolectric that exit would end the JVM, so the host plays it (ShadowFglRun) and these tests stop
 * while the programs still run.
 */
@RunWith(RobolectricTestRunner.class)
public class EmbeddedSessionTest {

    private AppHost mHost;
    private File mApps;

    @Before
    public void setUp() {
        mHost = AppHost.launch();
        mHost.runUntil(() -> mHost.activity(MonitorActivity.class) != null, 10000);
        // The installed programs' folder; tests put their own files into it, such as orders.xcf or
        // broken.42m.
        mApps = new File(Path.getPrivateAppsPath(mHost.getApplication()));
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    /** Taps the program of the applications browser, opened from the monitor. */
    private void runFromTheBrowser(String program) {
        MonitorRows.click(mHost, "Run embedded");
        final ListView list = mHost.activity(ApplicationsBrowserActivity.class).findViewById(R.id.monitorApplicationsList);
        // The list's items are File objects; the first one with the program's name is clicked, and
        // a missing program fails the test.
        for (int i = 0; i < list.getCount(); i++) {
            if (((File) list.getItemAtPosition(i)).getName().equals(program)) {
                // performItemClick calls the list's item click listener, with a null view and the
                // position also used as the id.
                list.performItemClick(null, i, i);
                mHost.runFor(0);
                return;
            }
        }
        throw new AssertionError("No program " + program);
    }

    private String vmOutput(long connectionId) throws Exception {
        // Each connection has its own VM logs folder, found from its id; the whole stdout.log is
        // read as text in the platform's default charset.
        return new String(Files.readAllBytes(new File(Path.getPrivateAppVMLogsCachePath(mHost.getApplication(), connectionId), "stdout.log").toPath()));
    }

    @Test
    public void programTappedInTheBrowserRuns() throws Exception {
        runFromTheBrowser("demo.42m");
        mHost.runUntil(() -> mHost.activity(GeneroURActivity.class) != null, 10000);
        final GeneroURActivity activity = mHost.activity(GeneroURActivity.class);
        // The connection id is needed later to find this program's stdout.log.
        final long id = activity.getDvmConnection().getId();
        final WebClient web = new WebClient(mHost, activity.findViewById(R.id.gmaGeneroBrowserMainWebview));
        mHost.runUntil(() -> !web.pages().isEmpty(), 5000);

        // the installed web client is the page's base
        final File index = new File(Path.getPrivateGbcPath(mHost.getApplication()), "index.html");
        // The page is the installed index.html opened as a file URL with UR_PLATFORM_TYPE=native
        // in its query; only the start is compared, since the query may go on.
        assertTrue(web.pages().get(0).startsWith("file://" + index.getPath() + "?UR_PLATFORM_TYPE=native"));
        // web.fetch must return the bytes of that file unchanged.
        assertArrayEquals(Files.readAllBytes(index.toPath()), web.fetch(web.pages().get(0)));

        web.finishPageLoad();
        web.call("URReady", "{}");
        // The quotes around demo are escaped twice because the order is a string argument inside
        // the emitted JavaScript call.
        mHost.runUntil(() -> web.emitted().stream().anyMatch(c -> c.contains("emit(\"receive\", \"om 0 {{an 0 UserInterface 0 {{name \\\"demo\\\"}")), 5000);
        web.call("send", "{action 6}", "{}");
        // An event sent by the web client must reach the VM, which writes it to stdout.log as an
        // event on om 0 with the action.
        mHost.runUntil(() -> vmOutput(id).contains("[vm] event _om 0{}{{action 6}}"), 5000);
    }

    private long start(String program) {
        // Starts the program directly on the embedded VM and returns the connection id, or -1 when
        // the start is refused.
        return ConnectivityService.getInstance().startApplication(AbstractDvmConnection.Type.EMBEDDED, new File(mApps, program).getPath(), null, null);
    }

    @Test
    public void xcfPassesParametersAndEnvironment() throws Exception {
        // The xcf names the module demo.42m in the apps folder (PATH .), two parameters and one
        // environment variable, and the VM reports each of them in its output.
        Files.writeString(new File(mApps, "orders.xcf").toPath(), "<APPLICATION><EXECUTION><PATH>.</PATH><MODULE>demo.42m</MODULE>"
                + "<PARAMETERS><PARAMETER>first</PARAMETER><PARAMETER>second</PARAMETER></PARAMETERS>"
                + "<ENVIRONMENT_VARIABLE Id=\"GREETING\">hello</ENVIRONMENT_VARIABLE></EXECUTION></APPLICATION>");
        final long id = start("orders.xcf");
        // The test waits for the second parameter, then reads the rest of the output once.
        mHost.runUntil(() -> vmOutput(id).contains("[vm] parameter second"), 10000);
        final String vm = vmOutput(id);
        assertTrue(vm, vm.contains("[vm] parameter first"));
        assertTrue(vm, vm.contains("[vm] environment GREETING=hello"));
        // Besides the xcf's own variable, the VM's environment holds FGLSERVER, FGLAPPDIR set to
        // the apps folder, and TMPDIR set to the temp folder of this connection id.
        assertTrue(vm, vm.contains("[vm] environment FGLSERVER=abstractunix://"));
        assertTrue(vm, vm.contains("[vm] environment FGLAPPDIR=" + mApps.getPath()));
        assertTrue(vm, vm.contains("[vm] environment TMPDIR=" + Path.getPrivateAppTempCachePath(mHost.getApplication(), id)));
    }

    @Test
    public void startErrorsAndTheVmDeath() throws Exception {
        // A missing file and a file that is not a program are both refused with -1 at once.
        assertEquals(-1, start("missing.42m"));
        Files.writeString(new File(mApps, "notes.txt").toPath(), "not a program");
        assertEquals(-1, start("notes.txt"));

        // a program that the VM can't load: its process ends, its errors are shown
        new File(mApps, "broken.42m").createNewFile();
        assertTrue(start("broken.42m") > 0);
        // While broken.42m is still pending, a second start is refused; the toast is checked after
        // the host has run.
        assertEquals(-1, start("demo.42m"));
        mHost.runFor(0);
        assertEquals("A program is already starting", ShadowToast.getTextOfLatestToast());
        // The VM's error output is shown in FglLogPopupActivity once its process ends.
        mHost.runUntil(() -> mHost.activity(FglLogPopupActivity.class) != null, 10000);
        final TextView stderr = mHost.activity(FglLogPopupActivity.class).findViewById(R.id.gmaFglLogPopupText);
        assertTrue(stderr.getText().toString().contains("program broken.42m could not be loaded"));

        // the VM's death cleared the pending program
        assertTrue(start("demo.42m") > 0);
    }
}
