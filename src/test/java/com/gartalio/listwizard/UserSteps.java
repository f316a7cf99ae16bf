package com.gartalio.listwizard;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartalio.listwizard.ui.model.CustomListItem;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** What a user has and does in these tests: stored lists and rows of a list on screen. */
final class UserSteps {
    private UserSteps() {
    }

    static CustomListItem item(String id, String parentId, String text) {
        CustomListItem item = new CustomListItem();
        item.setListID(id);
        item.setParentListID(parentId);
        item.setDisplayText(text);
        return item;
    }

    /** The lists kept from an earlier run, where ListMgr stores them. */
    static void storeLists(CustomListItem... items) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("makeAListStorage", new Gson().toJson(Arrays.asList(items))).commit();
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(MainActivity activity, int position) {
        return row((RecyclerView) activity.findViewById(R.id.list_home_rv), position);
    }

    static String rowText(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.nameTextViewID)).getText().toString();
    }

    /** The first view under root of the type (a dialog's list has no id). */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
