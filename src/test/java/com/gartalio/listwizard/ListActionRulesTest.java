/*
 * Checks three rules behind list actions. Partner entries are parsed from a remote-config
 * properties file. The printable list document is split into pages. The print manager starts no
 * job for a RecyclerView without laid-out rows. The remote-config file is named through a system
 * property that the @After method clears, so later tests see no file.
 */
package com.gartalio.listwizard;

import static com.gartalio.listwizard.ListActionsTest.pageCount;
import static com.gartalio.listwizard.UserSteps.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalio.listwizard.ui.model.CustomListItem;
import com.gartalio.listwizard.ui.partner.PartnerDiscount;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ListActionRulesTest extends AppTest {
    /**
     * Taken when the test instance is built; JUnit builds a new instance for each test method.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void noRemoteConfigFile() {
        System.clearProperty("listwizard.remoteconfig.file");
    }

    @Test
    public void partnersAreGroupedByTrailingNumberAndNeedAClickUrl() throws Exception {
        File config = File.createTempFile("partners", ".properties");
        try (FileWriter out = new FileWriter(config)) {
            // Entries are grouped by the number at the end of each key. Group 1 is complete, group
            // 2 has no click URL, group 10 has a URL and an img tag without src, and the last line
            // is a bare key with no number and no value.
            out.write("vendorName1=Acme\nvendorClickURL1=https://acme.example/deal\n"
                    + "vendorImageLink1=<img src=\"https://acme.example/logo.png\" width=\"9\">\n"
                    + "vendorName2=No link\nvendorImageLink2=<img src=\"https://two.example/logo.png\">\n"
                    + "vendorClickURL10=https://ten.example/deal\nvendorImageLink10=<img alt=\"none\">\n"
                    + "vendorClickURL\n");
        }
        System.setProperty("listwizard.remoteconfig.file", config.getPath());
        FirebaseConfigModel config1 = FirebaseConfigModel.Companion.getInstance(app);
        // refresh reads the file named by the property again; idle lets the result reach the
        // model.
        config1.refresh();
        idle();

        // Group 2 is dropped for lacking a click URL. Group 10 is kept with empty names and null
        // image data, since its tag has no src. For group 1, only the src is taken from the tag;
        // the other two ImageData fields stay null even though the tag has a width.
        assertEquals(Arrays.asList(
                new PartnerDiscount("Acme", "https://acme.example/deal",
                        new PartnerDiscount.ImageData("https://acme.example/logo.png", null, null), "Acme"),
                new PartnerDiscount("", "https://ten.example/deal", null, "")),
                config1.getAllDiscounts());
    }

    @Test
    public void documentPagesALongListAndRefusesAnEmptyOne() {
        List<CustomListItem> items = new ArrayList<>();
        // Sixty items need more than one page on the Letter page that pageCount lays out.
        for (int i = 0; i < 60; i++) items.add(item("I" + i, "L1", "Item " + i));
        MainActivity activity = startApp();
        ListDocumentAdapter document = new ListDocumentAdapter(activity, items);
        int pages = pageCount(document);
        int drawn = 0;
        for (PrintView page : document.getPrintViews()) drawn += page.getNumberItemsDrawn();
        assertTrue(pages > 1);
        assertEquals(document.getPrintViews().size(), pages);
        // The rows drawn across all pages must add up to 60, so paging neither drops nor repeats
        // an item.
        assertEquals(60, drawn);

        // An empty list makes the layout fail, which pageCount reports as -1.
        assertEquals(-1, pageCount(new ListDocumentAdapter(activity, Collections.emptyList())));
    }

    @Test
    @Config(shadows = RecordingPrintManager.class)
    public void photoOfAListNotLaidOutPrintsNothing() {
        MainActivity activity = startApp();
        // A RecyclerView that is never measured or laid out has no child rows, even with the home
        // list's adapter.
        RecyclerView notLaidOut = new RecyclerView(activity);
        notLaidOut.setLayoutManager(new LinearLayoutManager(activity));
        notLaidOut.setAdapter(((RecyclerView) activity.findViewById(R.id.list_home_rv)).getAdapter());
        RecordingPrintManager.jobName = null;
        new PrintMgr().print(activity, notLaidOut);
        // No print job was started, so the recorded name stays null.
        assertNull(RecordingPrintManager.jobName);
    }
}
