/*
 * Shows one text field used to edit an item's text, add an item to a list, or create a new list,
 * chosen from the launching intent's extras. Intents from createEditNoteIntent carry an id and
 * open the editor. Those from createAddNoteIntent carry a parentID and open the item adder, and
 * with neither extra a new top-level list is made. Saving goes through ListAdapter, which stores
 * the list; then ListMgr's initiator and the widgets are told to refresh before the activity
 * finishes.
 */
package com.gartalio.listwizard.ui.widget.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.gartalio.listwizard.BaseActivity;
import com.gartalio.listwizard.R;
import com.gartalio.listwizard.databinding.ActivityConfigureNoteBinding;
import com.gartalio.listwizard.ui.model.CustomListItem;
import com.gartalio.listwizard.ui.model.ListAdapter;
import com.gartalio.listwizard.ui.model.ListMgr;

public class ConfigureNoteActivity extends BaseActivity {

    ActivityConfigureNoteBinding binding;

    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    public static Intent createAddNoteIntent(Context context, String parentID) {
        Intent  intent = new Intent(context, ConfigureNoteActivity.class);

        intent.putExtra("parentID", parentID);
        return intent;
    }

    public static Intent createEditNoteIntent(Context context, String id) {
        Intent  intent = new Intent(context, ConfigureNoteActivity.class);

        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityConfigureNoteBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        intent.getExtras();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_list_black_24dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The id is checked first, so an intent with both extras edits the existing item instead
        // of adding one.
        String id = intent.getStringExtra("id");
        String parentID = intent.getStringExtra("parentID");

        if (id != null) {
            setUpItemEditor(id);
        } else if (parentID != null){
            setUpItemAppender(parentID);
        } else {
            setUpListAppender();
        }

        binding.cancelNotesButton.setOnClickListener(v -> finish());

        // The keyboard is requested at once, while focus and the cursor move are posted to run on
        // a later pass of the message queue, leaving the cursor after any text already loaded.
        InputMethodManager imm = (InputMethodManager) binding.notesTitleText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.notesTitleText, InputMethodManager.SHOW_IMPLICIT);
        binding.notesTitleText.post(() -> {
            binding.notesTitleText.requestFocus();
            binding.notesTitleText.setSelection(binding.notesTitleText.getText().length());
        });
    }

    private void setUpItemEditor(String id) {
        setTitle(R.string.edit_list_item);
        // The field starts with the item's current text, so the editor shows what is being
        // changed.
        binding.notesTitleText.setText(ListMgr.getInstance(getApplicationContext()).getItemByID(id).getDisplayText());
        binding.addNotesButton.setText(R.string.update);
        binding.addNotesButton.setOnClickListener(v -> {
            CharSequence title = binding.notesTitleText.getText();
            // An empty or whitespace-only field is rejected here; other text is saved untrimmed.
            if (title == null || title.toString().trim().length() <= 0) {
                Toast.makeText(getApplicationContext(), "Please enter note", Toast.LENGTH_SHORT).show();
                return;
            }
            CustomListItem storedItem = ListMgr.getInstance(getApplicationContext()).getItemByID(id);
            // An item whose list ID is empty ends the activity without saving.
            if (storedItem.getListID().equals("")) {
                finish();
                return;
            }
            ListAdapter listAdapter = ListAdapter.getInstance(this, null);
            // The text is changed on the item ListAdapter holds for this id. It is then saved and
            // selected, and the main list and widgets are refreshed, in that order.
            CustomListItem item = listAdapter.getItemByID(id);
            item.setDisplayText(title.toString());
            listAdapter.saveList();
            listAdapter.setSelectedItemId(storedItem.getListID());
            ListMgr.m_initiator.updateList();
            new WidgetUpdater(this).someoneUpdatedView();
            finish();
        });
    }

    private void setUpItemAppender(String parentID) {
        setTitle(R.string.new_list_item);
        binding.addNotesButton.setText(R.string.add);
        binding.addNotesButton.setOnClickListener(v -> {
            CharSequence title = binding.notesTitleText.getText();
            if (title == null || title.toString().trim().length() <= 0) {
                Toast.makeText(getApplicationContext(), "Please enter note", Toast.LENGTH_SHORT).show();
                return;
            }
            addItemToList(parentID, title.toString());
            finish();
        });
    }

    private void setUpListAppender() {
        setTitle(R.string.new_list);
        binding.addNotesButton.setText(R.string.add);
        binding.addNotesButton.setOnClickListener(v -> {
            CharSequence title = binding.notesTitleText.getText();
            // Whitespace-only input is rejected here; the title is trimmed when stored.
            if (title == null || title.toString().trim().length() <= 0) {
                Toast.makeText(getApplicationContext(), "Please enter list title", Toast.LENGTH_SHORT).show();
                return;
            }
            addItemToList(null, title.toString());
            finish();
        });
    }

    private void addItemToList(String parentID, String title) {
        ListAdapter listAdapter = ListAdapter.getInstance(this, null);
        CustomListItem parent = listAdapter.getItemByID(parentID);
        CustomListItem item = new CustomListItem();
        item.setParentListID(parentID);
        // The new ID is the current time in milliseconds, written as a decimal string.
        item.setListID(System.currentTimeMillis() + "");
        item.setDisplayText(title.trim());
        // A new item takes its parent's color; when no parent is found, it keeps whatever color
        // CustomListItem starts with.
        if (parent != null) {
            item.setColor(parent.getColor());
        }
        listAdapter.addListItem(item);
        // The item is added and selected before saving, and only then are the main list and the
        // widgets told to refresh.
        listAdapter.setSelectedItemId(item.getListID());
        listAdapter.saveList();
        ListMgr.m_initiator.updateList();
        new WidgetUpdater(getApplicationContext()).someoneUpdatedView();
    }
}
