/*
 * Main screen that wires the drawer, the toolbar and the floating buttons to MainViewModel and to
 * one shared ListAdapter. The view model's mainView and currentList LiveData drive showView.
 * showView switches the list source between local and remote storage and sets which containers and
 * buttons are visible. Jobs that need a signed-in user start sign-in with a SignInIntent request
 * code, and onActivityResult maps the returned code back to that job to resume it. Backup, restore
 * and the robot pass billing, sign-in and reward checks first. The purchase menu is a tagged
 * dialog fragment that is added at most once.
 */
package com.gartalio.listwizard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gartalio.listwizard.databinding.ActivityMainBinding;
import com.gartalio.listwizard.databinding.AppBarMainBinding;
import com.gartalio.listwizard.databinding.DialogSearchListsBinding;
import com.gartalio.listwizard.robot.OpenApiHelper;
import com.gartalio.listwizard.ui.home.HomeFragment;
import com.gartalio.listwizard.ui.model.CustomListItem;
import com.gartalio.listwizard.ui.model.ListAdapter;
import com.gartalio.listwizard.ui.partner.PartnerDiscountDialog;
import com.gartalio.listwizard.ui.purchase.AppProduct;
import com.gartalio.listwizard.ui.purchase.BillingModel;
import com.gartalio.listwizard.ui.purchase.PurchaseMenuFragment;
import com.gartalio.listwizard.ui.purchase.RewardProduct;
import com.gartalio.listwizard.ui.purchase.RewardsManager;
import com.gartalio.listwizard.ui.widget.ui.activity.ConfigureNoteActivity;
import com.gartalio.listwizard.ui.widget.ui.activity.QuickList;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen. MainViewModel's mainView decides which of the home list, the groups page
 * and the settings shows, and which floating buttons fit; the drawer starts the other jobs.
 */
public class MainActivity extends BaseActivity {
    /**
     * Tag under which the purchase dialog is added and found again. showPurchaseMenu uses it to
     * add only one, and the back key uses it to remove it.
     */
    private static final String PURCHASE_FRAGMENT_TAG = "purchase_fragment";
    /**
     * Position in the print spinner that selects a paged document. Any other position prints a
     * picture of the list view instead.
     */
    private static final int PRINT_AS_DOCUMENT = 1;

    private ActivityMainBinding binding;
    private AppBarMainBinding appBar;
    private MainViewModel mainViewModel;
    /**
     * The shared list store. It supplies the current list, the items for search and the text for
     * sharing.
     */
    private ListAdapter m_ListMgr;
    private BillingModel billingModel;
    private SubscriptionHelper subscriptionHelper;

    /**
     * Returning true makes BaseActivity pick a NoActionBar theme, because toolbar1 is installed as
     * the action bar in onCreate.
     */
    @Override
    protected boolean getHasOwnToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so BaseActivity applies the theme before the layout is
        // inflated.
        super.onCreate(savedInstanceState);
        m_ListMgr = ListAdapter.getInstance(getApplicationContext(), this);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The app bar layout is the drawer's first child. Binding it gives access to the toolbar,
        // the floating buttons and the included content.
        appBar = AppBarMainBinding.bind(binding.drawerLayout.getChildAt(0));
        setSupportActionBar(appBar.toolbar1);
        // The toggle ties the toolbar's navigation icon to the drawer. syncState makes the icon
        // match whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout,
                appBar.toolbar1, R.string.app_name, R.string.app_name);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        subscriptionHelper = new SubscriptionHelper(this);
        billingModel = Factories.getBillingModel(this);
        billingModel.initializeBillingInfo();

        // Each change of mode redraws the containers and the floating buttons.
        mainViewModel.getMainView().observe(this, this::showView);
        // A list change retitles the toolbar, falling back to the app name when there is no list
        // or it has no text. It then reruns showView with the current mode, because the reminder
        // button depends on which list is open.
        mainViewModel.getCurrentList().observe(this, list -> {
            appBar.toolbar1.setTitle(list != null && list.getDisplayText() != null
                    ? list.getDisplayText() : getString(R.string.app_name));
            showView(mainViewModel.getMainView().getValue());
        });
        // A granted reward refreshes the count of robot uses left.
        mainViewModel.getPendingReward().observe(this, reward -> showRewardsLeft());
        // The thank-you toast shows once per purchase. Clearing shouldThank right after keeps
        // later emissions of ownedProducts silent.
        billingModel.getOwnedProducts().observe(this, products -> {
            if (billingModel.getShouldThank()) {
                Toast.makeText(this, R.string.thanks_purchase, Toast.LENGTH_LONG).show();
                billingModel.setShouldThank(false);
            }
        });
        binding.navView.setNavigationItemSelectedListener(this::onDrawerItem);
        setUpButtons();
    }

    private void setUpButtons() {
        // Opens the note editor to add an entry to the current list, identified by its ID.
        appBar.addManual.setOnClickListener(v -> startActivity(ConfigureNoteActivity
                .createAddNoteIntent(this, m_ListMgr.getCurrentList().getListID())));
        appBar.fabShare.setOnClickListener(v -> shareCurrentList());
        // Expects a HomeFragment in fragment_home_host. The reminder button is only visible in
        // HOME mode with a list open.
        appBar.fabReminder.setOnClickListener(v -> ((HomeFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_home_host)).showReminderPicker(m_ListMgr.getCurrentList()));
        appBar.fabLiveGroup.setOnClickListener(v -> openGroups());
        appBar.fabRobot.setOnClickListener(v -> {
            // Sign-in comes first only when the robot is enabled and nobody is signed in; the
            // ROBOT request code later resumes runRobot. In every other case the robot runs at
            // once.
            if (mainViewModel.isRobotEnabled() && FirebaseAuth.getInstance().getCurrentUser() == null) {
                signIn(SignInIntent.ROBOT);
            } else {
                runRobot();
            }
        });
        // The video button and the optional ad-watch view both show an ad whose reward is a robot
        // use.
        appBar.fabVideo.setOnClickListener(v -> RewardsManager.INSTANCE.showAdForReward(this, RewardProduct.ROBOT));
        // The binding field is null when the inflated layout lacks this view, so it is checked
        // before use.
        if (appBar.adWatchButtonView != null) {
            appBar.adWatchButtonView.setOnClickListener(v -> RewardsManager.INSTANCE.showAdForReward(this, RewardProduct.ROBOT));
        }
    }

    /**
     * Shows the container and the floating buttons that fit the mode; group modes read and save
     * through the Realtime Database, the others through the local store.
     */
    private void showView(ToggleView view) {
        // Group modes read and save remotely, and every other mode uses the local store.
        ListAdapter.DataLayerSource source = view.isGroupView()
                ? ListAdapter.DataLayerSource.Remote : ListAdapter.DataLayerSource.Local;
        // Only a real change of source reloads the stored lists and refreshes the list. Switching
        // between two modes with the same source keeps the loaded data.
        if (m_ListMgr.getSource() != source) {
            m_ListMgr.setSource(source, this);
            m_ListMgr.loadStoredLists();
            m_ListMgr.updateList();
        }
        // Each container shows for its own mode and is gone otherwise. The home container covers
        // every mode that isHomeFragmentView accepts.
        appBar.include.adMainView.setVisibility(visibleIf(view.isHomeFragmentView()));
        appBar.include.GroupView.setVisibility(visibleIf(view == ToggleView.GROUPS));
        appBar.include.settingsView.setVisibility(visibleIf(view == ToggleView.TOOLS));
        findViewById(R.id.helpText).setVisibility(visibleIf(view == ToggleView.HELP));

        // A list counts as open when the current list has an ID.
        CustomListItem current = m_ListMgr.getCurrentList();
        boolean listOpen = current.getListID() != null;
        appBar.addManual.setVisibility(visibleIf(view.isEditableList()));
        appBar.fabShare.setVisibility(visibleIf(view.isEditableList()));
        appBar.fabRobot.setVisibility(visibleIf(view.isEditableList()));
        appBar.fabVideo.setVisibility(visibleIf(view.isListView()));
        if (appBar.adWatchButtonView != null) {
            appBar.adWatchButtonView.setVisibility(visibleIf(view.isListView()));
        }
        appBar.fabLiveGroup.setVisibility(visibleIf(view == ToggleView.HOME));
        // The reminder button shows only in HOME mode, with a list open, and only when that list's
        // alarmMilli is 0.
        appBar.fabReminder.setVisibility(visibleIf(view == ToggleView.HOME && listOpen
                && current.getAlarmMilli() == 0));
        // The count of robot uses is refreshed on every view change.
        showRewardsLeft();
    }

    /**
     * GONE rather than INVISIBLE, so hidden buttons and containers also give up their layout
     * space.
     */
    private static int visibleIf(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    private void showRewardsLeft() {
        // Fills the robot_uses_left text with the ROBOT reward count read from RewardsManager.
        appBar.timeLeftAdWatch.setText(getString(R.string.robot_uses_left,
                RewardsManager.INSTANCE.getNumRewards(this, RewardProduct.ROBOT)));
    }

    private boolean onDrawerItem(MenuItem item) {
        int id = item.getItemId();
        // Home also calls gotoList with nulls, the same step the back key uses to leave an open
        // list.
        if (id == R.id.nav_home) {
            mainViewModel.navigateView(ToggleView.HOME);
            mainViewModel.gotoList(null, null);
        } else if (id == R.id.nav_groups) {
            openGroups();
        } else if (id == R.id.nav_tools) {
            mainViewModel.navigateView(ToggleView.TOOLS);
        } else if (id == R.id.nav_help) {
            mainViewModel.navigateView(ToggleView.HELP);
        } else if (id == R.id.nav_search) {
            showSearch();
        } else if (id == R.id.nav_print) {
            printCurrentList();
        } else if (id == R.id.nav_partners) {
            // The partner dialog lists the discounts held in the remote config.
            new PartnerDiscountDialog(this,
                    FirebaseConfigModel.Companion.getInstance(this).getAllDiscounts()).show();
        } else if (id == R.id.nav_backup) {
            backUp();
        } else if (id == R.id.nav_restore) {
            restore();
        } else if (id == R.id.nav_purchase) {
            showPurchaseMenu();
        } else if (id == R.id.nav_quicklist) {
            startActivity(new Intent(this, QuickList.class));
        }
        // Every item closes the drawer and is reported as handled.
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one layer at a time, in this order: the drawer, then the purchase menu,
        // then an open list, then any mode other than HOME. The default behaviour runs only from
        // the home lists.
        Fragment purchase = getSupportFragmentManager().findFragmentByTag(PURCHASE_FRAGMENT_TAG);
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (purchase != null) {
            getSupportFragmentManager().beginTransaction().remove(purchase).commit();
        } else if (m_ListMgr.getCurrentList().getListID() != null) {
            mainViewModel.gotoList(null, null);
        } else if (mainViewModel.getMainView().getValue() != ToggleView.HOME) {
            mainViewModel.navigateView(ToggleView.HOME);
        } else {
            super.onBackPressed();
        }
    }

    public ListAdapter getM_ListMgr() {
        return m_ListMgr;
    }

    public boolean isNetworkEnabled() {
        // Returns false when there is no active network or when it is not connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The job's request code travels with the sign-in so that onActivityResult can resume the job.
     */
    void signIn(SignInIntent waitingJob) {
        PremiumUserMgr.getInstance(this, this).InitializeSignIn(waitingJob.getRequestCode());
    }

    /**
     * The settings' login button waits for the groups page.
     */
    public void signIn() {
        signIn(SignInIntent.GROUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reward results are handled apart from sign-in. RESULT_OK grants a pending robot reward,
        // and no sign-in job is resumed for this code.
        if (requestCode == RewardsManager.REWARDS_REQUEST_CODE) {
            if (resultCode == RESULT_OK) mainViewModel.setPendingReward(this, RewardProduct.ROBOT);
            return;
        }
        // A cancelled or failed sign-in drops the waiting job.
        if (resultCode != RESULT_OK) return;
        // Each job whose request code matches the result is resumed.
        for (SignInIntent job : SignInIntent.values()) {
            if (job.getRequestCode() == requestCode) {
                continueAfterSignIn(job);
            }
        }
    }

    private void continueAfterSignIn(SignInIntent job) {
        switch (job) {
            case BACKUP:
                backUp();
                break;
            case RESTORE:
                restore();
                break;
            case GROUP:
                openGroups();
                break;
            // Any other job, ROBOT included, runs the robot.
            default:
                runRobot();
        }
    }

    private void openGroups() {
        // The groups page needs a signed-in user. Without one, sign-in starts, and the GROUP code
        // brings the user back here afterwards.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            signIn(SignInIntent.GROUP);
        } else {
            mainViewModel.navigateView(ToggleView.GROUPS);
        }
    }

    private void runRobot() {
        // The overlay covers the screen until the task completes, whether it succeeds or fails.
        appBar.progressOverlay.setVisibility(View.VISIBLE);
        mainViewModel.onClickRobot(this, m_ListMgr).addOnCompleteListener(task -> {
            appBar.progressOverlay.setVisibility(View.GONE);
            // A PurchaseException from the robot task opens the purchase menu. The count of uses
            // is refreshed in every case.
            if (task.getException() instanceof OpenApiHelper.Companion.PurchaseException) {
                showPurchaseMenu();
            }
            showRewardsLeft();
        });
    }

    private void shareCurrentList() {
        CustomListItem list = m_ListMgr.getCurrentList();
        // Items are joined with " and " when the and-delimiter option is on, otherwise one per
        // line; Milk and Eggs give "Milk and Eggs" or "Milk\nEggs". The list's own text becomes
        // the first line when it has one.
        String items = TextUtils.join(m_ListMgr.getAndDelimiter() ? " and " : "\n",
                m_ListMgr.getAllChildrenTextByParentID(list.getListID()));
        String text = list.getDisplayText() != null ? list.getDisplayText() + "\n" + items : items;
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        // A chooser lets the user pick the app to share with.
        startActivity(Intent.createChooser(send, getString(R.string.share_list)));
    }

    /**
     * Items whose text holds the query, ignoring case; a tap opens the item's list with it
     * selected.
     */
    private void showSearch() {
        DialogSearchListsBinding search = DialogSearchListsBinding.inflate(getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(this).setView(search.getRoot()).create();
        // The adapter holds this list. It is refilled in place on each edit, and
        // notifyDataSetChanged then redraws it.
        List<CustomListItem> results = new ArrayList<>();
        // A tap closes the dialog, switches to HOME and asks the view model to open the item's
        // list at that item.
        SearchResultAdapter adapter = new SearchResultAdapter(results, item -> {
            dialog.dismiss();
            mainViewModel.navigateView(ToggleView.HOME);
            mainViewModel.gotoItemInList(item);
        });
        search.recyclerResults.setLayoutManager(new LinearLayoutManager(this));
        search.recyclerResults.setAdapter(adapter);
        search.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed and lowercased, so " MIL " becomes "mil" and matches
                // "Milk". An empty query matches nothing, so clearing the box empties the results.
                String query = s.toString().trim().toLowerCase();
                results.clear();
                // Scans every item of the data layer and skips items with no text.
                for (CustomListItem item : m_ListMgr.getDataLayer()) {
                    if (!query.isEmpty() && item.getDisplayText() != null
                            && item.getDisplayText().toLowerCase().contains(query)) {
                        results.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        search.cancelPayButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Only while the print option is on; its choice picks a paged document or a photo of the list.
     */
    private void printCurrentList() {
        // When the print option is disabled, a toast explains that instead of printing.
        if (!m_ListMgr.is_printOptionEnabled()) {
            Toast.makeText(this, R.string.print_option_off, Toast.LENGTH_SHORT).show();
            return;
        }
        CustomListItem list = m_ListMgr.getCurrentList();
        String title = list.getDisplayText() != null ? list.getDisplayText() : getString(R.string.app_name);
        // The output format comes from the current spinner_listPrint selection.
        Spinner printOption = findViewById(R.id.spinner_listPrint);
        if (printOption.getSelectedItemPosition() == PRINT_AS_DOCUMENT) {
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            // The document adapter gets the open list's children, while the picture print captures
            // list_home_rv as it appears on screen.
            printManager.print(title, new ListDocumentAdapter(this,
                    m_ListMgr.getAllChildrenByParentID(list.getListID())), null);
        } else {
            new PrintMgr().print(this, findViewById(R.id.list_home_rv));
        }
    }

    private void backUp() {
        // Returns early when the purchase menu or sign-in had to open. After sign-in, the BACKUP
        // code resumes the backup.
        if (needsPurchaseOrSignIn(SignInIntent.BACKUP)) return;
        // The toast reports success only when the task succeeds and yields true. A false result or
        // an exception shows the failure text.
        report(subscriptionHelper.BackUpLists(), R.string.backup_done, R.string.backup_failed);
    }

    private void restore() {
        if (needsPurchaseOrSignIn(SignInIntent.RESTORE)) return;
        report(subscriptionHelper.restoreListsFromServer(), R.string.restore_done, R.string.restore_failed);
    }

    /**
     * Backup and restore need a product that includes them, then a signed-in user.
     */
    private boolean needsPurchaseOrSignIn(SignInIntent job) {
        // Ownership is checked first, so a user without the product sees the purchase menu even
        // when not signed in. The check reads the owned products' current LiveData value.
        if (!AppProduct.Companion.hasBackUpAndRestore(billingModel.getOwnedProducts().getValue())) {
            showPurchaseMenu();
            return true;
        }
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            signIn(job);
            return true;
        }
        return false;
    }

    private void report(Task<Boolean> task, int success, int failure) {
        task.addOnCompleteListener(t -> Toast.makeText(this,
                t.isSuccessful() && Boolean.TRUE.equals(t.getResult()) ? success : failure,
                Toast.LENGTH_LONG).show());
    }

    void showPurchaseMenu() {
        // Returns when a menu with the tag is already there, so repeated taps do not stack menus.
        if (getSupportFragmentManager().findFragmentByTag(PURCHASE_FRAGMENT_TAG) != null) return;
        DialogFragment dialog = new PurchaseMenuFragment();
        // The dialog follows the dark-theme preference and has no action bar.
        dialog.setStyle(DialogFragment.STYLE_NORMAL, BaseActivity.Companion.getDialogNoActionBarThemeId(
                getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)));
        getSupportFragmentManager().beginTransaction().add(dialog, PURCHASE_FRAGMENT_TAG).commit();
    }
}
