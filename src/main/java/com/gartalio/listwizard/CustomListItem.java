/*
 * Plain data holder for one entry, which is either a top-level list (no parent ID) or a child item
 * that points to its list through a parent ID. Besides text and done state, it carries a color, a
 * reminder ID and time, and a cached child count. The managing code keeps these entries in one
 * flat list and reads and writes these fields, which are also what Gson stores.
 */
package com.gartalio.listwizard;

public class CustomListItem {
    private String ID;
    private String displayText;
    private boolean isDone;
    private String parentList;
    /**
     * Numeric fields start at 0, so an item with no reminder, color or children reads back as 0
     * rather than an unset value.
     */
    private int m_ReminderID = 0;
    private int m_childCount = 0;
    private long m_reminderTimeInMillis = 0;
    private int m_RGB = 0;


    public CustomListItem() {
    }

    protected CustomListItem(String ID) {
        setListID(ID);
    }

    protected CustomListItem(String ID, String text, boolean isDone) {
        setListID(ID);
        setDisplayText(text);
        setIsDone(isDone);

    }

    /**
     * A null argument is ignored, so once an ID is set it cannot be cleared through this setter;
     * the same holds for the parent ID and display text setters.
     */
    public void setListID(String ID) {
        if (ID != null) {
            this.ID = ID;
        }
    }

    public String getParentListID() {
        return parentList;
    }

    public void setParentListID(String ID) {
        if (ID != null) {
            this.parentList = ID;
        }
    }

    public void setColor(int RGB){
        m_RGB = RGB;
    }

    public int getColor(){
        return m_RGB;
    }

    public String getListID() {
        return ID;
    }

    public void setDisplayText(String text) {
        if (text != null) {
            this.displayText = text;
        }
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public boolean getIsDone() {
        return isDone;
    }

    public int getChildCount() {
        return m_childCount;
    }

    public void setChildCount(int count) {
        m_childCount = count;
    }

    public void setAlarmMilli(long milli) {
        this.m_reminderTimeInMillis = milli;
    }

    public long getAlarmMilli() {
        return m_reminderTimeInMillis;
    }

    public int getReminderID() {
        return m_ReminderID;
    }

    public void setReminderID(int ID) {
        this.m_ReminderID = ID;
    }



}
