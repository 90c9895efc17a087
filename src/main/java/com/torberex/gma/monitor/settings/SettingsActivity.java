/*
 * Builds the settings screen from a preference fragment, gives each entry an icon and turns
 * preference changes into actions on the debug service, the remote FGL server, cookies, cache and
 * the log level. onCreate commits the fragment at once, looks up each preference by key, seeds the
 * switches from live service state and registers two broadcast receivers that push later state
 * changes back into the switches. Stored changes reach onSharedPreferenceChanged through the
 * default SharedPreferences listener, which is registered in onCreate and onResume and removed in
 * onPause. The receivers are removed in onDestroy.
 */
package com.torberex.gma.monitor.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Boast;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.graphics.GeneroIconicsDrawable;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.core.helpers.ConnectivityHelper;
import com.torberex.gma.core.helpers.NetHelper;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.monitor.debug.DebugService;
import com.torberex.gma.vm.server.RemoteFglServer;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.io.IOException;

/**
 * Settings screen
 */
public class SettingsActivity extends FragmentActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * These keys must match the keys in the settings XML. The switch keys are also case labels in
     * onSharedPreferenceChanged, so they must stay compile-time constant strings.
     */
    public static final String KEY_PREF_ADVANCED_CLEAR_COOKIES = "settings_advanced_clear_cookies";
    public static final String KEY_PREF_ADVANCED_CLEAR_CACHE = "settings_advanced_clear_cache";
    public static final String KEY_PREF_ADVANCED_TOGGLE_FGL_SERVICES = "settings_advanced_toggle_fgl_service_switch";
    public static final String KEY_PREF_ADVANCED_TOGGLE_DEBUG_SERVICE = "settings_advanced_toggle_debug_service_switch";
    public static final String KEY_PREF_ADVANCED_TOGGLE_RECORD_LOGCAT = "settings_advanced_toggle_record_logcat_switch";
    public static final String KEY_PREF_ADVANCED_TOGGLE_LOG_VERBOSITY = "settings_advanced_toggle_log_verbosity_switch";
    public static final String KEY_PREF_SECURITY_MANAGE_CERTIFICATES = "settings_security_manage_allowed_certificates";
    /**
     * The debug service receiver can check, uncheck, enable and disable the debug, verbosity and
     * record-logcat switches.
     */
    private BroadcastReceiver mDebugServiceReceiver; // Keeps the switches in sync with the debug service state
    private BroadcastReceiver mRemoteFglServerReceiver; // Keeps the switch in sync with the remote FGL server state
    /**
     * Kept as a field because both the debug service receiver and onSharedPreferenceChanged enable
     * or disable it after onCreate returns.
     */
    private SwitchPreference mAdvancedToggleRecordLogcatSwitch;
    /**
     * Held so that onResume and onPause can register and unregister this activity as the change
     * listener.
     */
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.v("protected void onCreate(savedInstanceState='", savedInstanceState, "')");

        final SettingsPreferencesFragment settingsPreferencesFragment = new SettingsPreferencesFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, settingsPreferencesFragment).commit();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Android keys listener registration by the listener object, so registering again in
        // onResume does not add a second callback.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // The fragment must be executed, otherwise the Preferences won't be accessible
        getSupportFragmentManager().executePendingTransactions();

        // Converts 50 dp to pixels for every icon. For example, a density of 2.0 gives 100 px and
        // a density of 1.5 gives 75 px.
        final int iconSizePx = Math.round(50.0f * getResources().getDisplayMetrics().density);

        // The casts expect these keys to be SwitchPreference entries in the XML. If a key is
        // absent, findPreference returns null and the setChecked and setIcon calls below fail.
        final SwitchPreference advancedToggleDebugServiceSwitch = (SwitchPreference)settingsPreferencesFragment.findPreference(KEY_PREF_ADVANCED_TOGGLE_DEBUG_SERVICE);
        final SwitchPreference advancedToggleLogVerbositySwitch = (SwitchPreference)settingsPreferencesFragment.findPreference(KEY_PREF_ADVANCED_TOGGLE_LOG_VERBOSITY);
        final SwitchPreference advancedToggleFglServicesSwitch = (SwitchPreference)settingsPreferencesFragment.findPreference(KEY_PREF_ADVANCED_TOGGLE_FGL_SERVICES);
        final Preference clearCookies = settingsPreferencesFragment.findPreference(KEY_PREF_ADVANCED_CLEAR_COOKIES);
        final Preference clearCache = settingsPreferencesFragment.findPreference(KEY_PREF_ADVANCED_CLEAR_CACHE);
        final Preference manageAllowedCertificates = settingsPreferencesFragment.findPreference(KEY_PREF_SECURITY_MANAGE_CERTIFICATES);
        mAdvancedToggleRecordLogcatSwitch = (SwitchPreference)settingsPreferencesFragment.findPreference(KEY_PREF_ADVANCED_TOGGLE_RECORD_LOGCAT);

        // Seeded from whether the service is actually running, not from the stored preference
        // value.
        advancedToggleDebugServiceSwitch.setChecked(DebugService.isRunning());
        advancedToggleDebugServiceSwitch.setIcon(new GeneroIconicsDrawable(this)
                .icon(MaterialDesignIconic.Icon.gmi_bug)
                .color(ActivityHelper.getColor(this, R.color.accent))
                .sizePx(iconSizePx));

        // Checked exactly when LOG_LEVEL is 4. That is the value the verbosity case in
        // onSharedPreferenceChanged writes for "on"; it writes 3 for "off".
        advancedToggleLogVerbositySwitch.setChecked(Log.LOG_LEVEL == 4);

        advancedToggleLogVerbositySwitch.setIcon(new GeneroIconicsDrawable(this)
                .icon(MaterialDesignIconic.Icon.gmi_assignment)
                .color(ActivityHelper.getColor(this, R.color.accent))
                .sizePx(iconSizePx));
        // The && evaluates getInstance only when isRunning is true. The switch starts enabled only
        // while the service runs.
        mAdvancedToggleRecordLogcatSwitch.setChecked(DebugService.isRunning() && DebugService.getInstance().isRecordingLogcat());
        mAdvancedToggleRecordLogcatSwitch.setEnabled(DebugService.isRunning());
        mAdvancedToggleRecordLogcatSwitch.setIcon(new GeneroIconicsDrawable(this)
                .icon(MaterialDesignIconic.Icon.gmi_play_circle)
                .color(ActivityHelper.getColor(this, R.color.accent))
                .sizePx(iconSizePx));

        advancedToggleFglServicesSwitch.setChecked(ConnectivityHelper.isRemoteFglServerRunning());
        advancedToggleFglServicesSwitch.setIcon(new GeneroIconicsDrawable(this)
                .icon(MaterialDesignIconic.Icon.gmi_layers)
                .color(ActivityHelper.getColor(this, R.color.accent))
                .sizePx(iconSizePx));


        clearCookies.setIcon(new GeneroIconicsDrawable(this)
                .icon(MaterialDesignIconic.Icon.gmi_collection_text)
                .color(ActivityHelper.getColor(this, R.color.accent))
                .sizePx(iconSizePx));

        // Returning true marks the click as handled. The toast confirms that the cookies were
        // cleared.
        clearCookies.setOnPreferenceClickListener(preference ->
        {
            Log.v("public boolean onPreferenceClick(preference='", preference, "')");
            NetHelper.clearAllCookies(SettingsActivity.this);
            Boast.showText(SettingsActivity.this, R.string.cookies_cleared, Toast.LENGTH_SHORT);
            return true;
        });

        clearCache.setIcon(new GeneroIconicsDrawable(this)
                .icon(MaterialDesignIconic.Icon.gmi_archive)
                .color(ActivityHelper.getColor(this, R.color.accent))
                .sizePx(iconSizePx));

        // Unlike clearing cookies, this shows no confirmation here.
        clearCache.setOnPreferenceClickListener(preference ->
        {
            Log.v("public boolean onPreferenceClick(preference='", preference, "')");
            ActivityHelper.clearCache(SettingsActivity.this);
            return true;
        });

        manageAllowedCertificates.setIcon(new GeneroIconicsDrawable(this)
                .icon(MaterialDesignIconic.Icon.gmi_shield_security)
                .color(ActivityHelper.getColor(this, R.color.accent))
                .sizePx(iconSizePx));

        // Opens the certificate management screen.
        manageAllowedCertificates.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                Log.v("public boolean onPreferenceClick(preference='", preference, "')");
                final Intent intent = new Intent(SettingsActivity.this, ManageAllowedCertificatesActivity.class);
                startActivity(intent);
                return true;
            }
        });

        // Broadcasts without an IS_STARTED extra are ignored, so the switch changes only on an
        // explicit started or stopped report.
        mRemoteFglServerReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Log.v("public void onReceive(context='", context, "', intent='", intent, "')");
                final Bundle extras = intent.getExtras();

                if (extras != null && extras.containsKey("IS_STARTED"))
                {
                    final boolean started = extras.getBoolean("IS_STARTED");
                    advancedToggleFglServicesSwitch.setChecked(started);
                }
            }
        };

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver(this, mRemoteFglServerReceiver, new IntentFilter("com.torberex.gma.vm.server.RemoteFglServer.RECEIVER_NOTIFICATION"), ContextCompat.RECEIVER_NOT_EXPORTED);

        mDebugServiceReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Log.v("public void onReceive(context='", context, "', intent='", intent, "')");
                final Bundle extras = intent.getExtras();

                // IS_STARTED is tested first, so if both extras arrive in one intent,
                // IS_RECORD_LOGCAT_STARTED is ignored.
                if (extras != null)
                {
                    if (extras.containsKey("IS_STARTED"))
                    {
                        final boolean started = extras.getBoolean("IS_STARTED");
                        advancedToggleDebugServiceSwitch.setChecked(started);

                        if (started)
                        {
                            mAdvancedToggleRecordLogcatSwitch.setEnabled(true);
                        }
                        else
                        {
                            // When the service stops, verbosity is unchecked and logcat recording
                            // is unchecked and disabled, because recording cannot run without the
                            // service.
                            advancedToggleLogVerbositySwitch.setChecked(false);
                            mAdvancedToggleRecordLogcatSwitch.setChecked(false);
                            mAdvancedToggleRecordLogcatSwitch.setEnabled(false);
                        }
                    }
                    else if (extras.containsKey("IS_RECORD_LOGCAT_STARTED"))
                    {
                        final boolean started = extras.getBoolean("IS_RECORD_LOGCAT_STARTED");
                        mAdvancedToggleRecordLogcatSwitch.setChecked(started);
                    }
                }
            }
        };

        ContextCompat.registerReceiver(this, mDebugServiceReceiver, new IntentFilter("com.torberex.gma.debugservice.DebugService.RECEIVER"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.v("protected void onResume()");

        // Guards against a null field, although onCreate always assigns it before any resume.
        if (mSharedPreferences != null)
        {
            mSharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.v("protected void onPause()");

        if (mSharedPreferences != null)
        {
            mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onDestroy()
    {
        Log.v("public void onDestroy()");

        // Each receiver is unregistered before super.onDestroy. The null checks cover a receiver
        // that was never created.
        if (mDebugServiceReceiver != null)
        {
            unregisterReceiver(mDebugServiceReceiver);
        }

        if (mRemoteFglServerReceiver != null)
        {
            unregisterReceiver(mRemoteFglServerReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        Log.v("public void onSharedPreferenceChanged(sharedPreferences='", sharedPreferences, "', key='", key, "')");

        switch (key)
        {
            case KEY_PREF_ADVANCED_TOGGLE_DEBUG_SERVICE:
                // Reads the value the switch just stored and treats a missing value as false.
                final boolean debugServiceEnabled = sharedPreferences.getBoolean(key, false);

                if (debugServiceEnabled)
                {
                    // Skips startService when the service already runs, so repeated toggles do not
                    // start it twice.
                    if (!DebugService.isRunning())
                    {
                        final Intent startDebugService = new Intent(SettingsActivity.this, DebugService.class);
                        startService(startDebugService);
                    }
                }
                else
                {
                    // Stopping is requested by broadcast, not stopService. setPackage keeps the
                    // intent inside this app. The switches are corrected later by the IS_STARTED
                    // broadcast.
                    final Intent stopDebugService = new Intent("com.torberex.gma.debugservice.DebugService.STOP").setPackage(getPackageName());
                    sendBroadcast(stopDebugService);
                }
                
                // Follows the requested value rather than the confirmed service state. The debug
                // service receiver settles the state when the service reports back.
                mAdvancedToggleRecordLogcatSwitch.setEnabled(debugServiceEnabled);
                break;

            case KEY_PREF_ADVANCED_TOGGLE_LOG_VERBOSITY:
                final boolean newLogLevel = sharedPreferences.getBoolean(key, false);
                final String message = getString(newLogLevel ? R.string.log_verbosity_enabled : R.string.log_verbosity_disabled);
                Boast.showText(SettingsActivity.this, message, Toast.LENGTH_SHORT);
                // On maps to level 4 and off maps to level 3. The initial check in onCreate relies
                // on this mapping.
                Log.LOG_LEVEL = newLogLevel ? 4 : 3;
                break;

            case KEY_PREF_ADVANCED_TOGGLE_RECORD_LOGCAT:
                // Without a running service the instance is null and the change is dropped. The
                // switch still shows the stored value.
                final DebugService debugService = DebugService.getInstance();

                if (debugService != null)
                {
                    debugService.recordLogcat(sharedPreferences.getBoolean(key, false));
                }
                break;

            case KEY_PREF_ADVANCED_TOGGLE_FGL_SERVICES:
                final ConnectivityService connectivityService = ConnectivityService.getInstance();

                // Returns instead of breaking, after a toast telling the user the connectivity
                // service is unavailable.
                if (connectivityService == null)
                {
                    Boast.showText(SettingsActivity.this, R.string.connectivity_service_isnt_available, Toast.LENGTH_SHORT);
                    return;
                }

                if (sharedPreferences.getBoolean(key, false))
                {
                    // Starts the server only if it is not already running. An IOException is
                    // logged and its message is shown in a toast rather than propagated.
                    if (!ConnectivityHelper.isRemoteFglServerRunning())
                    {
                        try
                        {
                            connectivityService.startRemoteFglServer();
                        }
                        catch (IOException e)
                        {
                            Log.e(e);
                            Boast.showText(SettingsActivity.this, getString(R.string.couldnt_start_remote_fgl_server, e.getMessage()), Toast.LENGTH_SHORT);
                        }
                    }
                }
                else
                {
                    // Stopping needs the server object held by the connectivity service. If there
                    // is none, only a toast is shown.
                    final RemoteFglServer remoteFglServer = connectivityService.getRemoteFglServer();

                    if (remoteFglServer != null)
                    {
                        remoteFglServer.stop();
                    }
                    else
                    {
                        Boast.showText(SettingsActivity.this, R.string.remote_fgl_server_isnt_available, Toast.LENGTH_SHORT);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows a modal dialog with the accent-coloured alert icon, the error title, the given message
     * and a single OK button that dismisses it.
     */
    private void showError(String errorMessage)
    {
        Log.v("private void showError(message='", errorMessage, "')");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(new GeneroIconicsDrawable(this)
                .icon(MaterialDesignIconic.Icon.gmi_alert_circle)
                .color(ActivityHelper.getColor(this, R.color.accent)));
        builder.setTitle(R.string.error);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                Log.v("public void onClick(dialog='", dialog, "', which='", id, "')");
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
