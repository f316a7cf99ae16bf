/*
 * Holds one shared group: its name, owner, id, allowed and pending users, and its entries.
 * GroupListMgr stores it as Gson JSON in shared preferences and also writes it with Firebase
 * setValue. Firebase takes property names from the getters, which is why GroupListMgr reads keys
 * such as "items", "owner", "id" and "allowed_Users". @IgnoreExtraProperties makes Firebase skip
 * stored keys that have no matching property.
 */
package com.gartalio.listwizard.ui.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.Map;

@IgnoreExtraProperties
public class GroupItem {



        /**
         * This list is created when the object is built, so createGroup can add to it without a
         * null check, unless the full constructor has replaced it.
         */
        private ArrayList<String> Pending_Users = new ArrayList<String>();
        //Map of allowed users
        private Map <String, String> Allowed_Users;

        private ArrayList<CustomListItem> items ;

        private String owner ;
        private String id;
        private String name;


        /**
         * The id starts as "", and loadLocalGroups drops any stored group whose id is empty. A
         * group saved with this default id is therefore lost on the next reload.
         */
        public GroupItem() {
            items = new ArrayList<CustomListItem>();
            owner ="";
            id="";
            name="";
        }
        /**
         * The lists are stored as the same references that were passed in, so later changes by the
         * caller show up in this group.
         */
        public GroupItem(String _nothing, ArrayList<String> _pendingUsers, ArrayList<CustomListItem> _items, String _owner, String _id, String _name){
            Pending_Users = _pendingUsers;
            items= _items;
            owner = _owner;
            id = _id;
            name = _name;
        }

    public Map <String, String> getAllowed_Users() { return Allowed_Users; }

    public void setAllowed_Users(Map <String, String> _AllowedUsers){
        Allowed_Users = _AllowedUsers;
    }

    public ArrayList<String> getPending_Users() { return Pending_Users; }
        public void setPending_Users(ArrayList<String> _Pending_Users){
            Pending_Users = _Pending_Users;
        }

        public ArrayList<CustomListItem> getitems(){
            return items;
        }

        public void  setItems(ArrayList<CustomListItem> _items) {
            items = _items;
        }
        public String getowner() {
            return owner;
        }

        public void setowner(String _owner) {
            owner = _owner;
        }
        public String getid() {
            return id;
        }

        public void setid(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String _name) {
            name = _name;
        }



}
