/*
 * Records a video through the system video-capture activity and returns an encoded reference to
 * the saved file. invoke accepts no arguments and asks for camera permission, plus write-storage
 * permission below API 30. Only when every requested permission is reported granted does it call
 * takeVideo. takeVideo first prepares the destination in mMovieUri: a MediaStore row from API 29,
 * or a FileProvider Uri in the public Movies directory before that. It then launches the capture
 * activity, and the result callback returns the Uri, copies the returned video into it, or deletes
 * the entry when the capture does not succeed.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.core.helpers.FileHelper;
import com.torberex.gma.core.helpers.ListHelper;
import com.torberex.gma.core.helpers.UriHelper;
import com.torberex.gma.extension.v1.ActivityPermissionsHelper;
import com.torberex.gma.extension.v1.IPermissionsRequester;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TakeVideo extends AbstractFunctionCall {

  private static final String MOVIE_FILE_NAME_PREFIX = "MP4";
  private static final String MOVIE_FILE_EXTENSION = "mp4";
  private static final String MOVIE_PATH = "MOVIE_PATH";

  /**
   * Destination Uri shared by takeVideo and its result callback; it is set before the capture
   * activity starts and is then returned, written to, or deleted when the result arrives.
   */
  private Uri mMovieUri;

  @Override
  public void invoke(final Object[] args) throws RuntimeException {
    Log.v("public void invoke(args='", args, "')");

    // Only the no-argument form is accepted.
    if (args.length != 0) {
      throwIllegalArgumentException(Arg.NO);
    }

    final List<String> permissionsToGrant = new ArrayList<>();
    permissionsToGrant.add(Manifest.permission.CAMERA);
    // The list holds one entry from API 30 and two below it, and its size is compared with the
    // granted count later.
    if (Build.VERSION.SDK_INT < 30) {
      permissionsToGrant.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    ActivityPermissionsHelper.askForPermissions(getCurrentActivity(), permissionsToGrant.toArray(new String[]{}), new IPermissionsRequester() {

      @Override
      public void onPermissionResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        Log.v("public void onPermissionResult(requestCode='", requestCode, "', permissions='", permissions, "', grantResults='", grantResults, "')");
      }

      @Override
      public void onPermissionGranted(final int requestCode, final String... permissions) {
        Log.v("public void onPermissionGranted(permissions='", permissions, "')");
        // The capture starts only when the number of granted permissions equals the number
        // requested: 2 of 2 below API 30, 1 of 1 otherwise.
        if (permissions.length == permissionsToGrant.size()) {
          takeVideo();
        }
      }

      @Override
      public void onPermissionDenied(final int requestCode, final String... permissions) {
        Log.v("public void onPermissionDenied(permissions='", permissions, "')");
        // Any denial ends the call with an error naming the denied permissions.
        raiseError("Permissions '" + ListHelper.formatToString(permissions) + "' has been denied.");
      }
    });
  }

  private void takeVideo() {
    Log.v("private void takeVideo()");

    // Capture is attempted only if the camera service reports at least one camera id; otherwise an
    // error is raised.
    if (getNumberOfCamerasApi21(getCurrentActivity()) > 0) {
      final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
      // The name is the prefix, "_GMA_", a yyyyMMdd_HHmmss timestamp in the default locale, then
      // the extension.
      final String movieName = MOVIE_FILE_NAME_PREFIX + "_GMA_" + timeStamp + "." + MOVIE_FILE_EXTENSION;
      final ContentResolver resolver = getCurrentActivity().getContentResolver();

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        final Uri contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, movieName);
        // DATE_MODIFIED is stored in seconds, so the millisecond clock is divided by 1000.
        contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, String.valueOf(System.currentTimeMillis() / 1000));
        mMovieUri = resolver.insert(contentUri, contentValues);
      } else {
        // Before API 29 the target is a file in the public Movies directory, exposed through the
        // FileProvider whose authority is the package name plus ".provider"; the file itself is
        // not created here.
        final File filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        final File photoFile = new File(filePath, movieName);
        mMovieUri = FileProvider.getUriForFile(getCurrentActivity(), getCurrentActivity().getPackageName() + ".provider", photoFile);
      }

      final Intent takeMovieIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
      // The handler package is resolved once so that the EXTRA_OUTPUT decision and the result
      // callback use the same value.
      final ComponentName resolvedActivity = takeMovieIntent.resolveActivity(getCurrentActivity().getPackageManager());
      final String activityPackageName = (resolvedActivity != null) ? resolvedActivity.getPackageName() : null;
      // EXTRA_OUTPUT is set unless the device is on API 33 or later and the handler is
      // com.android.camera2. In that case the recording comes back in the result data and is
      // copied into mMovieUri afterwards.
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) || (!"com.android.camera2".equals(activityPackageName))) {
        takeMovieIntent.putExtra(MediaStore.EXTRA_OUTPUT, mMovieUri);
      }
      // Lets the capture activity access mMovieUri through the intent.
      ActivityHelper.grantUriPermissionOnIntent(getCurrentActivity(), takeMovieIntent, mMovieUri);

      // The activity is launched only if some handler exists; otherwise the prepared destination
      // is removed and an error is raised.
      if (takeMovieIntent.resolveActivity(getCurrentActivity().getPackageManager()) != null) {

        launchActivityForResult(takeMovieIntent, result -> {
          if (result.getResultCode() == Activity.RESULT_OK) {

            // This is the same condition under which EXTRA_OUTPUT was left out, so the video sits
            // at the Uri in the result data and must be copied into mMovieUri.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && ("com.android.camera2".equals(activityPackageName))) {
              final Intent data = result.getData();
              if (data != null) {
                final Uri scrUri = data.getData();
                try {
                  final InputStream inputStream = getCurrentActivity().getContentResolver().openInputStream(scrUri);
                  final OutputStream outputStream = getCurrentActivity().getContentResolver().openOutputStream(mMovieUri);
                  FileHelper.copy(inputStream, outputStream);
                  returnValues(UriHelper.encodeGeneroContent(getCurrentActivity(), mMovieUri));
                } catch (IOException exception) {
                  // If the copy fails, both the destination entry and the source file are deleted,
                  // and a message string is returned as the value.
                  UriHelper.deleteFileMedia(getCurrentActivity(), mMovieUri, "video");
                  FileHelper.delete(new File(scrUri.getPath()));
                  returnValues("Copy result data failed");
                }
              } else {
                UriHelper.deleteFileMedia(getCurrentActivity(), mMovieUri, "video");
                returnValues("No data found after video capture");
                returnValues(new Object[]{null});
              }
            } else {
              // The handler wrote straight to mMovieUri through EXTRA_OUTPUT, so only the encoded
              // reference is returned.
              returnValues(UriHelper.encodeGeneroContent(getCurrentActivity(), mMovieUri));
            }
          } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            Log.d("[CLIENT][CONTROLLER] Activity canceled");
            // A cancelled capture removes the unused destination and returns a single null value.
            UriHelper.deleteFileMedia(getCurrentActivity(), mMovieUri, "video");
            returnValues(new Object[]{null});
          }
          else {
            // Any other result code removes the destination and returns a message that contains
            // the code.
            UriHelper.deleteFileMedia(getCurrentActivity(), mMovieUri, "video");
            returnValues("Activity doesn't succeeded, code: " + result.getResultCode());
          }
        });
      }
      else {
        UriHelper.deleteFileMedia(getCurrentActivity(), mMovieUri, "video");
        raiseError("No activity resolved for video capture");
      }
    } else {
      raiseError("No camera available, cannot capture video");
    }
  }

  /**
   * On devices running Android API 21 and higher, get number of cameras available.
   *
   * @return Number of cameras available on device.
   */
  private int getNumberOfCamerasApi21(final Context context) {

    int numberOfCameras = 0;
    CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

    try {
      // A CameraAccessException is logged and leaves the count at 0, so takeVideo then reports
      // that no camera is available.
      numberOfCameras = cameraManager.getCameraIdList().length;
    } catch (CameraAccessException e) {
      Log.e(e);
    }
    return numberOfCameras;
  }
}
