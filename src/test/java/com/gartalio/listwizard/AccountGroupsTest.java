/*
 * Robolectric tests that drive MainActivity as a user would, through drawer items, taps and
 * dialogs. They check screen state, toasts and the Realtime Database contents. The static helpers
 * lay out a list to reach a row, add a note through the note screen, read a database path, and
 * type into the latest alert dialog. Purchases are set through TestPurchases and sign-in through
 * FirebaseAuth, before or during each test, so the order of the steps matters.
 */
package com.gartalio.listwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestPurchases;
import com.firebase.ui.auth.StubSignInActivity;
import com.gartalio.listwizard.ui.model.ListAdapter;
import com.gartalio.listwizard.ui.purchase.AppProduct;
import com.gartalio.listwizard.ui.purchase.BillingManager;
import com.gartalio.listwizard.ui.widget.ui.activity.ConfigureNoteActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

public class AccountGroupsTest extends AppTest {

    /** The row at a position of a list on screen, after a layout pass. */
    static View row(MainActivity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        // A RecyclerView creates no view holders until it is measured and laid out.
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, so the
        // fixed size must leave room for the wanted row.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 2400);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** addManual, then the note screen the app opened, as a user adds a list or an item. */
    static void addNote(MainActivity activity, String text) {
        click(activity.findViewById(R.id.addManual));
        ConfigureNoteActivity note = follow(nextStartedActivity(), ConfigureNoteActivity.class);
        ((EditText) note.findViewById(R.id.notesTitleText)).setText(text);
        click(note.findViewById(R.id.addNotesButton));
    }

    static DataSnapshot db(String path) {
        // get() returns a Task and getResult is read at once, so the read must already be complete
        // when this runs.
        return FirebaseDatabase.getInstance().getReference().child(path).get().getResult();
    }

    static MainViewModel viewModel(MainActivity activity) {
        return new ViewModelProvider(activity).get(MainViewModel.class);
    }

    static AlertDialog typeInDialog(String text) {
        // Expects the latest alert dialog to have an EditText as its custom view.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        return dialog;
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // idle() lets the button's follow-up work run before the test checks anything.
        idle();
    }

    @Test
    public void loginResultContinuesTheWaitingGroupsJob() {
        MainActivity activity = startApp();
        drawer(activity, R.id.nav_tools);
        // The settings login button starts sign-in for the GROUP job.
        click(activity.findViewById(R.id.btnLogin));

        Intent signIn = nextStartedActivity();
        StubSignInActivity screen = follow(signIn, StubSignInActivity.class);
        ((EditText) screen.findViewById(StubSignInActivity.EMAIL_INPUT_ID)).setText("ann@example.com");
        click(screen.findViewById(StubSignInActivity.SIGN_IN_BUTTON_ID));
        // The sign-in screen's result code is delivered to the activity together with the original
        // intent, as the system would do, so onActivityResult resumes the groups job.
        shadowOf(activity).receiveResult(signIn, shadowOf(screen).getResultCode(), null);
        idle();

        // After sign-in the login container hides, and the waiting job has opened the groups page.
        assertTrue(viewModel(activity).isLoggedIn().getValue());
        assertEquals(View.GONE, activity.findViewById(R.id.member_login_container).getVisibility());
        assertEquals(ToggleView.GROUPS, viewModel(activity).getMainView().getValue());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.GroupView).getVisibility());
    }

    @Test
    public void backupNeedsAPurchaseThenRestoresTheBackedUpLists() throws Exception {
        MainActivity activity = startApp();
        drawer(activity, R.id.nav_backup);
        // Without a purchase, backup opens the purchase menu, which is then closed with its cancel
        // button.
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("purchase_fragment");
        click(menu.requireView().findViewById(R.id.cancel_button));

        // Bought elsewhere; the recreated screen queries the purchases again.
        TestPurchases.own(BillingClient.ProductType.INAPP, "unlock_all");
        FirebaseAuth.getInstance().signInWithEmailForStandIn("ann@example.com");
        // recreate gives a new activity instance, and the remaining steps use that instance.
        MainActivity paid = controller.recreate().get();
        // Waits for the billing answer, because backup checks the owned products' current value.
        waitUntil(() -> AppProduct.Companion.hasBackUpAndRestore(
                Factories.getBillingModel(paid).getOwnedProducts().getValue()));
        addNote(paid, "Groceries");
        addNote(paid, "Chores");
        drawer(paid, R.id.nav_backup);
        assertEquals(paid.getString(R.string.backup_done), ShadowToast.getTextOfLatestToast());

        // This list is added after the backup. The assertion below shows that the restore leaves
        // only the two backed-up lists.
        addNote(paid, "Later");
        drawer(paid, R.id.nav_restore);
        assertEquals(paid.getString(R.string.restore_done), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Groceries", "Chores"),
                ListAdapter.getInstance(paid, null).getAllChildrenTextByParentID(null));
    }

    @Test
    public void groupCreatedJoinedByNameLoadedAndSavedToTheDatabase() throws Exception {
        // Groups need the unlock purchase and a signed-in user from the start. The wait below lets
        // billing report hasPaidGroups before the groups page opens.
        TestPurchases.own(BillingClient.ProductType.INAPP, "unlock_all");
        FirebaseAuth.getInstance().signInWithEmailForStandIn("ann@example.com");
        MainActivity activity = startApp();
        waitUntil(() -> BillingManager.Companion.getInstance(activity).getHasPaidGroups());
        drawer(activity, R.id.nav_groups);

        // Row 0 of the group home list opens a name dialog. Its neutral button starts a new group
        // with that name, while the positive button later joins one.
        click(row(activity, R.id.list_group_home, 0));
        press(typeInDialog("Family"), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.GroupHomeNew).getVisibility());
        click(row(activity, R.id.list_users, 0));
        // An address without the email form is refused with the ValidEmail toast and is not added.
        press(typeInDialog("finn at ropeclub"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.ValidEmail), ShadowToast.getTextOfLatestToast());
        click(row(activity, R.id.list_users, 0));
        press(typeInDialog("cy@example.com"), AlertDialog.BUTTON_POSITIVE);
        click(activity.findViewById(R.id.save_FF));
        assertEquals(activity.getString(R.string.NewGroupCreated), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_group_home).getVisibility());
        assertEquals(View.VISIBLE, row(activity, R.id.list_group_home, 0).findViewById(R.id.btnGroupEdit).getVisibility());
        // The pending users hold the invited address first and the creator's address second, keyed
        // by index.
        assertEquals(Map.of("0", "cy@example.com", "1", "ann@example.com"), db("groups/Family/data/pending_Users").getValue());

        click(row(activity, R.id.list_group_home, 0).findViewById(R.id.btnGroupDelete));
        press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // After the delete, the user belongs to no groups.
        assertTrue(ListAdapter.getInstance(activity, null).getAllGroupsByUser().isEmpty());

        // A second user first tries a name that matches no group and is refused. The same user
        // then joins the saved group by name and lands in its list.
        FirebaseAuth.getInstance().signInWithEmailForStandIn("bob@example.com");
        click(row(activity, R.id.list_group_home, 0));
        press(typeInDialog("Nobody"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.FailedJoin), ShadowToast.getTextOfLatestToast());
        click(row(activity, R.id.list_group_home, 0));
        press(typeInDialog("Family"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(ToggleView.GROUP_LIST, viewModel(activity).getMainView().getValue());

        addNote(activity, "Milk");
        // An item added in a group list is written under that group's items in the database.
        assertEquals("Milk", db("groups/Family/data/items/0/displayText").getValue());
        assertEquals(activity.getString(R.string.NewGroupCreated), ShadowToast.getTextOfLatestToast());
        drawer(activity, R.id.nav_groups);
        // For the user who joined rather than created the group, the edit button is INVISIBLE,
        // while it was VISIBLE for the creator.
        assertEquals(View.INVISIBLE, row(activity, R.id.list_group_home, 0).findViewById(R.id.btnGroupEdit).getVisibility());
    }
}
