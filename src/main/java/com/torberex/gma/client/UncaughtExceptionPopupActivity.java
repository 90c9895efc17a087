/*
 * Shows an uncaught-exception message in a popup and ends a given process when it closes. The
 * message, the process id and two feature flags arrive as Intent extras. A long click copies the
 * message to the clipboard, one button dumps heap data before killing the process and the other
 * only kills it. With the QA flag set, onCreate at once finishes, kills the process and starts the
 * Startup activity.
 */
package com.torberex.gma.client;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.monitor.Startup;

public class UncaughtExceptionPopupActivity extends AbstractPopupActivity {

  /**
   * Extra keys read in onCreate; the error text is read under ERROR, whose key string is "TITLE".
   */
  public static final String DEBUG_SERVICE_ENABLED = "DEBUG_SERVICE_ENABLED";
  public static final String ERROR = "TITLE";
  public static final String PROCESS_ID = "PROCESS_ID";
  public static final String QA_ENABLED = "QA_ENABLED";

  /**
   * Process that finishAndKillProcess ends; it stays -1 unless a PROCESS_ID extra is given.
   */
  private int mProcessId = -1;

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Log.v("protected void onCreate(savedInstanceState='", savedInstanceState, "')");

    String message = null;

    boolean qaFeatureAllowed = false;
    boolean debugServiceAllowed = false;

    // Recuperation of the intent and its extras
    final Intent intent = getIntent();
    Bundle extras = intent.getExtras();

    // With no extras, message stays null and both flags stay false, so the text is empty and the
    // dump button hidden.
    if (extras != null && !intent.getExtras().isEmpty()) {
      if (intent.hasExtra(ERROR)) {
        message = intent.getStringExtra(ERROR);
      } else {
        message = getString(R.string.noErrorFound);
      }

      // A flag counts only when its extra is present and true.
      debugServiceAllowed =
          intent.hasExtra(DEBUG_SERVICE_ENABLED) ? intent.getBooleanExtra(DEBUG_SERVICE_ENABLED,
              false) : false;

      if (intent.hasExtra(PROCESS_ID))
        mProcessId = intent.getIntExtra(PROCESS_ID, -1);

      qaFeatureAllowed =
          intent.hasExtra(QA_ENABLED) ? intent.getBooleanExtra(QA_ENABLED, false) : false;

    }

    // With QA enabled, finish and process kill are requested and Startup is launched before any
    // layout is set.
    if (qaFeatureAllowed) {
      // Kill of the current process
      finishAndKillProcess();

      Bundle b = new Bundle();
      b.putString("MESSAGE", message);

      // Start the launch activity again
      startActivity(new Intent(this, Startup.class));
    }

    setContentView(R.layout.gma_activity_uncaught_exception_popup);

    // A touch outside the popup does not dismiss it.
    setFinishOnTouchOutside(false);

    final TextView error = (TextView) findViewById(R.id.gmaUncaughtExceptionPopupText);
    error.setText(message);

    error.setOnLongClickListener(new View.OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {

        Log.v("public boolean onLongClick(v='", v, "')");

        if (error.getText() != null) {
          ClipboardManager clipboard =
              (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText("errorContent", error.getText().toString());

          clipboard.setPrimaryClip(clip);
        }

        // Returning false leaves the long click unconsumed.
        return false;
      }
    });


    final Button dumpData = (Button) findViewById(R.id.gmaExceptionPopupOkDumpData);
    // The heap dump button is shown only when the debug extra was true.
    dumpData.setVisibility(debugServiceAllowed == true ? View.VISIBLE : View.GONE);

    dumpData.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.v("public void onClick(v='", v, "')");

        // The heap data is dumped before the process is killed.
        ActivityHelper.dumpHprofData(UncaughtExceptionPopupActivity.this);

        finishAndKillProcess();
      }
    });

    final Button cancel = (Button) findViewById(R.id.gmaExceptionPopupOk);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        Log.v("public void onClick(v='", v, "')");
        finishAndKillProcess();
      }
    });
  }

  private void finishAndKillProcess() {

    Log.v("private void finishAndKillProcess()");

    // Finish the activity and kill the process
    finish();
    // Runs after finish is requested, ending the process whose id came in the extras.
    android.os.Process.killProcess(mProcessId);
  }
}
