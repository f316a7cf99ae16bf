/*
 * A single shared facade sits in front of two managers. One is a local list manager that holds
 * list items, display and sort settings, and ad and subscription values. The other is a group
 * manager for shared remote groups. Most methods forward straight to one of the two. The source
 * field decides where edits end up. In Remote mode, delete-all, remove and update copy the local
 * manager's data layer into the current group's items, and saveList pushes that group to the
 * server and shows a toast when the save completes. In Local mode, saveList stores only through
 * the local manager. setSource switches the local manager's passive mode, so it has to run before
 * the Remote-only paths are used.
 */
package com.gartalio.listwizard.ui.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.gartalio.listwizard.Initiator;
import com.gartalio.listwizard.MainActivity;
import com.gartalio.listwizard.R;
import com.gartalio.listwizard.ui.group.GroupEmailItem;
import com.gartalio.listwizard.ui.widget.ui.activity.WidgetUpdater;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

 /**
  * Only getInstance creates this class, so every caller shares the same two managers, source and
  * flags.
  */
 public class ListAdapter {
    private String mActiveGroup;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ListAdapter m_listAdapter;
    private ListMgr m_ListMgr;
    private GroupListMgr m_RemoteListMger;
    private Context appContext;
    /**
     * Held only here and not persisted through either manager; it starts false on each new
     * instance.
     */
    private boolean m_groupVisible =false;
    /**
     * Starts as Local in the constructor and changes only through setSource; saveList, DeletAll,
     * removeListItem, updateListItem and addGroupBaseItem branch on it.
     */
    private DataLayerSource source;


    public boolean getGroupVisible()
    {
        return m_groupVisible;
    }


    public boolean getHasPaidforGroups()
    {
        return m_ListMgr.isM_hasPaidForGroups();
    }
    public void setPaidForGroup(boolean paid)
    {
        m_ListMgr.setM_hasPaidForGroups(paid);
    }

    /**
     * Redraws through the local manager's initiator; setCurrentList and addAllListItems both end
     * by calling this.
     */
    public void updateList()
    {
        m_ListMgr.m_initiator.updateList();
    }
    public DataLayerSource getSource() {
        return this.source;
    }
    /**
     * Remote activates the remote server before handing the group manager to passive mode, and
     * Local turns passive mode off. The field is assigned last, so if either manager call throws,
     * getSource keeps reporting the old source. The activity argument is not used here.
     */
    public void setSource(DataLayerSource source, MainActivity mainActivity) {
        if (source==DataLayerSource.Remote) {
            m_RemoteListMger.activateRemoteServer();
            m_ListMgr.setPassiveMode(true, m_RemoteListMger);
        }
        else
        {
            m_ListMgr.setPassiveMode(false, m_RemoteListMger);
        }

        this.source = source;
    }

    public void setGroupVisible(boolean visible) {
        this.m_groupVisible =visible;
    }

    public enum DataLayerSource {
        Local,Remote;
    }

    /**
     * Both managers come from their own getInstance with the same context, which is also kept for
     * the preference lookup in addListItem and the toasts in saveList.
     */
    private ListAdapter(Context applicationContext, MainActivity mainActivity) {
        this.appContext = applicationContext;
        this.m_ListMgr = ListMgr.getInstance(appContext);
        this.m_RemoteListMger = GroupListMgr.getInstance(appContext);
        this.source = DataLayerSource.Local;


    }






    public ArrayList<GroupItem> getAllGroupsByUser() {
        return m_RemoteListMger.getGroups();
    }

    public ArrayList<GroupEmailItem> getAllEmailsByGroupByUser() {
        return new ArrayList<GroupEmailItem>();
    }

    public void loadSnapShotGroupLists() {
        m_RemoteListMger.loadSnapShotGroupLists();
    }

    /**
     * Does a case-sensitive linear scan of the group manager's current groups. With duplicate
     * names the first match wins, and it returns null when nothing matches.
     */
    public GroupItem getGroupByName(String name) {
        ArrayList<GroupItem> tempList = m_RemoteListMger.getGroups();
        for (GroupItem item : tempList) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public void addGroupItem(GroupItem group) {
    }

    /**
     * Returns the group manager's task with a success listener attached, so callers chaining on it
     * still receive the GroupItem. forceReload is unboxed inside the listener, so it must not be
     * null.
     */
    public Task<GroupItem> setCurrentGroup(GroupItem gitem, Boolean forceReload) {
        return m_RemoteListMger.setLocalGroup(gitem,forceReload).addOnSuccessListener(groupItem -> {
            if (forceReload) {
                CustomListItem tempItem = new CustomListItem();
                tempItem.setListID(tempItem.getListID());
                tempItem.setDisplayText(tempItem.getDisplayText());
                // Replaces the current list with a fresh empty item and a null id; setCurrentList
                // then also refreshes the list view.
                setCurrentList(new CustomListItem(),null);
                this.setShowGroupPage(false);
            }
        });
    }


    public void loadStoredLists() {
        m_ListMgr.loadStoredLists();
    }

    /**
     * onSuccessTask makes the returned task finish only after setCurrentGroup's task does. A
     * failed join skips setCurrentGroup, and its failure passes through to the caller.
     */
    public Task<GroupItem> joinGroup(String groupName, Boolean force) {
       return m_RemoteListMger.joinGroup(groupName,force).onSuccessTask(group ->
               setCurrentGroup(group, force));
    }


    /**
     * Reads the name from the group manager's current group, not from the mActiveGroup field.
     */
    public String getActiveGroup() {
        return m_RemoteListMger.getCurrentGroup().getName();
    }

    public GroupItem GetGroupByName(String name) {
        return m_RemoteListMger.getGroupByName(name);

    }

    public Task<Void> RemoveGroup(GroupItem currentGroupItem, boolean force) {
       return m_RemoteListMger.removeGroup(currentGroupItem,force);
    }

    public boolean getShowGroupPage() {
        return m_RemoteListMger.getM_showGroupPage();
    }

    public void setShowGroupPage(Boolean show) {
        m_RemoteListMger.setM_showGroupPage(show);
    }


    public void DeleteFromServer(GroupItem currentGroupItem) {
        m_RemoteListMger.DeleteFromServer(currentGroupItem);
    }


    /**
     * Gives out the same initiator that updateList and addAllListItems use for redraws.
     */
    public Initiator getInitiator()
    {
        return m_ListMgr.m_initiator;
    }
    public int getM_HourOfLastIntersticial() {
        return m_ListMgr.getM_HourOfLastIntersticial();
    }

    public void setM_HourOfLastIntersticial(int m_HourOfLastIntersticial) {
        m_ListMgr.setM_HourOfLastIntersticial(m_HourOfLastIntersticial);
    }
    public void set_watchedAdQTY(int mNumAdsToWatch) {
        m_ListMgr.set_watchedAdQTY(mNumAdsToWatch);
    }
    public int get_watchedAdQTY() {
        return m_ListMgr.get_watchedAdQTY();
    }
    public void set_watchedAd(boolean watched) {
        m_ListMgr.set_watchedAd(watched);
    }
    public boolean get_HasWatchedAd() {
        return m_ListMgr.get_HasWatchedAd();
    }
    public boolean get_Color() {
        return m_ListMgr.get_Color();
    }
    public void setHomeSelectedPos(int pos) {
        m_ListMgr.setHomeSelectedPos(pos);
    }
    public void setChildSelectedPos(int pos) {
        m_ListMgr.setChildSelectedPos(pos);
    }

    public void setAndDelimiter(boolean on) {
        m_ListMgr.setAndDelimiter(on);
    }

    public int getChildSelectedPos() {
        return m_ListMgr.getChildSelectedPos();
    }

    public void setSelectedItemId(String id) {
        m_ListMgr.setSelectedItemId(id);
    }

    public String getSelectedItemId() {
        return  m_ListMgr.getSelectedItemId();
    }

    public int getHomeSelectedPos() {
        return m_ListMgr.getHomeSelectedPos();
    }

    public boolean getAndDelimiter() {
        return m_ListMgr.getAndDelimiter();
    }

    public boolean is_advancedSortEnabled() {
        return m_ListMgr.is_advancedSortEnabled();
    }

    public void set_advancedSortEnabled(boolean isSelected) {
        m_ListMgr.set_advancedSortEnabled(isSelected);
    }

    public boolean is_printOptionEnabled() {
        return m_ListMgr.is_printOptionEnabled();
    }

    public void set_printOptionEnabled(boolean isSelected) {
        m_ListMgr.set_printOptionEnabled(isSelected);
    }

    public int get_listFontSize() {
        return m_ListMgr.get_listFontSize();
    }

    public void set_listFontSize(int fontSize) {
        m_ListMgr.set_listFontSize(fontSize);
    }

    public void set_Color(Boolean isSelected) {
        m_ListMgr.set_Color(isSelected);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their arguments.
     */
    public static ListAdapter getInstance(Context applicationContext, MainActivity mainActivity) {
        if (m_listAdapter == null) {
            m_listAdapter = new ListAdapter(applicationContext, mainActivity);
        }
        return m_listAdapter;
    }

    public String getJsonStringForBackup() {
        return m_ListMgr.getJsonStringForBackup();
    }

    public Boolean setListFromBackup(String jsonStr) {
        return m_ListMgr.setListFromBackup(jsonStr);
    }


    public String getSortOrder() {
        return m_ListMgr.getSortOrder();
    }

    public Date get_hoursSinceLastAdWatch() {
        return m_ListMgr.get_hoursSinceLastAdWatch();
    }
    public void set_hoursSinceLastAdWatch(Date _dateTimeLastAdWatch) {
        m_ListMgr.set_hoursSinceLastAdWatch(_dateTimeLastAdWatch);
    }

    public void set_timeAdWatched(Date date) {
    }

    public void set_defaultListId(String _defaultListId) {
        m_ListMgr.set_defaultListId(_defaultListId);
    }

    public String get_defaultListId() {
        return m_ListMgr.get_defaultListId();
    }



    /**
     * The item must be non-null because its display text is logged before anything is forwarded.
     */
    public void setCurrentList(CustomListItem item, String _id) {
        android.util.Log.d("ListAdapter", "setCurrentList: " + item.getDisplayText());
        m_ListMgr.setCurrentList(item,_id);
        updateList();
    }

    /**
     * Only Remote mode creates groups. In Local mode it returns a task that has already failed, so
     * callers get the error through failure listeners and not as a thrown exception.
     */
    public Task<Void> addGroupBaseItem(GroupItem taskItem)
    {
        if (source == DataLayerSource.Remote) {
            return m_RemoteListMger.addNewGroup(taskItem);
        } else {
            return Tasks.forException(new Exception("wrong source"));
        }
    }

    public CustomListItem getCurrentList() {
        return m_ListMgr.getCurrentList();
    }
    /**
     * In Remote mode the local data layer is copied into the current group first, so the server
     * save carries the latest local edits. The toast reports whether the save succeeded or failed.
     */
    public void saveList() {
        if (source == DataLayerSource.Remote) {
            m_RemoteListMger.getCurrentGroup().setItems(m_ListMgr.getDataLayer());
            m_RemoteListMger.saveList(true).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    alert(appContext, R.string.NewGroupCreated);
                } else {
                    alert(appContext, R.string.FailedGroup);
                }
            });
        } else {
            m_ListMgr.saveList();
        }
    }

    public ArrayList<CustomListItem> getAllChildrenByParentID(String parentListID) {
        return m_ListMgr.getAllChildrenByParentID(parentListID);

    }

    public void SelectAll(String itemToEditId) {
        m_ListMgr.SelectAll(itemToEditId);
    }

    public void DeselectAll(String itemToEditId) {
        m_ListMgr.DeselectAll(itemToEditId);
    }

    /**
     * After the local delete, Remote mode copies the trimmed data layer into the current group, so
     * a later server save matches the local state.
     */
    public void DeletAll(String itemToEditId) {
        m_ListMgr.DeletAll(itemToEditId);
        if (source == DataLayerSource.Remote) {
            m_RemoteListMger.getCurrentGroup().setItems(m_ListMgr.getDataLayer());
        }
    }

    public int getDataLayerCount() {
        return m_ListMgr.getDataLayerCount();
    }

    public ArrayList<CustomListItem> getDataLayer() {
        return m_ListMgr.getDataLayer();
    }

    public int getRealPositionByID(CustomListItem item) {
        return m_ListMgr.getRealPositionByID(item);
    }

    public void setNewPositionByID(int originalPos, int targetPos) {
        m_ListMgr.setNewPositionByID(originalPos,targetPos);
    }

    public void swapPos(int adapterPosition, int target) {
        m_ListMgr.swapPos(adapterPosition, target);
    }

    public ArrayList<String> getAllChildrenTextByParentID(String parentListId) {
        return m_ListMgr.getAllChildrenTextByParentID(parentListId);
    }

    public CustomListItem getItemByID(String listId) {
        return m_ListMgr.getItemByID(listId);
    }

    public void setChildListItems(ArrayList<CustomListItem> _items) {
        m_ListMgr.setChildListItems(_items);
    }

    /**
     * Unlike remove and update, nothing is copied to the current group here. In Remote mode the
     * items reach the group only when saveList runs, as addAllListItems does.
     */
    public void addListItem(CustomListItem newItem) {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("MakeAListPref", Context.MODE_PRIVATE);
        // 0 inserts at the top, -1 appends at the end
        int pos = sharedPreferences.getBoolean("addItemsToTop",false)?0:-1;
        m_ListMgr.addListItem(newItem,pos);

    }

    /**
     * Builds one child item per string: it takes the parent id, a trimmed display text, and the
     * parent's color when the parent exists. All items are added first, followed by one save, one
     * redraw and one widget refresh. An empty list adds nothing but still saves and refreshes.
     */
    public void addAllListItems(List<String> items, String parentId) {
        for (String item : items) {
            CustomListItem parentItem = getItemByID(parentId);
            CustomListItem newItem = new CustomListItem();
            newItem.setParentListID(parentId);
            // The id is the current milliseconds joined with a UUID hash as text; for example, 123
            // and -45 give "123-45". Items built in the same millisecond differ only by the hash.
            newItem.setListID((System.currentTimeMillis() + "") + UUID.randomUUID().hashCode());
            newItem.setDisplayText(item.trim());
            if (parentItem != null)
                newItem.setColor(parentItem.getColor());
            addListItem(newItem);
            // Each pass overwrites the selection, so the last added item ends up selected.
            setSelectedItemId(newItem.getListID());
        }

        saveList();
        m_ListMgr.m_initiator.updateList();
        new WidgetUpdater(appContext).someoneUpdatedView();
    }

    public void setAllChildrenColorByParentId(int color, String _parentId) {
        m_ListMgr.setAllChildrenColorByParentId(color, _parentId);
    }

    /**
     * Returns the local manager's result unchanged; in Remote mode the current group's items are
     * replaced only after the local removal has finished.
     */
    public List<CustomListItem> removeListItem(CustomListItem item) {
        List<CustomListItem> returnList = m_ListMgr.removeListItem(item);
        if (source == DataLayerSource.Remote) {
            m_RemoteListMger.getCurrentGroup().setItems(m_ListMgr.getDataLayer());
        }
        return returnList;
    }


    /**
     * Same order as removal: the local update first, then in Remote mode the current group takes
     * the whole updated data layer.
     */
    public void updateListItem(CustomListItem item) {
        m_ListMgr.updateListItem(item);
        if (source == DataLayerSource.Remote) {
            m_RemoteListMger.getCurrentGroup().setItems(m_ListMgr.getDataLayer());
        }
    }

    public boolean clearData(boolean clearAll) {
        return m_ListMgr.clearData(clearAll);
    }

    public void SetSortBy(String sortBy) {
        m_ListMgr.SetSortBy(sortBy);
    }

    public boolean is_subscriptionActive() {
        return m_ListMgr.is_subscriptionActive();
    }

    public String get_localSubscriptionToken() {
       return m_ListMgr.get_localSubscriptionToken();
    }

    public void set_localSubscriptionToken(String tempSubscriptionToken) {
        m_ListMgr.set_localSubscriptionToken(tempSubscriptionToken);
    }

    public void set_subscriptionActive(Boolean aBoolean) {
        m_ListMgr.set_subscriptionActive(aBoolean);
    }

    /**
     * A null context is ignored silently. The message is a toast, which the application context
     * can show where a dialog needs an activity's window. Any exception from showing it is
     * logged rather than passed to the task callback that called this.
     */
    private void alert(Context context, int text) {
        if (context == null) {
            return;
        }

        try {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            // The caller is a task completion listener, so the exception is logged here rather
            // than thrown back into it.
            Log.w("GRoupListMgr", "failed alert from callback", e);
        }
    }

    @Override
    public String toString() {
        // Includes the identity hash, which tells the shared instance apart in logs, plus the
        // current source and current list.
        return "ListAdapter"+this.hashCode()+"|source: "+this.getSource()+"|list: "+this.getCurrentList();
    }
}
