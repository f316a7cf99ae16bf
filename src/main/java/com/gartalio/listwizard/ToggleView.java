/*
 * Names the screens the main view can switch between. Its predicates group these screens as list
 * screens, group screens, editable lists and screens hosted in the home fragment; TOOLS belongs to
 * none of these groups.
 */
package com.gartalio.listwizard;

public enum ToggleView
{
    HOME,
    GROUPS,
    TOOLS,
    HELP,
    GROUP_LIST;

    boolean isListView()
    {
        return (this==HOME || this==GROUPS || this==GROUP_LIST);
    }
    boolean isGroupView()
    {
        return (this==GROUPS || this==GROUP_LIST);
    }
    boolean isEditableList()
    {
        return (this==GROUP_LIST || this==HOME);
    }

    boolean isHomeFragmentView()
    {
        return (this==HOME || this==HELP || this==GROUP_LIST);
    }

}
