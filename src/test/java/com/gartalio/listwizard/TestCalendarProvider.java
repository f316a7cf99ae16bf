/*
 * An in-memory calendar provider registered under CalendarContract.AUTHORITY. Every query returns
 * the given calendar rows whatever the URI or selection, each insert stores its values under the
 * next id starting at 100, a delete removes the id at the end of the URI, and updates change
 * nothing.
 */
package com.gartalio.listwizard;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device calendar for the tests: the calendars it is given, and the events inserted into it.
 */
public class TestCalendarProvider extends ContentProvider {
    /** Rows of _ID, CALENDAR_DISPLAY_NAME, IS_PRIMARY. */
    final List<Object[]> calendars = new ArrayList<>();
    /**
     * A LinkedHashMap keeps insertion order, so events.values().iterator().next() is the oldest
     * event.
     */
    final Map<Long, ContentValues> events = new LinkedHashMap<>();
    private long nextEventId = 100;

    /**
     * Registers the provider with Robolectric and seeds it with the rows; with no arguments, it
     * starts with no calendars.
     */
    static TestCalendarProvider install(Object[]... calendars) {
        TestCalendarProvider provider = Robolectric.setupContentProvider(
                TestCalendarProvider.class, CalendarContract.AUTHORITY);
        for (Object[] calendar : calendars) provider.calendars.add(calendar);
        return provider;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The cursor's columns are the caller's projection, so each row needs one value per
        // projected column, in that order.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] calendar : calendars) cursor.addRow(calendar);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        events.put(nextEventId, values);
        // The first insert returns an id of 100 appended to the URI, and the counter then moves to
        // 101.
        return ContentUris.withAppendedId(uri, nextEventId++);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Returns 1 when an event was removed and 0 for an unknown id.
        return events.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
