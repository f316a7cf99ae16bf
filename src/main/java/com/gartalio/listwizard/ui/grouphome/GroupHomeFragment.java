/*
 * Shows the signed-in user's groups as a list padded with blank rows, and turns taps on those rows
 * into join, create, load, edit and delete actions. onCreateView inflates the layout, takes the
 * ListAdapter that owns group data and operations, and registers a GroupResponder with
 * GroupListMgr.m_initiator so that outside updates rebuild the rows through resetLocalList.
 * initializeView must run after m_root and m_localList are set, because it fills in the minimum
 * row count from the screen size before the first rebuild. onAttach observes MainViewModel's view
 * toggle to show or hide the list. Rows carry the group name in their view tags, and the listeners
 * look groups up by that name.
 */
package com.gartalio.listwizard.ui.grouphome;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalio.listwizard.BaseActivity;
import com.gartalio.listwizard.MainViewModel;
import com.gartalio.listwizard.R;
import com.gartalio.listwizard.ToggleView;
import com.gartalio.listwizard.UpdateViewListener;
import com.gartalio.listwizard.UxHelper;
import com.gartalio.listwizard.ui.model.GroupItem;
import com.gartalio.listwizard.ui.model.GroupListMgr;
import com.gartalio.listwizard.ui.model.ListAdapter;
import com.gartalio.listwizard.ui.model.ListMgr;
import com.gartalio.listwizard.ui.purchase.BillingManager;
import com.gartalio.listwizard.ui.purchase.PurchaseMenuFragment;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class GroupHomeFragment extends Fragment {
    /**
     * The instance hash is part of the tag, so log lines from separate fragment instances can be
     * told apart.
     */
    private final String TAG = "GroupHomeFrag" + this.hashCode();
    private View m_newFragment;
    private View m_root;
    /**
     * Holds the same list object that is handed to the adapter, so it also contains the blank
     * padding rows added after this assignment.
     */
    private ArrayList<GroupItem> m_lastBindingData;
    private ListAdapter m_listMgr;
    private RecyclerView m_localList;
    /**
     * Static, so it is shared by every instance of this fragment. initializeView sets it from the
     * screen size, and resetLocalList uses it as the base row count.
     */
    public static int m_minListSize = 10;
    private MainViewModel mainViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, "oncreateview");
        GroupHomeViewModel groupHomeViewModel =
                new ViewModelProvider(this)
                        .get(GroupHomeViewModel.class);
        m_root = inflater.inflate(R.layout.fragment_group_home_list, container, false);

        // Group data, the saved scroll positions and the group operations (join, load, remove) are
        // all reached through this object.
        m_listMgr = ListAdapter.getInstance(getActivity(), null);
        m_localList = m_root.findViewById(R.id.list_group_home);
        m_newFragment = m_root.findViewById(R.id.GroupHomeNew);
        // Each update raised through this initiator rebuilds the rows from current data.
        GroupListMgr.m_initiator.addListener(new GroupResponder());

        // Needs m_root and m_localList from the lines above, because the rows are built at the end
        // of initializeView.
        initializeView();
        return m_root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainViewModel =
                new ViewModelProvider(requireActivity())
                        .get(MainViewModel.class);
        // Observed for this fragment, so nothing reaches it before its view is made or after it
        // is destroyed.
        mainViewModel.getMainView()
                .observe(this, value -> {
                    // Only GROUPS shows the list; every other toggle hides both the list and the
                    // group panel.
                    if (value == ToggleView.GROUPS){
                        ShowPage();
                    }
                    else{
                        HideGroup();
                    }
                });
    }

    /**
     * Sets the minimum row count, adds row dividers and the touch helper, wires the pay popup's
     * cancel button, and then builds the rows once.
     */
    private void initializeView() {

        // Maps the screen size bucket to a minimum row count: small 8, large 12, xlarge 13,
        // anything else 10.
        switch (new UxHelper().getScreenSize(getActivity())){
            case large:
                m_minListSize = 12;
                break;
            case xlarge:
                m_minListSize = 13;
                break;
            case small:
                m_minListSize = 8;
                break;
            default:
                m_minListSize = 10;
        }

        DividerItemDecoration divider = new DividerItemDecoration(this.getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(this.getResources().getDrawable(R.drawable.horizontal_line));
        m_localList.addItemDecoration(divider);
        // The callback allows up and down drags, but onMove returns false, so rows never change
        // places; swipe directions are 0.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(m_localList);
        m_listMgr.loadSnapShotGroupLists();

        AppCompatButton cancelPayButton = m_root.findViewById(R.id.cancelPayButton);
        cancelPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE hides the popup but keeps its space in the layout.
                m_root.findViewById(R.id.PayPopup).setVisibility(View.INVISIBLE);
            }
        });

        resetLocalList(m_root);
    }

    private void ShowPage(){
        m_newFragment.setVisibility(View.INVISIBLE);
        RecyclerView groupList = m_root.findViewById(R.id.list_group_home);
        groupList.setVisibility(View.VISIBLE);
    }

    private void HideGroup(){
        Log.d(TAG, "Hide Group");
        m_newFragment.setVisibility(View.INVISIBLE);
        RecyclerView groupList = m_root.findViewById(R.id.list_group_home);
        groupList.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the group panel over the list with the group's name filled in and the field disabled,
     * so the name can be seen but not edited.
     */
    private void ShowExistingGroup(GroupItem group) {

        m_newFragment.setVisibility(View.VISIBLE);
        RecyclerView groupList = m_root.findViewById(R.id.list_group_home);
        groupList.setVisibility(View.INVISIBLE);
        TextInputEditText txt = m_root.findViewById(R.id.newGroupDisplayTextField);
        txt.setText(group.getName());
        txt.setEnabled(false);
    }

    /**
     * Strips the characters . / # $ [ ] and ; from the proposed name, then shows it in an editable
     * field. For example, "team.a/b" becomes "teamab". The if only skips the replace calls when
     * none of these characters is present.
     */
    private void ShowNewGroup(String newText){
        if(newText.contains(".")
                || newText.contains("/")
                || newText.contains("#")
                || newText.contains("$")
                || newText.contains("[")
                || newText.contains("]")
                || newText.contains(";")){
            newText = newText.replace("/", "");
            newText = newText.replace(".", "");
            newText = newText.replace("#", "");
            newText = newText.replace("$", "");
            newText = newText.replace("[", "");
            newText = newText.replace("]", "");
            newText = newText.replace(";", "");
        }

        m_newFragment.setVisibility(View.VISIBLE);
        RecyclerView groupList = m_root.findViewById(R.id.list_group_home);
        groupList.setVisibility(View.INVISIBLE);
        TextInputEditText txt = m_root.findViewById(R.id.newGroupDisplayTextField);
        txt.setText(newText);
        txt.setEnabled(true);
    }

    /**
     * Rebuilds the adapter from the groups in ListAdapter, padded with blank rows so the list
     * fills the screen and keeps at least one empty row to tap for adding a group.
     */
    public void resetLocalList(View viewRef) {
        Log.d(TAG, "resetLocalList: " + m_listMgr.getCurrentList());
        if (m_localList == null || m_root == null) {
            Log.e(this.TAG, "views are null");
            return;
        }
        m_listMgr.loadSnapShotGroupLists();
        int minListSize = m_minListSize;
        ArrayList<GroupItem> buildList;
        // Copies the groups, so the padding added below does not change the list held by
        // ListAdapter.
        if (m_listMgr.getAllGroupsByUser() != null) {
            buildList = new ArrayList<>(m_listMgr.getAllGroupsByUser());
        } else {
            buildList = new ArrayList<>();
        }
        m_lastBindingData = buildList;

        // Modify the Minimum Size to reflect whether to add a row or not.
        if ((buildList.size() != 0)
                && (!buildList.get(buildList.size() - 1).getName().equals(""))) {
            // When the last group has a name, two extra rows are allowed. With m_minListSize 10,
            // three groups give 12 rows (nine blank), and fifteen groups give 17 rows (two blank).
            // If the list is empty or ends in a blank name, the minimum stays at 10.
            minListSize = (buildList.size() > m_minListSize) ?
                    buildList.size() + 2 : m_minListSize + 2;
        }

        //Ensure there are empty GroupItems to satisfy minimum size.
        if (buildList.size() < minListSize) {
            GroupItem tmpItem;
            // Each padding row gets a random UUID id, an empty owner, and empty allowed and
            // pending user collections. Its name is left unset, so a click on it opens the
            // add-group dialog.
            while (buildList.size() < minListSize) {
                tmpItem = new GroupItem();
                tmpItem.setid(UUID.randomUUID().toString());
                tmpItem.setowner("");
                tmpItem.setAllowed_Users(new HashMap<>());
                tmpItem.setPending_Users(new ArrayList<>());

                buildList.add(tmpItem);
            }
        }
        if (m_root.getContext() != null) {
            // A new adapter is created on every rebuild, so rows always show the freshly built
            // list.
            GroupHomeFragment.GroupCustomHFAdapter cusAdapter = new GroupHomeFragment.GroupCustomHFAdapter(m_root.getContext(), buildList);
            m_localList.setAdapter(cusAdapter);
            m_localList.setLayoutManager(new LinearLayoutManager(m_root.getContext()));
            // Returns to the child list's saved row when a current list has an ID, and otherwise
            // to the home page's saved row.
            if (m_listMgr.getCurrentList().getListID() != null) {
                m_localList.scrollToPosition(m_listMgr.getChildSelectedPos());
            } else {
                m_localList.scrollToPosition(m_listMgr.getHomeSelectedPos());
            }

            if (m_listMgr.getShowGroupPage()) {
                ShowPage();
            }
        }
    }

    final ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    /**
     * Rebuilds the rows only when the root view exists.
     */
    class GroupClickResponder implements UpdateViewListener {

        @Override
        public void someoneUpdatedView() {
            if(m_root != null){
                resetLocalList(m_root);
            }
        }
    }

    /**
     * This is the listener registered in onCreateView. resetLocalList itself logs an error and
     * returns when the views are not yet set.
     */
    private class GroupResponder implements UpdateViewListener {

        @Override
        public void someoneUpdatedView() {
            resetLocalList(m_root);
        }
    }

    /**
     * Binds the padded group list to rows. Blank rows open the add/join dialog, and named rows get
     * checkbox, edit and delete actions. m_listID is overwritten on every bind, so getCustomItemID
     * returns the id of the row bound most recently.
     */
    protected class GroupCustomHFAdapter extends RecyclerView.Adapter<GroupCustomHFAdapter.CustomGroupViewHolder> {
        private final ArrayList<GroupItem> m_bindingData;
        private Context m_context;
        private String m_listID = "";

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder.
        class CustomGroupViewHolder extends RecyclerView.ViewHolder {

            private final View parentView;
            private final TextView mContent;
            private final AspectRatioFrameLayout m_ratio;
            private final AppCompatCheckBox mIscbDone;
            private final AppCompatImageButton m_btnDelete;
            private final AppCompatImageButton m_btnEdit;

            public CustomGroupViewHolder(View itemView) {
                super(itemView);
                parentView = itemView;
                mIscbDone = itemView.findViewById(R.id.cbDone);
                m_btnDelete = itemView.findViewById(R.id.btnGroupDelete);
                m_btnEdit = itemView.findViewById(R.id.btnGroupEdit);
                mContent = itemView.findViewById(R.id.nameTextGroupViewID);
                m_ratio = itemView.findViewById(R.id.baseGroupListObj);
                // Replaces the adapter's context with the fragment root's context each time a
                // holder is built.
                m_context = m_root.getContext();
            }
        }

        public GroupCustomHFAdapter(Context context, ArrayList<GroupItem> bindingData) {
            this.m_context = context;
            m_bindingData = bindingData;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public GroupHomeFragment.GroupCustomHFAdapter.CustomGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view, which defines the UI of the list item
            View view = LayoutInflater.from(m_context).inflate(R.layout.custom_group_item, parent, false);
            return new GroupHomeFragment.GroupCustomHFAdapter.CustomGroupViewHolder(view);
        }

        /**
         * Opens a dialog with one text field. Join submits the text to joinGroup and moves to
         * GROUP_LIST when that succeeds. New Group opens the editable group panel, but only for
         * users with paid groups; anyone else sees a toast and the purchase prompt.
         */
        private void addGroupListItem(View v) {

            Log.d("GroupHomeFrag", "show add group");
            AlertDialog.Builder inputDialogBuilder = new AlertDialog.Builder(m_root.getContext());
            inputDialogBuilder.setTitle(getString(R.string.EnterNewFamily));
            final EditText input = new EditText(m_root.getContext());
            input.setHeight(165);
            input.setWidth(340);
            input.setGravity(Gravity.START);
            // A one-element array, so the button lambdas can store the entered text.
            final String[] returnValue = new String[1];

            input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            inputDialogBuilder.setView(input);
            inputDialogBuilder.setIcon(R.drawable.ic_list_black_24dp);
            inputDialogBuilder.setPositiveButton(getString(R.string.JoinGroup), (dialog, which) -> {
                returnValue[0] = input.getText().toString();
                // An empty name stops here without a join request.
                if (returnValue[0].length() == 0) {
                    return;
                }

                // The join request runs asynchronously; the dialog is closed right away, and the
                // toast or the navigation happens later when the task finishes.
                m_listMgr.joinGroup(input.getText().toString(), true)
                        .addOnFailureListener(e -> Toast.makeText(requireContext(), R.string.FailedJoin, Toast.LENGTH_SHORT).show()).addOnSuccessListener(group -> {
                            Log.i(TAG, "joined group: " + group.getName());
                            mainViewModel.navigateView(ToggleView.GROUP_LIST);
                        });
                dialog.cancel();
            });
            inputDialogBuilder.setNeutralButton(getString(R.string.NewGroup), (dialog, which) -> {
                returnValue[0] = input.getText().toString();

                // The purchase check comes before the empty-name check, so an unpaid user is
                // prompted even when the field is blank.
                if (BillingManager.Companion.getInstance(v.getContext()).getHasPaidGroups()) {
                    if (returnValue[0].length() != 0) {
                        ShowNewGroup(input.getText().toString());
                        dialog.cancel();
                    }
                } else {
                    Toast.makeText(requireContext(), R.string.groupsNeedsPurchase, Toast.LENGTH_SHORT).show();
                    PromptUser();
                }
            });
            inputDialogBuilder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());
            AlertDialog alertDialog = inputDialogBuilder.show();

            InputMethodManager imm = (InputMethodManager) alertDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus and the soft keyboard are requested 100 ms after the dialog is shown, once the
            // dialog's window holds the field.
            input.postDelayed(() -> {
                input.requestFocus();
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }, 100);

        }

        private void editControl(GroupItem group) {
            Log.d("GroupHomeFrag", "show edit group");
            ShowExistingGroup(group);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(CustomGroupViewHolder holder, int position) {
            // Get element from your dataset at this position and replace
            // the contents of the view with that element
            GroupItem controlItem = m_bindingData.get(position);
            // A null entry is replaced by a fresh blank item for this bind only; the binding list
            // still holds null at this position.
            if (controlItem == null) {
                controlItem = new GroupItem();
                controlItem.setid(UUID.randomUUID().toString());
                controlItem.setowner("");
                controlItem.setAllowed_Users(new HashMap<>());
                controlItem.setPending_Users(new ArrayList<>());
            }

            // The group name goes into each view's tag; the checkbox, edit and delete listeners
            // read it back to look the group up by name.
            holder.mContent.setTag(controlItem.getName());
            m_listID = controlItem.getid();
            holder.mContent.setTextSize(ListMgr.getInstance(m_root.getContext()).get_listFontSize());
            holder.mContent.setText(controlItem.getName());
            holder.mIscbDone.setTag(controlItem.getName());
            holder.m_btnDelete.setTag(controlItem.getName());
            holder.m_btnEdit.setTag(controlItem.getName());

            GroupItem viewedDataItem = controlItem;
            // A row with a null or empty name acts as the add-group slot; otherwise the group is
            // looked up by its name.
            holder.parentView.setOnClickListener(v -> {
                Log.d("GroupListAdapter", "click parent item: " + viewedDataItem.getid());
                String joinName = viewedDataItem.getName();
                if (joinName == null || joinName.isEmpty()) {
                    addGroupListItem(v);
                    return;
                }
                m_listMgr.getGroupByName(joinName);
            });

            //Check for blank List Item
            if (controlItem.getName() != null) {
                // Blank rows hide all three controls and return before any control listener is
                // set.
                if (controlItem.getName().equals("")) {
                    holder.m_btnDelete.setVisibility(View.INVISIBLE);
                    holder.m_btnEdit.setVisibility(View.INVISIBLE);
                    holder.mIscbDone.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    holder.m_btnDelete.setVisibility(View.VISIBLE);

                    if (auth.getCurrentUser() != null) {
                        // The edit button is shown only when the signed-in user's uid equals the
                        // group's owner.
                        if (auth.getCurrentUser().getUid().equals(controlItem.getowner())) {
                            holder.m_btnEdit.setVisibility(View.VISIBLE);
                        } else {
                            holder.m_btnEdit.setVisibility(View.INVISIBLE);
                        }
                    }
                    holder.mIscbDone.setVisibility(View.VISIBLE);
                }
            }

            //Main Events to Capture. A recycled row starts unchecked, without the earlier row's
            // listener seeing it.
            holder.mIscbDone.setOnCheckedChangeListener(null);
            holder.mIscbDone.setChecked(false);
            holder.mIscbDone.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // If no group matches the tagged name, the list is asked to update and nothing
                // else happens.
                GroupItem buttonItem = m_listMgr.getGroupByName(buttonView.getTag().toString());
                if (buttonItem == null) {
                    m_listMgr.getInitiator().updateList();
                    return;
                }

                // Only checking the box opens the load dialog; unchecking does nothing. Loading
                // sets the group as current and moves to GROUP_LIST when that succeeds.
                if (isChecked) {
                    AlertDialog.Builder inputDialogBuilder = new AlertDialog.Builder(m_root.getContext());
                    inputDialogBuilder.setTitle(getString(R.string.doyouwant));
                    inputDialogBuilder.setIcon(R.drawable.ic_list_black_24dp);

                    inputDialogBuilder.setPositiveButton(getString(R.string.loadGroup), (dialog, which) -> {
                        dialog.cancel();
                        m_listMgr.setCurrentGroup(buttonItem, true)
                                .addOnFailureListener(e -> Toast.makeText(requireContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show())
                                .addOnSuccessListener(group -> {
                                    Log.i(TAG, "loaded group: " + group.getName());
                                    mainViewModel.navigateView(ToggleView.GROUP_LIST);
                                });

                    });
                    inputDialogBuilder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());
                    AlertDialog alertDialog = inputDialogBuilder.show();
                    InputMethodManager imm = (InputMethodManager) alertDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                }
            });
            // Edit shows the group's name in the read-only panel through editControl.
            holder.m_btnEdit.setOnClickListener(view -> {
                GroupItem item = m_listMgr.getGroupByName(view.getTag().toString());
                if (item == null) {
                    return;
                }
                editControl(item);
            });

            holder.m_btnDelete.setOnClickListener(view -> {
                // The Yes button calls RemoveGroup with false, and the neutral button calls it
                // with true. Both rebuild the rows afterwards.
                GroupItem item = m_listMgr.GetGroupByName(view.getTag().toString());

                new AlertDialog.Builder(m_root.getContext())
                        .setMessage(R.string.RemoveGroup)
                        .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                            m_listMgr.RemoveGroup(item, false);
                            dialog.cancel();
                            if (m_root != null) {
                                resetLocalList(m_root);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel())
                        .setNeutralButton(getString(R.string.deleteLocalServerGroup),
                                (dialog, which) -> {
                                    m_listMgr.RemoveGroup(item, true);
                                    dialog.cancel();
                                    if (m_root != null) {
                                        resetLocalList(m_root);
                                    }
                                }
                        ).create().show();
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The count includes the blank padding rows.
            return m_bindingData.size();
        }

        public ArrayList<GroupItem> GetDataList() {
            return m_bindingData;
        }

        public String getCustomItemID() {
            return m_listID;
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id.
            return position;
        }
    }

    /**
     * Acts as a toggle for the purchase dialog. If a fragment tagged "purchase_fragment" is
     * present, it is removed and nothing is shown. Otherwise a new PurchaseMenuFragment is added
     * under that tag, styled with the theme read from the "MakeAListPref" preferences.
     */
    private void PromptUser() {
        FragmentManager manager = getParentFragmentManager();
        Fragment frag = manager.findFragmentByTag("purchase_fragment");

        if (frag != null) {
            manager.beginTransaction().remove(frag).commit();
            return;
        }
        DialogFragment dialog = new PurchaseMenuFragment();
        int dialogThemeId = BaseActivity.Companion
                .getDialogNoActionBarThemeId(this.m_root.getContext().getSharedPreferences("MakeAListPref", Context.MODE_PRIVATE));
        dialog.setStyle(DialogFragment.STYLE_NORMAL, dialogThemeId);
        FragmentTransaction trans = manager.beginTransaction();
        trans.add(dialog, "purchase_fragment");
        trans.commit();
    }
}
