/*
 * Shows a quick notes list through an ItemAdapter and lets the edit icon open a dialog for a new
 * note. The dialog reports back through AddNoteListener, and addNote turns the text into a
 * top-level item appended to the adapter. Nothing in this activity stores the notes anywhere else.
 */
package com.gartalio.listwizard.ui.widget.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalio.listwizard.databinding.ActivityQuickListBinding;
import com.gartalio.listwizard.ui.model.CustomListItem;
import com.gartalio.listwizard.ui.widget.adapter.ItemAdapter;
import com.gartalio.listwizard.ui.widget.listeners.AddNoteListener;
import com.gartalio.listwizard.ui.widget.ui.dialog.AddNotesDialogFragment;

public class QuickList extends AppCompatActivity implements AddNoteListener {

    ActivityQuickListBinding binding;

    ItemAdapter itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityQuickListBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        initNotesList();
        setUpClick();
    }

    private final View.OnClickListener addNotesButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openAddNotes();
        }
    };

    private void setUpClick() {
        binding.itemEditIcon.setOnClickListener(addNotesButtonClickListener);
    }

    private void openAddNotes() {
        AddNotesDialogFragment addNotesDialogFragment = new AddNotesDialogFragment();
        // Registering this activity lets the dialog pass the entered text to addNote.
        addNotesDialogFragment.setUpListener(this);
        addNotesDialogFragment.show(getSupportFragmentManager(), "AddNotesDialogFragment");
    }

    private void initNotesList() {
        itemAdapter = new ItemAdapter();
        // The layout has no list of its own, so the notes' list goes below its views.
        RecyclerView notesList = new RecyclerView(this);
        notesList.setLayoutManager(new LinearLayoutManager(this));
        notesList.setAdapter(itemAdapter);
        ((ViewGroup) binding.getRoot()).addView(notesList);
    }

    @Override
    public void addNote(String note) {
        CustomListItem item = new CustomListItem();
        item.setDisplayText(note);
        item.setParentListID(null);
        // The note gets a null parent and a time-based ID, making it a top-level item, and it is
        // only added to this adapter.
        item.setListID(System.currentTimeMillis() + "");
        itemAdapter.addItem(item);
    }

}
