/*
 * Writes vCard text passed by the caller to a temporary .vcf file and opens it with an ACTION_VIEW
 * intent so another app can import the contact. invoke stores the text in mContent. Below Android
 * 11 (API 30) it first requests WRITE_EXTERNAL_STORAGE; from Android 11 on it goes ahead directly.
 * importVcard rejects empty text. importVcardFromContent writes the file under the connection's
 * public vCard cache path, exposes it through a FileProvider URI and launches the viewer. When the
 * viewer returns, the temporary file is deleted and the original text is returned.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.extension.v1.ActivityPermissionsHelper;
import com.torberex.gma.extension.v1.IPermissionsRequester;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ImportContact extends AbstractFunctionCall {
    private final static String CONTENT = "CONTENT";
    private final static String VCARD_FILE = "VCARD_FILE";

    /**
     * Temporary file of the current call, kept in a field so the result callback can delete it.
     */
    private File mVCardFile;
    /**
     * The caller's vCard text, returned unchanged once the viewer activity finishes.
     */
    private String mContent;

    @Override
    public void invoke(Object[] arguments) throws RuntimeException {
        Log.v("public void invoke(args='",arguments,"')");
        // Exactly one argument, the vCard text, is accepted; it is cast to String below.
        if ( arguments.length != 1){
            this.throwIllegalArgumentException(Arg.ONE);
        }

        mContent = (String) arguments[0];

        // Build.VERSION_CODES.R is API 30; only older releases request the storage permission
        // here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            ActivityPermissionsHelper.askForPermission(getCurrentActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, new IPermissionsRequester() {
                        @Override
                        public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                            Log.v("public void onPermissionResult(requestCode='",requestCode,"', permissions='",permissions,"', grantResults='",grantResults,"')");
                        }

                        @Override
                        public void onPermissionGranted(int requestCode, String... permissions) {
                            Log.v("public void onPermissionGranted(permissions='",permissions,"')");
                            importVcard(mContent);
                        }

                        @Override
                        public void onPermissionDenied(int requestCode, String... permissions) {
                            Log.v("public void onPermissionDenied(permissions='",permissions,"')");
                            ImportContact.this.raiseError("Permission '" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "' has been denied. Couldn't access to external storage");
                        }
                    });
        }else {
            importVcard(mContent);
        }
    }

    private void importVcard(String content) {
        Log.v("private void importVcard(vCardString='", content, "')");
        if (!content.isEmpty()) {
            importVcardFromContent(content);
        } else {
            raiseError("the content of the vcard is empty");
        }
    }

    public void importVcardFromContent(String content) {
        Log.v("public void importVcardFromContent(vCardString='",content,"')");

        final AbstractClientActivity activity = (AbstractClientActivity) getCurrentActivity();
        // The cache directory depends on the id of the activity's DVM connection.
        final String path = Path.getPublicVCardCachePath(activity, activity.getDvmConnection().getId());
        final File outputDir = new File(path);

        try {
            // createTempFile inserts a unique part between "vcard" and ".vcf", so repeated imports
            // get separate files.
            mVCardFile = File.createTempFile("vcard", ".vcf", outputDir);
            // Append mode on a freshly created empty file gives the same content as overwriting
            // it.
            FileWriter writer = new FileWriter(mVCardFile, true);
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            Log.e(e);
            raiseError("Couldn't write the vcard file: " + e.getMessage());
            // Returns here so no intent is launched for a file that could not be written.
            return;
        }

        // getUriForFile throws IllegalArgumentException unless this authority, the package name
        // plus ".provider", belongs to a FileProvider that covers the file's directory.
        final String authority = getCurrentActivity().getPackageName() + ".provider";
        final Uri vCardUri = FileProvider.getUriForFile(getCurrentActivity(), authority, mVCardFile);

        if (mVCardFile != null && mVCardFile.exists()) {
            final Intent importVcardIntent = new Intent();
            importVcardIntent.setAction(Intent.ACTION_VIEW);
            // The grant flags let the receiving app open the content URI through this app's
            // FileProvider.
            importVcardIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            importVcardIntent.setDataAndType(vCardUri, "text/x-vcard");
            Log.i("importVcardIntent: startActivityForResult");
            // The result code is not checked; the file is deleted and the text returned whether
            // the import was saved or cancelled.
            launchActivityForResult(importVcardIntent, result -> {
                    if (mVCardFile != null  && mVCardFile.exists()){
                        mVCardFile.delete();
                    }
                returnValues(mContent);
            });
        } else {
            Log.e("[CLIENT][CONTROLLER] vCard not found or null");
            raiseError("vCard not found or null");
        }
    }
}
