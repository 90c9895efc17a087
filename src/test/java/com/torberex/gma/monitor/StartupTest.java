/*
 * Checks the app's start-up through AppHost. A normal launch must end on the monitor with the
 * installed bundles on disk. A second launch must keep what the first installed. A temporary
 * folder that can't be used must leave the start-up screen showing an error dialog.
 */
package com.torberex.gma.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private AppHost mHost;

    @After
    public void tearDown() {
        // mHost stays null when a test fails before launching, so stop is called only on a host
        // that exists.
        if (mHost != null) {
            mHost.stop();
        }
    }

    @Test
    public void startReachesTheMonitor() {
        mHost = AppHost.launch();
        mHost.runUntil(() -> mHost.activity(MonitorActivity.class) != null, 10000);

        assertNull(mHost.activity(Startup.class));
        // Startup.READY and a live ConnectivityService show that the start-up work finished, not
        // just that the monitor opened.
        assertTrue(Startup.READY);
        assertNotNull(ConnectivityService.getInstance());
        final List<String> rows = MonitorRows.texts(mHost.activity(MonitorActivity.class));
        assertTrue(rows.toString(), rows.containsAll(List.of("Start demo", "Run on server", "Run embedded", "Settings", "About")));
        // The waiting row's text goes on past this prefix, so only its start is compared.
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("Waiting for a VM on")));
        final Context context = mHost.getApplication();
        // One file from each installed bundle is checked: the FGL directory, the demo program and
        // the web client.
        assertTrue(new File(Path.getPrivateFglDirPath(context), "README.txt").exists());
        assertTrue(new File(Path.getPrivateAppsPath(context), "demo.42m").exists());
        assertTrue(new File(Path.getPrivateGbcPath(context), "index.html").exists());
    }

    @Test
    public void secondStartKeepsTheInstalledBundles() throws Exception {
        mHost = AppHost.launch();
        mHost.runUntil(() -> mHost.activity(MonitorActivity.class) != null, 10000);
        mHost.stop();
        // The marker is created between the two launches; that it still exists afterwards shows
        // the second start kept the FGL directory as it was.
        final File marker = new File(Path.getPrivateFglDirPath(mHost.getApplication()), "marker");
        assertTrue(marker.createNewFile());

        mHost = AppHost.launch();
        mHost.runUntil(() -> mHost.activity(MonitorActivity.class) != null, 10000);

        assertTrue(marker.exists());
        // The first activity started by the second launch has no startupProgressBar view, so no
        // install progress was shown.
        assertNull(mHost.startedActivities.get(0).findViewById(R.id.startupProgressBar));
    }

    @Test
    public void failedInstallerShowsTheErrorAndStartsNothing() throws Exception {
        // the installers' temporary folder is a file: no bundle can be copied there
        assertTrue(new File(Path.getPrivateCacheTmpPath(RuntimeEnvironment.getApplication())).createNewFile());

        mHost = AppHost.launch();
        // The monitor never appears here, so the host runs for a fixed 1000 ms instead of waiting
        // for it.
        mHost.runFor(1000);

        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Something went wrong when installing FGLGWS", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The failure must leave the connectivity service unstarted and the monitor unopened,
        // while Startup stays on screen under the dialog.
        assertNull(ConnectivityService.getInstance());
        assertNull(mHost.activity(MonitorActivity.class));
        assertTrue(mHost.activity(Startup.class) != null);
    }
}
