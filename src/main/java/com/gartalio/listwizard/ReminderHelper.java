package com.gartalio.listwizard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.AlarmManagerCompat;

import com.gartalio.listwizard.ui.model.CustomListItem;
import com.gartalio.listwizard.ui.model.ListMgr;

import java.util.Calendar;
import java.util.List;

/**
 * Helper class to manage AlarmManager operations and calendar integration
 */
public class ReminderHelper {

    private Context m_context;
    private ListMgr m_ListMgr;
    private CalendarHelper m_calendarHelper;
    /**
     * Renaming the preference file or key makes isCalendarIntegrationEnabled read the default,
     * false, for existing installs.
     */
    private static final String PREFS_NAME = "MakeAListPref";
    private static final String PREF_ADD_TO_CALENDAR = "add_reminders_to_calendar";

    public ReminderHelper(Context context) {
        m_context = context;
        m_ListMgr = ListMgr.getInstance(context);
        m_calendarHelper = new CalendarHelper(context);
    }

    /**
     * Restore all alarms after device reboot
     */
    public void RestoreAllAlerts() {
        // Fetch all reminders
        List<CustomListItem> allLists = m_ListMgr.getAllChildrenByParentID(null);
        // Every item with a nonzero alarm is rescheduled. setAlarm's future-time check drops those
        // already past.
        for (CustomListItem item : allLists) {
            if (item.getAlarmMilli() != 0) {
                setAlarm(item);
            }
        }
    }

    /**
     * Set an alarm for a list item
     * @param item The list item to set an alarm for
     */
    public void setAlarm(CustomListItem item) {
        Calendar calendar = Calendar.getInstance();
        // Only set alarms that are in the future
        if ((item.getAlarmMilli() - calendar.getTimeInMillis()) > 0) {
            // ReminderReceiver reads the "Message" extra to look the item up again when the alarm
            // fires.
            Intent intent = new Intent(m_context, ReminderReceiver.class);
            intent.putExtra("Message", item.getListID());
            
            // Generate pending intent to be fired at the correct time
            PendingIntent pendingIntent;
            // API 31+ requires an explicit mutability flag. The request code is the item's
            // reminder ID, so each item keeps a separate alarm, and setting it again replaces the
            // earlier one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(m_context, item.getReminderID(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(m_context, item.getReminderID(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
                    
            // Get the device's alarm manager and start the alarm
            AlarmManager alarmManager = (AlarmManager) m_context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP fires at wall-clock time and wakes the device.
            AlarmManagerCompat.setExact(alarmManager, AlarmManager.RTC_WAKEUP,
                    item.getAlarmMilli(),
                    pendingIntent);
            
            // Add to calendar if enabled
            if (isCalendarIntegrationEnabled()) {
                Log.d("ReminderHelper", "Adding reminder to calendar for: " + item.getDisplayText());
                // An event made earlier for the item is replaced, so setting the alarm again (a new
                // time, or a restore after reboot) leaves one event.
                if (item.getCalendarEventId() != -1) {
                    m_calendarHelper.removeReminderFromCalendar(item.getCalendarEventId());
                }
                long calendarEventId = m_calendarHelper.addReminderToCalendar(item);
                if (calendarEventId != -1) {
                    item.setCalendarEventId(calendarEventId);
                    // The event ID is saved immediately so that deleteAlarm and
                    // removeAllRemindersFromCalendar can find the event later.
                    m_ListMgr.updateListItem(item);
                    m_ListMgr.saveList();
                    Log.d("ReminderHelper", "Calendar event created with ID: " + calendarEventId);
                } else {
                    Log.w("ReminderHelper", "Failed to create calendar event");
                }
            }
        }
    }

    /**
     * Delete an alarm for a list item
     * @param item The list item to delete an alarm for
     */
    public void deleteAlarm(CustomListItem item) {
        Calendar calendar = Calendar.getInstance();
        // Only cancel alarms that are still in the future
        if ((item.getAlarmMilli() - calendar.getTimeInMillis()) > 0) {
            Intent intent = new Intent(m_context, ReminderReceiver.class);
            intent.putExtra("Message", item.getListID());
            
            // Generate the identical pending intent from setAlarm
            PendingIntent pendingIntent;
            // cancel matches on intent target and request code, not extras. The reminder ID and
            // ReminderReceiver target must therefore stay the same as in setAlarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(m_context, item.getReminderID(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(m_context, item.getReminderID(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
                    
            // Get the device's alarm manager and remove it
            AlarmManager alarmManager = (AlarmManager) m_context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            
            // Remove from calendar if it was added there
            if (item.getCalendarEventId() != -1) {
                m_calendarHelper.removeReminderFromCalendar(item.getCalendarEventId());
                // The reset to -1 is only in memory. This method does not save the list.
                item.setCalendarEventId(-1);
            }
        }
    }

    /**
     * Check if calendar integration is enabled in settings
     * @return true if enabled, false otherwise
     */
    private boolean isCalendarIntegrationEnabled() {
        boolean enabled = m_context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(PREF_ADD_TO_CALENDAR, false);
        Log.d("ReminderHelper", "Calendar integration enabled: " + enabled);
        return enabled;
    }

    /**
     * Add all existing future reminders that are not yet in the calendar
     */
    public void addExistingRemindersToCalendar() {
        List<CustomListItem> allLists = m_ListMgr.getAllChildrenByParentID(null);
        for (CustomListItem item : allLists) {
            // An alarm of 0 means no reminder, and an event ID of -1 means the item is not in the
            // calendar.
            if (item.getAlarmMilli() != 0 && item.getCalendarEventId() == -1) {
                // Only add to calendar if it's a future reminder
                Calendar calendar = Calendar.getInstance();
                if ((item.getAlarmMilli() - calendar.getTimeInMillis()) > 0) {
                    long calendarEventId = m_calendarHelper.addReminderToCalendar(item);
                    if (calendarEventId != -1) {
                        item.setCalendarEventId(calendarEventId);
                        m_ListMgr.updateListItem(item);
                    }
                }
            }
        }
        // Saved once after the loop, even if nothing changed.
        m_ListMgr.saveList();
    }

    /**
     * Remove all reminders from calendar
     */
    public void removeAllRemindersFromCalendar() {
        List<CustomListItem> allLists = m_ListMgr.getAllChildrenByParentID(null);
        for (CustomListItem item : allLists) {
            // The result of the delete is ignored. The ID is cleared either way, so a failed
            // delete is not retried.
            if (item.getCalendarEventId() != -1) {
                m_calendarHelper.removeReminderFromCalendar(item.getCalendarEventId());
                item.setCalendarEventId(-1);
                m_ListMgr.updateListItem(item);
            }
        }
        m_ListMgr.saveList();
    }
}
