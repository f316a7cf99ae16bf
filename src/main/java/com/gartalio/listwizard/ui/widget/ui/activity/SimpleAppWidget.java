/*
 * Drives a home-screen list widget: it picks which list each widget instance shows, builds its
 * RemoteViews and reacts to clicks on list rows. onUpdate and saveChangesAndNotify both go through
 * updateAllWidgets, which resolves a list id per widget through WidgetStore and ListMgr and then
 * calls updateAppWidget for each instance. The list content itself is supplied by WidgetService,
 * which gets the chosen list id through the adapter intent. Row clicks come back as broadcasts to
 * onReceive, which edits, deletes or toggles the item in the shared ListMgr singleton, saves, and
 * redraws every widget.
 */
package com.gartalio.listwizard.ui.widget.ui.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.gartalio.listwizard.Factories;
import com.gartalio.listwizard.MainActivity;
import com.gartalio.listwizard.R;
import com.gartalio.listwizard.ui.model.CustomListItem;
import com.gartalio.listwizard.ui.model.ListMgr;
import com.gartalio.listwizard.ui.widget.service.WidgetService;

import java.util.ArrayList;

public class SimpleAppWidget extends AppWidgetProvider
{
    /**
     * SharedPreferences file and key holding the cached paid flag that checkPayment reads and
     * writes.
     */
    public static final String PREFS_NAME = "MakeAListPref";
    public static final String PREF_HAS_PAID = "hasPaid";

    /**
     * onReceive matches these exact action strings, so the values must stay in step with any
     * intent built by the create methods below.
     */
    public static final String ACTION_DELETE = "Delete";
    public static final String ACTION_EDIT = "Add";
    public static final String ACTION_CHECKUNCHECK = "CheckUncheck";

    /**
     * EXTRA_ITEM_ID carries the list item id that onReceive looks up; EXTRA_PARENT_ID passes the
     * displayed list id to WidgetService.
     */
    public static final String EXTRA_ITEM_ID = "id";
    public static final String EXTRA_PARENT_ID = "parentID";
    final String TAG = "SimpleAppWidget";

    /**
     * super.onReceive routes this update action to onUpdate, which ignores the ids in the extra
     * and redraws every instance of this provider.
     */
    public static Intent createUpdateAllIntent(Context context)
    {
        Intent updateAll = new Intent(context, SimpleAppWidget.class);
        updateAll.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateAll.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Fixed set of widget ids to update
        updateAll.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {12, 13, 24, 25});
        updateAll.putExtra("random", Math.random());
        return updateAll;
    }

    /**
     * Only the item id travels in the intent; onReceive fetches the item from ListMgr again and
     * rejects a null or unknown id.
     */
    public static Intent createDeleteItemIntent(Context context, String itemId)
    {
        Intent deleteIntent = new Intent(context, SimpleAppWidget.class);
        deleteIntent.setAction(ACTION_DELETE);
        //put in the id so we can find the item we want to delete from the list
        deleteIntent.putExtra(EXTRA_ITEM_ID, itemId);
        return deleteIntent;
    }

    public static Intent createEditNoteIntent(Context context, String itemId)
    {
        Intent editIntent = new Intent(context, SimpleAppWidget.class);
        editIntent.setAction(ACTION_EDIT);
        //put in the id so we can find the item we want to edit
        editIntent.putExtra(EXTRA_ITEM_ID, itemId);
        return editIntent;
    }

    public static Intent createCheckUncheckIntent(Context context,String itemId)
    {
        Intent checkUncheckIntent = new Intent(context, SimpleAppWidget.class);
        checkUncheckIntent.setAction(ACTION_CHECKUNCHECK);
        //put in the id so we can find the item we want to check or uncheck
        checkUncheckIntent.putExtra(EXTRA_ITEM_ID, itemId);
        return checkUncheckIntent;
    }

    /**
     * The passed ids are not used; updateAllWidgets queries the manager itself, so every instance
     * is refreshed.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        Log.d(TAG, "onUpdate All Widgets");
        updateAllWidgets(context);
    }

    /**
     * Resolves a list for each widget in three cases: no stored model, a stored list that no
     * longer exists, or a valid stored list. It then renders each widget with the same paid flag,
     * which is computed once per pass.
     */
    private void updateAllWidgets(Context context)
    {
        // Calculate widget model:
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ListMgr listMgr = ListMgr.getInstance(context.getApplicationContext());
        ComponentName quickListWidgetComponent = new ComponentName(context, SimpleAppWidget.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(quickListWidgetComponent);
        WidgetStore store = new WidgetStore(context);

        boolean hasPaid = checkPayment(context);
        Log.d(TAG, "paid = " + hasPaid);
        // Position of the widget within appWidgetIds; only consulted for widgets that have no
        // stored model yet.
        int index = 0;
        for (int appWidgetId : appWidgetIds)
        {
            WidgetStore.Model widgetModel = store.findWidgetModel(appWidgetId);

            // First sight of this widget: the list is chosen by position and persisted, so later
            // passes take the stored branch.
            if (widgetModel == null)
            {
                widgetModel = createWidgetModelFromIndex(listMgr, index);
                store.updateWidget(appWidgetId, widgetModel);
                Log.d(TAG, "updating widget " + appWidgetId
                           + " with indexed list " + widgetModel.getListId());
            }
            else if (widgetModel.getListId() != null
                     && listMgr.getItemByID(widgetModel.getListId()) == null)
            {
                // Replace with fallback list
                widgetModel = new WidgetStore.Model();
                // The stored list id no longer resolves in ListMgr, so a default model replaces it
                // and is saved, so later passes don't look up the deleted id again.
                store.updateWidget(appWidgetId, widgetModel);
                Log.d(TAG, "updating widget " + appWidgetId
                           + " with fallback list " + widgetModel.getListId());
            }
            else
            {
                Log.d(TAG, "updating widget " + appWidgetId
                           + " with selected list " + widgetModel.getListId());
            }
            updateAppWidget(context, appWidgetManager, appWidgetId, widgetModel.getListId(), hasPaid);
            index++;
        }
    }

    /**
     * Example: with 5 top-level lists, index 0 gives the current list, index 2 gives lists.get(1),
     * and index 5 falls back to the current list because size is not greater than index.
     */
    public WidgetStore.Model createWidgetModelFromIndex(ListMgr listMgr, int index)
    {
        ArrayList<CustomListItem> lists = new ArrayList<CustomListItem>(
                listMgr.getAllChildrenByParentID(null));

        CustomListItem listItem = index > 0 && lists.size() > index
                ? lists.get(index - 1)
                : listMgr.getCurrentList();

        return new WidgetStore.Model(listItem.getListID());
    }

    /**
     * Only the collection is told to reload on resize; the RemoteViews themselves are not rebuilt
     * here.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions)
    {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.notesWidgetRecyclerView);
    }

    /**
     * Paid if the cached preference is set or the billing model reports a no-ads purchase.
     */
    private boolean checkPayment(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        boolean hasPaid = settings.getBoolean(PREF_HAS_PAID, false) || Factories.getBillingModel(context).getHasPaidNoAds();
        // A true result is written back, so later checks pass from the preference even if the
        // billing model returns false.
        if (hasPaid){
            //The notes widget is only enabled for paid users
            settings.edit().putBoolean(PREF_HAS_PAID, hasPaid).apply();
        }
        return hasPaid;
    }

    /**
     * Builds the full view for one widget and pushes it to the manager. A null currentParentId
     * means the home list title is shown and null is passed on to the service and to the add and
     * settings intents.
     */
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
                                 String currentParentId,
                                 boolean hasPaid)
    {
        // A fresh RemoteViews is built on every call, and updateAppWidget replaces the previous
        // one entirely.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_view);
        rv.setEmptyView(R.id.notesWidgetRecyclerView, R.id.emptyTextId);
        String listTitleString = context.getString(R.string.home_list_title);

        // Unpaid users get only the loading text; no adapter or click handlers are attached, so
        // the empty view is what shows.
        if (!hasPaid)
        {
            //TODO maybe add empty layout if the user is not paid pro?
            rv.setTextViewText(R.id.emptyTextId, context.getResources().getString(R.string.loading));
        }
        else
        {
            Log.d(TAG, "update widget " + appWidgetId + " for list "
                       + currentParentId + ", hasPaid = " + hasPaid);
            // updateAllWidgets has already replaced models whose list was deleted, so a non-null
            // id is expected to resolve here.
            ListMgr listMgr = ListMgr.getInstance(context.getApplicationContext());
            // Set displayed list title
            rv.setTextViewText(R.id.listTitle, currentParentId != null
                    ? listMgr.getItemByID(currentParentId).getDisplayText()
                    : listTitleString);

            // Set up the collection
            Intent serviceIntent = new Intent(context, SimpleAppWidget.class);
            // Clicks on collection rows are merged into this template and delivered as broadcasts
            // to this provider's onReceive. FLAG_MUTABLE lets the row's fill-in intent be merged
            // in.
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
            // The request code comes from the current time, so it differs from call to call and
            // each PendingIntent gets its own entry.
            rv.setPendingIntentTemplate(R.id.notesWidgetRecyclerView,
                    PendingIntent.getBroadcast(context.getApplicationContext(),
                            (int) System.currentTimeMillis(),
                            serviceIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE)
            );

            // The adapter intent tells WidgetService which widget and which parent list to load
            // rows for.
            serviceIntent = new Intent(context, WidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            serviceIntent.putExtra(SimpleAppWidget.EXTRA_PARENT_ID, currentParentId);
            // The random extra ends up in the data URI below, so each render yields an adapter
            // intent unequal to the previous one.
            serviceIntent.putExtra("Random", Math.random());
            // When intents are compared, the extras are ignored, so we need to embed the extras
            // into the data so that the extras will not be ignored.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            rv.setRemoteAdapter(R.id.notesWidgetRecyclerView, serviceIntent);

            // The prompt appears through setEmptyView whenever the adapter returns no rows.
            rv.setTextViewText(R.id.emptyTextId,
                               context.getString(R.string.add_touch));

            // The add button opens ConfigureNoteActivity for the list currently shown.
            Intent addNoteIntent = ConfigureNoteActivity
                    .createAddNoteIntent(context, currentParentId);
            PendingIntent pendingAddNoteIntent
                    = PendingIntent.getActivity(context.getApplicationContext(),
                                                (int) System.currentTimeMillis(),
                                                addNoteIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            rv.setOnClickPendingIntent(R.id.addNoteButton, pendingAddNoteIntent);

            // Settings get both the list id and the widget id, so a new choice can be stored for
            // this instance.
            Intent settingsIntent = WidgetSettingsActivity
                    .Companion
                    .createIntent(context, currentParentId, appWidgetId);
            PendingIntent pendingSettingsIntent
                    = PendingIntent.getActivity(context.getApplicationContext(),
                                                (int) System.currentTimeMillis(),
                                                settingsIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            rv.setOnClickPendingIntent(R.id.settingsButton, pendingSettingsIntent);

            // The header area opens the main app without any list-specific extras.
            Intent openAppIntent = new Intent(context.getApplicationContext(), MainActivity.class);
            PendingIntent pendingAppIntent = PendingIntent.getActivity(
                    context.getApplicationContext(),
                    (int) System.currentTimeMillis(),
                    openAppIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            rv.setOnClickPendingIntent(R.id.openApp, pendingAppIntent);
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, rv);
        // Pushing views alone does not refetch rows; this makes the collection reload so item
        // changes appear.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.notesWidgetRecyclerView);
    }

    /**
     * super.onReceive handles the standard widget broadcasts first, for example update goes to
     * onUpdate, and then the custom actions are dispatched. Any exception, including a null action
     * or an unknown item, ends in the catch and is only logged, so a bad click does nothing
     * visible.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            super.onReceive(context, intent);
            Log.i(TAG, "OnReceive: " + intent.getAction());

            if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
            {
                int currentAppWidgetId = intent.getIntArrayExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_IDS)[0];
            }
            else if (intent.getAction().equals(ACTION_EDIT))
            {
                // The activity is started from a broadcast context, which requires
                // FLAG_ACTIVITY_NEW_TASK.
                Intent editNoteIntent = ConfigureNoteActivity.createEditNoteIntent(context,
                                                                                   intent.getStringExtra(
                                                                                           EXTRA_ITEM_ID));
                editNoteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(editNoteIntent);
            }
            else if (intent.getAction().equals(ACTION_DELETE))
            {
                ListMgr listmgr = ListMgr.getInstance(context.getApplicationContext());
                //find the item we want to delete and delete it
                String itemID = intent.getStringExtra(EXTRA_ITEM_ID);
                // Throwing here skips the removal and the save; the catch only logs it.
                if (itemID == null)
                {
                    throw new Exception("Null item ID");
                }

                CustomListItem item = listmgr.getItemByID(itemID);
                if (item == null)
                {
                    throw new Exception("No item found for id:" + itemID);
                }

                // The removal happens in memory; it is written to storage by saveChangesAndNotify.
                listmgr.removeListItem(item);

                saveChangesAndNotify(context, listmgr);
            }
            else if (intent.getAction().equals(ACTION_CHECKUNCHECK))
            {
                ListMgr listmgr = ListMgr.getInstance(context.getApplicationContext());
                String itemId = intent.getStringExtra(EXTRA_ITEM_ID);
                if (itemId == null)
                {
                    throw new Exception("Null item ID");
                }

                CustomListItem item = listmgr.getItemByID(itemId);
                if (item == null)
                {
                    throw new Exception("No item found for id:" + itemId);
                }

                // Flips the done state, so the same click intent checks and unchecks in turn.
                item.setIsDone(!item.getIsDone());

                listmgr.updateListItem(item);

                saveChangesAndNotify(context, listmgr);
            }
        }
        catch (Exception ex)
        {
            Log.w(TAG, "failed onReceive", ex);
        }
    }

    /**
     * Saves the list, calls updateList on ListMgr.m_initiator, and then redraws all widgets so
     * each instance reflects the change.
     */
    private void saveChangesAndNotify(Context context, ListMgr listmgr)
    {
        listmgr.saveList();

        ListMgr.m_initiator.updateList();

        updateAllWidgets(context);
    }
}
