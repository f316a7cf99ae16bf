/*
 * Writes list-item reminders into the device calendar and deletes them again through the calendar
 * content provider. addReminderToCalendar picks a target calendar with getPrimaryCalendarId,
 * inserts a 15-minute event at the item's alarm time and returns the new event ID, which
 * removeReminderFromCalendar later takes to delete that event. Every public method reports failure
 * as -1 or false instead of throwing, and a missing calendar permission is caught and logged on
 * its own. The only state is the Context used to reach the ContentResolver.
 */
package com.gartalio.listwizard;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.gartalio.listwizard.ui.model.CustomListItem;

import java.util.TimeZone;

public class CalendarHelper {
    private static final String TAG = "CalendarHelper";
    private Context m_context;

    public CalendarHelper(Context context) {
        m_context = context;
    }

    /**
     * Add an alarm/reminder to the device calendar
     * @param item The CustomListItem with alarm information
     * @return The calendar event ID, or -1 if failed
     */
    public long addReminderToCalendar(CustomListItem item) {
        try {
            ContentResolver cr = m_context.getContentResolver();
            
            // Get the primary calendar ID
            long calendarId = getPrimaryCalendarId();
            // A result of -1 covers no visible calendar, a null cursor and a failed query alike,
            // so no event is attempted in any of those cases.
            if (calendarId == -1) {
                Log.e(TAG, "No calendar found");
                return -1;
            }

            // Create event values
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, item.getAlarmMilli());
            // The end time is the start plus 900000 ms, which is 15 minutes; an alarm at 1,000,000
            // ms gives an event ending at 1,900,000 ms.
            values.put(CalendarContract.Events.DTEND, item.getAlarmMilli() + 900000); // 15 minutes duration
            values.put(CalendarContract.Events.TITLE, item.getDisplayText());
            values.put(CalendarContract.Events.DESCRIPTION, "Make-A-List reminder for: " + item.getDisplayText());
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            // The provider needs a time zone for timed events; the device default is given, while
            // DTSTART itself stays an absolute epoch time.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

            // Insert the event
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

            if (uri != null) {
                // The returned URI ends in the new row's ID, so a URI ending in /events/42 yields
                // 42; callers store this value to delete the event later.
                long eventId = Long.parseLong(uri.getLastPathSegment());
                Log.d(TAG, "Calendar event created with ID: " + eventId);
                return eventId;
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Calendar permission not granted", e);
        } catch (Exception e) {
            Log.e(TAG, "Error adding event to calendar", e);
        }

        // Reached when the insert returns null or an exception was caught above.
        return -1;
    }

    /**
     * Remove an alarm/reminder from the device calendar
     * @param calendarEventId The calendar event ID to remove
     * @return true if successful, false otherwise
     */
    public boolean removeReminderFromCalendar(long calendarEventId) {
        try {
            ContentResolver cr = m_context.getContentResolver();
            // Appending the ID to the events URI targets a single row, so no selection arguments
            // are needed.
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, calendarEventId);
            int deleted = cr.delete(uri, null, null);
            
            Log.d(TAG, "Deleted calendar event, rows affected: " + deleted);
            // Zero deleted rows, for example for an ID of -1 or an event already removed, yields
            // false.
            return deleted > 0;
        } catch (SecurityException e) {
            Log.e(TAG, "Calendar permission not granted", e);
        } catch (Exception e) {
            Log.e(TAG, "Error deleting calendar event", e);
        }

        return false;
    }

    /**
     * Check if the device has any calendar accounts
     * @return true if calendars are available
     */
    public boolean hasCalendarAccounts() {
        // Runs the full calendar query on each call, so it also returns false when calendar
        // permission is missing.
        return getPrimaryCalendarId() != -1;
    }

    /**
     * Get the ID of the primary calendar, or the first visible one if none is primary
     * @return Calendar ID, or -1 if none found
     */
    private long getPrimaryCalendarId() {
        try {
            ContentResolver cr = m_context.getContentResolver();
            String[] projection = new String[] {
                    CalendarContract.Calendars._ID,
                    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                    CalendarContract.Calendars.IS_PRIMARY
            };

            // Only calendars flagged visible are read; there are no selection arguments and the
            // provider's default sort order applies.
            Cursor cursor = cr.query(
                    CalendarContract.Calendars.CONTENT_URI,
                    projection,
                    CalendarContract.Calendars.VISIBLE + " = 1",
                    null,
                    null
            );

            if (cursor != null) {
                Log.d(TAG, "Found " + cursor.getCount() + " calendars");
                
                long calendarId = -1;
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String displayName = cursor.getString(1);
                    int isPrimary = cursor.getInt(2);
                    
                    Log.d(TAG, "Calendar: " + displayName + " (ID: " + id + ", Primary: " + (isPrimary == 1) + ")");
                    
                    // The first visible row is kept as a fallback and replaced by a primary one;
                    // rows (5, not primary) then (8, primary) give 5, then 8, and the loop stops
                    // there.
                    if (calendarId == -1 || isPrimary == 1) {
                        calendarId = id;
                    }
                    
                    if (isPrimary == 1) {
                        break;
                    }
                }
                
                cursor.close();
                if (calendarId != -1) {
                    Log.d(TAG, "Using calendar ID: " + calendarId);
                } else {
                    Log.w(TAG, "No suitable calendar found");
                }
                return calendarId;
            } else {
                Log.w(TAG, "Calendar query returned null cursor");
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Calendar permission not granted", e);
        } catch (Exception e) {
            Log.e(TAG, "Error querying calendars", e);
        }

        return -1;
    }
}
