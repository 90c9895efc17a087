/*
 * Answers a front-end information query for one property name and returns the device or
 * application value through returnValues, or reports an error through raiseError. The name is
 * matched without regard to case against a fixed set of properties. Most values come straight from
 * Android build constants, display metrics, package info or helper classes, and a few are fixed
 * strings. A wrong argument count is handled before any lookup, and a null argument raises an
 * error and returns without a value.
 */
package com.torberex.gma.client.controllers.functioncalls.standard;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.ur.GeneroURActivity;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.core.helpers.NetHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;

public class FeInfo extends AbstractFunctionCall {

  @Override
  public void invoke(Object[] args) throws RuntimeException {
    Log.v("public void invoke(args='", args, "')");

    // arg[0]: property to be retrieved

    if (args.length != 1) {
      // Exactly one argument, the property name, is accepted.
      throwIllegalArgumentException(Arg.ONE);
    }

    Object arg0 = args[0];
    String property;

    if (arg0 == null) {
      raiseError("No argument given");
      return;
    }

    // Lowercasing with Locale.US makes matching case-insensitive and independent of the device
    // locale, so "DeviceModel" matches "devicemodel"; a non-String argument fails this cast with
    // ClassCastException.
    property = ((String) arg0).toLowerCase(Locale.US);

    switch (property) {
      case "devicemodel":
        returnValues(Build.MODEL);
        break;
      case "fename":
        returnValues("GMA");
        break;
      case "fepath":
        returnValues(Path.getPrivateFglDirPath(getCurrentActivity()));
        break;
      case "ostype":
        returnValues("ANDROID");
        break;
      case "target": {
        boolean is64bits = false;

        try {
          // Every line of /proc/cpuinfo is scanned, and any line containing "aarch64" marks the
          // device as 64-bit.
          BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
          String line;

          while (null != (line = reader.readLine())) {
            if (line.contains("aarch64")) {
              is64bits = true;
            }
          }

          reader.close();
        } catch (IOException e) {
          // CPU architecture unknown: report both targets
          returnValues("d64a050,d64x050");
          break;
        }

        // A device whose cpuinfo mentions aarch64 gets "d64a050", any other gets "d64x050"; only
        // an unreadable cpuinfo yields both, comma-separated.
        returnValues(is64bits ? "d64a050" : "d64x050");
        break;
      }
      case "datadirectory": {
        String dataPath = Path.getPublicAppdataCachePath(getCurrentActivity());
        returnValues(dataPath);
        break;
      }
      case "ip":
        returnValues(NetHelper.getHostIpAddress(getCurrentActivity()));
        break;
      case "ppi": {
        DisplayMetrics metrics = getCurrentActivity().getResources().getDisplayMetrics();
        // In this activity type the result is density times 96 as an int, so density 2.0 gives
        // 192; other activities get densityDpi as a string, such as "320".
        if (getCurrentActivity() instanceof GeneroURActivity) {
          // density scaled to 96 dpi units
          returnValues((int) (96 * metrics.density));
        } else {
          returnValues(Integer.toString(metrics.densityDpi));
        }
        break;
      }
      case "imei":
        // These three hardware identifiers are always reported as errors, never as values.
        raiseError("Device IMEI isn't accessible");
        break;
      case "udid":
        raiseError("Device UDID isn't accessible");
        break;
      case "iccid":
        raiseError("Device ICCID isn't accessible");
        break;
      case "osversion":
        returnValues(Build.VERSION.RELEASE);
        break;
      case "userpreferredlang":
        returnValues(ActivityHelper.getLocaleWithCountry(getCurrentActivity()));
        break;
      case "feversion": {
        PackageManager pmgr = getCurrentActivity().getPackageManager();

        try {
          PackageInfo pinfo = pmgr.getPackageInfo(getCurrentActivity().getPackageName(), 0);
          returnValues(pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
          // Package info for the app's own package name is rethrown unchecked instead of being
          // raised as an error.
          throw new RuntimeException(e);
        }

        break;
      }
      case "isactivex":
        returnValues("0");
        break;
      case "deviceid":
        returnValues(ActivityHelper.getDeviceId(getCurrentActivity()));
        break;
      case "freestoragespace":
        returnValues(Long.toString(ActivityHelper.getDeviceInternalFreeMemory(getCurrentActivity())));
        break;
      case "screenresolution": {
        Point size = new Point();
        getCurrentActivity().getWindowManager().getDefaultDisplay().getSize(size);
        // The default display size is formatted as width "x" height, for example "1080x2400".
        returnValues(Integer.toString(size.x) + "x" + Integer.toString(size.y));
        break;
      }
      case "numscreens":
        // A single screen is always reported.
        returnValues("1");
        break;
      case "windowsize": {
        Display display = getCurrentActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Same default-display size as screenresolution, built with Formatter; the result has the
        // same "1080x2400" form.
        returnValues(new Formatter().format("%dx%d", size.x, size.y).toString());
        break;
      }
      default:
        // Names outside the cases above raise an error carrying the lowercased name.
        raiseError("Property: " + property + " unknown");
        break;
    }
  }

}
