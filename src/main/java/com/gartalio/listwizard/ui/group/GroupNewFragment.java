/*
 * Builds a screen that creates a group, or updates one found by its typed name, from a list of
 * email rows. onCreateView inflates the layout and calls initializeView, which wires the buttons,
 * picks a minimum row count from the screen size and calls resetLocalList to fill the RecyclerView
 * with the list manager's emails plus blank rows. Tapping a row opens a dialog that writes a
 * checked email into that row's item, then rebuilds the list from the same m_groupEmail object, so
 * edits survive. Save collects the non-blank rows as the group's pending users and hands the group
 * to the list manager. Save and cancel both return to the group page through setShowGroupPage and
 * GroupListMgr.m_initiator.
 */
package com.gartalio.listwizard.ui.group;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalio.listwizard.MainViewModel;
import com.gartalio.listwizard.R;
import com.gartalio.listwizard.UxHelper;
import com.gartalio.listwizard.ui.model.GroupItem;
import com.gartalio.listwizard.ui.model.GroupListMgr;
import com.gartalio.listwizard.ui.model.ListAdapter;
import com.gartalio.listwizard.ui.model.ListMgr;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.UUID;

public class GroupNewFragment extends Fragment
{
    String TAG = "GroupNewFragment";
    /**
     * Static, so every instance shares it; initializeView overwrites it for the current screen
     * size each time a view is built.
     */
    static public int m_minListSize = 10;//Tablet can view more than phone size;
    private ListAdapter m_listMgr;
    private TextInputLayout m_txtGroupName;
    private GroupCustomHFAdapter madapter;
    /**
     * The same list object the adapter holds as m_bindingData, so resetLocalList(true) can rebuild
     * the rows with the dialog's edits intact.
     */
    private ArrayList<GroupEmailItem> m_groupEmail;
    private View m_root;
    private RecyclerView m_localList;
    private final ThreadLocal<GroupViewModel> groupViewModel = new ThreadLocal<>();
    private MainViewModel mainViewModel;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        // Scoped to this fragment, so the model is kept across configuration changes of this
        // fragment.
        groupViewModel.set(new ViewModelProvider(this).get(GroupViewModel.class));
        m_root = inflater.inflate(R.layout.fragment_group_new, container, false);
        // Must be set before initializeView, because the button handlers and resetLocalList all
        // read m_listMgr.
        m_listMgr = ListAdapter.getInstance(getActivity(),null);

        initializeView();
        return m_root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Obtain ViewModel from your Activity (Where the view model data are kept)
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);


    }

    private void initializeView()
    {
        m_localList =  m_root.findViewById(R.id.list_users);
        Button cancelBtn = m_root.findViewById(R.id.cancel_FF);
        Button add = m_root.findViewById(R.id.save_FF);
        m_txtGroupName = m_root.findViewById(R.id.text_groupID);

        // Buttons are wired before the list is built; their handlers read madapter only when
        // clicked, after resetLocalList has set it.
        initializeViewAndButtons(cancelBtn,add,m_txtGroupName);

        UxHelper helper = new UxHelper();
        UxHelper.DisplaySize thisDisplaySize = helper.getScreenSize(getActivity());
        // Sets the minimum rows shown before padding: xlarge 13, large 12, small 8, anything else
        // 10; for example a small screen with 3 filled rows ends up with 3 rows plus 7 blanks.
        switch (thisDisplaySize)
        {
            case xlarge:
                m_minListSize = 13;
                break;
            case large:
                m_minListSize = 12;
                break;
            case small:
                m_minListSize = 8;
                break;
            default:
                m_minListSize = 10;
                break;
        }
        m_root.setVisibility(View.VISIBLE);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.horizontal_line);
        dividerItemDecoration.setDrawable(dividerDrawable);
        m_localList.addItemDecoration(dividerItemDecoration);

        //assign touch helper to list
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        // The callback rejects every move and has no swipe directions, so rows cannot be reordered
        // or swiped away.
        itemTouchHelper.attachToRecyclerView(m_localList);

        // false makes resetLocalList load emails from the list manager instead of reusing
        // m_groupEmail.
        this.resetLocalList(m_root, false);
    }

    private void initializeViewAndButtons(Button cancelFF, Button add, TextInputLayout txtName)
    {
        cancelFF.setOnClickListener(v ->
        {
            // Cancel stores nothing; it only switches back to the group page and refreshes that
            // list.
            m_listMgr.setShowGroupPage(true);
            GroupListMgr.m_initiator.updateList();
        });

        add.setOnClickListener(v ->
        {
            try
            {
                // Any exception in this handler, such as a null user when nobody is signed in
                // making getUid fail, is caught below and reported with a toast.
                String newName = txtName.getEditText().getText().toString();
                FirebaseUser curUser = FirebaseAuth.getInstance().getCurrentUser();
                String currentuser = curUser.getUid();

                // A group already holding this name is reused, so saving under an existing name
                // replaces that group's pending users.
                GroupItem newGroup = m_listMgr.getGroupByName(newName);
                if(newGroup == null)
                    newGroup = new GroupItem();
                // Only a group with an empty id gets a new random id, the current user as owner
                // and the typed name; a group found by name keeps its own.
                if(newGroup.getid().equals(""))
                {
                    newGroup.setid(UUID.randomUUID().toString());
                    newGroup.setowner(currentuser);
                    newGroup.setName(newName);
                }

                ArrayList<String> userEmails = new ArrayList<String>();

                // Blank padding rows are skipped; filled rows keep their screen order and
                // duplicate emails are not removed.
                for(int i=0; i < madapter.GetDataList().size();i++)
                {
                    GroupEmailItem emailItem = madapter.GetDataList().get(i);
                    if(!emailItem.getDisplayText().equals(""))
                        userEmails.add(emailItem.getDisplayText());
                }

                // Replaces the pending user list with exactly the emails now on screen.
                newGroup.setPending_Users(userEmails);

                // The store runs asynchronously; the listener shows success or failure and returns
                // to the group page in both cases.
                m_listMgr.addGroupBaseItem(newGroup).addOnCompleteListener(task ->
                {
                    if(task.isSuccessful())
                        Toast.makeText(requireContext(), R.string.NewGroupCreated,Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(requireContext(), R.string.FailedGroup,Toast.LENGTH_SHORT).show();

                    //Hide detail and show group list
                    m_listMgr.setShowGroupPage(true);
                    GroupListMgr.m_initiator.updateList();
                });

            }
            catch (Exception ex)
            {
                Log.e(TAG, "failed save edited group", ex);
                Toast.makeText(requireContext(), R.string.something_wrong,Toast.LENGTH_LONG).show();
            }
        });
    }

    /* Init group list */
    private void resetLocalList(View thisView, boolean pendingUserList)
    {
        // Nothing to fill before initializeView has found the RecyclerView.
        if(m_localList == null)
            return;

        ArrayList<GroupEmailItem> bindingData = null;

        // When true, m_groupEmail is reused as is, including the rows the email dialog filled in.
        if(!pendingUserList)
        {
            // A new ArrayList is built from the manager's emails so the blank rows appended below
            // go into this list, not into the collection the manager returned.
            if(m_listMgr.getAllGroupsByUser() != null)
                bindingData = new ArrayList<GroupEmailItem>(m_listMgr.getAllEmailsByGroupByUser());
            else
                bindingData = new ArrayList<GroupEmailItem>();
            m_groupEmail = bindingData;
        }
        else
            bindingData = m_groupEmail;

        // When the last row is filled the target grows to leave two blanks: with a minimum of 10,
        // 12 filled rows give a target of 14 and 4 filled rows give 12; a list ending in a blank
        // or an empty list keeps the target at 10.
        int minListSize = m_minListSize;
        if(bindingData.size() !=0 && !bindingData.get(bindingData.size()-1).getDisplayText().equals(""))
        {
            if(bindingData.size() > minListSize)
                minListSize = bindingData.size()+2;
            else
                minListSize = minListSize+2;
        }
        //add empty slots for new entries
        if(bindingData.size() < minListSize)
        {
            // Each padding row gets its own random id and empty text, which the save handler
            // treats as blank.
            while(bindingData.size() < minListSize)
            {
                GroupEmailItem newObj = new GroupEmailItem();
                newObj.setid(UUID.randomUUID().toString());
                newObj.setDisplayText("");
                bindingData.add(newObj);
            }
        }

        if(thisView.getContext() != null)
        {
            // A new adapter and layout manager are made on every call, so madapter always refers
            // to the list currently shown.
            madapter = new GroupCustomHFAdapter(thisView.getContext(), bindingData);

            m_localList.setAdapter(madapter);

            m_localList.setLayoutManager(new LinearLayoutManager(thisView.getContext()));

            // Scrolls to the child selection when the manager's current list has an id, otherwise
            // to the home selection.
            if(m_listMgr.getCurrentList().getListID()!=null)
                m_localList.scrollToPosition(m_listMgr.getChildSelectedPos());
            else
                m_localList.scrollToPosition(m_listMgr.getHomeSelectedPos());
        }
    }

    //Drag up/down enabled, no swipe; moves are not applied
    final ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false reports that no move happened, so the bound list keeps its order.
            return false;
        }

        @Override
        // Called when an item is swiped
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
        {
        }
    };

    /**
     * Binds each GroupEmailItem to a row; it holds the very list that m_groupEmail points to, so
     * dialog edits reach what the save button reads through GetDataList.
     */
    protected class GroupCustomHFAdapter extends RecyclerView.Adapter<GroupCustomHFAdapter.CustomGroupViewHolder>
    {
        private final ArrayList<GroupEmailItem> m_bindingData;
        /**
         * Ends up as the id of the most recently bound row, which is what getCustomItemID returns.
         */
        private String m_listID = "";
        /**
         * Replaced by the root view's context whenever a view holder is created.
         */
        private Context m_context;

        public GroupCustomHFAdapter(Context context, ArrayList<GroupEmailItem> bindingData)
        {
            m_context = context;
            m_bindingData = bindingData;
        }

        @NonNull
        @Override
        public CustomGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(m_context).inflate(R.layout.custom_email_item, parent, false);
            return new CustomGroupViewHolder(view);
        }

        private void addGroupListItem(View v, final GroupEmailItem selectedItem)
        {
            // Takes focus off the group name field so the dialog's text field receives the input.
            m_txtGroupName.clearFocus();
            final AlertDialog.Builder alert;
            // A one-slot array lets the button lambda store its result in a variable declared
            // outside it.
            final String[] enteredEmailHolder = new String[1];
            alert = new AlertDialog.Builder(m_root.getContext());
            //Show entry box title
            alert.setTitle(getString(R.string.enterNewEmail));
            final EditText et = new EditText(m_root.getContext());
            et.setHeight(165);
            et.setWidth(340);
            et.setGravity(android.view.Gravity.START);
            et.setText(selectedItem.getDisplayText());
            // Places the cursor after any existing text so the user can edit the current email.
            et.setSelection(selectedItem.getDisplayText().length());
            et.setImeOptions(EditorInfo.IME_ACTION_DONE);
            alert.setView(et);

            alert.setIcon(R.drawable.ic_list_black_24dp);
            //On Save button click
            alert.setPositiveButton(getString(R.string.set), (dialog, whichButton) ->
            {
                String enteredEmail = et.getText().toString();
                enteredEmail = enteredEmail.replaceAll("\\s", "");
                enteredEmailHolder[0] = enteredEmail;

                // Empty or malformed entries only show a toast; the dialog's button still closes
                // it, so the user must tap the row again.
                if(enteredEmailHolder[0].length() != 0 && Patterns.EMAIL_ADDRESS.matcher(enteredEmailHolder[0]).matches())
                {
                    // Only the display text of this new object is used; it is copied into the
                    // tapped row, which keeps its own id.
                    GroupEmailItem newGroupEmail = new GroupEmailItem();
                    newGroupEmail.setDisplayText(enteredEmailHolder[0]);
                    newGroupEmail.setid(UUID.randomUUID().toString());
                    selectedItem.setDisplayText(newGroupEmail.getDisplayText());

                    // true reuses m_groupEmail, which contains selectedItem, so the new text
                    // shows, and filling the last blank row adds two more blanks.
                    resetLocalList(m_root, true);
                    dialog.cancel();
                }
                else
                {
                    Toast.makeText(requireContext(), R.string.ValidEmail, Toast.LENGTH_SHORT).show();
                }
            });
            alert.setNegativeButton(getString(R.string.cancel), (dialog, whichButton) ->
            {
                dialog.cancel();
            });
            AlertDialog alertDialog = alert.show();
            InputMethodManager imm = (InputMethodManager) alertDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus and the keyboard are requested 100 ms later so the dialog's window is up
            // before the soft keyboard is shown.
            et.postDelayed(() ->
            {
                et.requestFocus();
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }, 100);
        }

        /**
         * Shows the new-group frame and hides the group home list; both views are looked up in
         * m_root.
         */
        private void ShowNewGroup()
        {
            RelativeLayout newGroupFrame;
            newGroupFrame = m_root.findViewById(R.id.GroupHomeNew);
            newGroupFrame.setVisibility(View.VISIBLE);
            RecyclerView list_group_home;
            list_group_home = m_root.findViewById(R.id.list_group_home);
            list_group_home.setVisibility(View.INVISIBLE);

        }

        public void onBindViewHolder(CustomGroupViewHolder holder, final int position)
        {
            // A null entry gets a placeholder with an id and empty text; the placeholder is not
            // put back into m_bindingData.
            GroupEmailItem emailItem = m_bindingData.get(position);
            if(emailItem == null)
            {
                emailItem = new GroupEmailItem();
                emailItem.setid(UUID.randomUUID().toString());
                emailItem.setDisplayText("");
            }

            final GroupEmailItem boundItem = emailItem;
            holder.mContent.setTag(emailItem.getid());
            m_listID = emailItem.getid();

            // Font size is read from ListMgr on every bind, so a change applies as rows are
            // rebound.
            holder.mContent.setTextSize(ListMgr.getInstance(m_root.getContext()).get_listFontSize());
            holder.mContent.setText(emailItem.getDisplayText());

            // The whole row opens the email dialog for its item; rows with a null id ignore the
            // tap.
            holder.parentView.setOnClickListener(v ->
            {
                if(boundItem.getid()!=null)
                    addGroupListItem(v,boundItem);
            });
        }

        @Override
        public int getItemCount() { return m_bindingData.size(); }

        public ArrayList<GroupEmailItem> GetDataList() {
            return m_bindingData;
        }

        public String getCustomItemID()
        {
            return m_listID;
        }

        public long getItemId(int position)
        {
            // Item ids equal positions, so they change when a row's position changes.
            return position;
        }

        class CustomGroupViewHolder extends RecyclerView.ViewHolder
        {
            private final View parentView;
            private final TextView mContent;
            private final AspectRatioFrameLayout m_ratio;
            public CustomGroupViewHolder(View thisView)
            {
                super(thisView);
                parentView = thisView;
                mContent = thisView.findViewById(R.id.emailText);
                m_ratio = thisView.findViewById(R.id.baseEmailListObj);
                // Overwrites the adapter's context with the root view's context each time a holder
                // is made.
                m_context = m_root.getContext();
            }
        }
    }
}
