/*
 * Single shared store for every list and list item, kept as one flat ArrayList in which a child
 * belongs to a list only through its parent ID. The whole array is read from the default
 * SharedPreferences as one Gson JSON string when the instance is built, and saveList writes it
 * back. Lookups filter that flat list by parent ID and sort the result by the current sort
 * setting. Adding and removing items keeps the parent's cached child count in step. The remaining
 * fields hold settings and screen positions in memory only.
 */
package com.gartalio.listwizard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class  ListMgr{
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static ListMgr m_listMGR = null;
    /**
     * Preferences key holding the entire item array as one JSON string; loadStoredLists,
     * getJsonStringForBackup and saveList all use it.
     */
    private final String storageKey = "makeAListStorage";
    /**
     * Holds top-level lists and their children together; index positions here are the "real"
     * positions used by the move and swap methods.
     */
    private ArrayList<CustomListItem> childListItems = new ArrayList<>();
    private final Gson gson = new Gson();

    private final android.content.Context appContext;
    /**
     * Starts as an empty item so getCurrentList does not return null before setCurrentList is
     * called.
     */
    private CustomListItem m_currentList = new CustomListItem();
    private int m_lastSelectedHomePos;
    private int m_lastSelectedChildPos;
    private boolean m_useAndDelimiter;
    private boolean m_advancedSortEnabled;
    private boolean m_printOptionEnabled;
    private int m_listFontSize;
    /**
     * Only "alphabetical" and "done" change the order returned by getAllChildrenByParentID;
     * "normal" or any other value keeps storage order.
     */
    private String m_sortby;
    private Date m_hoursSinceLastAdWatch;
    private boolean m_hasWatchedAd;
    private boolean m_subscriptionState;
    private String m_subscriptionToken;
    private boolean m_advancedColorEnabled;
    private int m_watchedAdQTY;
    public static Initiator m_initiator;

    /**
     * Only the items are loaded from storage; every other field takes these defaults on each new
     * instance.
     */
    private ListMgr(Context  context) {
        m_lastSelectedHomePos = 0;
        m_lastSelectedChildPos = 0;
        m_useAndDelimiter = false;
        m_advancedSortEnabled = false;
        m_printOptionEnabled= false;
        m_listFontSize = 22;
        m_sortby = "normal";
        m_hasWatchedAd = false;
        m_subscriptionState = false;
        m_subscriptionToken = "";
        m_advancedColorEnabled = false;
        m_watchedAdQTY = 0;
        appContext = context;
        loadStoredLists();
    }

    /**
     * The context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static ListMgr getInstance(Context  context) {
        if (m_listMGR == null) {
            m_listMGR = new ListMgr(context);
            m_initiator = new Initiator();
        }
        return m_listMGR;
    }

    private void loadStoredLists() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // When nothing is stored or the JSON decodes to null, the null check below falls back to
        // an empty list.
        String savedlistjson = prefs.getString(storageKey,"");
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type so Gson builds CustomListItem objects for
        // each array entry.
        Type type = new TypeToken<List<CustomListItem>>() {}.getType();
        childListItems = gson.fromJson(savedlistjson, type);
        if (childListItems == null){
            childListItems = new ArrayList<>();
        }
    }

    /**
     * Returns what was last saved, not the in-memory list, so changes made since the last saveList
     * are not included.
     */
    public String getJsonStringForBackup(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        return prefs.getString(storageKey,"");
    }


    /**
     * Replaces the in-memory list only; the caller must call saveList to persist it. A null decode
     * result restores the previous list and returns false.
     */
    public Boolean setListFromBackup(String jsonList){
        // keep the current items if the backup cannot be parsed
        ArrayList<CustomListItem> temp = childListItems;
        Type type = new TypeToken<List<CustomListItem>>() {}.getType();
        childListItems = gson.fromJson(jsonList, type);
        if (childListItems == null){
            childListItems = temp;
            return false;
        }else{
            return true;
        }
    }

    /**
     * Stores the reference as given; later changes to that object show through getCurrentList.
     */
    public void setCurrentList(CustomListItem list) {
        m_currentList = list;
    }

    public CustomListItem getCurrentList() {
        return m_currentList;
    }

    /**
     * Serializes the entire flat list each time; apply() writes to storage in the background.
     */
    public void saveList() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        String json = gson.toJson(childListItems);
        prefsEditor.putString(storageKey, json);
        prefsEditor.apply();
    }

    public void set_watchedAd( boolean hasWatched){
        m_hasWatchedAd = hasWatched;
    };

    public boolean get_HasWatchedAd(){
        return m_hasWatchedAd;
    };

    public void set_watchedAdQTY(int qty){
        m_watchedAdQTY = qty;
    }

    public int get_watchedAdQTY(){
        return m_watchedAdQTY;
    }

    public boolean get_Color(){
        return m_advancedColorEnabled;
    }

    public void set_Color(Boolean hasEnabled){
        m_advancedColorEnabled = hasEnabled;
    }

    public void setHomeSelectedPos(int pos) {
        m_lastSelectedHomePos = pos;
    }

    public void setChildSelectedPos(int pos) {
        m_lastSelectedChildPos = pos;
    }

    public void setAndDelimiter(boolean useAND) {
        m_useAndDelimiter = useAND;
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

    public void set_advancedSortEnabled(boolean bool) {
        this.m_advancedSortEnabled = bool;
    }

    public boolean is_printOptionEnabled() {
        return m_printOptionEnabled;
    }

    public void set_printOptionEnabled(boolean bool) {
        this.m_printOptionEnabled = bool;
    }

    public int get_listFontSize() {
        return m_listFontSize;
    }

    public void set_listFontSize(int size) {
        this.m_listFontSize = size;
    }

    public String getSortOrder() {
        return m_sortby;
    }

    public Date get_hoursSinceLastAdWatch() {
        return m_hoursSinceLastAdWatch;
    }

    public void set_hoursSinceLastAdWatch(Date dateWatched) {
        this.m_hoursSinceLastAdWatch = dateWatched;
    }

    /**
     * Builds a new list of the items whose parent ID matches, in storage order, so sorting it does
     * not reorder the stored list. A null parentID matches items with no parent, which returns the
     * top-level lists.
     */
    public ArrayList<CustomListItem> getAllChildrenByParentID(String parentID){
        ArrayList<CustomListItem> temp = new ArrayList<>();
        for (int ii = 0; ii < childListItems.size(); ii++){
            String parentLID = childListItems.get(ii).getParentListID();

            if ((parentID != null) && ( parentLID != null)) {
                if (parentLID.equals(parentID)) {
                    temp.add(childListItems.get(ii));
                }
            }else{
                if ( parentLID == parentID){
                    temp.add(childListItems.get(ii));
                }
            }
        }
        // Refreshes the parent's cached child count from the items just counted, so the parent
        // must be present in the list.
        if (parentID != null) {
            CustomListItem parent = getItemByID(parentID);
            parent.setChildCount(temp.size());
        }
        // Example for "done": items with isDone false come before items with isDone true, since
        // Boolean.compare(false, true) is negative.
        if (m_sortby == "alphabetical" || m_sortby.equals("alphabetical")){
            temp = sortAlphabetical(temp);
        }else if (m_sortby == "done" || m_sortby.equals("done")){
            temp = sortDone(temp);
        }

        return temp;
    }

    /**
     * Sorts the given list in place and returns it; Collections.sort is stable, so items keep
     * their storage order within the not-done and done groups.
     */
    private ArrayList<CustomListItem> sortDone(ArrayList<CustomListItem> items){
        Collections.sort(items, (first, second) ->
                Boolean.compare(first.getIsDone(), second.getIsDone()));
        return items;
    }
    /**
     * Sorts in place by case-insensitive display text and returns the same list.
     */
    private ArrayList<CustomListItem> sortAlphabetical(ArrayList<CustomListItem> items){
        Collections.sort(items, new SortIgnoreCase());
        return items;

    }
    public int getDataLayerCount(){
        return childListItems.size();
    }

    /**
     * Returns the backing list itself, so changes made through it act on the stored data directly.
     */
    public ArrayList<CustomListItem> getDataLayer(){
        return childListItems;
    }

    /**
     * indexOf uses equals, which CustomListItem does not override, so this matches the same object
     * only; a separate copy with the same ID gives -1.
     */
    public int getRealPositionByID(CustomListItem childListItem) {
        return childListItems.indexOf(childListItem);
    }

    /**
     * The new index applies after the removal; for example, [A, B, C] moving 0 to 2 gives [B, C,
     * A].
     */
    public void setNewPositionByID(int oldPOS, int newPOS) {
        childListItems.add(newPOS, childListItems.remove(oldPOS));
    }

    /**
     * Both indices refer to the full flat list, not to a filtered child list; use
     * getRealPositionByID to convert.
     */
    public void swapPos(int swipedPOS, int targetPOS){
        Collections.swap(childListItems,swipedPOS,targetPOS);
   }

    /**
     * Same parent matching as getAllChildrenByParentID, but it returns only the texts, does not
     * sort and does not update the child count.
     */
    public ArrayList<String> getAllChildrenTextByParentID(String parentID){
        ArrayList<String> temp = new ArrayList<String>();
        for (int ii = 0; ii < childListItems.size(); ii++){
            String parentLID = childListItems.get(ii).getParentListID();

            if ((parentID != null) && ( parentLID != null)) {
                if (parentLID.equals(parentID)) {
                    temp.add(childListItems.get(ii).getDisplayText());
                }
            }else{
                if ( parentLID == parentID){
                    temp.add(childListItems.get(ii).getDisplayText());
                }
            }
        }
        return temp;
    }

    /**
     * Linear search that returns the first match or null if none; a null listID matches the first
     * item whose ID is null.
     */
    public CustomListItem getItemByID(String listID) {
        for (int i = 0; i < childListItems.size(); i++) {
            String storedID = childListItems.get(i).getListID();
            if ((listID != null) && (storedID != null)) {
                if (storedID.equals(listID)) {
                    return childListItems.get(i);
                }
            }else{
                if (storedID == listID){
                    return childListItems.get(i);
                }
            }
        }
        return null;
    }

    /**
     * A null argument becomes an empty list; otherwise the given list is used by reference.
     */
    public void setChildListItems(ArrayList<CustomListItem> listItems) {
        if (listItems == null) {
            childListItems = new ArrayList<>();
        } else {
            childListItems = listItems;
        }
    }

    /**
     * An item whose ID is already stored is skipped silently, while an item with a null ID skips
     * the duplicate check and is added. The parent must already be in the list, because its child
     * count is incremented on the lookup result.
     */
    public void addListItem(CustomListItem listItem) {
        if (childListItems == null) {
            childListItems = new ArrayList<>();
        }
        if (listItem != null) {
            if (listItem.getListID() != null) {
                for (int i = 0; i < childListItems.size(); i++) {
                    String storedID = childListItems.get(i).getListID();
                    if ((storedID == null) || (listItem.getListID() == null)) {
                        if (storedID == listItem.getListID()) {
                            return;
                        }
                    } else if (storedID.equals(listItem.getListID())) {
                        return;
                    }
                }
            }
            childListItems.add(listItem);
            if (listItem.getParentListID() != null) {
                CustomListItem parent = getItemByID(listItem.getParentListID());
                parent.setChildCount(parent.getChildCount() + 1);
            }
        }
    }

    /**
     * Recolors the matching items in place; a null parentID recolors every top-level list.
     */
    public void setAllChildrenColorByParentId (int rgb, String parentID){
        ArrayList<CustomListItem> temp = new ArrayList<>();
        for (int ii = 0; ii < childListItems.size(); ii++){
            String parentLID = childListItems.get(ii).getParentListID();

            if ((parentID != null) && ( parentLID != null)) {
                if (parentLID.equals(parentID)) {
                    childListItems.get(ii).setColor(rgb);
                }
            }else{
                if ( parentLID == parentID){
                    childListItems.get(ii).setColor(rgb);
                }
            }
        }
    }

    /**
     * Removes the first item with the same ID and lowers the parent's child count if the parent is
     * found. Removing a top-level list also removes its direct children. A null item or null ID
     * changes nothing.
     */
    public void removeListItem(CustomListItem listItem) {
        if (childListItems == null) {
            childListItems = new ArrayList<>();
            return;
        }

        if ((listItem != null) && (listItem.getListID() != null)) {
            for (int i = 0; i < childListItems.size(); i++) {
                if (listItem.getListID().equals(childListItems.get(i).getListID())) {
                    childListItems.remove(i);
                    if (listItem.getParentListID() != null){
                        CustomListItem parent =  getItemByID(listItem.getParentListID());
                        if (parent != null) {
                            parent.setChildCount(parent.getChildCount() - 1);
                        }
                    }
                    if (listItem.getParentListID() == null){
                        removeAllChildItems(listItem.getListID());
                    }
                    // Returning straight after the removal keeps the loop from running on with
                    // shifted indices.
                    return;
                }
            }
        }
    }

    /**
     * Iterator.remove lets items be dropped during the traversal without a
     * ConcurrentModificationException; only items whose parent ID equals ID are removed.
     */
    private void removeAllChildItems(String ID){
        Iterator <CustomListItem> myIterator = childListItems.iterator();
        while ( myIterator.hasNext() ) {
            CustomListItem item = myIterator.next();
            if ((item.getParentListID() != null) && (item.getParentListID().equals(ID))) {
                myIterator.remove();
            }
        }
    }

    /**
     * Copies the given item's fields onto the stored item with the same ID. The child count and
     * reminder ID are not copied, and because those setters ignore null, a null text or parent
     * leaves the stored value unchanged.
     */
    public void updateListItem(CustomListItem listItem) {
        if (childListItems == null) {
            childListItems = new ArrayList<>();
            return;
        }

        if ((listItem != null) && (listItem.getListID() != null)) {
            for (int i = 0; i < childListItems.size(); i++) {
                if (listItem.getListID() != null) {
                    if (listItem.getListID().equals(childListItems.get(i).getListID())) {
                        childListItems.get(i).setIsDone(listItem.getIsDone());
                        childListItems.get(i).setDisplayText(listItem.getDisplayText());
                        childListItems.get(i).setParentListID(listItem.getParentListID());
                        childListItems.get(i).setListID(listItem.getListID());
                        childListItems.get(i).setAlarmMilli(listItem.getAlarmMilli());
                        childListItems.get(i).setColor(listItem.getColor());
                        return;
                    }
                } else {
                    if (childListItems.get(i).getListID() == listItem.getListID()) {
                        childListItems.get(i).setIsDone(listItem.getIsDone());
                        childListItems.get(i).setDisplayText(listItem.getDisplayText());
                        childListItems.get(i).setParentListID(listItem.getParentListID());
                        childListItems.get(i).setListID(listItem.getListID());
                        childListItems.get(i).setAlarmMilli(listItem.getAlarmMilli());
                        childListItems.get(i).setColor(listItem.getColor());
                        return;
                    }
                }

            }
        }
    }

    /**
     * Passing false changes nothing; passing true empties the list and saves the empty list right
     * away.
     */
    public boolean clearData(boolean accept) {
        if (accept == true) {
            childListItems.clear();
            saveList();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The value is compared against "alphabetical" and "done" when children are fetched.
     */
    public void SetSortBy( String type){
        m_sortby = type;
    }

    public void set_timeAdWatched( Date date){
    }

    public boolean is_subscriptionActive(){
        return m_subscriptionState;
    };

    public String get_localSubscriptionToken(){
        return m_subscriptionToken;
    };

    public void set_localSubscriptionToken(String id){
        m_subscriptionToken = id;
    };

    public void set_subscriptionActive( Boolean isSubbed){
        m_subscriptionState = isSubbed;
    };


    /**
     * Inner comparator ordering items by lowercased display text; both items need non-null text,
     * since toLowerCase is called on each.
     */
    public class SortIgnoreCase implements Comparator<CustomListItem> {
        @Override
        public int compare(CustomListItem o1, CustomListItem o2) {
            String s1 = o1.getDisplayText();
            String s2 = o2.getDisplayText();
            return s1.toLowerCase().compareTo(s2.toLowerCase());
        }
    }



}
