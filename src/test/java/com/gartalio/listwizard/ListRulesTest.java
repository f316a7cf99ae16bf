/*
 * Checks the list data rules of ListMgr, and of ListAdapter and MainViewModel on top of it, under
 * Robolectric. Each test builds items with the add and item helpers: an id, a parent id and a
 * display text, appended with position -1. It then compares the display texts of the lists that
 * come back, in order. All tests use the one ListMgr taken from the application, and exact counts
 * such as 4 after four adds only hold if that manager is empty when each test starts.
 */
package com.gartalio.listwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.gartalio.listwizard.ui.model.CustomListItem;
import com.gartalio.listwizard.ui.model.ListAdapter;
import com.gartalio.listwizard.ui.model.ListMgr;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules under the list jobs: ListMgr's tree, sorts and positions, the recycle bin, add-to-top. */
public class ListRulesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * getInstance hands back a shared manager, so items added by one call are seen by every later
     * call in the same test, including those made through ListAdapter and MainViewModel.
     */
    private final ListMgr lists = ListMgr.getInstance(app);

    @Test
    public void addRemoveAndUpdateKeepTheTreeAndChildCounts() {
        CustomListItem shop = add("shop", null, "Shop");
        add("milk", "shop", "Milk");
        add("eggs", "shop", "Eggs");
        add("work", null, "Work");
        // Only items whose parent id is "shop" count toward it, so milk and eggs give 2, while
        // "work" has no parent and is a top-level list.
        assertEquals(2, shop.getChildCount());

        // the same id again is ignored, and the count stays
        lists.addListItem(item("milk", "shop", "Milk again"), -1);
        // 4 is shop, milk, eggs and work: the second "milk" was neither added nor counted again
        // under shop.
        assertEquals(4, lists.getDataLayerCount());
        assertEquals(2, shop.getChildCount());
        // A null parent id selects only the top-level lists, in the order they were added.
        assertEquals(Arrays.asList("Shop", "Work"), texts(lists.getAllChildrenByParentID(null)));

        // an update copies the fields onto the stored item; an unknown id changes nothing
        CustomListItem edit = item("eggs", "shop", "Brown eggs");
        edit.setIsDone(true);
        lists.updateListItem(edit);
        // An update for an id that is not stored is dropped rather than added, which the count
        // still being 4 confirms.
        lists.updateListItem(item("nope", "shop", "Ghost"));
        assertEquals("Brown eggs", lists.getItemByID("eggs").getDisplayText());
        assertTrue(lists.getItemByID("eggs").getIsDone());
        assertEquals(4, lists.getDataLayerCount());

        // removing a child lowers its list's count; an unknown item removes nothing
        assertEquals(1, lists.removeListItem(lists.getItemByID("milk")).size());
        assertEquals(1, shop.getChildCount());
        assertTrue(lists.removeListItem(item("nope", null, "x")).isEmpty());

        // removing a list takes its children with it and leaves the others
        assertEquals(Arrays.asList("Shop", "Brown eggs"), texts(lists.removeListItem(shop)));
        assertEquals(Arrays.asList("Work"), texts(lists.getDataLayer()));
    }

    @Test
    public void anItemWithoutAnIdDoesNotStopTheUpdateOrRemovalOfALaterOne() {
        // An item with no id sits ahead of milk in the data layer, so finding milk by id has to
        // step past it.
        lists.addListItem(new CustomListItem(), -1);
        add("milk", null, "Milk");
        lists.updateListItem(item("milk", null, "Oat milk"));
        assertEquals("Oat milk", lists.getItemByID("milk").getDisplayText());
        assertEquals(1, lists.removeListItem(lists.getItemByID("milk")).size());

        // the older manager of the root package
        com.gartalio.listwizard.ListMgr older = com.gartalio.listwizard.ListMgr.getInstance(app);
        older.addListItem(new com.gartalio.listwizard.CustomListItem());
        com.gartalio.listwizard.CustomListItem eggs = new com.gartalio.listwizard.CustomListItem();
        eggs.setListID("eggs");
        eggs.setDisplayText("Eggs");
        older.addListItem(eggs);
        older.updateListItem(eggs);
        older.removeListItem(eggs);
        assertEquals(1, older.getDataLayerCount());
    }

    @Test
    public void sortsOrderOnlyTheCopyShown() {
        add("b", null, "banana");
        CustomListItem apple = add("a", null, "Apple");
        add("c", null, "cherry");
        // add returns the stored instance, so setting done here changes the item the manager
        // sorts.
        apple.setIsDone(true);

        lists.SetSortBy("alphabetical");
        assertEquals(Arrays.asList("Apple", "banana", "cherry"), texts(lists.getAllChildrenByParentID(null)));
        // The "done" sort moves the done item, Apple, to the end and keeps the others in insertion
        // order.
        lists.SetSortBy("done");
        assertEquals(Arrays.asList("banana", "cherry", "Apple"), texts(lists.getAllChildrenByParentID(null)));
        lists.SetSortBy("normal");
        assertEquals(Arrays.asList("banana", "Apple", "cherry"), texts(lists.getAllChildrenByParentID(null)));
        // After all three sorts the data layer is still in insertion order, so sorting only
        // ordered the returned lists.
        assertEquals(Arrays.asList("banana", "Apple", "cherry"), texts(lists.getDataLayer()));
    }

    @Test
    public void newPositionOfTheSizeLandsOnTheLastSlot() {
        for (String id : new String[]{"a", "b", "c", "d"}) add(id, null, id);
        // The target 4 equals the size of a four-item list; the item from index 0 ends in the last
        // slot, index 3, rather than past the end.
        lists.setNewPositionByID(0, 4);
        assertEquals(Arrays.asList("b", "c", "d", "a"), texts(lists.getDataLayer()));
    }

    @Test
    public void recycleBinRestoresAListWithItsCountAndTakesOnlyLocalDeletes() {
        // Taken here so the test can switch the adapter's data source further down.
        ListAdapter adapter = ListAdapter.getInstance(app, null);
        CustomListItem shop = add("shop", null, "Shop");
        add("milk", "shop", "Milk");
        add("eggs", "shop", "Eggs");
        // Deleting the list through a view model also removes both children, leaving nothing in
        // the manager.
        new MainViewModel(app).deleteItems(Collections.singletonList(shop));
        assertEquals(0, lists.getDataLayerCount());

        // the bin is stored, so another view model restores it, once
        MainViewModel later = new MainViewModel(app);
        // restoreRecycledItems returns true because the bin held items, and the children come back
        // under the list with the child count rebuilt to 2.
        assertTrue(later.restoreRecycledItems());
        assertEquals(Arrays.asList("Shop"), texts(lists.getAllChildrenByParentID(null)));
        assertEquals(2, lists.getItemByID("shop").getChildCount());
        assertEquals(Arrays.asList("Milk", "Eggs"), texts(lists.getAllChildrenByParentID("shop")));

        // in the groups' source nothing goes to the bin, and the restored bin stays empty
        adapter.setSource(ListAdapter.DataLayerSource.Remote, null);
        later.deleteItems(Collections.singletonList(lists.getItemByID("milk")));
        adapter.setSource(ListAdapter.DataLayerSource.Local, null);
        later.restoreRecycledItems();
        assertEquals(2, lists.getDataLayerCount());
    }

    @Test
    public void addToTopPutsNewItemsFirst() {
        ListAdapter adapter = ListAdapter.getInstance(app, null);
        CustomListItem shop = add("shop", null, "Shop");
        // The parent's color 7 is later checked on a new child, since items added to a list take
        // its color.
        shop.setColor(7);
        // commit writes the preference synchronously, so the adapter sees addItemsToTop set before
        // the items are added.
        app.getSharedPreferences("MakeAListPref", Context.MODE_PRIVATE).edit()
                .putBoolean("addItemsToTop", true).commit();
        // " Milk " is stored trimmed, and each item goes on top, so the later "Eggs" ends above
        // "Milk".
        adapter.addAllListItems(Arrays.asList(" Milk ", "Eggs"), "shop");
        List<CustomListItem> items = adapter.getAllChildrenByParentID("shop");
        assertEquals(Arrays.asList("Eggs", "Milk"), texts(items));
        assertEquals(7, items.get(0).getColor());
        // The last item added becomes the selected item, and it is the first of the list.
        assertSame(items.get(0), adapter.getItemByID(adapter.getSelectedItemId()));
        assertEquals("Eggs", lists.getDataLayer().get(0).getDisplayText());
    }

    /**
     * Appends with -1 and returns the same instance, so tests can read its child count or change
     * its fields afterwards.
     */
    private CustomListItem add(String id, String parent, String text) {
        CustomListItem item = item(id, parent, text);
        lists.addListItem(item, -1);
        return item;
    }

    private static CustomListItem item(String id, String parent, String text) {
        CustomListItem item = new CustomListItem();
        item.setListID(id);
        item.setParentListID(parent);
        item.setDisplayText(text);
        return item;
    }

    /**
     * Maps items to their display texts, keeping order, so whole lists can be compared with
     * Arrays.asList.
     */
    private static List<String> texts(List<CustomListItem> items) {
        List<String> texts = new ArrayList<>();
        for (CustomListItem item : items) texts.add(item.getDisplayText());
        return texts;
    }
}
