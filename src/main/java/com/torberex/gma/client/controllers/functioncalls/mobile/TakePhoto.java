/*
 * Takes a photo with the device's camera app into a new MediaStore image entry and returns that
 * entry encoded by UriHelper. invoke asks for the camera permission, plus write storage below
 * Android 11, and takePhoto runs only when every requested permission was granted. takePhoto
 * checks that a camera exists, inserts the media entry, gives its URI to the capture intent, and
 * in the result callback either returns the encoded URI or deletes the entry and returns null on
 * cancel.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.core.helpers.ListHelper;
import com.torberex.gma.core.helpers.UriHelper;
import com.torberex.gma.extension.v1.ActivityPermissionsHelper;
import com.torberex.gma.extension.v1.IPermissionsRequester;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TakePhoto extends AbstractFunctionCall {

    private static final String PHOTO_FILE_NAME_PREFIX = "JPEG";
    private static final String PHOTO_FILE_EXTENSION = "jpg";
    private static final String PHOTO_PATH = "PHOTO_PATH";

    /**
     * Set by takePhoto before the camera app starts, and read in the result callback.
     */
    private Uri mPhotoUri;

    @Override
    public void invoke(Object[] args) throws RuntimeException {
        Log.v("public void invoke(args='", args,"')");

        if (args.length != 0) {
            throwIllegalArgumentException(Arg.NO);
        }

        final List<String> permissionsToGrant = new ArrayList<>();
        permissionsToGrant.add(Manifest.permission.CAMERA);

        // Write storage is requested only below R (API 30).
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissionsToGrant.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        ActivityPermissionsHelper.askForPermissions(getCurrentActivity(), permissionsToGrant.toArray(new String[0]), new IPermissionsRequester() {
            @Override
            public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                Log.v("public void onPermissionResult(requestCode='", requestCode, "', permissions='", permissions, "', grantResults='", grantResults, "')");
            }

            @Override
            public void onPermissionGranted(int requestCode, String... permissions) {
                Log.v("public void onPermissionGranted(permissions='", permissions, "')");

                // takePhoto runs only when the granted count equals the requested list, which is 2
                // below R and 1 otherwise. A partial grant does nothing here.
                if(permissions.length == permissionsToGrant.size()) {
                    takePhoto();
                }
            }

            @Override
            public void onPermissionDenied(int requestCode, String... permissions) {
                Log.v("public void onPermissionDenied(permissions='", permissions, "')");

                raiseError("Permissions '"
                        + ListHelper.formatToString(permissions)
                        + "' has been denied.");
            }
        });
    }

    private void takePhoto() {
        Log.v("private void takePhoto()");

        if (getNumberOfCamerasApi21(getCurrentActivity()) > 0) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // The name is the prefix, "_GMA_", the local time as yyyyMMdd_HHmmss and ".jpg".
            final String timestampImageName = PHOTO_FILE_NAME_PREFIX + "_GMA_" + timeStamp + "." + PHOTO_FILE_EXTENSION;

            ContentResolver resolver = getCurrentActivity().getContentResolver();
            Uri photoCollection;
            // From Q (API 29) the collection on the primary external volume is addressed by name;
            // earlier releases use EXTERNAL_CONTENT_URI.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                photoCollection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            } else {
                photoCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            ContentValues photoDetail = new ContentValues();
            photoDetail.put(MediaStore.Images.Media.DISPLAY_NAME, timestampImageName);
            // DATE_MODIFIED is stored in seconds since the epoch, hence the division of
            // milliseconds by 1000.
            photoDetail.put(MediaStore.Images.Media.DATE_MODIFIED, String.valueOf(System.currentTimeMillis() / 1000));
            // The entry is inserted before capture so the camera app can write the image into it
            // through EXTRA_OUTPUT.
            mPhotoUri = resolver.insert(photoCollection, photoDetail);

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            takePictureIntent.putExtra( MediaStore.EXTRA_OUTPUT ,mPhotoUri );
            ActivityHelper.grantUriPermissionOnIntent(getCurrentActivity(), takePictureIntent, mPhotoUri);

            // resolveActivity returns null when no installed app handles the capture intent.
            if (takePictureIntent.resolveActivity(getCurrentActivity().getPackageManager()) != null) {
                launchActivityForResult(takePictureIntent, activityResult -> {
                    if (activityResult.getResultCode() == Activity.RESULT_OK) {
                            returnValues(UriHelper.encodeGeneroContent(getCurrentActivity(), mPhotoUri));
                    } else if (activityResult.getResultCode() == Activity.RESULT_CANCELED) {
                        Log.d("[CLIENT][CONTROLLER] Activity canceled");
                        // The entry inserted before capture is removed, so no empty image stays in
                        // the collection, and null is returned.
                        UriHelper.deleteFileMedia(getCurrentActivity(),mPhotoUri,"image");
                        returnValues((Object) null);
                    } else {
                            // Any other result code comes back as a normal returned message, not
                            // through raiseError.
                            returnValues("Activity doesn't succeeded, code: " + activityResult.getResultCode());
                    }
                });
            }else {
                raiseError("No activity resolved for photo capture");
            }
        } else {
            raiseError("No camera available");
        }
    }

    /**
     * Counts cameras through the Camera2 CameraManager. A CameraAccessException is logged and
     * counted as 0, which takePhoto reports as no camera.
     */
    private int getNumberOfCamerasApi21(Context context) {
        final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);//camera service
        try {
            return cameraManager.getCameraIdList().length;
        } catch (CameraAccessException e) {
            Log.e(e);
        }
        return 0;
    }
}
