/*
 * Builds a list of "key: value" diagnostic lines about the app package, the device build and the
 * display metrics. Only the package name comes from the installed package at run time. The other
 * app and runtime lines are fixed strings written into this code. If the package lookup fails, the
 * error is logged and an empty list is returned, because the lookup runs before any line is added.
 */
package com.torberex.gma.core.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.torberex.gma.core.android.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DebugHelper {

    /**
     * Returns a new list each call, in a fixed order: package lines, then platform lines, then
     * display lines.
     */
    public static List<String> getPackageInformations(Context context) {
        List<String> packageInformations = new ArrayList<>();

        try {
            // Flags 0 asks for the basic package fields, and only packageName is read from the
            // result.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            packageInformations.add("gma.packageName: " + packageInfo.packageName);
            // These values are literals, so they change only when this source is edited, not when
            // the installed package does.
            packageInformations.add("gma.versionName: 5.00.01");
            packageInformations.add("gma.versionCode: 50001");
            packageInformations.add("gma.revision: 484f8356e");
            packageInformations.add("gma.build: 202406051722");
            packageInformations.add("gma.buildDate: 2024/06/05 17:42:43 +0200");
            packageInformations.add("gma.tag: v5.00.01");
            packageInformations.add("gma.buildType: release");
            packageInformations.add("gma.targetSdk: 34");
            packageInformations.add("gsb.version: 5.00.02");
            // Runtime lines come in one block per ABI, arm64-v8a and then x86_64, and each block
            // has a version and a revision for two components.
            packageInformations.add("vm.arm64-v8a.fgl.version: 5.00.02");
            packageInformations.add("vm.arm64-v8a.fgl.revision: 025d702c");
            packageInformations.add("vm.arm64-v8a.gws.version: 5.00.02");
            packageInformations.add("vm.arm64-v8a.gws.revision: 202405171609");
            packageInformations.add("vm.x86_64.fgl.version: 5.00.02");
            packageInformations.add("vm.x86_64.fgl.revision: 025d702c");
            packageInformations.add("vm.x86_64.gws.version: 5.00.02");
            packageInformations.add("vm.x86_64.gws.revision: 202405171609");
            // Build fields are constants of the running device; SUPPORTED_ABIS is an array, so
            // Arrays.toString prints it as a bracketed, comma-separated list.
            packageInformations.add("android.board: " + Build.BOARD);
            packageInformations.add("android.bootloader: " + Build.BOOTLOADER);
            packageInformations.add("android.brand: " + Build.BRAND);
            packageInformations.add("android.supported_abis: " + Arrays.toString(Build.SUPPORTED_ABIS));
            packageInformations.add("android.device: " + Build.DEVICE);
            packageInformations.add("android.display: " + Build.DISPLAY);
            packageInformations.add("android.fingerprint: " + Build.FINGERPRINT);
            packageInformations.add("android.hardware: " + Build.HARDWARE);
            packageInformations.add("android.host: " + Build.HOST);
            packageInformations.add("android.id: " + Build.ID);
            packageInformations.add("android.manufacturer: " + Build.MANUFACTURER);
            packageInformations.add("android.model: " + Build.MODEL);
            packageInformations.add("android.product: " + Build.PRODUCT);
            // getRadioVersion may return null when unknown, and string concatenation then prints
            // "null".
            packageInformations.add("android.radio: " + Build.getRadioVersion());
            packageInformations.add("android.tags: " + Build.TAGS);
            packageInformations.add("android.time: " + Build.TIME);
            packageInformations.add("android.type: " + Build.TYPE);
            packageInformations.add("android.user: " + Build.USER);
            packageInformations.add("android.version.codename: " + Build.VERSION.CODENAME);
            packageInformations.add("android.version.incremental: " + Build.VERSION.INCREMENTAL);
            packageInformations.add("android.version.release: " + Build.VERSION.RELEASE);
            packageInformations.add("android.version.sdk_int: " + Build.VERSION.SDK_INT);
            // density is the scale against a 160 dpi baseline, so densityDpi 480 pairs with
            // density 3.0; scaledDensity further applies the user's font scale.
            packageInformations.add("displaymetrics.density: " + dm.density);
            packageInformations.add("displaymetrics.densityDpi: " + dm.densityDpi);
            packageInformations.add("displaymetrics.heightPixels: " + dm.heightPixels);
            packageInformations.add("displaymetrics.scaledDensity: " + dm.scaledDensity);
            packageInformations.add("displaymetrics.widthPixels: " + dm.widthPixels);
            packageInformations.add("displaymetrics.xdpi: " + dm.xdpi);
            packageInformations.add("displaymetrics.ydpi: " + dm.ydpi);

        } catch (PackageManager.NameNotFoundException e) {
            // Falls through to return the list, which is still empty because getPackageInfo is the
            // first call in the try.
            Log.e("[CORE] Unable to access to package info");
        }

        return packageInformations;
    }
}
