/*
 * Opens QuickList and adds a note through its add-notes dialog: an empty title is refused with a
 * toast, and a titled note becomes a row.
 */
package com.gartalio.listwizard.ui.widget.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gartalio.listwizard.AppTest;
import com.gartalio.listwizard.R;
import com.gartalio.listwizard.databinding.ActivityQuickListBinding;
import com.gartalio.listwizard.databinding.DialogAddNotesBinding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QuickListTest extends AppTest {

    @Test
    public void quickListAddsANoteAndRefusesAnEmptyOne() {
        QuickList quickList = Robolectric.buildActivity(QuickList.class).setup().get();
        // The screen binding is rebuilt from the first child of the content view, which holds the
        // activity's inflated layout.
        ActivityQuickListBinding screen = ActivityQuickListBinding.bind(
                ((ViewGroup) quickList.findViewById(android.R.id.content)).getChildAt(0));

        click(screen.itemEditIcon);
        Fragment dialog = quickList.getSupportFragmentManager().findFragmentByTag("AddNotesDialogFragment");
        DialogAddNotesBinding notes = DialogAddNotesBinding.bind(dialog.requireView());
        // With the title empty, the add button shows the new_list_item toast and the dialog stays
        // added.
        click(notes.addNotesButton);
        assertEquals(quickList.getString(R.string.new_list_item), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());

        notes.notesTitleText.setText("Bread");
        click(notes.addNotesButton);
        // A title of "Bread" gives one adapter item and a row showing that text.
        assertEquals(1, quickList.itemAdapter.getItemCount());
        assertTrue(showsText(screen.getRoot(), "Bread"));
    }

}
