/*
 * Drives reminders and settings the way a user does, through the main activity's views and
 * dialogs. A reminder is picked in the date and time dialogs, fired, set again by a boot broadcast
 * and copied to the calendar. Settings change the home list's order, font size and theme and still
 * hold after a restart, and the tools screen opens the consent dialog. Before each test,
 * notification and calendar permissions are granted and exact alarms are allowed.
 */
package com.gartalio.listwizard;

import static com.gartalio.listwizard.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gartalio.listwizard.ui.widget.ui.activity.ConfigureNoteActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

public class ReminderSettingsTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Before
    public void allowReminders() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /**
     * Fills the date dialog first and confirms it, and only then reads the latest dialog again to
     * get the time dialog; seconds are never set, and Calendar.MONTH is zero-based, as the date
     * dialog expects.
     */
    private static void pick(Calendar when) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void reminderFromTheListAlarmsNotifiesSurvivesRebootAndGoesToTheCalendar() {
        TestCalendarProvider calendar = TestCalendarProvider.install(new Object[]{7L, "Personal", 1});
        storeLists(item("L1", null, "Groceries"));
        MainActivity activity = startApp();
        // Clicks the only stored list, Groceries, before the reminder button is used.
        click(row(activity, 0));

        // Midnight today has already passed unless the test runs in that very minute, so the error
        // text shows and no alarm is scheduled.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        click(activity.findViewById(R.id.fabReminder));
        pick(today);
        assertTrue(showsText(activity.getWindow().getDecorView(), activity.getString(R.string.reminder_error)));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Tomorrow at the current clock time; the times are compared in whole minutes, divided by
        // 60000, because the dialogs set hour and minute but not seconds.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        click(activity.findViewById(R.id.fabReminder));
        pick(tomorrow);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(tomorrow.getTimeInMillis() / 60000, alarm.getTriggerAtMs() / 60000);

        // Firing the alarm leaves nothing scheduled and posts a notification with the list's text
        // on the reminder channel.
        shadowOf(alarms).fireAlarm(alarm);
        idle();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Groceries", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(DeviceNotificationHelper.reminderChannelID, shown.getChannelId());

        // A boot-completed broadcast schedules the reminder again at the same trigger time.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(alarm.getTriggerAtMs(), shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());

        // Turning the calendar switch on adds an event titled after the list, and turning it off
        // removes every event.
        drawer(activity, R.id.nav_tools);
        click(activity.findViewById(R.id.switch_calendar));
        assertEquals("Groceries", calendar.events.values().iterator().next().getAsString(CalendarContract.Events.TITLE));
        click(activity.findViewById(R.id.switch_calendar));
        assertTrue(calendar.events.isEmpty());

        // Marking the row done and then deleting it cancels its alarm.
        drawer(activity, R.id.nav_home);
        click(row(activity, 0).findViewById(R.id.cbDone));
        click(row(activity, 0).findViewById(R.id.btnDelete));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void settingsChangeTheHomeListAndTheTheme() {
        storeLists(item("L1", null, "pears"), item("L2", null, "Apples"));
        MainActivity activity = startApp();
        // With add-to-top on, the new item "cherries" appears as row 0, above the stored "pears"
        // and "Apples".
        drawer(activity, R.id.nav_tools);
        click(activity.findViewById(R.id.switch_addToTop));
        drawer(activity, R.id.nav_home);
        click(activity.findViewById(R.id.addManual));
        ConfigureNoteActivity note = follow(nextStartedActivity(), ConfigureNoteActivity.class);
        ((EditText) note.findViewById(R.id.notesTitleText)).setText("cherries");
        click(note.findViewById(R.id.addNotesButton));
        assertEquals("cherries", rowText(activity, 0));

        drawer(activity, R.id.nav_tools);
        // Sort choice 1 orders the rows by text, and font choice 4 gives row text of 30 sp,
        // compared in pixels after conversion with the display metrics.
        select(activity, R.id.spinner_AdvancedSort, 1);
        select(activity, R.id.fontSize_spinner, 4);
        drawer(activity, R.id.nav_home);
        assertEquals(Arrays.asList("Apples", "cherries", "pears"),
                Arrays.asList(rowText(activity, 0), rowText(activity, 1), rowText(activity, 2)));
        TextView text = row(activity, 0).findViewById(R.id.nameTextViewID);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                activity.getResources().getDisplayMetrics()), text.getTextSize(), 0.01);

        // The theme switch and restart yield a new activity from the controller with the dark
        // theme, and all three choices still selected.
        drawer(activity, R.id.nav_tools);
        click(activity.findViewById(R.id.switch_Theme));
        click(activity.findViewById(R.id.button_Restart));
        MainActivity restarted = controller.get();
        assertEquals(R.style.AppTheme_Dark_NoActionBar, restarted.getThemeResId());
        assertTrue(((CompoundButton) restarted.findViewById(R.id.switch_Theme)).isChecked());
        assertEquals(1, ((Spinner) restarted.findViewById(R.id.spinner_AdvancedSort)).getSelectedItemPosition());
        assertEquals(4, ((Spinner) restarted.findViewById(R.id.fontSize_spinner)).getSelectedItemPosition());
    }

    /**
     * The consent row is visible on the tools screen, and clicking it shows a dialog with the text
     * "Privacy options".
     */
    @Test
    public void privacyOptionsOpenTheConsentForm() {
        MainActivity activity = startApp();
        drawer(activity, R.id.nav_tools);
        View consent = activity.findViewById(R.id.container_consent);
        assertEquals(View.VISIBLE, consent.getVisibility());
        click(consent);
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Privacy options"));
    }
}
