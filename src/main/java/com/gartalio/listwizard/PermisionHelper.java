package com.gartalio.listwizard;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the permissions that the colour and reminder flows need and asks for the missing ones.
 * Each check returns true only when everything it needs is already granted.
 */
public class PermisionHelper {
    public static final int PERMISSION_REQUEST_CODE = 4711;

    /**
     * Notifications, which a reminder or a list change may post.
     */
    public boolean ValidatePermissions(Context context, Activity activity) {
        return request(context, activity, notificationPermissions());
    }

    /**
     * Notifications, exact alarms and, when reminders go to the calendar, calendar access.
     */
    public boolean ValidateReminderPermissions(Context context, Activity activity) {
        List<String> needed = notificationPermissions();
        if (context.getSharedPreferences("MakeAListPref", Context.MODE_PRIVATE)
                .getBoolean("add_reminders_to_calendar", false)) {
            needed.add(Manifest.permission.READ_CALENDAR);
            needed.add(Manifest.permission.WRITE_CALENDAR);
        }
        boolean granted = request(context, activity, needed);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (!alarmManager.canScheduleExactAlarms()) {
                activity.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
                return false;
            }
        }
        return granted;
    }

    private List<String> notificationPermissions() {
        List<String> needed = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            needed.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        return needed;
    }

    private boolean request(Context context, Activity activity, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        return false;
    }
}
