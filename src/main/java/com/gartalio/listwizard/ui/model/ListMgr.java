/*
 * ListMgr keeps one process-wide, flat list of CustomListItem records. Top-level lists have a null
 * parent id, and their entries point to them by parent id. The list is loaded from a Gson JSON
 * string in the default SharedPreferences, or in passive mode from a GroupListMgr's data layer,
 * and saveList writes it back. Queries filter that list by parent id and sort by m_sortby.
 * Removals delete reminders through ReminderHelper and keep parents' child counts in step.
 * Display, purchase and ad settings live here only in memory, because saveList stores just the
 * item list.
 */
package com.gartalio.listwizard.ui.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.gartalio.listwizard.Initiator;
import com.gartalio.listwizard.ReminderHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ListMgr {

    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static ListMgr m_listMGR;
    /**
     * Used for the default SharedPreferences and for each ReminderHelper; kept for the life of the
     * singleton.
     */
    private final Context appContext;
    /**
     * Preference key under which the whole item list is stored as a single JSON array string.
     */
    private final String storageKey = "makeAListStorage";
    private final Gson gson = new Gson();
    private boolean m_subscriptionState;
    private String m_subscriptionToken;
    private boolean m_useAndDelimiter;
    private boolean m_advancedSortEnabled;
    private boolean m_printOptionEnabled;
    private boolean m_hasPaidForAll;
    private boolean m_hasPaidForGroups;
    private boolean m_advancedColorEnabled;
    private boolean m_passiveMode;
    /**
     * Set together with m_currentList by setCurrentList, or on its own by setSelectedItemId.
     */
    private String m_selectedItemId;
    /**
     * Holds both top-level lists and their entries in one sequence; the position methods below
     * index directly into it.
     */
    private ArrayList<CustomListItem> childListItems = new ArrayList<CustomListItem>();
    private CustomListItem m_currentList = new CustomListItem();
    /**
     * Read only by loadStoredLists while passive mode is on; supplied through setPassiveMode.
     */
    private GroupListMgr m_syncMgrPtr;
    private int m_lastSelectedHomePos = 0;
    private int m_lastSelectedChildPos = 0;
    private int m_listFontSize = 22;
    /**
     * getAllChildrenByParentID recognizes "alphabetical" and "done"; any other non-null value
     * leaves the stored order.
     */
    private String m_sortby = "normal";
    private boolean m_hasWatchedAd = false;
    private Date m_hoursSinceLastAdWatch;
    private int m_watchedAdQTY = 0;
    /**
     * -1 means no hour has been recorded yet.
     */
    private int m_hourOfLastIntersticial = -1;
    private String m_defaultListId = "";

    public static Initiator m_initiator;

    /**
     * m_passiveMode is false when loadStoredLists runs here, so the first load always reads
     * SharedPreferences.
     */
    private ListMgr(Context context) {
        appContext = context;
        m_subscriptionState = false;
        m_subscriptionToken = "";
        m_useAndDelimiter = false;
        m_advancedSortEnabled = false;
        m_printOptionEnabled = false;
        m_advancedColorEnabled = false;
        m_passiveMode = false;
        m_hasPaidForAll = false;
        m_hasPaidForGroups = false;

        loadStoredLists();
    }

    /**
     * Only the context passed on the first call is kept; contexts passed later are ignored. The
     * Initiator is created once, alongside the instance.
     */
    public static ListMgr getInstance(Context context) {
        if (m_listMGR == null) {
            m_listMGR = new ListMgr(context);
            m_initiator = new Initiator();
        }

        return m_listMGR;
    }

    /**
     * In passive mode m_syncMgrPtr must already be set through setPassiveMode, since getDataLayer
     * is called on it without a null check.
     */
    public void loadStoredLists() {
        ArrayList<CustomListItem> tmpList = new ArrayList<>();
        if (m_passiveMode) {
            tmpList = m_syncMgrPtr.getDataLayer();
        } else {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
            // With nothing stored, the empty default makes Gson return null, and the check below
            // turns that into an empty list.
            String storedJsonString = sharedPreferences.getString(storageKey, "");
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // CustomListItem objects rather than generic maps.
            Type listType = new TypeToken<List<CustomListItem>>() {
            }.getType();
            tmpList = gson.fromJson(storedJsonString, listType);
        }

        // In passive mode this keeps the very list reference that getDataLayer returned; no copy
        // is made here.
        childListItems = tmpList;
        if (childListItems == null) {
            childListItems = new ArrayList<CustomListItem>();
        }
    }

    /**
     * Returns what was last written by saveList, not the in-memory list, so unsaved edits are not
     * included.
     */
    public String getJsonStringForBackup() {
        if (m_passiveMode)
            return "";

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        return sharedPreferences.getString(storageKey, "");
    }

    /**
     * Replaces the in-memory list but does not persist it; saveList must follow for the restore to
     * survive a reload.
     */
    public Boolean setListFromBackup(String jsonStr) {
        if (m_passiveMode)
            return false;

        ArrayList<CustomListItem> tmpList = childListItems;
        Type listType = new TypeToken<List<CustomListItem>>() {
        }.getType();
        childListItems = gson.fromJson(jsonStr, listType);
        // Gson yields null for empty input, so the previous list is put back and false signals
        // that nothing was restored.
        if (childListItems == null) {
            childListItems = tmpList;
            return false;
        }
        return true;
    }

    public void setCurrentList(CustomListItem currentList, String selectedItemId) {
        m_currentList = currentList;
        m_selectedItemId = selectedItemId;
    }

    public CustomListItem getCurrentList() {
        return m_currentList;
    }

    /**
     * Serializes the entire list on every call; apply() commits the write in the background.
     */
    public void saveList() {
        if (m_passiveMode)
            return;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(storageKey, gson.toJson(childListItems));
        editor.apply();
    }

    public void setM_HourOfLastIntersticial(int hour) {
        m_hourOfLastIntersticial = hour;
    }

    public int getM_HourOfLastIntersticial() {
        return m_hourOfLastIntersticial;
    }

    public void set_watchedAd(boolean v) {
        m_hasWatchedAd = v;
    }

    public void set_timeAdWatched(Date time) {

    }

    public boolean get_HasWatchedAd() {
        return m_hasWatchedAd;
    }

    public void set_watchedAdQTY(int v) {
        m_watchedAdQTY = v;
    }

    public int get_watchedAdQTY() {
        return m_watchedAdQTY;
    }

    public boolean get_Color() {
        return m_advancedColorEnabled;
    }

    public void set_Color(Boolean enabled) {
        m_advancedColorEnabled = enabled;
    }

    public void setHomeSelectedPos(int pos) {
        m_lastSelectedHomePos = pos;
    }

    public void setChildSelectedPos(int pos) {
        m_lastSelectedChildPos = pos;
    }

    public void setAndDelimiter(boolean on) {
        m_useAndDelimiter = on;
    }

    public int getChildSelectedPos() {
        return m_lastSelectedChildPos;
    }

    public int getHomeSelectedPos() {
        return m_lastSelectedHomePos;
    }

    public boolean getAndDelimiter() {
        return m_useAndDelimiter;
    }

    public boolean is_advancedSortEnabled() {
        return m_advancedSortEnabled;
    }

    public void set_advancedSortEnabled(boolean m_advancedSortEnabled) {
        this.m_advancedSortEnabled = m_advancedSortEnabled;
    }

    public boolean is_printOptionEnabled() {
        return m_printOptionEnabled;
    }

    public void set_printOptionEnabled(boolean printOptionEnabled) {
        this.m_printOptionEnabled = printOptionEnabled;
    }

    public int get_listFontSize() {
        return m_listFontSize;
    }

    public void set_listFontSize(int m_listFontSize) {
        this.m_listFontSize = m_listFontSize;
    }

    public String getSortOrder() {
        return m_sortby;
    }

    public Date get_hoursSinceLastAdWatch() {
        return m_hoursSinceLastAdWatch;
    }

    public void set_hoursSinceLastAdWatch(Date timeSinceLastAdw) {
        m_hoursSinceLastAdWatch = timeSinceLastAdw;
    }

    public String get_defaultListId() {
        return m_defaultListId;
    }

    public void set_defaultListId(String listId) {
        m_defaultListId = listId;
    }

    /**
     * Returns direct children of parentID; a null parentID returns the top-level lists. As a side
     * effect, the parent's child count is reset to the number found, e.g. three matching entries
     * set it to 3.
     */
    public ArrayList<CustomListItem> getAllChildrenByParentID(String parentID) {
        ArrayList<CustomListItem> itemList = new ArrayList<CustomListItem>();

        for (int i = 0; i < childListItems.size(); i++) {

            String itemParID = childListItems.get(i).getParentListID();

            // With both ids non-null, equals decides; otherwise the reference test below is true
            // only when both are null.
            if (parentID != null && itemParID != null) {
                if (itemParID.equals(parentID)) {
                    itemList.add(childListItems.get(i));
                }
            } else if (itemParID == parentID) {
                itemList.add(childListItems.get(i));
            }
        }

        // Sorting below works on the new result list, so the stored order in childListItems is
        // untouched.
        if (parentID != null) {
            CustomListItem tmpItem = getItemByID(parentID);
            if (tmpItem != null) {

                tmpItem.setChildCount(itemList.size());
            }
        }

        // The equals call dereferences m_sortby, so SetSortBy must never be given null.
        if (m_sortby == "alphabetical" || m_sortby.equals("alphabetical"))
            return sortAlphabetical(itemList);

        if (m_sortby == "done" || m_sortby.equals("done")) {
            return sortDone(itemList);
        }

        return itemList;
    }

    private ArrayList<CustomListItem> sortDone(ArrayList<CustomListItem> itemList) {

        // false orders before true, so unfinished items come first; Collections.sort is stable, so
        // items with equal status keep their stored order.
        Collections.sort(itemList, (item1, item2) -> (Boolean.compare(item1.getIsDone(), item2.getIsDone())));
        return itemList;
    }

    private ArrayList<CustomListItem> sortAlphabetical(ArrayList<CustomListItem> itemList) {
        Collections.sort(itemList, new SortIgnoreCase());
        return itemList;
    }

    /**
     * Marks done every item whose parent id matches; passing null marks every top-level list
     * instead.
     */
    public void SelectAll(String parentId) {
        ArrayList<CustomListItem> itemList = new ArrayList<CustomListItem>();

        for (int i = 0; i < childListItems.size(); i++) {

            String itemParID = childListItems.get(i).getParentListID();

            if (parentId != null && itemParID != null) {
                if (itemParID.equals(parentId)) {
                    childListItems.get(i).setIsDone(true);
                }
            } else if (itemParID == parentId) {
                childListItems.get(i).setIsDone(true);
            }
        }
    }

    /**
     * Mirror of SelectAll that clears the done flag, with the same null handling.
     */
    public void DeselectAll(String parentId) {
        ArrayList<CustomListItem> itemList = new ArrayList<CustomListItem>();

        for (int i = 0; i < childListItems.size(); i++) {

            String itemParID = childListItems.get(i).getParentListID();

            if (parentId != null && itemParID != null) {
                if (itemParID.equals(parentId)) {
                    childListItems.get(i).setIsDone(false);
                }
            } else if (itemParID == parentId) {
                childListItems.get(i).setIsDone(false);
            }
        }
    }

    /**
     * A null id removes all top-level lists but leaves their entries in the store; a non-null id
     * removes that list's direct children. Neither branch changes any parent's child count.
     */
    public void DeletAll(String parentId) {
        if (parentId == null) {
            removeAllParents(null);
        } else {
            removeAllChildItems(parentId);
        }
    }

    public void SetSortBy(String sortby) {
        m_sortby = sortby;
    }

    public boolean is_subscriptionActive() {
        return m_subscriptionState;
    }

    public String get_localSubscriptionToken() {
        return m_subscriptionToken;
    }

    public void set_localSubscriptionToken(String token) {
        m_subscriptionToken = token;
    }

    public void set_subscriptionActive(Boolean active) {
        m_subscriptionState = active;
    }

    /**
     * Only switches the source; loadStoredLists must run afterwards for the list to come from
     * grpListMgr. While passive, saveList, backup and restore do nothing.
     */
    public void setPassiveMode(boolean passiveMode, GroupListMgr grpListMgr) {
        m_passiveMode = passiveMode;
        m_syncMgrPtr = grpListMgr;
    }

    public boolean isM_hasPaidForAll() {
        return m_hasPaidForAll;
    }

    public void setM_hasPaidForAll(boolean hasPaidForAll) {
        this.m_hasPaidForAll = hasPaidForAll;
    }

    public boolean isM_hasPaidForGroups() {
        return m_hasPaidForGroups;
    }

    public void setM_hasPaidForGroups(boolean hasPaidForGroups) {
        this.m_hasPaidForGroups = hasPaidForGroups;
    }

    public void setSelectedItemId(String selectedItemId) {
        this.m_selectedItemId = selectedItemId;
    }

    public String getSelectedItemId() {
        return m_selectedItemId;
    }

    public int getDataLayerCount() {
        return childListItems.size();
    }

    /**
     * Returns the live list, so changes made by the caller change the store directly.
     */
    public ArrayList<CustomListItem> getDataLayer() {
        return childListItems;
    }

    /**
     * Uses indexOf, so the match is decided by CustomListItem's equals; -1 when not present.
     */
    public int getRealPositionByID(CustomListItem item) {
        return childListItems.indexOf(item);
    }

    /**
     * The item is removed first, so positions after it shift down. For example, moving index 0 to
     * 2 in [A,B,C,D] gives [B,C,A,D]. A target equal to the size would be out of range after the
     * removal, so it is placed at size-1, the end.
     */
    public void setNewPositionByID(int originalPos, int targetPos) {
        if (targetPos != childListItems.size()) {
            childListItems.add(targetPos, childListItems.remove(originalPos));
        } else {
            childListItems.add(targetPos - 1, childListItems.remove(originalPos));
        }
    }

    /**
     * Throws IndexOutOfBoundsException if either index is outside the list.
     */
    public void swapPos(int originalPos, int targetPos) {
        Collections.swap(childListItems, originalPos, targetPos);
    }

    /**
     * Same parent filter as getAllChildrenByParentID, but in stored order and without updating the
     * parent's child count.
     */
    public ArrayList<String> getAllChildrenTextByParentID(String parentID) {
        ArrayList<String> itemList = new ArrayList<String>();

        for (int i = 0; i < childListItems.size(); i++) {

            String itemParID = childListItems.get(i).getParentListID();

            if (parentID != null && itemParID != null) {
                if (itemParID.equals(parentID)) {
                    itemList.add(childListItems.get(i).getDisplayText());
                }
            } else if (itemParID == parentID) {
                itemList.add(childListItems.get(i).getDisplayText());
            }
        }
        return itemList;
    }

    /**
     * Returns the first match, or null when none matches; a null listID matches the first item
     * whose id is also null.
     */
    public CustomListItem getItemByID(String listID) {
        for (int i = 0; i < childListItems.size(); i++) {

            String itemListId = childListItems.get(i).getListID();

            if (listID != null && itemListId != null) {
                if (itemListId.equals(listID)) {
                    return childListItems.get(i);
                }
            } else if (itemListId == listID) {
                return childListItems.get(i);
            }

        }

        return null;
    }

    /**
     * A null argument becomes an empty list; otherwise the caller's list is kept by reference.
     */
    public void setChildListItems(ArrayList<CustomListItem> childListItems) {

        if (childListItems == null) {
            this.childListItems = new ArrayList<>();
        } else {
            this.childListItems = childListItems;
        }
    }

    /**
     * A null item is ignored. pos -1 appends, and any other value inserts there, so it must lie
     * between 0 and the size.
     */
    public void addListItem(CustomListItem item, int pos) {

        if (childListItems == null) {
            childListItems = new ArrayList<>();
        }

        if (item != null) {
            // An item whose id already exists is not added. An item with a null id skips this
            // check and is always added.
            if (item.getListID() != null) {
                for (int i = 0; i < childListItems.size(); i++) {

                    String itemListId = childListItems.get(i).getListID();

                    if (itemListId != null && item.getListID() != null) {
                        if (itemListId.equals(item.getListID())) {
                            return;
                        }
                    } else if (itemListId == item.getListID()) {
                        return;
                    }
                }
            }

            if (pos == -1) {
                childListItems.add(item);
            } else {
                childListItems.add(pos, item);
            }
            String parentid = item.getParentListID();
            // Keeps the parent's child count in step: adding one entry raises it by 1.
            if (parentid != null) {
                CustomListItem parent = getItemByID(parentid);
                if (parent != null) {
                    parent.setChildCount(parent.getChildCount() + 1);
                }
            }
        }
    }

    /**
     * Applies the same parent matching as SelectAll, setting the color instead of the done flag.
     */
    public void setAllChildrenColorByParentId(int color, String parentID) {
        ArrayList<CustomListItem> itemList = new ArrayList<CustomListItem>();

        for (int i = 0; i < childListItems.size(); i++) {

            String itemParID = childListItems.get(i).getParentListID();

            if (parentID != null && itemParID != null) {
                if (itemParID.equals(parentID)) {
                    childListItems.get(i).setColor(color);
                }
            } else if (itemParID == parentID) {
                childListItems.get(i).setColor(color);
            }
        }
    }

    /**
     * Items are matched by non-null id only. The returned list holds the removed item, plus the
     * direct children of a top-level list; an empty list means nothing matched.
     */
    public List<CustomListItem> removeListItem(CustomListItem item) {
        ArrayList<CustomListItem> removedItems = new ArrayList<CustomListItem>();

        if (childListItems == null) {
            Log.w("ListMgr", "removed list id new -- not removing");
            childListItems = new ArrayList<>();
            return removedItems;
        }

        if (item != null && item.getListID() != null) {
            for (int i = 0; i < childListItems.size(); i++) {

                String itemListId = childListItems.get(i).getListID();

                if (item.getListID().equals(itemListId)) {
                    CustomListItem tmpItem = childListItems.get(i);
                    // A nonzero alarm time marks a scheduled reminder, which is cancelled before
                    // the item leaves the store.
                    if (tmpItem.getAlarmMilli() != 0) {
                        new ReminderHelper(appContext).deleteAlarm(tmpItem);
                    }

                    // The method returns right after this removal, so the index shift it causes
                    // never affects the loop.
                    removedItems.add(childListItems.remove(i));

                    // The parent id comes from the argument, not from the stored copy, so the two
                    // are expected to agree.
                    String parentid = item.getParentListID();
                    if (parentid != null) {
                        CustomListItem parent = getItemByID(parentid);
                        if (parent != null) {
                            parent.setChildCount(parent.getChildCount() - 1);
                        }
                    }

                    // a top-level list takes its children with it
                    if (item.getParentListID() == null) {
                        // The returned list holds the removed item first, then its direct
                        // children. Its count goes back to 0, as re-adding them counts them again.
                        tmpItem.setChildCount(0);
                        removedItems.addAll(removeAllChildItems(item.getListID()));
                        return removedItems;
                    }

                    return removedItems;
                }
            }
            return removedItems;
        }

        return removedItems;
    }

    /**
     * Removes only direct children of listID, with no recursion. The iterator's remove is used
     * because removing through the list while iterating would throw
     * ConcurrentModificationException.
     */
    private List<CustomListItem> removeAllChildItems(String listID) {
        ArrayList<CustomListItem> removedItems = new ArrayList<CustomListItem>();

        Iterator<CustomListItem> iter = childListItems.iterator();

        while (iter.hasNext()) {
            CustomListItem cstItem = iter.next();
            if (cstItem.getParentListID() != null) {
                if (cstItem.getParentListID().equals(listID)) {

                    if (cstItem.getAlarmMilli() != 0L) {
                        new ReminderHelper(appContext).deleteAlarm(cstItem);
                    }

                    iter.remove();

                    removedItems.add(cstItem);
                }
            }
        }

        return removedItems;
    }

    /**
     * Drops every top-level list; unlike removeAllChildItems it neither cancels alarms nor returns
     * the removed items.
     */
    private void removeAllParents(String listID) {
        Iterator<CustomListItem> iter = childListItems.iterator();
        while (iter.hasNext()) {
            CustomListItem cstItem = iter.next();
            if (cstItem.getParentListID() == null) {
                iter.remove();
            }
        }
    }

    /**
     * Copies done flag, text, parent id, id, alarm time and color onto the stored item with the
     * same id; the child count is not copied. An id that is not present changes nothing, and
     * nothing is added.
     */
    public void updateListItem(CustomListItem item) {
        if (childListItems == null) {
            childListItems = new ArrayList<>();
            return;
        }

        if (item != null && item.getListID() != null) {
            for (int i = 0; i < childListItems.size(); i++) {

                if (item.getListID() != null) {

                    if (item.getListID().equals(childListItems.get(i).getListID())) {

                        childListItems.get(i).setIsDone(item.getIsDone());
                        childListItems.get(i).setDisplayText(item.getDisplayText());
                        childListItems.get(i).setParentListID(item.getParentListID());
                        childListItems.get(i).setListID(item.getListID());
                        childListItems.get(i).setAlarmMilli(item.getAlarmMilli());
                        childListItems.get(i).setColor(item.getColor());
                        return;
                    }
                } else {

                    if (childListItems.get(i).getListID() == item.getListID()) {

                        childListItems.get(i).setIsDone(item.getIsDone());
                        childListItems.get(i).setDisplayText(item.getDisplayText());
                        childListItems.get(i).setParentListID(item.getParentListID());
                        childListItems.get(i).setListID(item.getListID());
                        childListItems.get(i).setAlarmMilli(item.getAlarmMilli());
                        childListItems.get(i).setColor(item.getColor());
                        return;
                    }
                }
            }
        }
        return;
    }

    /**
     * Does nothing unless confirm is true. The emptied list is then written out at once, except in
     * passive mode where saveList returns early.
     */
    public boolean clearData(boolean confirm) {

        if (confirm) {
            childListItems.clear();
            saveList();
            return true;
        }

        return false;
    }

    /**
     * Compares display texts lowercased in the default locale; a null display text on either item
     * throws NullPointerException.
     */
    public class SortIgnoreCase implements Comparator<CustomListItem> {
        @Override
        public int compare(CustomListItem item1, CustomListItem item2) {
            String s1 = item1.getDisplayText();
            String s2 = item2.getDisplayText();
            return s1.toLowerCase().compareTo(s2.toLowerCase());
        }
    }

}
