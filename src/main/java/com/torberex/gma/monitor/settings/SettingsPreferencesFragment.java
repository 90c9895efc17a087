/*
 * Inflates the preference hierarchy from R.xml.settings under rootKey, supplying the preferences
 * that SettingsActivity looks up by key after executing the fragment transaction.
 */
package com.torberex.gma.monitor.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;

public class SettingsPreferencesFragment extends PreferenceFragmentCompat
{
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        Log.v("public void onCreatePreferences(savedInstanceState='", savedInstanceState, "', rootKey='", rootKey, "')");
        setPreferencesFromResource(R.xml.settings, rootKey);
    }
}
