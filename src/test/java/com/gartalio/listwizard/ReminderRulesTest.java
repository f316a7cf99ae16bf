/*
 * Checks the reminder rules of ReminderHelper and CalendarHelper without the UI. Lists are stored
 * through storeLists and read back through ListMgr, then alarms are set, restored and deleted, and
 * the outcome is read from the shadow alarm manager and TestCalendarProvider's events. Every time
 * is an offset from now, which is read once per test instance, so trigger times compare exactly.
 */
package com.gartalio.listwizard;

import static com.gartalio.listwizard.UserSteps.item;
import static com.gartalio.listwizard.UserSteps.storeLists;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.provider.CalendarContract;

import com.gartalio.listwizard.ui.model.CustomListItem;
import com.gartalio.listwizard.ui.model.ListMgr;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

public class ReminderRulesTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final long now = System.currentTimeMillis();

    /**
     * Builds a top-level list whose text is the id plus " list", so reminder("Soon", …) is titled
     * "Soon list", the event title checked below.
     */
    private static CustomListItem reminder(String id, long at, int reminderId) {
        CustomListItem list = item(id, null, id + " list");
        list.setAlarmMilli(at);
        list.setReminderID(reminderId);
        return list;
    }

    @Test
    public void onlyFutureRemindersAreScheduledRestoredAndCancelled() {
        // Four stored lists: one a minute past, one with no alarm, one an hour ahead and one two
        // hours ahead.
        storeLists(reminder("Past", now - 60_000, 1000001), item("None", null, "no reminder"),
                reminder("Soon", now + 3_600_000, 1000002), reminder("Later", now + 7_200_000, 1000003));
        ReminderHelper reminders = new ReminderHelper(app);
        // Restoring schedules two alarms, the four stored lists minus the past one and the one
        // without a time, and the earliest of them is Soon's.
        reminders.RestoreAllAlerts();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        assertEquals(now + 3_600_000, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        ListMgr lists = ListMgr.getInstance(app);
        // Setting then deleting the past reminder leaves the count at 2, so it neither leaves an
        // alarm behind nor cancels the others.
        reminders.setAlarm(lists.getItemByID("Past"));
        reminders.deleteAlarm(lists.getItemByID("Past"));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Deleting Soon cancels only its alarm, so Later, two hours ahead, becomes the next alarm
        // and the only one left.
        reminders.deleteAlarm(lists.getItemByID("Soon"));
        assertEquals(now + 7_200_000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void calendarEventsFollowFutureAlarmsWhileTheSettingIsOn() {
        TestCalendarProvider calendar = TestCalendarProvider.install(new Object[]{7L, "Personal", 1});
        storeLists(reminder("Soon", now + 3_600_000, 1000002), reminder("Past", now - 60_000, 1000001));
        ReminderHelper reminders = new ReminderHelper(app);
        CustomListItem soon = ListMgr.getInstance(app).getItemByID("Soon");
        // The calendar preference is not set yet, so setting the alarm adds no event.
        reminders.setAlarm(soon);
        assertTrue(calendar.events.isEmpty());

        app.getSharedPreferences("MakeAListPref", Context.MODE_PRIVATE).edit()
                .putBoolean("add_reminders_to_calendar", true).commit();
        reminders.setAlarm(soon);
        // The event is found by the id the item now holds, and it ends 900_000 ms (15 minutes)
        // after the alarm time.
        ContentValues event = calendar.events.get(soon.getCalendarEventId());
        assertEquals("Soon list", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(7L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals(now + 3_600_000 + 900_000, (long) event.getAsLong(CalendarContract.Events.DTEND));
        // a reboot sets the alarm again: the item still has one event
        reminders.RestoreAllAlerts();
        assertEquals(1, calendar.events.size());

        // The past item gets no event of its own and then takes Soon's event id, yet deleting its
        // alarm leaves that event in place.
        CustomListItem past = ListMgr.getInstance(app).getItemByID("Past");
        reminders.setAlarm(past);
        past.setCalendarEventId(soon.getCalendarEventId());
        reminders.deleteAlarm(past);
        assertEquals(1, calendar.events.size());
        // Deleting Soon's alarm removes its event and resets the stored id to -1.
        reminders.deleteAlarm(soon);
        assertTrue(calendar.events.isEmpty());
        assertEquals(-1, soon.getCalendarEventId());
    }

    @Test
    public void calendarHelperPicksThePrimaryCalendarAndReportsFailures() {
        CalendarHelper helper = new CalendarHelper(app);
        CustomListItem list = reminder("Soon", now + 3_600_000, 1000002);
        // With no provider installed yet, adding fails with -1.
        assertEquals(-1, helper.addReminderToCalendar(list));

        // With a provider but no calendars there are no accounts, and adding fails again.
        TestCalendarProvider calendar = TestCalendarProvider.install();
        assertFalse(helper.hasCalendarAccounts());
        assertEquals(-1, helper.addReminderToCalendar(list));

        // With no primary calendar, the first row, id 3, is used.
        calendar.calendars.add(new Object[]{3L, "Work", 0});
        calendar.calendars.add(new Object[]{4L, "Club", 0});
        long first = helper.addReminderToCalendar(list);
        assertEquals(3L, (long) calendar.events.get(first).getAsLong(CalendarContract.Events.CALENDAR_ID));

        // Once primary rows exist, the first of them (5) wins over 3, 4 and the later primary 8.
        calendar.calendars.add(new Object[]{5L, "Home", 1});
        calendar.calendars.add(new Object[]{8L, "Other", 1});
        long primary = helper.addReminderToCalendar(list);
        assertEquals(5L, (long) calendar.events.get(primary).getAsLong(CalendarContract.Events.CALENDAR_ID));

        // The second delete finds no row, so the provider returns 0 and removal reports false.
        assertTrue(helper.removeReminderFromCalendar(primary));
        assertFalse(helper.removeReminderFromCalendar(primary));
    }
}
