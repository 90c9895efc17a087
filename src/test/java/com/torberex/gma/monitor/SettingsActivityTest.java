/*
 * Drives the settings screen through a launched AppHost. setUp waits for the monitor, opens
 * Settings from its rows and keeps the SettingsActivity. Each test then clicks preferences by key
 * and checks the resulting toasts, switch states and service states. Every click goes through
 * preference(), which finds the preference fragment in the activity's content view, followed by a
 * short run of the host. The second test fills the allowed_certificates table directly and checks
 * that the management screen lists and deletes rows in both its list and the database.
 */
package com.torberex.gma.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.db.helpers.SettingsDbHelper;
import com.torberex.gma.core.helpers.ConnectivityHelper;
import com.torberex.gma.host.AppHost;
import com.torberex.gma.monitor.debug.DebugService;
import com.torberex.gma.monitor.settings.ManageAllowedCertificatesActivity;
import com.torberex.gma.monitor.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private AppHost mHost;
    private SettingsActivity mSettings;

    @Before
    public void setUp() {
        mHost = AppHost.launch();
        // The Settings row is only on the monitor, so the click waits until MonitorActivity is
        // present, for at most 10000 ms.
        mHost.runUntil(() -> mHost.activity(MonitorActivity.class) != null, 10000);
        MonitorRows.click(mHost, "Settings");
        mSettings = mHost.activity(SettingsActivity.class);
    }

    @After
    public void tearDown() {
        mHost.stop();
        // Log.LOG_LEVEL is static and settingsDoTheirJobs switches it to VERB, so it is put back
        // to INFO after every test to keep the next one at the usual level.
        Log.LOG_LEVEL = Log.INFO;
    }

    private <T extends Preference> T preference(String key) {
        // The preferences fragment is found by the id of the activity's content view;
        // findPreference returns null for an unknown key, and click() would then fail on it.
        final PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) mSettings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return fragment.findPreference(key);
    }

    private void click(String key) {
        preference(key).performClick();
        // Gives the app 100 ms to act on the click before the caller checks toasts or switch
        // states.
        mHost.runFor(100);
    }

    @Test
    public void settingsDoTheirJobs() {
        click("settings_advanced_clear_cookies");
        assertEquals("Cookies cleared", ShadowToast.getTextOfLatestToast());
        click("settings_advanced_clear_cache");
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());

        final SwitchPreference remoteServer = preference("settings_advanced_toggle_fgl_service_switch");
        // The remote FGL server switch starts checked; turning it off and on again waits up to
        // 5000 ms each time for ConnectivityHelper to report the server stopped, then running.
        assertTrue(remoteServer.isChecked());
        click("settings_advanced_toggle_fgl_service_switch");
        mHost.runUntil(() -> !ConnectivityHelper.isRemoteFglServerRunning(), 5000);
        click("settings_advanced_toggle_fgl_service_switch");
        mHost.runUntil(ConnectivityHelper::isRemoteFglServerRunning, 5000);
        assertTrue(remoteServer.isChecked());

        final SwitchPreference debugService = preference("settings_advanced_toggle_debug_service_switch");
        click("settings_advanced_toggle_debug_service_switch");
        mHost.runUntil(DebugService::isRunning, 5000);
        assertTrue(debugService.isChecked());
        // Recording the logcat is enabled only while the debug service runs, as the check after
        // stopping the service confirms.
        assertTrue(preference("settings_advanced_toggle_record_logcat_switch").isEnabled());

        // the logcat recorded into logcat.txt (the device's logcat program), then stopped
        final SwitchPreference recordLogcat = preference("settings_advanced_toggle_record_logcat_switch");
        // The latest message in Robolectric's captured log; finding it later in logcat.txt shows
        // that the recording wrote log lines into the file.
        final String logged = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg;
        click("settings_advanced_toggle_record_logcat_switch");
        assertEquals("Recording the logcat", ShadowToast.getTextOfLatestToast());
        assertTrue(recordLogcat.isChecked());
        final File logcat = new File(Path.getPublicAppdataCachePath(mSettings), "logcat.txt");
        // Polls the file until it holds that message, within 5000 ms.
        mHost.runUntil(() -> Files.readString(logcat.toPath()).contains(logged), 5000);
        click("settings_advanced_toggle_record_logcat_switch");
        assertEquals("Finished recording the logcat", ShadowToast.getTextOfLatestToast());
        assertFalse(recordLogcat.isChecked());
        assertFalse(DebugService.getInstance().isRecordingLogcat());
        click("settings_advanced_toggle_debug_service_switch");
        mHost.runUntil(() -> !DebugService.isRunning(), 5000);
        assertFalse(preference("settings_advanced_toggle_record_logcat_switch").isEnabled());

        click("settings_advanced_toggle_log_verbosity_switch");
        // The verbosity switch sets the static level directly, which tearDown resets.
        assertEquals(Log.VERB, Log.LOG_LEVEL);
        assertEquals("Verbose logs enabled", ShadowToast.getTextOfLatestToast());

        // without the connectivity service, the remote server switch has nothing to act on
        mHost.service(ConnectivityService.class).stopSelf();
        // Lets the service's stop take effect before the switch is clicked.
        mHost.runFor(0);
        click("settings_advanced_toggle_fgl_service_switch");
        assertEquals("The connectivity service isn't available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allowedCertificatesAreListedAndRemoved() {
        // Rows go straight into the allowed_certificates table, each with a name of the form
        // CN=<domain>, so the screen has three entries to list.
        final SQLiteDatabase db = new SettingsDbHelper(mSettings).getWritableDatabase();
        for (String domain : new String[]{"a.example", "b.example", "c.example"}) {
            final ContentValues values = new ContentValues();
            values.put("name", "CN=" + domain);
            values.put("domain", domain);
            db.insert("allowed_certificates", null, values);
        }
        click("settings_security_manage_allowed_certificates");
        final ManageAllowedCertificatesActivity manage = mHost.activity(ManageAllowedCertificatesActivity.class);
        final RecyclerView list = manage.findViewById(R.id.gmaManageAllowedCertificatesRecyclerView);
        // A RecyclerView creates its view holders only once measured and laid out; without this,
        // findViewHolderForAdapterPosition(0) below would have nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        assertEquals(3, list.getAdapter().getItemCount());

        // a swipe removes the first one
        final RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Calls the swipe callback directly instead of playing a gesture; the toast names
        // a.example, the row at position 0.
        manage.onItemDismiss(first, 0);
        assertEquals("Allowed certificate of a.example removed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
        // The count is read from the database, so the removal must reach the table and not only
        // the adapter.
        assertEquals(2, count(db));

        // Clear all must empty both the list and the table.
        manage.findViewById(R.id.gmaManageAllowedCertificatesClearAll).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, count(db));

        manage.findViewById(R.id.gmaManageAllowedCertificatesOk).performClick();
        mHost.runFor(0);
        // OK finishes the management screen and leaves the settings screen in front.
        assertNull(mHost.activity(ManageAllowedCertificatesActivity.class));
        assertNotNull(mHost.activity(SettingsActivity.class));
    }

    private static long count(SQLiteDatabase db) {
        // Counts the rows of allowed_certificates with DatabaseUtils.queryNumEntries.
        return android.database.DatabaseUtils.queryNumEntries(db, "allowed_certificates");
    }
}
