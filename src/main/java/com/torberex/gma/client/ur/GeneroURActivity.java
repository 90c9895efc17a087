/*
 * Hosts the UR web runtime in an activity. Before super.onCreate it restores any saved theme, then
 * it creates a URApplication bound to the browser layout's WebView. Back, resume, foreground and
 * background events are forwarded to the runtime as native actions once it reports ready. A theme
 * set during the session is kept in mCurrentTheme and written to the default shared preferences on
 * destroy, so the next onCreate applies it. Back presses finish the activity instead when the
 * runtime isn't ready or its VM connection has ended.
 */
package com.torberex.gma.client.ur;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;

public class GeneroURActivity extends AbstractClientActivity {
    /**
     * Preference key read in onCreate and written in onDestroy; renaming it orphans themes already
     * saved under the old key.
     */
    public static final String KEY_UR_THEME = "ur_theme";
    private URApplication mURApplication;
    /**
     * Null until a non-empty theme is applied, either from preferences in onCreate or through
     * setCurrentTheme; onDestroy persists only non-empty values.
     */
    private String mCurrentTheme;

    @Override
    protected void onDestroy() {
        Log.v("protected void onDestroy()");

        // store the current theme inside shared preferences before
        // the activity is destroyed.
        if (mCurrentTheme != null && !mCurrentTheme.isEmpty()) {
            // default shared preferences.
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putString(KEY_UR_THEME, mCurrentTheme);
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so destruction is not blocked.
            mEditor.apply();
        }

        super.onDestroy();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.v("protected void onCreate(savedInstanceState='", savedInstanceState, "')");

        // get the current theme stored in shared preferences before the
        // activity is created.
        // default shared preferences.
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty default stands for "no saved theme", which the check below uses to skip
        // applying one.
        String currentTheme = mSharedPreferences.getString(KEY_UR_THEME, "");

        // we change the theme when it is different than empty.
        if (!currentTheme.isEmpty()) {
            // set the current theme before the activity is being
            // created.
            ActivityHelper.setTheme(this, currentTheme);
            // store the current theme in the activity's field.
            setCurrentTheme(currentTheme);
        }
        
        // The theme is applied above, before super.onCreate and setContentView, because Android
        // themes must be set before views are inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gma_activity_browser);
        Log.d("[CLIENT][UR] Created activity");

        // Must follow setContentView, since the URApplication constructor looks up the WebView in
        // this layout; if its bootstrap fails, it finishes this activity.
        mURApplication = new URApplication(GeneroURActivity.this);

        bootstrapInteractivity();
    }

    @Override
    public void onBackPressed() {
        Log.v("public void onBackPressed()");

        // The connection counts as ended if the activity reference, its DVM connection, or that
        // connection's closed state says so.
        boolean hasURRuntimeConnectionEnded = mURApplication.getActivity() == null
                || mURApplication.getActivity().getDvmConnection() == null
                || mURApplication.getActivity().getDvmConnection().isClosed();

        if (mURApplication.isURReady() && !hasURRuntimeConnectionEnded) {
            // The runtime decides what back does, so the activity stays open and BACK is sent with
            // BACK_ACTIONS as arguments.
            mURApplication.sendNativeAction(URNativeAction.BACK, BACK_ACTIONS);
        } else {
            Log.d("[CLIENT][UR] Finish the activity as UR isn't ready");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("protected void onResume()");

        // resume handling of notifications
        if (mURApplication.isURReady()) {
            // Delivers notification and callback actions that were recorded while the activity was
            // not in front.
            mURApplication.checkNativeActions();
        }
    }

    @Override
    protected void applicationWillEnterForeground() {
        Log.v("private void applicationWillEnterForeground()");

        // The flag guard sends ENTER_FOREGROUND only after a matching background transition, not
        // on every call.
        if (mIsInBackground) {
            mIsInBackground = false;

            if (mURApplication.isURReady()) {
                mURApplication.sendNativeAction(URNativeAction.ENTER_FOREGROUND);
            }
        }
    }

    @Override
    public void applicationDidEnterBackground() {
        Log.v("public void applicationDidEnterBackground()");

        // Set even when the runtime isn't ready, so a later foreground call still clears it,
        // though it sends nothing if the runtime is still not ready.
        mIsInBackground = true;

        if (mURApplication.isURReady()) {
            mURApplication.sendNativeAction(URNativeAction.ENTER_BACKGROUND);
        }
    }
    
    public void setCurrentTheme(String currentTheme) {
        Log.v("public void setCurrentTheme(currentTheme='", currentTheme, "')");
        
        mCurrentTheme = currentTheme;
    }

    public URApplication getURApplication() {
        return mURApplication;
    }
}
