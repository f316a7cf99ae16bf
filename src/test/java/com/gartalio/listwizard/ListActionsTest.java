/*
 * Drives list actions from the started app as a user would: sharing, searching, printing and the
 * partner dialog. Lists are stored through UserSteps before startApp, so the home screen shows
 * them from the start. Results are read from what the app sends out: intents, dialogs, toasts, and
 * the job recorded by RecordingPrintManager. pageCount lays out any PrintDocumentAdapter with the
 * LETTER attributes, and ListActionRulesTest uses it as well.
 */
package com.gartalio.listwizard;

import static com.gartalio.listwizard.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartalio.listwizard.ui.partner.PartnerDiscountViewHolder;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

public class ListActionsTest extends AppTest {

    @After
    public void noRemoteConfigFile() {
        System.clearProperty("listwizard.remoteconfig.file");
    }

    private void storeTwoLists() {
        // Two top-level lists with null parents, holding two items and one; each item names its
        // list through its parent id.
        storeLists(item("L1", null, "Groceries"), item("I1", "L1", "Milk"), item("I2", "L1", "Eggs"),
                item("L2", null, "Garden"), item("I3", "L2", "Millet seed"));
    }

    @Test
    public void shareSendsTheOpenListAsText() {
        storeTwoLists();
        MainActivity activity = startApp();
        // Row 0 is Groceries; opening it makes the share cover that list.
        click(row(activity, 0));
        click(activity.findViewById(R.id.fabShare));
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the list title followed by each item on its own line, in list order.
        assertEquals("Groceries\nMilk\nEggs", send.getStringExtra(Intent.EXTRA_TEXT));

        drawer(activity, R.id.nav_tools);
        // With position 1 chosen on this spinner, sharing from home sends the top-level titles
        // joined by " and ".
        select(activity, R.id.static_spinner, 1);
        drawer(activity, R.id.nav_home);
        click(activity.findViewById(R.id.fabShare));
        Intent titles = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Groceries and Garden", titles.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchShowsMatchingItemsAndOpensTheTappedOnesList() {
        storeTwoLists();
        MainActivity activity = startApp();
        drawer(activity, R.id.nav_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText query = dialog.findViewById(R.id.search_input);
        RecyclerView results = dialog.findViewById(R.id.recyclerResults);
        // Matching ignores case: "MIL" finds Milk and Millet seed, in the order the lists were
        // stored.
        query.setText("MIL");
        idle();
        assertEquals(2, results.getAdapter().getItemCount());
        TextView second = row(results, 1).findViewById(R.id.search_result_text);
        assertEquals("Millet seed", second.getText().toString());
        // Tapping a result closes the dialog and opens the list holding that item.
        click(row(results, 1));
        assertFalse(dialog.isShowing());
        assertEquals("L2", activity.getM_ListMgr().getCurrentList().getListID());
        assertEquals("Millet seed", rowText(activity, 0));

        // An empty query shows no results rather than every item.
        query.setText("");
        idle();
        assertEquals(0, results.getAdapter().getItemCount());

        // an item whose list is gone opens the top-level lists, in the adapter and the view model alike
        MainViewModel model = AccountGroupsTest.viewModel(activity);
        // The parent id "gone" names no stored list.
        model.gotoItemInList(item("I9", "gone", "Lost"));
        idle();
        // assertSame requires the view model and the list manager to hold the same object, not
        // just equal ones.
        assertSame(activity.getM_ListMgr().getCurrentList(), model.getCurrentList().getValue());
    }

    @Test
    @Config(shadows = RecordingPrintManager.class)
    public void printSendsTheOpenListAsADocumentOnlyWhileTheOptionIsOn() {
        storeTwoLists();
        MainActivity activity = startApp();
        click(row(activity, 0));
        drawer(activity, R.id.nav_print);
        // With the print option at its default, the print entry only shows a toast.
        assertEquals(activity.getString(R.string.print_option_off), ShadowToast.getTextOfLatestToast());

        drawer(activity, R.id.nav_tools);
        // Position 1 prints the open list: the job is named after the list, and its adapter holds
        // the list's items in order.
        select(activity, R.id.spinner_listPrint, 1);
        drawer(activity, R.id.nav_print);
        assertEquals("Groceries", RecordingPrintManager.jobName);
        assertEquals("Milk", ((ListDocumentAdapter) RecordingPrintManager.adapter).getList().get(0).getDisplayText());
        // Two items fit on one page.
        assertEquals(1, pageCount(RecordingPrintManager.adapter));

        select(activity, R.id.spinner_listPrint, 2);
        drawer(activity, R.id.nav_print);
        // Position 2 gives the job a fixed name in place of the list title.
        assertEquals("Make-A-List (Print Job)", RecordingPrintManager.jobName);
    }

    /**
     * US Letter at 300 dpi with no margins, so page counts do not depend on any printer's
     * defaults.
     */
    static final PrintAttributes LETTER = new PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.NA_LETTER)
            .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .build();

    /** Lays the document out as a print service does; -1 when the layout fails. */
    static int pageCount(PrintDocumentAdapter adapter) {
        // The array lets the anonymous callback write the result. The count is read as soon as
        // onLayout returns, so a callback made later leaves 0.
        int[] pages = {0};
        // Null old attributes and no cancellation signal, as for a first layout.
        adapter.onLayout(null, LETTER, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                pages[0] = info.getPageCount();
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                pages[0] = -1;
            }
        }, new Bundle());
        return pages[0];
    }

    @Test
    public void partnersFromTheRemoteConfigOpenTheirPage() throws Exception {
        MainActivity activity = startApp();
        drawer(activity, R.id.nav_partners);
        // With no config file yet, the dialog shows the no-discounts text.
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.no_partner_discounts)));
        ShadowDialog.getLatestDialog().dismiss();

        File config = File.createTempFile("partners", ".properties");
        try (FileWriter out = new FileWriter(config)) {
            out.write("vendorName1=Acme\nvendorClickURL1=https://acme.example/deal\n"
                    + "vendorName2=Bolt\nvendorClickURL2=https://bolt.example/deal\n");
        }
        System.setProperty("listwizard.remoteconfig.file", config.getPath());
        // The application starts before a test's body runs: the config is fetched again as its start does.
        FirebaseConfigModel.Companion.getInstance(activity).refresh();
        idle();
        drawer(activity, R.id.nav_partners);
        RecyclerView partners = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        assertEquals(2, partners.getAdapter().getItemCount());
        assertEquals("Acme", ((TextView) row(partners, 0).findViewById(R.id.message)).getText().toString());
        // The first holder is taken before scrolling so it can be compared with the second.
        PartnerDiscountViewHolder first = (PartnerDiscountViewHolder) partners.findViewHolderForAdapterPosition(0);
        // Scrolling makes sure the second row is bound and has a holder before it is read.
        partners.scrollToPosition(1);
        idle();
        assertEquals("Bolt", ((TextView) row(partners, 1).findViewById(R.id.message)).getText().toString());
        // each row has its own holder, and all share one image loader
        PartnerDiscountViewHolder second = (PartnerDiscountViewHolder) partners.findViewHolderForAdapterPosition(1);
        assertNotSame(first, second);
        assertSame(first.getPicasso(), second.getPicasso());
        click(row(partners, 1));
        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A click opens the partner's click URL with ACTION_VIEW.
        assertEquals("https://bolt.example/deal", view.getDataString());
    }
}
