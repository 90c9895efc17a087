package com.torberex.gma.core.helpers;

import android.os.Build;

public class DeviceHelper {

    /**
     * True on an emulator: a generic build, an emulated board (goldfish, ranchu) or an SDK or VirtualBox product,
     * the products that the monitor treats as emulators.
     */
    public static boolean isEmulator() {
        // Any single match is enough, so a device whose product name contains "sdk" or "vbox" also
        // counts as an emulator.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("vbox");
    }
}
