/*
 * A plain data holder for one list entry: its text, done flag, list and parent ids, child count,
 * color, and reminder and calendar values. GroupListMgr fills it field by field from Firebase, and
 * it is written back as part of a GroupItem.
 */
package com.gartalio.listwizard.ui.model;

public class CustomListItem {

    private String displayText;
    private boolean isDone;
    /**
     * The numeric fields start at 0, except m_calendarEventId, which starts at -1. The reader in
     * GroupListMgr never sets the calendar id, so entries loaded from Firebase keep -1.
     */
    private int m_ReminderID = 0;
    private String ID;
    private String parentList;
    private int m_childCount = 0;
    private long m_reminderTimeInMillis = 0;
    private int m_RGB = 0;
    private long m_calendarEventId = -1;

    public CustomListItem() {
    }

    protected CustomListItem(String listId) {
        setListID(listId);
    }

    protected CustomListItem(String listId, String itemText, boolean isDone) {
        setListID(listId);
        setDisplayText(itemText);
        setIsDone(isDone);
    }

    /**
     * A null id is ignored and the earlier value is kept. With the no-argument constructor, ID
     * stays null until a non-null id arrives.
     */
    public void setListID(String id) {
        if (id != null) ID = id;
    }

    public String getParentListID() {
        return parentList;
    }

    public void setParentListID(String id) {
        if (id != null) parentList = id;
    }

    public void setColor(int num) {
        m_RGB = num;
    }

    public int getColor() {
      return m_RGB;
    }

    public String getListID() {
        return ID;
    }

    /**
     * Like the id setters, a null text is ignored rather than clearing the field.
     */
    public void setDisplayText(String txt) {
        if (txt != null) displayText = txt;
    }
    public String getDisplayText() {
        return displayText;
    }


    public void setIsDone(boolean done) {
        isDone = done;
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
        m_reminderTimeInMillis = milli;
    }

    public long getAlarmMilli() {
        return m_reminderTimeInMillis;
    }

    public int getReminderID() {
        return m_ReminderID;
    }

    public void setReminderID(int id) {
        m_ReminderID = id;
    }

    public long getCalendarEventId() {
        return m_calendarEventId;
    }

    public void setCalendarEventId(long id) {
        m_calendarEventId = id;
    }

    @Override
    public String toString() {
        // For example, text "Milk" with id "a1" gives "CustomListItem:Milk/a1".
        return "CustomListItem:" + displayText + "/" + ID;
    }


}
