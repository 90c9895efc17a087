/*
 * Tests the About screen opened from the monitor. Two VM log files are written into the log cache
 * for id 0 before the screen opens. The test checks the tab count, the Legal tab title, the
 * product name, the license text and the details page. Send must then produce one
 * ACTION_SEND_MULTIPLE intent with three content attachments, with the last log message copied
 * into logcat.log. The find helpers walk the view tree to reach the pager and the tab layout,
 * which are looked up by type rather than id.
 */
package com.torberex.gma.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private AppHost mHost;

    @After
    public void tearDown() {
        mHost.stop();
    }

    @Test
    public void tabsShowTheAppAndSendOffersTheLogs() throws Exception {
        mHost = AppHost.launch();
        mHost.runUntil(() -> mHost.activity(MonitorActivity.class) != null, 10000);
        // The folders are created and both files written before About opens, so Send has log files
        // to attach.
        final File logs = new File(Path.getPrivateAppVMLogsCachePath(mHost.getApplication(), 0L));
        logs.mkdirs();
        Files.writeString(new File(logs, "stdout.log").toPath(), "out");
        Files.writeString(new File(logs, "stderr.log").toPath(), "err");
        MonitorRows.click(mHost, "About");
        final AboutActivity about = mHost.activity(AboutActivity.class);

        final ViewPager pager = find(about, ViewPager.class);
        final TabLayout tabs = find(about, TabLayout.class);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Legal", tabs.getTabAt(1).getText());
        assertEquals("Harness Racing New Zealand", ((TextView) about.findViewById(R.id.aboutMainProductName)).getText());
        assertTrue(((TextView) about.findViewById(R.id.textView)).getText().toString().contains("Apache License"));
        // The third page is selected and the looper run once, so its views exist before
        // aboutDetailsText is looked up.
        pager.setCurrentItem(2);
        mHost.runFor(0);
        final TextView details = about.findViewById(R.id.aboutDetailsText);
        assertTrue(details.getText().toString().contains("com.company.HarnessRacingNewZealand"));

        // The newest log message is captured before the click, and logcat.log written by Send must
        // contain it.
        final String logged = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg;
        about.findViewById(R.id.aboutDetailsSend).performClick();
        mHost.runFor(0);
        // The send intent is the last one the host recorded as not starting a known activity or
        // service.
        final Intent send = mHost.otherIntents.get(mHost.otherIntents.size() - 1);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        final ArrayList<Uri> attachments = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, attachments.size());
        assertTrue(Files.readString(new File(Path.getPublicAboutCachePath(about), "logcat.log").toPath()).contains(logged));
        assertEquals("content", attachments.get(0).getScheme());
        // Attachments are content URIs under the app's file provider authority, not file paths.
        assertEquals("com.company.HarnessRacingNewZealand.provider", attachments.get(0).getAuthority());

        // no app can send: the error is shown
        shadowOf(mHost.getApplication()).checkActivities(true);
        about.findViewById(R.id.aboutDetailsSend).performClick();
        final Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("No mail client configured", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Searches from the window's decor view, so any view in the screen can be found.
     */
    private static <T> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /**
     * Depth-first and preorder: returns the first view of the type, with the view itself checked
     * before its children. Returns null when none matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
