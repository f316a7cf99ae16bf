/*
 * Holds an id and a display text, as used for each row of the email list in the new-group screen.
 * Both setters ignore null, so a null argument keeps the earlier value, and both fields start
 * null.
 */
package com.gartalio.listwizard.ui.group;

public class GroupEmailItem {
    private String ID;
    private String displayText;

    public GroupEmailItem() {
    }

    protected GroupEmailItem(String itemID) {
        setid(itemID);
    }

    protected GroupEmailItem(String itemID, String item) {
        setid(itemID);
        setDisplayText(item);
    }

    public void setid(String newID) {
        if (newID != null) {
            ID = newID;
        }
    }

    public String getid() {
        return ID;
    }

    public void setDisplayText(String newDisplayText) {
        if (newDisplayText != null) {
            displayText = newDisplayText;
        }
    }

    public String getDisplayText() {
        return displayText;
    }
}
