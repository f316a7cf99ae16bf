/*
 * Creates the reminder notification channel and builds reminder notifications on it. The
 * constructor registers the channel on Android O and later, where a channel must exist before its
 * notifications can show. getAlertChannelMain returns a builder tied to that channel's ID, which
 * the caller finishes and posts through getReminderMgr. The NotificationManager is fetched once
 * and then reused.
 */
package com.gartalio.listwizard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

/**
 *  A notification helper class that Manager's the app's notification channels for Oreo's updates
 *  OREO and greater requires notification channels for notifications
 *
 */

public class DeviceNotificationHelper extends ContextWrapper {

    public static final String reminderChannelID = "reminderID";
    public static final String settingReminderName = "Make-A-List Reminders";
    private NotificationManager m_notificationManager;

    public DeviceNotificationHelper(Context context) {
        super(context);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            initNotifications();
        }
    }

    /**
     * Below O the channel ID given to the builder is ignored, so the same builder serves every
     * version; tapping fires the given intent and auto-cancel then dismisses the notification.
     */
    public NotificationCompat.Builder getAlertChannelMain(String title, String message, PendingIntent intent){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), reminderChannelID)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(intent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(R.drawable.ic_reminder_add_foreground)
                .setAutoCancel(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Show the full notification on the lock screen
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        return builder;
    }

    /**
     * Initialize the Notification Channel for OREO
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initNotifications() {
        // Registering a channel whose ID already exists does not change its importance and only
        // refreshes its name and description, so constructing this helper again leaves the user's
        // channel settings in place.
        NotificationChannel channel = new NotificationChannel(reminderChannelID, settingReminderName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setDescription(getString(R.string.reminder));
        channel.setLightColor(getColor(R.color.colorPrimary));
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getReminderMgr().createNotificationChannel(channel);
    }

    public NotificationManager getReminderMgr() {
        // Fetched on first use and kept for later calls.
        if (m_notificationManager == null) {
            m_notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return m_notificationManager;
    }
}
