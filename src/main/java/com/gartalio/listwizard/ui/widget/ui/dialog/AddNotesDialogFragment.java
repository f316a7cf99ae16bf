/*
 * A dialog that asks for a note title and passes it to a listener. The view binding is inflated in
 * onCreateView and the buttons are wired in onViewCreated. Add rejects an empty title with a toast
 * and keeps the dialog open; otherwise it calls the listener and dismisses. setUpListener must be
 * called before Add is pressed.
 */
package com.gartalio.listwizard.ui.widget.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gartalio.listwizard.R;
import com.gartalio.listwizard.databinding.DialogAddNotesBinding;
import com.gartalio.listwizard.ui.widget.listeners.AddNoteListener;
import com.gartalio.listwizard.ui.widget.ui.activity.QuickList;

public class AddNotesDialogFragment extends DialogFragment
{
    /**
     * Assigned in onCreateView and read by both click handlers.
     */
    DialogAddNotesBinding dialogAddNotesBinding;

    private AddNoteListener addNoteListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialogAddNotesBinding = DialogAddNotesBinding.inflate(inflater, container, false);
        return dialogAddNotesBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialogAddNotesBinding.cancelNotesButton.setOnClickListener(v -> dismiss());

        // The text is converted with String.valueOf, so only an empty string is rejected; a title
        // of spaces is passed on.
        dialogAddNotesBinding.addNotesButton.setOnClickListener(v -> {
            String noteTitle = String.valueOf(dialogAddNotesBinding.notesTitleText.getText());
            if(noteTitle.isEmpty()){
                Toast.makeText(requireActivity(),
                               getString(R.string.new_list_item),
                               Toast.LENGTH_SHORT).show();
                return;
            }
            addNoteListener.addNote(noteTitle);
            dismiss();
        });
    }

    /**
     * Accepts a QuickList and stores it as the AddNoteListener.
     */
    public void setUpListener(@NonNull QuickList addNoteListener){
        this.addNoteListener = addNoteListener;
    }
}
