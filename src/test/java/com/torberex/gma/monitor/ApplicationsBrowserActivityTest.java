/*
 * Tests the program browser opened from the monitor's Run embedded row. The first test builds a
 * public apps tree, walks into the private root and back, then into the public root and a folder
 * of eleven programs. There the search box filters the list, and tapping q.42r starts the FglRun
 * service with that name. The second test deletes the only private program, and then the browser
 * is not opened and a toast is shown instead.
 */
package com.torberex.gma.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.core.helpers.FileHelper;
import com.torberex.gma.host.AppHost;
import com.torberex.gma.vm.FglRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationsBrowserActivityTest {

    private AppHost mHost;

    @After
    public void tearDown() {
        mHost.stop();
    }

    /**
     * List items are File objects; their names are returned in list order.
     */
    private static List<String> names(ListView list) {
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((File) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    private void tap(ListView list, String name) {
        // The position comes from the names. A missing name gives indexOf -1, so the name must be
        // listed.
        list.performItemClick(null, names(list).indexOf(name), 0);
        mHost.runFor(0);
    }

    @Test
    public void browserWalksTheProgramsAndStartsOne() throws Exception {
        mHost = AppHost.launch();
        mHost.runUntil(() -> mHost.activity(MonitorActivity.class) != null, 10000);
        final File publicApps = new File(Path.getPublicAppsPath(mHost.getApplication()));
        new File(publicApps, "tools").mkdirs();
        new File(publicApps, "tools/a.42r").createNewFile();
        // notes.txt is created but is not expected among the public root's entries checked below.
        new File(publicApps, "notes.txt").createNewFile();
        new File(publicApps, "many").mkdirs();
        for (int i = 0; i < 10; i++) {
            new File(publicApps, "many/p0" + i + ".42m").createNewFile();
        }
        new File(publicApps, "many/q.42r").createNewFile();

        MonitorRows.click(mHost, "Run embedded");
        final ApplicationsBrowserActivity browser = mHost.activity(ApplicationsBrowserActivity.class);
        final ListView list = browser.findViewById(R.id.monitorApplicationsList);
        // Both roots carry the same name, so their order cannot be told apart by name.
        assertEquals(List.of("GeneroApps", "GeneroApps"), names(list));

        // into the private programs and back
        list.performItemClick(null, ((File) list.getItemAtPosition(0)).getPath().equals(Path.getPrivateAppsPath(browser)) ? 0 : 1, 0);
        assertEquals(List.of("demo.42m"), names(list));
        browser.findViewById(R.id.monitorNavigationBackIcon).performClick();
        // Back from a root returns to the two-root list.
        assertEquals(2, list.getCount());

        // the public programs, then a folder of eleven: the search box filters them
        list.performItemClick(null, ((File) list.getItemAtPosition(0)).getPath().equals(Path.getPublicAppsPath(browser)) ? 0 : 1, 0);
        assertEquals(List.of("many", "tools"), names(list));
        tap(list, "many");
        assertEquals("./many", ((TextView) browser.findViewById(R.id.monitorPathTextView)).getText().toString());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.monitorSearchViewLinearLayout).getVisibility());
        final SearchView search = browser.findViewById(R.id.monitorSearchView);
        search.setQuery("p0", false);
        // "p0" matches the ten p00.42m to p09.42m files but not q.42r.
        assertEquals(10, list.getCount());
        search.setQuery("q", false);
        assertEquals(List.of("q.42r"), names(list));

        tap(list, "q.42r");
        // The VM is started as a service, so it is read from the last started service intent, not
        // from the activities.
        final Intent vm = mHost.startedServices.get(mHost.startedServices.size() - 1);
        assertEquals(FglRun.class.getName(), vm.getComponent().getClassName());
        assertEquals("q.42r", vm.getStringExtra(FglRun.APPLICATION_NAME));
    }

    @Test
    public void noProgramCancelsTheBrowser() {
        mHost = AppHost.launch();
        mHost.runUntil(() -> mHost.activity(MonitorActivity.class) != null, 10000);
        // With demo.42m gone, the private folder has no program left.
        FileHelper.delete(new File(Path.getPrivateAppsPath(mHost.getApplication()), "demo.42m"));

        MonitorRows.click(mHost, "Run embedded");
        assertNull(mHost.activity(ApplicationsBrowserActivity.class));
        assertEquals("No file in GeneroApps folder", ShadowToast.getTextOfLatestToast());
    }
}
