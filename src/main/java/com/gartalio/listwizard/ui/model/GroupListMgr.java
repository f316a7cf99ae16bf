/*
 * A single shared manager that keeps the user's groups in shared preferences and mirrors one
 * current group with the Firebase Realtime Database under groups/<name>/data. setLocalGroup and
 * joinGroup read a group once through loadGroupFromFirebase, which uses snapshotToGroup.
 * setLocalGroup can then attach a listener so that every remote change replaces m_currentGroup.
 * updateCurrentGroup reloads ListMgr, refreshes both initiators and saves the local groups.
 * saveGroup writes m_currentGroup back, and createGroup and removeGroup change both the local list
 * and the server. getInstance must run first, because it creates the static m_initiator that the
 * callbacks use.
 */
package com.gartalio.listwizard.ui.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.gartalio.listwizard.Initiator;
import com.gartalio.listwizard.Utility;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.collect.Collections2;
import com.google.common.reflect.TypeToken;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupListMgr {

    //make the manager a singleton
    private static GroupListMgr mGroupListMgr; //note private
    /**
     * Only the application context is kept, so this long-lived singleton holds no Activity.
     */
    private final Context mAppContext;
    private final String TAG = "GroupListMgr";
    private static final String PREFS_NAME = "MakeAListPref";
    private static ListMgr mListMgr;
    /**
     * Created once, in the first getInstance call. Callbacks call updateList on it to refresh the
     * group view.
     */
    public  static Initiator m_initiator;
    private DatabaseReference mRemoteDatabase;
    /**
     * This reference and the listener below belong together: a listener can only be removed from
     * the reference it was added to.
     */
    private DatabaseReference mBoundDatabase;
    private ValueEventListener m_valueEventListener;
    /**
     * Starts as an empty group, so getDataLayer returns an empty list instead of null before any
     * load.
     */
    private GroupItem m_currentGroup = new GroupItem();
    private Boolean m_showGroupPage = false;

    //by making this constructor private, we ensure that everyone uses getInstance
    private GroupListMgr(Context context) {
        mAppContext = context.getApplicationContext();
        mListMgr = ListMgr.getInstance(context);
        mGroups = new ArrayList<GroupItem>();
    }
    //getInstance is the Class method used to get the one and only instance of this class
    public static GroupListMgr getInstance(Context context) {
        // Only the first call builds the manager and the initiator. Later calls ignore the context
        // they are given.
        if(mGroupListMgr == null)
        {
            mGroupListMgr = new GroupListMgr(context);
            m_initiator = new Initiator();
        }

        return mGroupListMgr;
    }

    /**
     * Set in the constructor. loadLocalGroups replaces the whole list when stored JSON exists.
     */
    private ArrayList<GroupItem> mGroups;

    public void activateRemoteServer() {
        loadLocalGroups();
        loadSnapShotGroupLists();
    }

    public void deactivateRemoteServer() {
        mListMgr.setPassiveMode(false, this);
        // The bound group stops updating the current group; loading a group binds it again.
        if (m_valueEventListener != null) {
            mBoundDatabase.removeEventListener(m_valueEventListener);
        }

    }

    /**
     * Saves the local copy first, then writes m_currentGroup to Firebase. The returned task covers
     * only the server write.
     */
    public Task<Void> saveList(Boolean makeResource) {
        saveLocalGroups();
        return saveGroup(makeResource);
    }

    public void loadSnapShotGroupLists() {
        loadLocalGroups();

    }


    /**
     * When Utility reports special characters, the name is encoded, so the key on the server can
     * differ from getName(). Reads, writes, binds and deletes all build their path here, so they
     * all use the same key.
     */
    private DatabaseReference getGroupFBReference(String groupName) {
        if (Utility.containsFireBaseSpecial(groupName)) {
            groupName = Utility.encodeFireBaseString (groupName);
        }

        return FirebaseDatabase.getInstance().getReference().child("groups/" + groupName + "/data");
    }

    /**
     * Reads the group once by name. Only on success does it replace the current group and, if
     * asked, start the live binding. On failure the current group stays as it was and the error is
     * logged.
     */
    public Task<GroupItem> setLocalGroup(GroupItem item, Boolean boundDatabase) {
        final String groupName = item.getName();

        Task<GroupItem> task = loadGroupFromFirebase(groupName);
        task.addOnCompleteListener(new OnCompleteListener<GroupItem>() {
            @Override
            public void onComplete(Task<GroupItem> task) {
                if (task.isSuccessful()) {
                    GroupItem snapshotGroup = task.getResult();
                    Log.i(TAG, "setLocalGroup: " + snapshotGroup.getName());
                    updateCurrentGroup(snapshotGroup);

                    if (boundDatabase) {
                        StartGroupBinding (item.getName());
                    }
                } else {
                    Log.e(TAG, "failed setLocalGroup: " + item.getName(), task.getException());
                }
            }
        });
        return task;
    }

    /**
     * The old listener is removed first, so at most one group stays bound. Firebase calls
     * onDataChange once with the current data right after the listener is added, so
     * updateCurrentGroup runs again straight away.
     */
    private void StartGroupBinding(final String groupName) {

        if (m_valueEventListener != null) {
            mBoundDatabase.removeEventListener(m_valueEventListener);
        }

        mBoundDatabase = getGroupFBReference(groupName);



        m_valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                    GroupItem snapshotGroup = snapshotToGroup(snapshot);
                    Log.i(TAG, "update from snapshot: " + snapshotGroup.getName());
                    updateCurrentGroup(snapshotGroup);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.e(TAG, "failed snapshot for " + groupName + ": " + error.toString());
                GroupListMgr.m_initiator.updateList();
            }
        };

        mBoundDatabase.addValueEventListener(m_valueEventListener);
        saveLocalGroups();
    }

    /**
     * Replaces the current group by reference. It does not add it to mGroups; it saves only the
     * existing list to preferences.
     */
    private void updateCurrentGroup(GroupItem group) {
        m_currentGroup = group;
        ListMgr listMgr = ListMgr.getInstance(mAppContext);
        listMgr.loadStoredLists();
        ListMgr.m_initiator.updateList();
        m_initiator.updateList();
        mGroupListMgr.saveLocalGroups();
    }

    //store the groups in the sharedPreferences (local storage)
    private void saveLocalGroups(){
        // mAppContext is final and set in the constructor, so this check only guards against a
        // null application context.
        if(mAppContext == null)
            return;

        //make a new preferences editor
        SharedPreferences.Editor editor = mAppContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        //turn the groups into a string using GSON and put it, under the key "mGroups", into the preferences
        Gson gson = new Gson();
        // Gson writes each group whole, including its entries, under the single key "mGroups".
        String json = gson.toJson(mGroups);
        editor.putString("mGroups",json);

        //write these preferences out
        editor.commit();
    }
    //load up any stored data from the shared preferences storage space, if data found
    private void loadLocalGroups(){
        if(mAppContext == null)
            return;

        //get the preferences under the key "mGroups", return "" if the pref doesn't exist
        SharedPreferences sp = mAppContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // An empty result means nothing was ever stored. mGroups then keeps its current value.
        String json = sp.getString("mGroups","");

        //tells GSON how to unpack the string into a list of groups
        Type type = new TypeToken<List<GroupItem>>() {}.getType();

        //if the returned String was not empty, store the retrieved groups without an id
        if(json.length()>0) {
            Gson gson = new Gson();
            ArrayList<GroupItem> dirtyGroups = gson.fromJson(json, type);
            // Groups with an empty id are dropped. For example, stored [A id "x", B id ""] leaves
            // mGroups = [A]. Copying into a new ArrayList detaches mGroups from the filtered view
            // of dirtyGroups.
            mGroups = new ArrayList<GroupItem>(Arrays.asList(Collections2.filter(dirtyGroups, group -> !group.getid().isEmpty()).toArray(new GroupItem[0])));
        }
    }



    public Task<Void> addNewGroup(GroupItem newGroup) {
        return createGroup(newGroup);
    }

    /**
     * Adds the fetched group to the local list, skipping names already present. It does not change
     * the current group or bind a listener.
     */
    public Task<GroupItem> joinGroup(String groupName, Boolean boundDatabase) {
        Task<GroupItem> task = loadGroupFromFirebase(groupName);
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "failed join group: " + groupName, e);
            }
        });
        task.addOnSuccessListener(new OnSuccessListener<GroupItem>() {
            @Override
            public void onSuccess(GroupItem group) {
                addLocalGroup(group);
            }
        });
        return task;
    }

    private Task<GroupItem> loadGroupFromFirebase(final String groupName) {
        Task<DataSnapshot> task = getGroupFBReference(groupName).get();
        return task.continueWith(new Continuation<DataSnapshot, GroupItem>() {
            @Override
            public GroupItem then(Task<DataSnapshot> task) throws Exception {
                // getResult throws when the read failed, so the failure carries into the returned
                // task. A name that no group has fails it too.
                if (!task.getResult().exists()) throw new Exception("no group named " + groupName);
                return snapshotToGroup(task.getResult());
            }
        });
    }

    /**
     * Builds a new GroupItem by reading child keys that match the getter-based names Firebase
     * writes. Allowed-user values are turned into strings with toString. Entries come from "items"
     * in snapshot child order.
     */
    private GroupItem snapshotToGroup(DataSnapshot snapshot){
        GroupItem group = new GroupItem();

        group.setName(snapshot.child("name").getValue(String.class));
        group.setowner(snapshot.child("owner").getValue(String.class));
        group.setid(snapshot.child("id").getValue(String.class));

        Map<String, String> tempMap = new HashMap<>();



        for(DataSnapshot allowed_user : snapshot.child("allowed_Users").getChildren()){
            String newKey = allowed_user.getKey();
            String newValue = allowed_user.getValue().toString();
            tempMap.put(newKey, newValue);
        }

        group.setAllowed_Users(tempMap);
        ArrayList<CustomListItem> groupItems = new ArrayList<>();

        for (DataSnapshot itemSnapshot: snapshot.child("items").getChildren()) {
            CustomListItem customListItem = new CustomListItem();

            // The calendar event id is not read here, so each loaded entry keeps its default of
            // -1.
            customListItem.setParentListID((itemSnapshot.child("parentListID").getValue(String.class)));
            customListItem.setChildCount(itemSnapshot.child("childCount").getValue(Integer.class));
            customListItem.setAlarmMilli(itemSnapshot.child("alarmMilli").getValue(Long.class));
            customListItem.setDisplayText(itemSnapshot.child("displayText").getValue(String.class));
            customListItem.setListID(itemSnapshot.child("listID").getValue(String.class));
            customListItem.setReminderID(itemSnapshot.child("reminderID").getValue(Integer.class));
            customListItem.setIsDone(itemSnapshot.child("isDone").getValue(Boolean.class));
            customListItem.setColor(itemSnapshot.child("color").getValue(Integer.class));
            groupItems.add(customListItem);
        }

        group.setItems(groupItems);
        Log.i(TAG, "success load group: " + group.getName() + group.getitems().size());
        return group;
    }

    /**
     * setValue replaces the whole data node with m_currentGroup, so any server fields missing from
     * the object are removed. The log lines read m_currentGroup when the write finishes, so they
     * show whichever group is current at that moment.
     */
    public Task<Void> saveGroup(Boolean makeResource) {


        String name = m_currentGroup.getName();
        DatabaseReference db = getGroupFBReference(name);
        Task<Void> task = db.setValue(m_currentGroup);
        task.addOnFailureListener(e -> Log.e(TAG, "failed save group to FB " + m_currentGroup.getName(), e));
        task.addOnSuccessListener(unused -> Log.i(TAG, "saved group to FB " + m_currentGroup.getName()));
        return task;
    }

    /**
     * Removes only the data node for this group's name, using the same encoded path as the writes.
     */
    public Task<Void> DeleteFromServer(GroupItem group) {
        String name = group.getName();
        DatabaseReference db = getGroupFBReference(name);

       return db.removeValue();
    }

    /**
     * Needs a signed-in Firebase user. The owner is set to that user's uid, the allowed-user map
     * is replaced with an empty one, and the user's email is added to the pending users. Only
     * after the write succeeds is the group added and saved locally and the view refreshed.
     */
    public Task<Void> createGroup(GroupItem newGroup) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String username = user.getEmail();
        String userId = user.getUid();
       ArrayList<String> users = new ArrayList<String>();
        newGroup.setowner(userId);
        newGroup.setAllowed_Users(new HashMap<>());
        newGroup.getPending_Users().add(username);
        Task<Void> task = getGroupFBReference(newGroup.getName()).setValue(newGroup);
        task.addOnFailureListener(e -> Log.e(TAG, "failed create group" + newGroup, e));
        task.addOnSuccessListener( unused -> {
            addLocalGroup(newGroup);
            saveLocalGroups();
            m_initiator.updateList();
        });
        return task;
    }

    /**
     * Groups are matched by name only. If a name is already present, the old object is kept and
     * the new one is discarded. ListMgr is reloaded and the list is saved either way.
     */
    private void addLocalGroup(GroupItem group) {
        //add the group to the local groups unless one with the same name exists
        Boolean exists = false;
         for (int i = 0; i < getGroups().size(); i++){
             if(mGroups.get(i).getName().equals(group.getName())){
                 exists = true;
             }
         }
        if (!exists) {
            mGroups.add(group);
        }
        mListMgr.loadStoredLists();
        saveLocalGroups();

    }

    /**
     * Replaces every entry with the same name. This method does not save to preferences.
     */
    private void updateLocalGroup(GroupItem group){
        //Replace group in local lists with the new group
        for (int i = 0; i < getGroups().size(); i++){
            if(mGroups.get(i).getName().equals(group.getName())){
                mGroups.set(i, group);
            }
        }
        mListMgr.loadStoredLists();
    }

    /**
     * Returns the first group whose name matches. With no match it returns a new empty group
     * rather than null, so callers should check for an empty name.
     */
    public GroupItem getGroupByName(String name) {

        for (int i = 0; i < getGroups().size(); i++){
            if(mGroups.get(i).getName().equals(name)){
                return mGroups.get(i);
            }
        }

        return new GroupItem();
    }

    public Task<Void> removeGroup(GroupItem group, Boolean makeResource) {

        Task<Void> task;
        int currentIndex = -1;
        // The loop does not stop at the first match, so with duplicate names the last matching
        // entry is removed.
        for (int i = 0; i < getGroups().size(); i++){
            if(mGroups.get(i).getName().equals(group.getName())){
                currentIndex = i;
            }
        }
        // The local copy is removed and saved before any server delete, so it is gone locally even
        // if the delete fails. A group with no local copy is only deleted from the server.
        if (currentIndex != -1) {
            mGroups.remove(currentIndex);
        }
        saveLocalGroups();
        // When makeResource is false, an already-completed task stands in for the delete, so the
        // success listener still refreshes the view.
        if(makeResource){
            task = DeleteFromServer(group);
        } else {
            task = Tasks.forResult(null);
        }

        task.addOnSuccessListener( unused -> {
            GroupListMgr.m_initiator.updateList();
        });
        return task;

    }

    public void removeAnAllowedUser() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        //update our db ref reference
        mRemoteDatabase = database.getReference();
    }

    public void addAnAllowedUser() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        //update our db ref reference
        mRemoteDatabase = database.getReference();
    }

    public void getAllAllowedUsers() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        //update our db ref reference
        mRemoteDatabase = database.getReference();
    }

    public ArrayList<GroupItem> getGroups() {
        return mGroups;
    }

    /**
     * Returns the current group's own list, not a copy. Edits to it change what the next saveGroup
     * writes.
     */
    public ArrayList<CustomListItem> getDataLayer() {
        return m_currentGroup.getitems();
    }

    public GroupItem getCurrentGroup() {
        return m_currentGroup;
    }

    public Boolean getM_showGroupPage() {
        return m_showGroupPage;
    }

    public void setM_showGroupPage(Boolean m_showGroupPage) {
        this.m_showGroupPage = m_showGroupPage;
    }
}
