/*
 * Scans one barcode with the Google code scanner and returns its raw value and format name,
 * installing the scanner module first when it is missing. invoke creates the clients and the
 * progress bar, then checkModuleAvailability either scans at once or calls installModule. The
 * install shows a progress dialog and reports through onInstallStatusUpdated, which this class
 * receives as its own InstallStatusListener. Completion dismisses the dialog and scans with
 * retries allowed, failure or cancellation raise an error, and the dialog's cancel button returns
 * null with "canceled".
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.os.Handler;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.graphics.GeneroIconicsDrawable;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.core.helpers.NetHelper;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstall;
import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.util.concurrent.atomic.AtomicInteger;

public class ScanBarCode extends AbstractFunctionCall implements InstallStatusListener {

    private ModuleInstallClient mModuleInstallClient;
    private GmsBarcodeScanner mScanner;
    /**
     * Created only in installModule and dismissed by onInstallStatusUpdated, which only receives
     * updates for the install request built there.
     */
    private AlertDialog alertDialog;
    /**
     * Created in invoke, shown as the view of the install dialog and filled with the download
     * percentage.
     */
    private ProgressBar mProgressBar;

    @Override
    public void invoke(Object[] args) throws RuntimeException {
        Log.v("public void invoke(args='",args,"')");

        if (args.length != 0) {
            throwIllegalArgumentException(Arg.NO);
        }

        // These fields must be set before checkModuleAvailability, because it and every later step
        // read them.
        mModuleInstallClient = ModuleInstall.getClient(getCurrentActivity());
        mScanner = GmsBarcodeScanning.getClient(getCurrentActivity());
        mProgressBar = new ProgressBar(getCurrentActivity());

        checkModuleAvailability();
    }

    private void checkModuleAvailability(){
        Log.v("private void checkModuleAvailability()");

        // The availability check uses a fresh client, while scanning and installing use mScanner.
        GmsBarcodeScanner scanner = GmsBarcodeScanning.getClient(getCurrentActivity());
        mModuleInstallClient.areModulesAvailable(scanner)
                .addOnSuccessListener(moduleAvailabilityResponse -> {
                    if (moduleAvailabilityResponse.areModulesAvailable()) {
                        // Modules are present on the device...
                        scan(mScanner, false);
                    } else {
                        // Modules are not present on the device...
                        installModule();
                    }
                })
                .addOnFailureListener(error -> {
                    raiseError(error.getMessage());
                });
    }

    private void installModule() {
        Log.v("private void installModule()");

        // Without a network connection the call ends with the localized error, and no dialog is
        // shown.
        if (NetHelper.isOnline(getCurrentActivity())) {

                // Naming this object as the listener is what routes install progress to
                // onInstallStatusUpdated.
                ModuleInstallRequest moduleInstallRequest =
                        ModuleInstallRequest.newBuilder()
                                .addApi(mScanner)
                                .setListener(this)
                                .build();


            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getCurrentActivity());
            dialogBuilder.setIcon(new GeneroIconicsDrawable(getCurrentActivity())
                    .icon(MaterialDesignIconic.Icon.gmi_play_circle).color(ActivityHelper.getColor(getCurrentActivity(),R.color.accent)));
            dialogBuilder.setTitle(getCurrentActivity().getString(R.string.scanner_module_downloading));
            dialogBuilder.setView(mProgressBar);
            // Cancel stops listening, releases the module, returns null with "canceled", and then
            // closes the dialog.
            dialogBuilder.setNegativeButton(android.R.string.cancel, (dialog,which) -> {
                Log.v("public void onClick(dialog='", dialog, "', which='", which, "')");

                cancelInstallation();
                dialog.dismiss();
            });
            alertDialog = dialogBuilder.show();

            mModuleInstallClient.installModules(moduleInstallRequest);
        } else {
            raiseError(getCurrentActivity().getString(R.string.module_download_failed_internet_access));
        }
    }

    @Override
    public void onInstallStatusUpdated(ModuleInstallStatusUpdate update) {
        Log.v("public void onInstallStatusUpdated(update='", update, "')");

        // Progress info is only set when modules are in the progress of downloading.
        ModuleInstallStatusUpdate.ProgressInfo progressInfo = update.getProgressInfo();
        if (progressInfo != null) {
            // Multiplying before dividing keeps the integer division from dropping to 0. For
            // example, 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
            int progress = (int)(progressInfo.getBytesDownloaded() * 100 / progressInfo.getTotalBytesToDownload());
            mProgressBar.setProgress(progress);
        }

        // Set the action depending on the module installation state.
        @ModuleInstallStatusUpdate.InstallState
        int installState = update.getInstallState();
        Log.d("[CLIENT][CONTROLLER][SCANBARCODE] onInstallStatusUpdated, installState: " + installState);
        // Any other state only logs, so the dialog stays open and waits for further updates.
        switch (installState) {
            case ModuleInstallStatusUpdate.InstallState.STATE_COMPLETED:
                mModuleInstallClient.unregisterListener(this);
                alertDialog.dismiss();
                // Passing true lets scan retry while the freshly installed module settles.
                scan(mScanner, true);
                break;
            case ModuleInstallStatusUpdate.InstallState.STATE_FAILED:
            case ModuleInstallStatusUpdate.InstallState.STATE_CANCELED:
                mModuleInstallClient.unregisterListener(this);
                // The update's error code is formatted into the localized message before the
                // dialog is dismissed.
                raiseError(getCurrentActivity().getString(R.string.module_download_error, update.getErrorCode()));
                alertDialog.dismiss();
        }
    }

    private void cancelInstallation() {
        Log.v("private void cancelInstallation()");

        mModuleInstallClient.unregisterListener(this);
        // releaseModules is called with the same scanner that the install request named.
        mModuleInstallClient.releaseModules(mScanner);
        returnValues(null, "canceled");
    }

    private void scan(GmsBarcodeScanner scanner, boolean fromInstallation) {
        Log.v("private void scan(scanner='", scanner, "')");

        GmsBarcodeScannerOptions options = new GmsBarcodeScannerOptions.Builder()
                .enableAutoZoom()
                .build();

        // retryCount and handler are shared by every retry of this scan. The Handler binds to the
        // looper of the thread that calls scan.
        AtomicInteger retryCount = new AtomicInteger();
        Handler handler = new Handler();
        // Inside the failure lambda, this is the Thread t, so postDelayed(this, 100) runs run()
        // again on the handler's looper 100 ms later and starts a new scan.
        Thread t = new Thread() {
            public void run() {
                scanner
                .startScan()
                .addOnSuccessListener(barcode -> {
                    // The result is a two-element array: the raw value, then the format name.
                    Object[] result = new Object[]{barcode.getRawValue(), getBarcodeFormatString(barcode.getFormat())};
                    returnValues(result);
                })
                .addOnCanceledListener(()-> {
                    returnValues(null, "canceled");
                })
                .addOnFailureListener(e2 -> {
                    // A freshly installed scanner module may not be ready yet: retry a few times
                    if (((MlKitException)e2).getErrorCode() == 200
                    && fromInstallation && retryCount.get() < 10){
                        retryCount.getAndIncrement();
                        handler.postDelayed(this, 100);
                    }
                    else {
                        raiseError(e2.getMessage());
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Maps an ML Kit format constant to its name, and returns "UNKNOWN" for anything unmatched.
     * The default label placed before FORMAT_ALL_FORMATS changes nothing, because Java matches
     * case labels regardless of their order.
     */
    public static String getBarcodeFormatString(int format) {
        switch (format) {
            case Barcode.FORMAT_CODE_128:
                return "CODE_128";
            case Barcode.FORMAT_CODE_39:
                return "CODE_39";
            case Barcode.FORMAT_CODE_93:
                return "CODE_93";
            case Barcode.FORMAT_CODABAR:
                return "CODABAR";
            case Barcode.FORMAT_DATA_MATRIX:
                return "DATA_MATRIX";
            case Barcode.FORMAT_QR_CODE:
                return "QR_CODE";
            case Barcode.FORMAT_UPC_A:
                return "UPC_A";
            case Barcode.FORMAT_UPC_E:
                return "UPC_E";
            case Barcode.FORMAT_EAN_13:
                return "EAN_13";
            case Barcode.FORMAT_EAN_8:
                return "EAN_8";
            case Barcode.FORMAT_ITF:
                return "ITF";
            case Barcode.FORMAT_PDF417:
                return "PDF417";
            case Barcode.FORMAT_AZTEC:
                return "AZTEC";
            default:
                return "UNKNOWN";
            case Barcode.FORMAT_ALL_FORMATS:
                return "ALL_FORMATS";
        }
    }
}
