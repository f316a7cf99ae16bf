/*
 * Listener that, whenever a view update is reported, sends one broadcast asking all of the app's
 * widgets to refresh.
 */
package com.gartalio.listwizard.ui.widget.ui.activity;

import android.content.Context;

import com.gartalio.listwizard.UpdateViewListener;

/**
 * Asks every SimpleAppWidget to redraw from the stored lists.
 */
public class WidgetUpdater implements UpdateViewListener {
    private final Context m_context;

    public WidgetUpdater(Context context) {
        // Keeps the application context, so the listener holds no reference to an activity.
        m_context = context.getApplicationContext();
    }

    @Override
    public void someoneUpdatedView() {
        m_context.sendBroadcast(SimpleAppWidget.createUpdateAllIntent(m_context));
    }
}
