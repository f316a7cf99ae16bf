/*
 * Runs each list job from the app's start as a user does. The jobs are adding lists and items
 * through ConfigureNoteActivity, checking, deleting and restoring, copying, reordering, colouring,
 * and the help screen. Each check compares what the home RecyclerView shows with the JSON stored
 * under makeAListStorage in the default shared preferences. The helpers lay out the home list at
 * 1080 by 4000 pixels every time they read it, so each row of these short lists exists as a child
 * view. Rows are found by how their shown text ends, because a list title gains a count prefix
 * such as "(2) ".
 */
package com.gartalio.listwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalio.listwizard.ui.home.HomeFragment;
import com.gartalio.listwizard.ui.model.CustomListItem;
import com.gartalio.listwizard.ui.widget.ui.activity.ConfigureNoteActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list jobs, each driven from the app's start as a user does it. */
public class ListJobsTest extends AppTest {

    @Test
    public void addListAndRefuseEmptyTitle() {
        MainActivity main = startApp();
        // The add button starts ConfigureNoteActivity by intent, and openNote follows that intent
        // to build the activity.
        ConfigureNoteActivity note = openNote(main.findViewById(R.id.addManual));
        // Saving with an empty title shows a toast, keeps the note open and stores nothing.
        click(note.findViewById(R.id.addNotesButton));
        assertEquals("Please enter list title", ShadowToast.getTextOfLatestToast());
        assertFalse(note.isFinishing());
        assertEquals(0, stored().length);

        // Saving a title adds the list to home and to storage; a top-level list has a null parent
        // id.
        type(note, "Groceries");
        assertEquals(Arrays.asList("Groceries"), texts(main));
        assertEquals("Groceries", stored()[0].getDisplayText());
        assertNull(stored()[0].getParentListID());
    }

    @Test
    public void openListAddTwoItemsAndGoBack() {
        MainActivity main = startApp();
        add(main, "Groceries");
        click(row(main, "Groceries"));
        add(main, "Milk");
        RecyclerView list = home(main);
        // Clicking the last row of an open list also starts a note, and saving it adds an item
        // after Milk.
        type(openNote(list.getChildAt(list.getChildCount() - 1)), "Eggs");
        assertEquals(Arrays.asList("Milk", "Eggs"), texts(main));
        // Storage order is the list, Milk, then Eggs, so index 2 must point back to the list's id.
        assertEquals(stored()[0].getListID(), stored()[2].getParentListID());

        main.onBackPressed();
        idle();
        // Back on home, the title shows its item count: two items give "(2) Groceries".
        assertEquals(Arrays.asList("(2) Groceries"), texts(main));
    }

    @Test
    public void editItem() {
        MainActivity main = openGroceries("Milk");
        // The edit button opens the note already filled with the item's text.
        ConfigureNoteActivity note = openNote(row(main, "Milk").findViewById(R.id.btnEdit));
        assertEquals("Milk", ((EditText) note.findViewById(R.id.notesTitleText)).getText().toString());
        type(note, "Oat milk");
        assertEquals(Arrays.asList("Oat milk"), texts(main));
        // Index 1 is the item, stored after its list at index 0.
        assertEquals("Oat milk", stored()[1].getDisplayText());
    }

    @Test
    public void checkAndUncheck() {
        MainActivity main = openGroceries("Milk");
        click(row(main, "Milk").findViewById(R.id.cbDone));
        // The row is looked up again after the click, since the adapter may bind the item to a
        // different view.
        View milk = row(main, "Milk");
        // A done item is struck through and shows its delete button; unchecking reverses both of
        // these and the stored flag.
        assertTrue(struck(milk));
        assertEquals(View.VISIBLE, milk.findViewById(R.id.btnDelete).getVisibility());
        assertTrue(stored()[1].getIsDone());

        click(milk.findViewById(R.id.cbDone));
        milk = row(main, "Milk");
        assertFalse(struck(milk));
        assertNotEquals(View.VISIBLE, milk.findViewById(R.id.btnDelete).getVisibility());
        assertFalse(stored()[1].getIsDone());
    }

    @Test
    public void deleteDoneItemAndRestoreFromTools() {
        MainActivity main = openGroceries("Milk", "Eggs");
        click(row(main, "Milk").findViewById(R.id.cbDone));
        click(row(main, "Milk").findViewById(R.id.btnDelete));
        assertEquals(Arrays.asList("Eggs"), texts(main));
        // Storage keeps the list and Eggs only.
        assertEquals(2, stored().length);

        drawer(main, R.id.nav_tools);
        // Restoring puts the deleted item back at the end of its list, so the order becomes Eggs,
        // Milk.
        click(main.findViewById(R.id.action_restore_recycled));
        assertEquals(main.getString(R.string.success_restore_recycled), ShadowToast.getTextOfLatestToast());
        drawer(main, R.id.nav_home);
        click(row(main, "Groceries"));
        assertEquals(Arrays.asList("Eggs", "Milk"), texts(main));
        assertEquals(3, stored().length);
    }

    @Test
    public void copyListWithItemsRightAfterIt() {
        MainActivity main = openGroceries("Milk", "Eggs");
        main.onBackPressed();
        idle();
        add(main, "Tools");
        click(row(main, "Groceries").findViewById(R.id.cbDone));
        click(row(main, "Groceries").findViewById(R.id.btnCopy));
        // The copy comes right after the original, ahead of Tools, and its count shows it has the
        // same two items.
        assertEquals(Arrays.asList("(2) Groceries", "(2) Groceries", "Tools"), texts(main));

        // skip 1 picks the second row ending in "Groceries", which is the copy.
        click(row(main, "Groceries", 1));
        assertEquals(Arrays.asList("Milk", "Eggs"), texts(main));
        // Seven stored entries: two lists with two items each, plus Tools.
        assertEquals(7, stored().length);
    }

    @Test
    public void reorderOnlyInNormalSort() throws Exception {
        MainActivity main = startApp();
        add(main, "A");
        add(main, "B");
        add(main, "C");
        // drag calls the touch helper's onMove directly, as dropping row 0 onto row 1 would.
        drag(main, 0, 1);
        assertEquals(Arrays.asList("B", "A", "C"), texts(main));
        // The new order is stored, not only shown.
        assertEquals("B", stored()[0].getDisplayText());

        drawer(main, R.id.nav_tools);
        // With position 2 of the sort spinner, a move shows a message, and neither the display nor
        // storage changes.
        select(main, R.id.spinner_AdvancedSort, 2);
        drawer(main, R.id.nav_home);
        drag(main, 0, 1);
        assertTrue(showsText(main.getWindow().getDecorView(), main.getString(R.string.unableToMove)));
        assertEquals(Arrays.asList("B", "A", "C"), texts(main));
        assertEquals("B", stored()[0].getDisplayText());
    }

    @Test
    public void colourOneRowThenAllRows() {
        MainActivity main = openGroceries("Milk", "Eggs");
        drawer(main, R.id.nav_tools);
        select(main, R.id.spinner_AdvancedColor, 1);
        drawer(main, R.id.nav_home);
        click(row(main, "Groceries"));

        // A touch at x 10 confirmed with the positive button colours Milk only; Eggs keeps 0.
        int red = pickColour(main, "Milk", 10, DialogInterface.BUTTON_POSITIVE);
        assertEquals(red, colour(row(main, "Milk")));
        assertEquals(0, colour(row(main, "Eggs")));
        // The neutral button gives the picked colour to every row and every stored entry, the list
        // itself included, and items added later take it too.
        int other = pickColour(main, "Eggs", 230, DialogInterface.BUTTON_NEUTRAL);
        assertNotEquals(red, other);
        assertEquals(other, colour(row(main, "Milk")));
        assertEquals(other, colour(row(main, "Eggs")));
        for (CustomListItem item : stored()) assertEquals(other, item.getColor());
        add(main, "Bread");
        assertEquals(other, colour(row(main, "Bread")));
    }

    @Test
    public void helpShowsHelpText() {
        MainActivity main = startApp();
        drawer(main, R.id.nav_help);
        View help = main.findViewById(R.id.helpText);
        // The help view is visible and holds the help text.
        assertEquals(View.VISIBLE, help.getVisibility());
        assertTrue(showsText(help, main.getString(R.string.help_text)));
    }

    // --- the user's steps

    private MainActivity openGroceries(String... items) {
        MainActivity main = startApp();
        add(main, "Groceries");
        click(row(main, "Groceries"));
        for (String item : items) add(main, item);
        return main;
    }

    /** A list on the home list, an item in an open list. */
    private static void add(MainActivity main, String text) {
        // The same button adds a list on home and an item inside an open list.
        type(openNote(main.findViewById(R.id.addManual)), text);
    }

    private static ConfigureNoteActivity openNote(View button) {
        click(button);
        return follow(nextStartedActivity(), ConfigureNoteActivity.class);
    }

    private static void type(ConfigureNoteActivity note, String text) {
        ((EditText) note.findViewById(R.id.notesTitleText)).setText(text);
        click(note.findViewById(R.id.addNotesButton));
    }

    private void drag(MainActivity main, int from, int to) throws Exception {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_home_host);
        // simpleCallback is private in HomeFragment, so it is read through reflection.
        Field field = HomeFragment.class.getDeclaredField("simpleCallback");
        field.setAccessible(true);
        RecyclerView list = home(main);
        ((ItemTouchHelper.Callback) field.get(home)).onMove(list,
                list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
        idle();
    }

    private int pickColour(MainActivity main, String text, float x, int button) {
        click(row(main, text).findViewById(R.id.setColor));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        View palette = dialog.findViewById(R.id.imageView);
        // A single down event at (x, 20) picks the colour under that point. The header's
        // background shows the result and is read before the button closes the dialog.
        palette.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, x, 20, 0));
        int picked = ((ColorDrawable) dialog.findViewById(R.id.header_example_color_view).getBackground()).getColor();
        click(dialog.getButton(button));
        return picked;
    }

    // --- what the user sees and what is stored

    private static RecyclerView home(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.list_home_rv);
        // Exact measure and layout before every read create child views for the adapter's current
        // data, without relying on the window having laid the list out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static List<String> texts(MainActivity main) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = home(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.nameTextViewID)).getText().toString();
            // Rows with empty text are left out of the result.
            if (!text.isEmpty()) texts.add(text);
        }
        return texts;
    }

    private static View row(MainActivity main, String text) {
        return row(main, text, 0);
    }

    private static View row(MainActivity main, String text, int skip) {
        RecyclerView list = home(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // endsWith lets "Groceries" match "(2) Groceries". skip counts down on each match, so
            // the match numbered skip + 1 is returned.
            if (((TextView) row.findViewById(R.id.nameTextViewID)).getText().toString().endsWith(text) && skip-- == 0) {
                return row;
            }
        }
        // Fails the test when no row matches, rather than returning null.
        throw new AssertionError("no row " + text);
    }

    private static boolean struck(View row) {
        return (((TextView) row.findViewById(R.id.nameTextViewID)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    private static int colour(View row) {
        // An uncoloured row reads 0, as colourOneRowThenAllRows expects for Eggs.
        return ((ColorDrawable) row.findViewById(R.id.baseListObj).getBackground()).getColor();
    }

    private static CustomListItem[] stored() {
        // "[]" stands in when nothing is stored yet, so an empty store gives a zero-length array
        // rather than null.
        String json = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("makeAListStorage", "[]");
        return new Gson().fromJson(json, CustomListItem[].class);
    }
}
