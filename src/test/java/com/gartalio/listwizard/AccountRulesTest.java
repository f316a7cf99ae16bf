/*
 * Checks account-side rules against the Firebase database and the process-wide GroupListMgr. The
 * rules covered are how a group name becomes a database key, how a group with one item survives a
 * save and a join, and how stored groups without an id are filtered out when loaded. It also
 * checks when SubscriptionHelper declines to back up or restore. Each test starts from the state
 * AppTest restores after the previous one, so the group manager and the database begin empty.
 */
package com.gartalio.listwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gartalio.listwizard.ui.model.CustomListItem;
import com.gartalio.listwizard.ui.model.GroupItem;
import com.gartalio.listwizard.ui.model.GroupListMgr;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class AccountRulesTest extends AppTest {

    @Test
    public void groupKeysEncodeSpecialsSoNoTwoNamesShareOne() {
        // The dot makes this name need encoding; a plain word needs none.
        assertTrue(Utility.containsFireBaseSpecial("Mum's.list"));
        assertFalse(Utility.containsFireBaseSpecial("Family"));
        // Each of the six characters . / # $ [ ] becomes a percent sign followed by its two-digit
        // uppercase hex code, and letters pass through unchanged.
        assertEquals("a%2Eb%2Fc%23d%24e%5Bf%5D", Utility.encodeFireBaseString("a.b/c#d$e[f]"));
        // Encoding "a.b" yields "a%2Eb", so this assertion requires the encoder to change
        // something in an already-encoded name; otherwise two different names would share one key.
        assertNotEquals(Utility.encodeFireBaseString("a.b"), Utility.encodeFireBaseString("a%2Eb"));
    }

    @Test
    public void savedGroupComesBackFromTheDatabaseWithItsItemsAndLocalCopiesStayUnique() {
        Context app = RuntimeEnvironment.getApplication();
        // Signing in first gives the uid that the joined group must report as its owner.
        String uid = FirebaseAuth.getInstance().signInWithEmailForStandIn("ann@example.com").getUid();
        CustomListItem item = new CustomListItem();
        item.setListID("i1");
        item.setParentListID("p1");
        item.setDisplayText("Milk");
        item.setIsDone(true);
        item.setColor(0xFF336699);
        item.setAlarmMilli(1_900_000_000_000L);
        item.setReminderID(1234567);
        item.setChildCount(2);
        // The last two arguments come back as the id and the name after the join.
        GroupItem group = new GroupItem("", new ArrayList<>(),
                new ArrayList<>(Collections.singletonList(item)), "", "g1", "Mum's.list");
        GroupListMgr groups = GroupListMgr.getInstance(app);
        groups.createGroup(group);
        // idle runs the database write posted to the main looper; the stored path holds "%2E"
        // where the name has its dot.
        idle();
        assertTrue(AccountGroupsTest.db("groups/Mum's%2Elist/data").exists());

        // The plain name is passed in; the manager does the encoding itself.
        Task<GroupItem> joined = groups.joinGroup("Mum's.list", false);
        idle();
        GroupItem back = joined.getResult();
        assertEquals(Arrays.asList("Mum's.list", uid, "g1"), Arrays.asList(back.getName(), back.getowner(), back.getid()));
        CustomListItem read = back.getitems().get(0);
        // Every field set above must come back unchanged, including the long alarm time and the
        // int reminder id, so nothing is lost in the database round trip.
        assertEquals(Arrays.asList("i1", "p1", "Milk", true, 0xFF336699, 1_900_000_000_000L, 1234567, 2),
                Arrays.asList(read.getListID(), read.getParentListID(), read.getDisplayText(), read.getIsDone(),
                        read.getColor(), read.getAlarmMilli(), read.getReminderID(), read.getChildCount()));
        // Creating and then joining the same group leaves one local copy, not two.
        assertEquals(1, groups.getGroups().size());

        // removed here first, then also from the server
        groups.removeGroup(back, false);
        // Once the posted work runs, the group's data node must be gone from the database.
        groups.removeGroup(back, true);
        idle();
        assertFalse(AccountGroupsTest.db("groups/Mum's%2Elist/data").exists());
    }

    @Test
    public void storedGroupsWithoutAnIdAreDroppedOnLoad() {
        Context app = RuntimeEnvironment.getApplication();
        // Writes two groups straight into the preferences the manager reads, one with an empty id.
        // Mode 0 is MODE_PRIVATE, and commit writes synchronously so the load sees the data.
        app.getSharedPreferences("MakeAListPref", 0).edit()
                .putString("mGroups", "[{\"id\":\"a\",\"name\":\"Kept\"},{\"id\":\"\",\"name\":\"Dropped\"}]").commit();
        GroupListMgr groups = GroupListMgr.getInstance(app);
        groups.loadSnapShotGroupLists();
        // Only the group with a non-empty id survives the load.
        assertEquals(1, groups.getGroups().size());
        assertEquals("Kept", groups.getGroups().get(0).getName());
    }

    @Test
    public void backupAndRestoreAreSkippedOfflineOrSignedOutAndFailWithoutABackup() {
        MainActivity activity = startApp();
        SubscriptionHelper helper = new SubscriptionHelper(activity);
        // No user is signed in yet, so both tasks are already complete with false.
        assertFalse(helper.BackUpLists().getResult());
        assertFalse(helper.restoreListsFromServer().getResult());

        String uid = FirebaseAuth.getInstance().signInWithEmailForStandIn("ann@example.com").getUid();
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Without an active network the app sees itself as offline; the original info is kept so
        // it can be put back later.
        shadowOf(network).setActiveNetworkInfo(null);
        assertFalse(helper.BackUpLists().getResult());
        assertFalse(helper.restoreListsFromServer().getResult());
        // No per-user storage folder is made while offline.
        assertFalse(new File(activity.getFilesDir(), "listwizard-storage/" + uid).exists());

        shadowOf(network).setActiveNetworkInfo(online);
        // Online and signed in, but nothing was ever backed up, so the restore task fails with
        // FileNotFoundException rather than returning false.
        Task<Boolean> restore = helper.restoreListsFromServer();
        idle();
        assertTrue(restore.getException() instanceof FileNotFoundException);
    }
}
