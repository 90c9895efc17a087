/*
 * Sends mobile-module front calls through a FrontCallSession and plays the device's part with
 * Robolectric shadows and PlayServices hooks: granted or denied permissions, simulated location
 * fixes, a code held up to the camera, a camera with its capture app, and a media provider. Calls
 * that open another app are completed by feeding a result to the session's activity. Push messages
 * go straight to FcmMessageListenerService, either before the call, where getRemoteNotifications
 * must find them stored, or during the session, where the web client must be told.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.torberex.gma.client.controllers.functioncalls.FrontCallSession;
import com.torberex.gma.client.fcm.FCMUtils;
import com.torberex.gma.client.fcm.FcmMessageListenerService;
import com.torberex.gma.host.PlayServices;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Front calls of the mobile module, each from a FunctionCall node of a VM order, and the push notifications. */
@RunWith(RobolectricTestRunner.class)
public class MobileFrontCallTest {

    private FrontCallSession mSession;

    @After
    public void tearDown() throws InterruptedException {
        mSession.stop();
    }

    @Test
    public void isEmulatorTellsTheDevice() throws Exception {
        mSession = new FrontCallSession("mobile.isEmulator");
        // The answer is a string; "0" means not an emulator.
        assertEquals("0", mSession.callAndAnswer().getString("result"));
    }

    @Test
    public void isForegroundTellsTheActivity() throws Exception {
        mSession = new FrontCallSession("mobile.isForeground");
        // The session's activity is in front, so the answer is "1".
        assertEquals("1", mSession.callAndAnswer().getString("result"));
    }

    @Test
    public void getGeolocationGivesTheFirstFix() throws Exception {
        mSession = new FrontCallSession("mobile.getGeolocation");
        // Both location permissions are granted before the call, so no request is made.
        shadowOf(mSession.host.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        mSession.call();
        final LocationManager locationManager = (LocationManager) mSession.activity().getSystemService(Context.LOCATION_SERVICE);
        // Two fixes are simulated after the call; the answer must carry the first pair, -36.85 and
        // 174.76, not the second.
        for (double[] fix : new double[][]{{-36.85, 174.76}, {-43.53, 172.63}}) {
            final Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(fix[0]);
            location.setLongitude(fix[1]);
            shadowOf(locationManager).simulateLocation(location);
        }
        // The result array holds "ok", the latitude and the longitude, in that order.
        final JSONArray result = mSession.answer().getJSONArray("result");
        assertEquals("ok", result.getString(0));
        assertEquals(-36.85, result.getDouble(1), 1e-9);
        assertEquals(174.76, result.getDouble(2), 1e-9);
    }

    @Test
    public void getGeolocationRefused() throws Exception {
        mSession = new FrontCallSession("mobile.getGeolocation");
        mSession.call();
        // Nothing was granted, so the test delivers the request's outcome itself, with both
        // location permissions denied.
        mSession.activity().onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        final JSONObject answer = mSession.answer();
        assertEquals(-4, answer.getInt("status"));
        assertTrue(answer.getString("errorMessage").contains("has been denied"));
    }

    @Test
    public void registerThenUnregisterForRemoteNotifications() throws Exception {
        mSession = new FrontCallSession("mobile.registerForRemoteNotifications;mobile.registerForRemoteNotifications;"
                + "mobile.unregisterFromRemoteNotifications");
        final Context app = mSession.host.getApplication();
        // Granted up front so registering needs no notification prompt.
        shadowOf(mSession.host.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // the token that Play services made, answered and stored for the app's Firebase project
        mSession.call(0);
        final String token = mSession.answer(0).getString("result");
        // The answer is the token PlayServices reports, and the same token is stored under the
        // default Firebase app's sender id.
        assertEquals(PlayServices.token(), token);
        final String senderId = FirebaseApp.getInstance().getOptions().getGcmSenderId();
        assertEquals(token, FCMUtils.getRegistrationFromProjectId(app, senderId));
        mSession.call(1);
        // Registering a second time answers the same token.
        assertEquals(token, mSession.answer(1).getString("result"));

        mSession.call(2);
        assertEquals(0, mSession.answer(2).getInt("status"));
        // After unregistering, the stored token reads as an empty string and PlayServices holds
        // none.
        assertEquals("", FCMUtils.getRegistrationFromProjectId(app, senderId));
        assertNull(PlayServices.token());
    }

    @Test
    public void scanBarCodeReadsTheCodeHeldUpToTheCamera() throws Exception {
        mSession = new FrontCallSession("mobile.scanBarCode;mobile.scanBarCode");
        // Sets what the camera sees on the next scan; the answer pairs the value with its format
        // name, EAN_13.
        PlayServices.holdUpToCamera("9421000000001", Barcode.FORMAT_EAN_13);
        mSession.call(0);
        assertEquals("[\"9421000000001\",\"EAN_13\"]", mSession.answer(0).getString("result"));
        // nothing held up: the user cancels the scan
        PlayServices.holdUpToCamera(null, 0);
        mSession.call(1);
        // With nothing held up, the scan answers null for the code and "canceled" in place of the
        // format.
        assertEquals("[null,\"canceled\"]", mSession.answer(1).getString("result"));
    }

    @Test
    public void registerWithoutPlayServicesIsRefused() throws Exception {
        mSession = new FrontCallSession("mobile.registerForRemoteNotifications|STRING:123456");
        // Play services go unavailable after the session is built but before the call, so
        // registration fails with -4 even though the permission is granted.
        PlayServices.setAvailable(false);
        shadowOf(mSession.host.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        final JSONObject answer = mSession.callAndAnswer();
        assertEquals(-4, answer.getInt("status"));
        assertEquals("No valid Google Play Services APK found", answer.getString("errorMessage"));
    }

    /** The media store (another app's provider): an inserted picture gets an id; deletes are kept. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Each delete records its URI; cancelledCaptureDropsThePicture counts them.
         */
        final List<Uri> deleted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            final MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name"});
            cursor.addRow(new Object[]{12L, "/storage/emulated/0/Pictures/photo.jpg", "photo.jpg"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * An insert answers the given URI with id 12 appended, the same id every query returns, so
         * an inserted picture can be read back.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 12); }
        @Override public int delete(Uri uri, String selection, String[] args) { deleted.add(uri); return 1; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A device with a camera and its camera app: takePhoto's capture intent, once asked for. */
    private Intent capture() {
        mSession = new FrontCallSession("mobile.takePhoto");
        shadowOf(mSession.host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Adds one camera, with id "0", to the device.
        shadowOf((CameraManager) mSession.host.getApplication().getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", new CameraCharacteristics(new CameraMetadataNative()));
        final ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Capture";
        // Registers an app for ACTION_IMAGE_CAPTURE, so the capture intent has something to
        // resolve to.
        shadowOf(mSession.host.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        mSession.call();
        // A zero-length run lets the launch reach otherIntents before it is read.
        mSession.host.runFor(0);
        return mSession.host.otherIntents.get(mSession.host.otherIntents.size() - 1);
    }

    @Test
    public void takePhotoGivesThePicture() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        final Intent capture = capture();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The result carries no intent, yet the answer still gives a genero-content:/ path for the
        // picture.
        shadowOf(mSession.activity()).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(mSession.answer().getString("result").startsWith("genero-content:/"));
    }

    @Test
    public void cancelledCaptureDropsThePicture() throws Exception {
        final MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        final Intent capture = capture();
        // On cancel the answer's result is null and the inserted media entry is deleted once.
        shadowOf(mSession.activity()).receiveResult(capture, Activity.RESULT_CANCELED, null);
        final JSONObject answer = mSession.answer();
        assertTrue(answer.isNull("result"));
        assertEquals(1, media.deleted.size());
        // After another turn of the host, the web client must have received exactly one pending
        // front call callback.
        mSession.host.runFor(0);
        assertEquals(1, mSession.web.emitted().stream().filter(c -> c.startsWith("window.gbcWrapper.nativePendingFrontCallCallback(")).count());
    }

    @Test
    public void newContactOffersTheVCardFields() throws Exception {
        // The vCard's FN and TEL values are expected as the insert intent's name extra and the
        // phone number of its first data row.
        mSession = new FrontCallSession("mobile.newContact|STRING:BEGIN:VCARD\nVERSION:3.0\nFN:Jo Smith\nTEL:021 555 123\nEND:VCARD");
        shadowOf(mSession.host.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        mSession.call();
        mSession.host.runFor(0);
        final Intent insert = mSession.host.otherIntents.get(mSession.host.otherIntents.size() - 1);
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("Jo Smith", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        // The data extra is a list of ContentValues rows, one per contact field.
        final ArrayList<ContentValues> data = insert.getParcelableArrayListExtra("data");
        assertEquals("021 555 123", data.get(0).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
    }

    /**
     * Builds a push message from a bundle holding sender 123456, a title and a content.
     */
    private static RemoteMessage message(String title, String content) {
        final Bundle bundle = new Bundle();
        bundle.putString("from", "123456");
        bundle.putString("title", title);
        bundle.putString("content", content);
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushedMessagesAreStoredUntilRead() throws Exception {
        // The service is built outside the session and its onMessageReceived is called directly.
        final FcmMessageListenerService service = Robolectric.buildService(FcmMessageListenerService.class).get();
        // Both messages arrive in the start hook, before the call, so they must be kept until
        // getRemoteNotifications reads them.
        mSession = new FrontCallSession("mobile.getRemoteNotifications", host -> {
            service.onMessageReceived(message("Race 1", "Starts at 2 pm"));
            service.onMessageReceived(message("Race 2", "Starts at 3 pm"));
        });

        final String result = mSession.callAndAnswer().getString("result");
        final JSONArray notifications = new JSONArray(result);
        assertEquals(2, notifications.length());
        assertTrue(result, result.contains("Race 1") && result.contains("Race 2"));
        // Each message also posted a system notification, two in all.
        assertEquals(2, shadowOf(service.getSystemService(android.app.NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void pushDuringASessionReachesTheWebClient() throws Exception {
        mSession = new FrontCallSession("mobile.getRemoteNotifications");
        // The message arrives while the session runs; the test waits up to 5000 for a
        // notificationpushed call to reach the web client.
        Robolectric.buildService(FcmMessageListenerService.class).get().onMessageReceived(message("Race 3", "Starts at 4 pm"));
        mSession.host.runUntil(() -> mSession.web.emitted().stream().anyMatch(c -> c.contains("notificationpushed")), 5000);
    }
}
