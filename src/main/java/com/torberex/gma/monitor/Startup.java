/*
 * Prepares the runtime files and then hands control to ConnectivityService. onCreate checks the
 * external cache, creates the cache folders, and queues each installer whose asset is present but
 * either not installed or with a differing MD5. Installers run one at a time: a
 * PROCESS_NEXT_INSTALLER message pops one and runs it, its onFinish callback posts the next
 * message, and an empty queue posts PROCESS_START. start then starts or configures the service,
 * finishes the activity and sets READY.
 */
package com.torberex.gma.monitor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.torberex.gma.client.widgets.AlertDialog;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.NotificationHelper;
import com.torberex.gma.core.helpers.PermissionHelper;
import com.torberex.gma.installer.AbstractInstaller;
import com.torberex.gma.installer.ApplicationInstaller;
import com.torberex.gma.installer.FglRunInstaller;
import com.torberex.gma.installer.GbcRuntimeInstaller;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Objects;

public class Startup extends AppCompatActivity implements Handler.Callback, AbstractInstaller.Callback
{
  public static final String STARTUP_EXTRAS = "STARTUP_EXTRAS";
  public static final String PREPARE_ONLY   = "PREPARE_ONLY";
  /**
   * Static flag set only at the end of start, after finish() has been called; nothing here resets
   * it.
   */
  public static       boolean READY         = false;

  /**
   * Message codes for mHandler. Messages are handled on the main thread after the current call
   * returns, so no installer starts inside onCreate itself.
   */
  private static final int PROCESS_NEXT_INSTALLER = 1000;
  private static final int PROCESS_START          = 2000;

  private ProgressBar mProgressBar;

  // Installation
  private int                            mInstallersInitialCount;
  /**
   * Pending installers. The installer currently running has already been popped, which onProgress
   * relies on.
   */
  private LinkedList<AbstractInstaller> mInstallersToRun = new LinkedList<>();

  // Event handling
  private final Handler mHandler = new Handler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Log.v("protected void onCreate(savedInstanceState='", savedInstanceState, "')");

    Thread.currentThread().setName("GMA");

    // When the external cache is missing, nothing is installed or started; only the quit dialog
    // remains.
    if (!Path.doesExternalCacheDirExists(this))
    {
      this.showErrorDialog(R.string.external_cache_dir_doesnt_exists);
    }
    else
    {
      try
      {
        Path.createStaticCacheFolders(this);
        // Any IOException, from folder creation or from a missing embedded FGLGWS, ends here and
        // shows its message in the quit dialog.
        this.updateResources();
      }
      catch (IOException e)
      {
        this.showErrorDialog(e.getMessage());
      }
    }


    Intent intent = getIntent();
    if (intent != null)
    {
      Bundle extras = intent.getExtras();
      if (extras != null)
      {
        String startupExtra = extras.getString(STARTUP_EXTRAS);
        // Objects.equals tolerates a missing extra without a separate null check.
        if (Objects.equals(startupExtra, "GENERATE_PERMISSION_LIST"))
          PermissionHelper.generatePermissionFile(this);
      }
    }

    NotificationHelper.checkNotificationInteraction(this, intent, "NOTIFICATION_SELECTED_ACTION", "selected");
  }

  private void showErrorDialog(int id)
  {
    Log.v("private void showErrorDialog(id='", id, "')");

    this.showErrorDialog(this.getResources().getString(id));
  }

  private void showErrorDialog(String stringId)
  {
    Log.v("private void showErrorDialog(stringId='", stringId, "')");

    // On failure this dialog is the only way out: its button cancels the dialog and finishes the
    // activity.
    AlertDialog alertDialog = new AlertDialog(this, this.getResources().getString(R.string.error), stringId);

    alertDialog.setIcon(R.drawable.gma_ic_droid_broken);
    alertDialog.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        Log.v("public void onClick(dialog='", dialog, "', which='", which, "')");

        dialog.cancel();
        finish();
      }
    });
    alertDialog.show();
  }

  private void updateResources() throws IOException
  {
    Log.v("private void updateResources()");

    FglRunInstaller        fglRunInstaller     = new FglRunInstaller(this);
    ApplicationInstaller   applicationInstaller = new ApplicationInstaller(this);
    GbcRuntimeInstaller    gbcRuntimeInstaller = new GbcRuntimeInstaller(this);

    // Check FGLGWS
    if (!fglRunInstaller.doesExistInAssets())
    {
      // FGLGWS is the only required asset; the other two installers are simply skipped when their
      // assets are absent.
      throw new IOException("Embedded FGLGWS doesn't exist");
    }
    else if ((!fglRunInstaller.isInstalled()) || (!fglRunInstaller.hasSameMD5()))
    {
      Log.d("[MONITOR][INSTALLER] Ask for FGLGWS installation");
      // Queue order sets run order because pop takes from the front: FGLGWS, then applications,
      // then the UR runtime.
      mInstallersToRun.add(fglRunInstaller);
    }

    // Check applications
    if ((applicationInstaller.doesExistInAssets()) &&
        ((!applicationInstaller.isInstalled()) || (!applicationInstaller.hasSameMD5())))
    {
      Log.d("[MONITOR][INSTALLER] Ask for applications installation");
      mInstallersToRun.add(applicationInstaller);
    }

    // Check UR runtime
    if ((gbcRuntimeInstaller.doesExistInAssets()) &&
        ((!gbcRuntimeInstaller.isInstalled()) || (!gbcRuntimeInstaller.hasSameMD5())))
    {
      Log.d("[MONITOR][INSTALLER] Ask for UR runtime installation");
      mInstallersToRun.add(gbcRuntimeInstaller);
    }

    if (mInstallersToRun.size() > 0)
    {
      // The progress layout is shown only when something must be installed; otherwise no content
      // is set and the activity goes straight to start.
      this.setContentView(R.layout.gma_activity_startup);
      this.mProgressBar = this.findViewById(R.id.startupProgressBar);
      this.mProgressBar.getProgressDrawable().setColorFilter(this.getResources().getColor(R.color.primary, null), PorterDuff.Mode.SRC_IN);
      // Each installer gets 100 units of the bar, so three installers give a maximum of 300.
      this.mProgressBar.setMax(this.mInstallersToRun.size() * 100);

      // Kept because the queue shrinks as installers run, and onProgress needs the original size.
      this.mInstallersInitialCount = this.mInstallersToRun.size();
      mHandler.sendEmptyMessage(PROCESS_NEXT_INSTALLER);
    }
    else
    {
      mHandler.sendEmptyMessage(PROCESS_START);
    }
  }

  private void start()
  {
    Log.v("private void start()");

    Bundle params = getIntent().getExtras();

    // With PREPARE_ONLY set, only the files are prepared; the service is neither started nor given
    // parameters.
    if ((params != null) && (params.getBoolean(PREPARE_ONLY)))
    {
      // Skip
    }
    else
    {
      ConnectivityService service = ConnectivityService.getInstance();
      // With no running instance, the service is started with the intent extras, or an empty
      // bundle, as its startup parameters.
      if (service == null)
      {
        Intent intent = new Intent(this, ConnectivityService.class);
        intent.putExtra("STARTUP_PARAMETERS", (params != null ? params : Bundle.EMPTY));

        this.startService(intent);
      }
      else
      {
        // A running auto-start service ignores new startup options; otherwise the extras are
        // applied to the running instance.
        if (service.isAutoStart())
        {
          Log.i("Package contains an auto-start application. You haven't right to send startup options");
        }
        else
        {
          service.parseStartupParameters(params != null ? params : Bundle.EMPTY);
        }
      }
    }

    this.finish();

    Startup.READY = true;
  }

  //-----------------------------------------------------------------------------
  // Event callbacks
  //-----------------------------------------------------------------------------

  @Override
  public boolean handleMessage(Message msg)
  {
    Log.v("public boolean handleMessage(msg='", msg, "')");

    switch (msg.what)
    {
      case PROCESS_NEXT_INSTALLER:
        if (mInstallersToRun.isEmpty())
        {
          Log.d("[MONITOR][INSTALLER] Installation ended");
          mHandler.sendEmptyMessage(PROCESS_START);
        }
        else
        {
          // execute gets this activity as its callback and must report through onFinish, which is
          // what moves the queue on.
          AbstractInstaller installer = mInstallersToRun.pop();
          Log.d("[MONITOR][INSTALLER] Installing ", installer.getName());
          installer.execute(this);
        }
        break;
      case PROCESS_START:
        this.start();
        break;
    }

    return true;
  }

  @Override
  public void onFinish(AbstractInstaller installer, boolean state)
  {
    Log.v("public void onFinish(state='", state, "')");

    Log.d("[MONITOR][INSTALLER] ", installer.getName(), " finished to install");

    // On failure, pending messages are dropped, so no further installer runs and start is never
    // reached.
    if (state)
    {
      mHandler.sendEmptyMessage(PROCESS_NEXT_INSTALLER);
    }
    else
    {
      this.showErrorDialog("Something went wrong when installing " + installer.getName());
      mHandler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  public void onProgress(AbstractInstaller installer, int progress)
  {
    Log.v("public void onProgress(installer='", installer, "', progress='", progress, "')");

    // runOnUiThread runs the update directly on the UI thread, or posts it there when called from
    // another thread.
    this.runOnUiThread(new Runnable()
    {
      public void run()
      {
        // Finished installers are the initial count minus those still queued minus the running
        // one. With 3 installers and the second running (1 still queued), (3 − 2) × 100 = 100,
        // plus the current progress.
        int installerDone = ((mInstallersInitialCount - (mInstallersToRun.size() + 1)) * 100);
        mProgressBar.setProgress(installerDone + progress, true);
      }
    });
  }
}
