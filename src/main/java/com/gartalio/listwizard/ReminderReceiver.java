package com.gartalio.listwizard;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.gartalio.listwizard.ui.model.CustomListItem;
import com.gartalio.listwizard.ui.model.ListMgr;

/**
 * Handles two broadcasts. Boot completion reschedules all alarms, because AlarmManager alarms do
 * not survive a reboot. An alarm firing posts a notification.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ListMgr listMgr;

        // The alarm intents built in ReminderHelper carry no action, so a null action means an
        // alarm fired.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // reset our alerts since the device has rebooted
            ReminderHelper reminderHelper = new ReminderHelper(context);
            reminderHelper.RestoreAllAlerts();

            return;
        }

        // Read the list ID from the alarm intent
        String listID = intent.getExtras().getString("Message");

        // Get the current list manager
        listMgr = ListMgr.getInstance(context);

        // Get the latest copy of it
        CustomListItem alertedList = listMgr.getItemByID(listID);

        // The item may have been deleted since the alarm was set. In that case nothing is shown.
        if (alertedList != null) {
            // Notify the user of the current item
            TriggerNotification(context, alertedList.getDisplayText(), alertedList.getReminderID());
        }
    }

    // Post a reminder notification that opens MainActivity when tapped
    private void TriggerNotification(Context context, String message,int notificationId) {

        // Get the Broadcast's context
        DeviceNotificationHelper notificationMgr = new DeviceNotificationHelper(context);
        NotificationCompat.Builder builder;

        // GoTo MainActivity on select
        PendingIntent pendingIntent;
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The reminder ID is both the request code and the notification ID. Each item
            // therefore gets its own notification, and a later reminder for the same item replaces
            // it.
            pendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Build the notification
        builder = notificationMgr.getAlertChannelMain("Make-A-List", message, pendingIntent);

        // Show it
        notificationMgr.getReminderMgr().notify(notificationId, builder.build());
    }
}
