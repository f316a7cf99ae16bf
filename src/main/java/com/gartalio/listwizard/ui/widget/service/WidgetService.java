/*
 * Creates a WidgetAdapter for each collection request, passing the request intent and its parentID
 * extra so the adapter knows the widget ID and which list to show.
 */
package com.gartalio.listwizard.ui.widget.service;

import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViewsService;

import com.gartalio.listwizard.ui.widget.adapter.WidgetAdapter;

public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Log.d("WidgetService", "ongetviewfactory");
        String parentID = intent.getStringExtra("parentID");
        return new WidgetAdapter(this.getApplicationContext(), intent, parentID);
    }
}
