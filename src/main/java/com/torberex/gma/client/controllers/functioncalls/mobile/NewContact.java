/*
 * Opens the system contact editor prefilled from vCard text and returns the saved contact as a
 * vCard string. invoke keeps an optional single argument in mContent and requests read and write
 * contacts permissions. When both are granted, newContactFromContent launches an insert intent
 * whose "data" extra is built by VCardHelper from the text. On return, the URI in the result is
 * queried, the contact's vCard is read from the Contacts provider, and it is returned escaped by
 * StringHelper. When the editor finishes without a result intent, the call returns null.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.StringHelper;
import com.torberex.gma.core.helpers.VCardHelper;
import com.torberex.gma.extension.v1.ActivityPermissionsHelper;
import com.torberex.gma.extension.v1.IPermissionsRequester;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NewContact extends AbstractFunctionCall {
    private final static String CONTENT = "CONTENT";

    /**
     * Stays null when invoke gets zero or several arguments; that null is what
     * newContactFromContent then receives.
     */
    private String mContent;

    @Override
    public void invoke(Object[] args) throws RuntimeException {
        Log.v("public void invoke(args='",args,"')");
        if ( args.length == 1){
            mContent = (String) args[0];
        }

        ActivityPermissionsHelper.askForPermissions(getCurrentActivity(),
                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                new IPermissionsRequester() {
                    @Override
                    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                        Log.v("public void onPermissionResult(requestCode='",requestCode,"', permissions='",permissions,"', grantResults='",grantResults,"')");
                    }

                    @Override
                    public void onPermissionGranted(int requestCode, String... permissions) {
                        Log.v("public void onPermissionGranted(permissions='",permissions,"')");
                        // Proceeds only when both contacts permissions are in the granted list;
                        // otherwise nothing is returned from this callback.
                        if (permissions.length == 2) {
                            newContactFromContent(mContent);
                        }
                    }

                    @Override
                    public void onPermissionDenied(int requestCode, String... permissions) {
                        Log.v("public void onPermissionDenied(permissions='",permissions,"')");
                        NewContact.this.raiseError("Permission '" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "' has been denied. Couldn't access to external storage");
                    }
                });
    }

    private void importVcard(String content) {
        Log.v("private void importVcard(vCardString='","')");
        if (!mContent.isEmpty()) {
            newContactFromContent(content);
        } else {
            raiseError("the content of the vcard is empty");
        }
    }

    public void newContactFromContent(String content) {
        Log.v("public void newContactFromContent(vCardString='","')");
        Intent newContactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
        newContactIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        newContactIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Asks the contacts editor to finish once the contact is saved, so control comes back to
        // the result callback below.
        newContactIntent.putExtra("finishActivityOnSaveCompleted", true);
        // The prefill rows come from VCardHelper, which receives both the intent and the caller's
        // text.
        newContactIntent.putExtra("data", VCardHelper.buildVCardData(newContactIntent, content));

        Log.i("newContactIntent: startActivityForResult");

        launchActivityForResult(newContactIntent, result -> {
                // Without a result intent there is no contact URI to read, so the call returns
                // null below.
                final Intent resultIntent = result.getData();
                if (resultIntent != null) {
                    final Uri data = resultIntent.getData();
                    final Activity activity = getCurrentActivity();
                    // Queries the URI from the result with all columns; the LOOKUP_KEY of each row
                    // builds its vCard URI.
                    final Cursor cursor = activity.getContentResolver().query(data, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        InputStream input = null;
                        try {
                            // Opens a vCard stream for each row in turn and stops at the last row
                            // or when a stream cannot be opened. input ends up as the stream of
                            // the last row reached; for a one-row cursor that is simply the new
                            // contact's vCard.
                            while (true) {
                                String lookupKey = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY));
                                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
                                input = activity.getContentResolver().openInputStream(uri);
                                if (!cursor.moveToNext() || input == null) {
                                    break;
                                }
                            }
                            if (input != null) {
                                ByteArrayOutputStream sb = new ByteArrayOutputStream();
                                // read() returns each byte as 0 to 255, or -1 at the end of the
                                // stream, which ends the copy.
                                int file = 0;
                                try {
                                    // Reads byte by byte, then decodes the collected bytes as
                                    // UTF-8 text.
                                    while ((file = input.read()) != -1) {
                                        sb.write(file);
                                    }
                                    // The value returned is the escaped text, not the raw vCard
                                    // bytes.
                                    returnValues(StringHelper.escape(sb.toString("UTF-8")));
                                } catch (IOException e) {
                                    raiseError(e.toString());
                                }
                            } else {
                                raiseError("Error in vcard content: Input stream is null.");
                            }
                        } catch (Exception e) {
                            raiseError(e.toString());
                        } finally {
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (IOException e) {
                                    raiseError(e.toString());
                                }
                            }
                            // Runs on every path once the cursor was non-null and positioned on
                            // its first row.
                            cursor.close();
                        }
                    } else {
                        // Also reached for an empty cursor, since moveToFirst then returns false.
                        raiseError("Error in vcard content: Cursor is null.");
                    }

                } else {
                    returnValues((Object) null);
                }
        });
    }
}
