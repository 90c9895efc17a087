package com.torberex.gma.client.controllers.functioncalls.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.torberex.gma.client.controllers.functioncalls.FrontCallSession;
import com.torberex.gma.client.fcm.FcmMessageListenerService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("0", mSession.callAndAnswer().getString("result"));
    }

    @Test
    public void isForegroundTellsTheActivity() throws Exception {
        mSession = new FrontCallSession("mobile.isForeground");
        assertEquals("1", mSession.callAndAnswer().getString("result"));
    }

    @Test
    public void getGeolocationGivesTheFirstFix() throws Exception {
        mSession = new FrontCallSession("mobile.getGeolocation");
        shadowOf(mSession.host.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        mSession.call();
        final LocationManager locationManager = (LocationManager) mSession.host.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (double[] fix : new double[][]{{-36.85, 174.76}, {-43.53, 172.63}}) {
            final Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(fix[0]);
            location.setLongitude(fix[1]);
            shadowOf(locationManager).simulateLocation(location);
        }
        final JSONArray result = mSession.answer().getJSONArray("result");
        assertEquals("ok", result.getString(0));
        assertEquals(-36.85, result.getDouble(1), 1e-9);
        assertEquals(174.76, result.getDouble(2), 1e-9);
    }

    @Test
    public void getGeolocationRefused() throws Exception {
        mSession = new FrontCallSession("mobile.getGeolocation");
        mSession.call();
        mSession.activity().onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        final JSONObject answer = mSession.answer();
        assertEquals(-4, answer.getInt("status"));
        assertTrue(answer.getString("errorMessage").contains("has been denied"));
    }

    @Test
    public void registerWithoutPlayServicesIsRefused() throws Exception {
        mSession = new FrontCallSession("mobile.registerForRemoteNotifications|STRING:123456");
        shadowOf(mSession.host.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        final JSONObject answer = mSession.callAndAnswer();
        assertEquals(-4, answer.getInt("status"));
        assertEquals("No valid Google Play Services APK found", answer.getString("errorMessage"));
    }

    private static RemoteMessage message(String title, String content) {
        final Bundle bundle = new Bundle();
        bundle.putString("from", "123456");
        bundle.putString("title", title);
        bundle.putString("content", content);
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushedMessagesAreStoredUntilRead() throws Exception {
        final FcmMessageListenerService service = Robolectric.buildService(FcmMessageListenerService.class).get();
        mSession = new FrontCallSession("mobile.getRemoteNotifications", host -> {
            service.onMessageReceived(message("Race 1", "Starts at 2 pm"));
            service.onMessageReceived(message("Race 2", "Starts at 3 pm"));
        });

        final String result = mSession.callAndAnswer().getString("result");
        final JSONArray notifications = new JSONArray(result);
        assertEquals(2, notifications.length());
        assertTrue(result, result.contains("Race 1") && result.contains("Race 2"));
        assertEquals(2, shadowOf(service.getSystemService(android.app.NotificationManager.class)).getAllNotifications().size());
    }
}
