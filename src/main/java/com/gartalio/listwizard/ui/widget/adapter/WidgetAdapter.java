/*
 * Supplies the rows of a home-screen widget's collection view, built from the children of one list
 * read through ListMgr. The parent list ID starts as the value passed in. On each data refresh it
 * is replaced by the list ID that WidgetStore holds for this widget ID, when one is found. Each
 * row shows the item's text and a checkbox image, and sets fill-in intents so clicks on the
 * checkbox and on the edit or delete icon carry that item's ID.
 */
package com.gartalio.listwizard.ui.widget.adapter;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.gartalio.listwizard.R;
import com.gartalio.listwizard.ui.model.CustomListItem;
import com.gartalio.listwizard.ui.model.ListMgr;
import com.gartalio.listwizard.ui.widget.ui.activity.SimpleAppWidget;
import com.gartalio.listwizard.ui.widget.ui.activity.WidgetStore;

import java.util.ArrayList;

public class WidgetAdapter implements RemoteViewsService.RemoteViewsFactory {

    /**
     * The tag includes this instance's hash code so logs from several factories can be told apart.
     */
    private final String TAG = "WidgetAdapter" + hashCode();
    private int appWidgetId;
    private ListMgr m_ListMgr;
    private Context context;
    private String m_ID = "";

    ArrayList<CustomListItem> customListItems;

    public WidgetAdapter(Context context, Intent intent, String parentID) {
        this.context = context;
        m_ListMgr = ListMgr.getInstance(context.getApplicationContext());
        // Falls back to INVALID_APPWIDGET_ID when the intent has no widget ID, and
        // onDataSetChanged looks up the stored model by this value.
        appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
        );
        customListItems = new ArrayList<>();
        m_ID = parentID;
    }

    @Override
    public void onCreate() {
        m_ListMgr = ListMgr.getInstance(context.getApplicationContext());
        setListItems();
    }

    private void setListItems() {
        Log.d(TAG, "setItems for " + m_ID);
        // A null or an empty ID both lead to a lookup with null, and the result is copied into a
        // new list each time, replacing the old one.
        if (m_ID != null && !m_ID.equals("")) {
            customListItems = new ArrayList<>(m_ListMgr.getAllChildrenByParentID(m_ID));
        } else {
            customListItems = new ArrayList<>(m_ListMgr.getAllChildrenByParentID(null));
        }
    }

    @Override
    public void onDataSetChanged() {
        Log.d(TAG, "ondatasetchanged");
        m_ListMgr = ListMgr.getInstance(context.getApplicationContext());
        WidgetStore store = new WidgetStore(context);
        // When the store has a model for this widget, its list ID takes over from the one given at
        // construction, so the widget follows the list stored for it.
        WidgetStore.Model model = store.findWidgetModel(appWidgetId);
        if (model != null) {
            Log.d("WidgetAdapter", "widget list: " + model.getListId() + " adapter list: " + m_ID);
            m_ID = model.getListId();
        }
        setListItems();
    }

    @Override
    public void onDestroy() {}

    @Override
    public int getCount() {
        return customListItems.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Log.d(TAG, appWidgetId + "(" + m_ID + ") getViewAt " + position);

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_widget_item);

        CustomListItem item;
        // A position past the end gets a newly constructed item instead of throwing, so a view is
        // still returned.
        if (customListItems.size() <= position) {
            item = new CustomListItem();
        } else {
            item = customListItems.get(position);
        }
        rv.setCharSequence(R.id.itemNotesText, "setText", item.getDisplayText());

        Intent editNoteFillInIntent = SimpleAppWidget.createEditNoteIntent(context, item.getListID());
        Intent deleteItemFillInIntent = SimpleAppWidget.createDeleteItemIntent(context, item.getListID());
        Intent setSelectedItemFillInIntent = SimpleAppWidget.createCheckUncheckIntent(context, item.getListID());
        // The platform merges fill-in intents into the collection's pending intent template, so
        // each click carries this item's ID.
        rv.setOnClickFillInIntent(R.id.itemSelectCheckbox, setSelectedItemFillInIntent);

        if (item.getIsDone()) {
            rv.setImageViewResource(R.id.itemSelectCheckbox, R.drawable.ic_checked);
            rv.setImageViewResource(R.id.itemEditIcon, android.R.drawable.ic_delete);
            // Paint flags are set to exactly strike-through, or to 0 in the other branch,
            // replacing any other flags the text view had.
            rv.setInt(R.id.itemNotesText, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG);
            rv.setOnClickFillInIntent(R.id.itemEditIcon, deleteItemFillInIntent);
        } else {
            rv.setImageViewResource(R.id.itemSelectCheckbox, R.drawable.ic_unchecked);
            rv.setImageViewResource(R.id.itemEditIcon, R.mipmap.ic_pencil_foreground);
            rv.setInt(R.id.itemNotesText, "setPaintFlags", 0);
            rv.setOnClickFillInIntent(R.id.itemEditIcon, editNoteFillInIntent);
        }
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() { return null; }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * IDs come from the hash of the item's list ID, so a row keeps its ID when items shift; -1
     * marks a position past the end.
     */
    @Override
    public long getItemId(int position) {
        if (position < customListItems.size()) {
            return customListItems.get(position).getListID().hashCode();
        } else {
            return -1;
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
