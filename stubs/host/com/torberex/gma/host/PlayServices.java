/*
 * Host stand-in (stubs/): Google Play services, a device service that Firebase, the module installer and the
 * code scanner talk to, can't run under Robolectric. These shadows (registered in robolectric.properties) play
 * its part: Play services are available unless a test says otherwise, a messaging token is made on demand and
 * deleted, the scanner module is installed, and a scan reads the code that a test holds up to the camera (none
 * held up: the user backs out of the scan, which is cancelled).
 */
package com.torberex.gma.host;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstall;
import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

public final class PlayServices {

    private static volatile boolean sAvailable = true;
    private static String sToken;
    private static volatile Barcode sHeldUp;

    private PlayServices() {
    }

    /** A new device (AppHost launches the app on one): Play services available, no token, nothing held up. */
    static synchronized void reset() {
        sAvailable = true;
        sToken = null;
        sHeldUp = null;
    }

    /** The device has Play services, or not. */
    public static void setAvailable(boolean available) {
        sAvailable = available;
    }

    /** The messaging token that Play services gave, or null. */
    public static synchronized String token() {
        return sToken;
    }

    /** Holds a code (a raw value in one of Barcode's formats) up to the camera; null takes it away. */
    public static void holdUpToCamera(String rawValue, int format) {
        sHeldUp = rawValue == null ? null : new Barcode(new HeldUpCode(rawValue, format));
    }

    @Implements(GoogleApiAvailability.class)
    public static class ShadowGoogleApiAvailability {

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Only these two results, while a device can also report Play services as outdated,
            // disabled or updating.
            return sAvailable ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
        }
    }

    /** Firebase asks Play services for the messaging token and to delete it. */
    @Implements(FirebaseMessaging.class)
    public static class ShadowFirebaseMessaging {

        @Implementation
        protected String blockingGetToken() {
            synchronized (PlayServices.class) {
                if (sToken == null) {
                    sToken = "token-" + UUID.randomUUID();
                }
                return sToken;
            }
        }

        @Implementation
        protected Task<Void> deleteToken() {
            synchronized (PlayServices.class) {
                sToken = null;
            }
            // Completes at once, where Firebase completes the task only after its server has
            // dropped the token.
            return Tasks.forResult(null);
        }
    }

    @Implements(ModuleInstall.class)
    public static class ShadowModuleInstall {

        @Implementation
        protected static ModuleInstallClient getClient(Activity activity) {
            return new InstalledModules();
        }

        @Implementation
        protected static ModuleInstallClient getClient(Context context) {
            return new InstalledModules();
        }
    }

    @Implements(GmsBarcodeScanning.class)
    public static class ShadowGmsBarcodeScanning {

        @Implementation
        protected static GmsBarcodeScanner getClient(Context context) {
            return new Scanner();
        }

        @Implementation
        protected static GmsBarcodeScanner getClient(Context context, GmsBarcodeScannerOptions options) {
            return new Scanner();
        }
    }

    /** The module installer: every module (the scanner's) is installed. */
    private static final class InstalledModules implements ModuleInstallClient {

        @Override
        public Task<ModuleAvailabilityResponse> areModulesAvailable(OptionalModuleApi... apis) {
            // Reports every module available, whatever is asked for.
            return Tasks.forResult(new ModuleAvailabilityResponse(true, 0));
        }

        @Override
        public Task<Boolean> unregisterListener(InstallStatusListener listener) {
            return Tasks.forResult(true);
        }

        @Override
        public Task<Void> releaseModules(OptionalModuleApi... apis) {
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> deferredInstall(OptionalModuleApi... apis) {
            // Throws where the real client returns a task.
            throw new UnsupportedOperationException("the modules are installed");
        }

        @Override
        public Task<ModuleInstallIntentResponse> getInstallModulesIntent(OptionalModuleApi... apis) {
            throw new UnsupportedOperationException("the modules are installed");
        }

        @Override
        public Task<ModuleInstallResponse> installModules(ModuleInstallRequest request) {
            throw new UnsupportedOperationException("the modules are installed");
        }

        @Override
        public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
            throw new UnsupportedOperationException("no Play services API here");
        }
    }

    /** The scanner: it reads the code held up to the camera; with none, the user cancels the scan. */
    private static final class Scanner implements GmsBarcodeScanner {

        @Override
        public Task<Barcode> startScan() {
            final Barcode code = sHeldUp;
            return code == null ? Tasks.forCanceled() : Tasks.forResult(code);
        }

        @Override
        public Feature[] getOptionalFeatures() {
            return new Feature[0];
        }
    }

    /** A code as the scanner reads it: its format and raw value, and nothing parsed from it. */
    private static final class HeldUpCode implements BarcodeSource {
        private final String mRawValue;
        private final int mFormat;

        HeldUpCode(String rawValue, int format) {
            mRawValue = rawValue;
            mFormat = format;
        }

        @Override public int getFormat() { return mFormat; }
        /**
         * Always plain text, where the real scanner types a code by its content, such as a URL,
         * and parses it.
         */
        @Override public int getValueType() { return Barcode.TYPE_TEXT; }
        @Override public String getRawValue() { return mRawValue; }
        @Override public String getDisplayValue() { return mRawValue; }
        @Override public byte[] getRawBytes() { return mRawValue.getBytes(); }
        @Override public Rect getBoundingBox() { return null; }
        @Override public Point[] getCornerPoints() { return null; }
        @Override public Barcode.CalendarEvent getCalendarEvent() { return null; }
        @Override public Barcode.ContactInfo getContactInfo() { return null; }
        @Override public Barcode.DriverLicense getDriverLicense() { return null; }
        @Override public Barcode.Email getEmail() { return null; }
        @Override public Barcode.GeoPoint getGeoPoint() { return null; }
        @Override public Barcode.Phone getPhone() { return null; }
        @Override public Barcode.Sms getSms() { return null; }
        @Override public Barcode.UrlBookmark getUrl() { return null; }
        @Override public Barcode.WiFi getWifi() { return null; }
    }
}
