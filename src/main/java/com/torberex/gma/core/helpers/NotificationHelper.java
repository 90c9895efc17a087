/*
 * Builds and posts notifications from a JSON description, manages notification channels looked up
 * by display name, and logs user interactions in the default shared preferences. buildNotification
 * reads the JSON fields, reuses or creates the channel, and registers a shared delete-broadcast
 * receiver the first time. It attaches a content intent to Startup and a delete broadcast, both
 * carrying the notification id. checkNotificationInteraction reads that id back from an intent and
 * appends an {id, type} entry to the JSON array stored under LAST_NOTIFICATION_INTERACTIONS. The
 * clear methods delete channels or cancel notifications, then query the notification manager to
 * report whether anything remains.
 */
package com.torberex.gma.core.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.torberex.gma.client.notification.NotificationBroadcastReceiver;
import com.torberex.gma.client.ur.URNativeAction;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.monitor.Startup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {

    /**
     * Shared-preferences key whose value is a JSON array of {id, type} interaction entries.
     */
    public static final String LAST_NOTIFICATION_INTERACTIONS = "LAST_NOTIFICATION_INTERACTIONS";
    public static final String DEFAULT_CHANNEL_NAME = "GMA NOTIFICATION channel";
    /**
     * Used with DEFAULT_CHANNEL_NAME when the JSON has no channel_name.
     */
    public static final String DEFAULT_CHANNEL_ID = "GMA_NOTIFICATION_CHANNEL_1";

    // Json fields
    public static final String CHANNEL_NAME = "channel_name";
    /**
     * Also the intent extra key that carries the notification id on both pending intents.
     */
    public static final String NOTIFICATION_ID = "id";
    public static final String NOTIFICATION_ID_LIST = "id_list";
    public static final String NOTIFICATION_NUMBER = "number";
    public static final String NOTIFICATION_TITLE = "title";
    public static final String NOTIFICATION_CONTENT = "content";
    public static final String NOTIFICATION_ICON = "icon";
    public static final String NOTIFICATION_SHOW_BADGE = "show_badge";
    public static final String NOTIFICATION_TYPE = "type";
    public static final String NOTIFICATION_SELECTED = "selected";
    public static final String NOTIFICATION_DELETED = "deleted";
    /**
     * Set as the content intent's action; checkNotificationInteraction matches it to decide
     * whether to add a native action event.
     */
    public static final String NOTIFICATION_SELECTED_ACTION = "NOTIFICATION_SELECTED_ACTION";
    public static final String NOTIFICATION_DELETED_ACTION = "NOTIFICATION_DELETED_ACTION";
    public static final String NOTIFICATION_SELECTED_EXTRA = "NOTIFICATION_SELECTED_EXTRA";

    /**
     * Stays null until a notification is first built with a NotificationManager; afterwards it is
     * reused, so the receiver is registered at most once per process.
     */
    private static NotificationBroadcastReceiver sDeleteReceiver;

    /**
     * Returns the id the notification was posted under. That id, given or generated, must parse as
     * an int, because it is both the notify id and the request code of both pending intents. A
     * non-numeric id throws NumberFormatException before posting, and JSON lookup errors also
     * propagate.
     */
    public static String buildNotification(Context context, JSONObject jsonDataObject) throws Exception {
        Log.v("public String buildNotification(context='", context,
            "', jsonDataObject='", jsonDataObject,"')");

        String channelId;
        String channelName;
        // Create channelId
        if (jsonDataObject.has(CHANNEL_NAME)) {
            channelName = jsonDataObject.getString(CHANNEL_NAME);
            // Reuses the id of an existing channel with this display name, otherwise makes a new
            // random id, so one name maps to one channel.
            channelId = createChannelId(context, channelName);
        } else {
            channelName = DEFAULT_CHANNEL_NAME;
            channelId = DEFAULT_CHANNEL_ID;
        }

        // Get notification id
        String notificationId;
        if (jsonDataObject.has(NOTIFICATION_ID)) {
            notificationId = jsonDataObject.getString(NOTIFICATION_ID);
        } else {
            // The generated id is written back into the caller's JSON object, so the caller can
            // see which id was used.
            notificationId = String.valueOf(generateUniqueId());
            jsonDataObject.put(NOTIFICATION_ID, notificationId);
        }

        // Get number
        int number = 1;
        if (jsonDataObject.has(NOTIFICATION_NUMBER)) {
            // getString also accepts a JSON number; for example, 3 is read as "3" and parsed back
            // to 3.
            number = Integer.parseInt(jsonDataObject.getString(NOTIFICATION_NUMBER));
        }

        // Get title
        String title = null;
        if (jsonDataObject.has(NOTIFICATION_TITLE)) {
            title = jsonDataObject.getString(NOTIFICATION_TITLE);
        }

        // Get content
        String content = null;
        if (jsonDataObject.has(NOTIFICATION_CONTENT)) {
            content = jsonDataObject.getString(NOTIFICATION_CONTENT);
        }

        // Get Icon
        int iconIdentifier = 0;
        Bitmap largeIcon = null;
        if (jsonDataObject.has(NOTIFICATION_ICON)) {
            // A positive identifier means the drawable name resolved. It then serves as the small
            // icon, and its decoded bitmap as the large icon.
            iconIdentifier = ActivityHelper.getDrawableItentifier(
                context, jsonDataObject.getString(NOTIFICATION_ICON));
            if (iconIdentifier > 0) {
                largeIcon = BitmapFactory.decodeResource(context.getResources(), iconIdentifier);
            }
        }

        // Get showBadge
        boolean showBadge = true;
        if (jsonDataObject.has(NOTIFICATION_SHOW_BADGE)) {
            showBadge = jsonDataObject.getBoolean(NOTIFICATION_SHOW_BADGE);
        }

        // The fallbacks apply separately: an unresolved name gets both default icons. A resolved
        // drawable that BitmapFactory cannot decode keeps its small icon but gets the default
        // large icon.
        if (iconIdentifier == 0) {
            iconIdentifier = R.drawable.deploy_package_status_icon;
        }

        if (largeIcon == null) {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.deploy_package_icon);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Channel settings, including showBadge, are applied only when the channel is created
            // here; an existing channel keeps its own settings.
            final NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel == null) {
                NotificationChannel newChannel = new NotificationChannel(
                    channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                newChannel.enableLights(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    newChannel.setLightColor(context.getColor(R.color.primary));
                }
                newChannel.enableVibration(true);
                newChannel.setShowBadge(showBadge);
                notificationManager.createNotificationChannel(newChannel);
            }

            // Register the broadcast receiver
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(NOTIFICATION_DELETED_ACTION);
            // A single receiver instance is registered once on the application context. It
            // is not exported, so only broadcasts from this app reach it.
            if (sDeleteReceiver == null) {
                sDeleteReceiver = new NotificationBroadcastReceiver();
                ContextCompat.registerReceiver(context.getApplicationContext(), sDeleteReceiver,
                    intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }

            // Auto-cancel removes the notification when it is tapped. Both pending intents carry
            // the id so the interaction can be traced back to this notification.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(iconIdentifier)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setNumber(number)
                .setAutoCancel(true)
                .setContentIntent(getContentIntent(context, notificationId))
                .setDeleteIntent(getDeleteIntent(context, notificationId));

            Notification notification = builder.build();

            // Posting again with the same id replaces the earlier notification instead of adding a
            // second one.
            notificationManager.notify(Integer.parseInt(notificationId), notification);
        }

        return notificationId;
    }

    /**
     * Keeps the low 31 bits of the UUID's upper half, giving a non-negative int; for example,
     * upper bits 0xFFFFFFFF80000001 give 1. The values are random, so two calls can coincide.
     */
    private static int generateUniqueId() {
        Log.v("private int generateUniqueId()");
        return (int)(UUID.randomUUID().getMostSignificantBits() & 0x7fffffff);
    }

    /**
     * Builds an explicit intent to Startup, limited to this package. The id as request code gives
     * one PendingIntent per notification. FLAG_CANCEL_CURRENT replaces an older one with the same
     * code, so the newest extras are delivered, and FLAG_IMMUTABLE keeps the intent from being
     * altered when it is sent.
     */
    private static PendingIntent getContentIntent(Context context, String notificationId) {

        Intent intent = new Intent(context, Startup.class);
        intent.setAction(NOTIFICATION_SELECTED_ACTION);
        intent.putExtra(NOTIFICATION_ID, notificationId);
        intent.setPackage(context.getPackageName());
        intent.putExtra(NOTIFICATION_SELECTED_EXTRA, true);

        PendingIntent pendingIntent = PendingIntent.getActivity(
            context,
            Integer.parseInt(notificationId),
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        return pendingIntent;
    }

    /**
     * Broadcasts the action the shared receiver filters for; setPackage limits delivery to this
     * app, matching the receiver's not-exported registration.
     */
    private static PendingIntent getDeleteIntent(Context context, String notificationId) {

        Intent intent = new Intent(NOTIFICATION_DELETED_ACTION);
        intent.putExtra(NOTIFICATION_ID, notificationId);
        intent.setPackage(context.getPackageName());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
            context,
            Integer.parseInt(notificationId),
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        return pendingIntent;
    }

    /**
     * Returns the first channel whose user-visible name equals channelName, or null. Names need
     * not be unique, so the manager's list order decides between duplicates.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Nullable
    private static NotificationChannel getNotificationChannelByName(Context context, String channelName) {
        final NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        final List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();

        for (NotificationChannel channel : notificationChannels) {
            if (channel.getName().equals(channelName)) {
                return channel;
            }
        }

        return null;
    }

    /**
     * Below API O no lookup is made and a new random id is always returned.
     */
    private static String createChannelId(Context context, String channelName) {
        Log.v("private String createChannelId(context='", context,
            "', channelName='", channelName, "')");

        String channelId;

        NotificationChannel channel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = getNotificationChannelByName(context, channelName);
        }
        if (channel != null) {
            channelId = channel.getId();
        } else {
            channelId = String.valueOf(generateUniqueId());
        }

        return channelId;
    }

    /**
     * The list is empty below API O or when no channel has this name.
     */
    public static List<StatusBarNotification> getActiveNotificationsByChannelName(Context context, String channelName) {
        StatusBarNotification[] activeNotifications = context.getSystemService(NotificationManager.class).getActiveNotifications();
        List<StatusBarNotification> activeNotificationsByChannelName = new ArrayList<>();
        NotificationChannel channel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = getNotificationChannelByName(context, channelName);
        }

        if (channel != null) {
            for (StatusBarNotification activeNotification : activeNotifications) {
                if (activeNotification.getNotification().getChannelId().equals(channel.getId())
                    && (activeNotification.getTag() == null
                    || !activeNotification.getTag().equals("ranker_group"))) {
                    activeNotificationsByChannelName.add(activeNotification);
                }
            }
        }

        return activeNotificationsByChannelName;
    }

    /**
     * Entries that are not JSON objects are skipped. A missing id reads as null and so matches
     * only a null id.
     */
    private static boolean containsInteraction(JSONArray data, String id) {
        for (int i = 0; i < data.length(); i++) {
            JSONObject entry = data.optJSONObject(i);
            if (entry != null && Objects.equals(entry.optString(NOTIFICATION_ID, null), id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records an interaction only when the intent has extras and its action equals actionName.
     * Example: with stored [{"id":"5","type":"x"}], a later interaction for id 5 leaves the array
     * unchanged whatever its type, while id 7 appends {"id":"7","type":interactionName}. So only
     * the first interaction per id is kept. A stored value that is not a JSON array makes the
     * JSONException surface as a RuntimeException.
     */
    public static void checkNotificationInteraction(
        Context context, Intent intent, String actionName, String interactionName
    ) {
        Log.v("public void checkNotificationInteraction(context='", context,
            "', intent='", intent, "', interactionAction='", actionName,
            "', interactionType='", interactionName, "')");

        if (intent != null) {
            final Bundle extras = intent.getExtras();
            if (extras != null && intent.getAction().equals(actionName)) {
                final String id = extras.getString(NOTIFICATION_ID);
                final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                try {
                    JSONArray notificationInteractionData = new JSONArray(
                        sharedPreferences.getString(LAST_NOTIFICATION_INTERACTIONS, "[]"));
                    JSONObject newNotificationInteractionData = new JSONObject()
                        .put(NOTIFICATION_ID, id)
                        .put(NOTIFICATION_TYPE, interactionName);
                    // Duplicates are detected by an exact match of the id on each entry.
                    if (!containsInteraction(notificationInteractionData, id)) {
                        notificationInteractionData.put(newNotificationInteractionData);
                    }
                    editor.putString(LAST_NOTIFICATION_INTERACTIONS, notificationInteractionData.toString());

                    // apply writes to disk asynchronously, but the in-memory preferences show the
                    // change at once.
                    editor.apply();

                    // The interaction is saved first in every case; only selections also add a
                    // native action event.
                    if (actionName.equals(NOTIFICATION_SELECTED_ACTION)) {
                        NativeActionHelper.addNativeActionEvent(
                            context, URNativeAction.NOTIFICATION_SELECTED.getName());
                    }

                } catch (JSONException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
    }

    /**
     * Deleting a channel also cancels its notifications. So after removing every channel except
     * GMA_SERVICE_CHANNEL, the count checks that no active notification outside it remains, and
     * true means none is left. Stored interactions are removed only when clearInteractions is
     * true.
     */
    public static boolean clearAllNotifications(Context context, boolean clearInteractions) {
        Log.v("public boolean clearAllNotifications(context='", context, "')");

        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Remove all channels except the service one
        notificationManager.getNotificationChannels().stream()
                .filter(channel -> !channel.getId().equals("GMA_SERVICE_CHANNEL"))
                .forEach(channel -> notificationManager.deleteNotificationChannel(channel.getId()));

        // Count the notifications left outside the service channel
        final long nbNotificationLeft = Arrays.stream(notificationManager.getActiveNotifications())
                .filter(statusBarNotification ->
                        !statusBarNotification.getNotification().getChannelId()
                                .equals("GMA_SERVICE_CHANNEL"))
                .count();

        // Clear all interactions
        if (clearInteractions) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.remove(LAST_NOTIFICATION_INTERACTIONS);
            editor.apply();
        }

        return nbNotificationLeft == 0;
    }

    /**
     * True only on API O and above, when the named channel existed and is gone after deletion. It
     * is false otherwise, including when no channel has that name.
     */
    public static boolean clearNotificationsByChannelName(Context context, String channelName) {
        Log.v("public boolean clearNotificationsByChannelName(context='", context, "', channelName='", channelName, "')");

        boolean success = false;

        NotificationChannel channel;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            channel = getNotificationChannelByName(context, channelName);
            if (notificationManager != null && channel != null) {
                String channelId = channel.getId();
                notificationManager.deleteNotificationChannel(channelId);
                final NotificationChannel checkChannel = notificationManager.getNotificationChannel(channelId);
                if (checkChannel == null) {
                    success = true;
                }
            }
        }

        return success;
    }

    /**
     * Cancels by id with no tag, then reports true when no active notification with that id
     * remains. A notification posted with a tag under the same id is not cancelled by this call
     * and makes the result false.
     */
    public static boolean clearNotificationById(Context context, int notificationID) {
        Log.v("public boolean clearNotificationById(context='", context,
            "', notificationID='", notificationID, "')");

        boolean success = false;

        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancel(notificationID);
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
            boolean deleteNotification = false;
            for (StatusBarNotification activeNotification : activeNotifications) {
                if (activeNotification.getId() == notificationID) {
                    deleteNotification = true;
                    break;
                }
            }
            if (!deleteNotification) {
                success = true;
            }
        }

        return success;
    }
}
