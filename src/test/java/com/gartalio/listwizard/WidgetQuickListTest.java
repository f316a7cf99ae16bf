/*
 * Tests the home-screen widget and two fragments added by hand. Robolectric's shadow
 * AppWidgetManager creates widgets and renders their views. A paid widget is tied to a list
 * through WidgetSettingsActivity and WidgetStore, and its rows come from WidgetService's factory.
 * Check and delete broadcasts change items through ListMgr, which the rows then reflect. One test
 * calls SimpleAppWidget and WidgetStore directly to check the fallbacks and how a malformed stored
 * model is read.
 */
package com.gartalio.listwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.RemoteViewsService;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestPurchases;
import com.gartalio.listwizard.ui.model.CustomListItem;
import com.gartalio.listwizard.ui.model.ListAdapter;
import com.gartalio.listwizard.ui.model.ListMgr;
import com.gartalio.listwizard.ui.send.SendFragment;
import com.gartalio.listwizard.ui.slideshow.SlideshowFragment;
import com.gartalio.listwizard.ui.widget.service.WidgetService;
import com.gartalio.listwizard.ui.widget.ui.activity.SimpleAppWidget;
import com.gartalio.listwizard.ui.widget.ui.activity.WidgetSettingsActivity;
import com.gartalio.listwizard.ui.widget.ui.activity.WidgetStore;
import com.gartalio.listwizard.ui.purchase.BillingManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetQuickListTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Shadow of the app's widget manager, used to create widgets and get their rendered views.
     */
    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(context));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidWidgetShowsOnlyTheLoadingText() {
        startApp();
        int widgetId = widgets().createWidget(SimpleAppWidget.class, R.layout.widget_view);

        View widget = widgets().getViewFor(widgetId);
        assertEquals(context.getString(R.string.loading), text(widget, R.id.emptyTextId));
    }

    @Test
    public void paidWidgetListsTheChosenListAndChecksItsItems() throws Exception {
        // Owns the no-ads product before the start and waits until the billing manager reports it
        // paid, since an unpaid widget shows only loading.
        TestPurchases.own(BillingClient.ProductType.INAPP, "purchase_no_ads");
        startApp();
        waitUntil(() -> BillingManager.Companion.getInstance(context).getHasPaidNoAds());
        // Shopping is a top-level list with two children, milk and eggs, saved before the widget
        // is created.
        ListAdapter lists = ListAdapter.getInstance(context, null);
        addItem(lists, "shopping", null, "Shopping");
        addItem(lists, "milk", "shopping", "Milk");
        addItem(lists, "eggs", "shopping", "Eggs");
        lists.saveList();

        int widgetId = widgets().createWidget(SimpleAppWidget.class, R.layout.widget_view);
        View widget = widgets().getViewFor(widgetId);
        // With no list chosen yet, the paid widget shows the add_touch text instead of the loading
        // text.
        assertEquals(context.getString(R.string.add_touch), text(widget, R.id.emptyTextId));

        // The settings button opens the list picker; picking "Shopping" redraws the widget with it.
        widget.findViewById(R.id.settingsButton).performClick();
        Intent settings = nextStartedActivity();
        assertEquals(WidgetSettingsActivity.class.getName(), settings.getComponent().getClassName());
        WidgetSettingsActivity picker = follow(settings, WidgetSettingsActivity.class);
        ((Spinner) picker.findViewById(R.id.listTitleSpinner)).setSelection(1);
        click(picker.findViewById(R.id.saveButton));
        // Saving returns RESULT_OK with the widget id, stores the list id in WidgetStore and
        // redraws the widget's title.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(widgetId, shadowOf(picker).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals("shopping", new WidgetStore(context).findWidgetModel(widgetId).getListId());
        assertEquals("Shopping", text(widgets().getViewFor(widgetId), R.id.listTitle));

        // The row factory for this widget id counts the two Shopping children, milk and eggs.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        rows.onCreate();
        rows.onDataSetChanged();
        assertEquals(2, rows.getCount());

        // A row's checkbox sends the check/uncheck broadcast: the item is done, saved and struck.
        context.sendBroadcast(SimpleAppWidget.createCheckUncheckIntent(context, "milk"));
        idle();
        assertTrue(ListMgr.getInstance(context).getItemByID("milk").getIsDone());
        assertTrue(ListMgr.getInstance(context).getJsonStringForBackup().contains("\"isDone\":true"));
        rows.onDataSetChanged();
        // Applies the RemoteViews of row 0 to a real view, so its text and paint flags can be
        // read.
        TextView row = rows.getViewAt(0).apply(context, new FrameLayout(context)).findViewById(R.id.itemNotesText);
        assertEquals("Milk", row.getText().toString());
        assertTrue((row.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // A done item's delete removes it; the add button opens the note screen for this list.
        context.sendBroadcast(SimpleAppWidget.createDeleteItemIntent(context, "milk"));
        idle();
        assertNull(ListMgr.getInstance(context).getItemByID("milk"));
        widgets().getViewFor(widgetId).findViewById(R.id.addNoteButton).performClick();
        // The add button's intent carries parentID "shopping".
        assertEquals("shopping", nextStartedActivity().getStringExtra("parentID"));
    }

    /**
     * Builds an item as UserSteps.item does but adds it through ListAdapter, whose saveList then
     * stores it.
     */
    private static void addItem(ListAdapter lists, String id, String parent, String text) {
        CustomListItem item = new CustomListItem();
        item.setListID(id);
        item.setParentListID(parent);
        item.setDisplayText(text);
        lists.addListItem(item);
    }

    @Test
    public void widgetRulesFallBackAndDropBadModels() {
        ListMgr lists = ListMgr.getInstance(context);
        CustomListItem first = new CustomListItem();
        first.setListID("first");
        first.setDisplayText("First");
        lists.addListItem(first, -1);
        SimpleAppWidget widget = new SimpleAppWidget();
        // Index 0 and an index past the lists fall back to the current list (the top level).
        assertNull(widget.createWidgetModelFromIndex(lists, 0).getListId());
        assertNull(widget.createWidgetModelFromIndex(lists, 5).getListId());

        // A model round-trips by widget id; the malformed JSON under widget_8 reads as null, and
        // createMap keeps a single model.
        WidgetStore store = new WidgetStore(context);
        store.updateWidget(7, new WidgetStore.Model("first"));
        assertEquals("first", store.findWidgetModel(7).getListId());
        store.getPrefs().edit().putString("widget_8", "{not json").commit();
        assertNull(store.findWidgetModel(8));
        assertEquals(1, WidgetStore.Companion.createMap(store.getPrefs()).size());
    }

    @Test
    public void unroutedFragmentsShowTheirViewModelText() {
        // SendFragment and SlideshowFragment are added straight to the content view, and after
        // idle each shows the text its view model supplies.
        MainActivity activity = startApp();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SendFragment(), "send")
                .add(android.R.id.content, new SlideshowFragment(), "slideshow")
                .commitNow();
        idle();
        assertEquals("This is send fragment", text(activity.getSupportFragmentManager()
                .findFragmentByTag("send").requireView(), R.id.text_send));
        assertEquals("This is slideshow fragment", text(activity.getSupportFragmentManager()
                .findFragmentByTag("slideshow").requireView(), R.id.text_slideshow));
    }
}
