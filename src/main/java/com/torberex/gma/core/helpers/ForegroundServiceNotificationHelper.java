/*
 * Builds the notification shown while a foreground service runs. Tapping it relaunches the Startup
 * activity as a launcher entry of this package. It is posted on a low-importance channel that is
 * created the first time it is missing. The title is the application label, and a large icon is
 * set only when a drawable named "deploy_package_icon" resolves to a positive id and loads as a
 * bitmap.
 */
package com.torberex.gma.core.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import com.torberex.gma.core.R;
import com.torberex.gma.monitor.Startup;

public class ForegroundServiceNotificationHelper {

    /**
     * Notifications posted under the same id replace each other rather than stacking.
     */
    public static final int NOTIFICATION_ID = 2000;

    public static Notification getForegroundNotification(Context context, String channelId, String channelName) {
        Intent notificationIntent = new Intent(context, Startup.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setPackage(context.getPackageName());
        // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused for this
        // intent; FLAG_IMMUTABLE is required for apps targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The system ignores later changes to an existing channel's importance, lights or
        // vibration, so these settings take effect only when the channel is first created.
        if (nm != null && nm.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.setLightColor(context.getColor(R.color.primary));
            channel.enableVibration(false);
            channel.setShowBadge(false);

            // (API >= 26) Register channel only once
            nm.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.deploy_package_status_icon)
            .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_LOW);

        int smallIcon = ActivityHelper.getIdentifier(context, "deploy_package_icon", "drawable");
        if (smallIcon > 0) {
            try {
                Drawable icon = ActivityHelper.getDrawable(context, smallIcon);
                // Only a bitmap drawable can be passed to setLargeIcon, so other drawable types
                // leave the notification without a large icon.
                if (icon instanceof BitmapDrawable) {
                    builder.setLargeIcon(((BitmapDrawable) icon).getBitmap());
                }
            } catch (Resources.NotFoundException e) {
                // Missing icon for deploy package is allowed
            }
        }

        return builder.build();
    }
}
