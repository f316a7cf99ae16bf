/*
 * Shows the children of the list manager's current list in a RecyclerView and pads them with blank
 * filler rows. Each row can be dragged, checked off, recolored, cloned, edited, deleted or given a
 * reminder. onCreateView wires the shared ListAdapter singleton and registers a Responder, so
 * every updateList fired through the manager's initiator rebuilds the screen through
 * resetLocalList. Row actions change the manager's items, save, and then fire updateList, which
 * loops back into resetLocalList with a fresh CustomHFAdapter. The drag callback and the adapter
 * share one padded list, m_lastBindingData, so drag positions are indexes into that padded list.
 */
package com.gartalio.listwizard.ui.home;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalio.listwizard.BaseActivity;
import com.gartalio.listwizard.ColorPicker;
import com.gartalio.listwizard.MainViewModel;
import com.gartalio.listwizard.PermisionHelper;
import com.gartalio.listwizard.R;
import com.gartalio.listwizard.ReminderHelper;
import com.gartalio.listwizard.UpdateViewListener;
import com.gartalio.listwizard.UxHelper;
import com.gartalio.listwizard.ui.model.CustomListItem;
import com.gartalio.listwizard.ui.model.ListAdapter;
import com.gartalio.listwizard.ui.model.ListMgr;
import com.gartalio.listwizard.ui.widget.ui.activity.ConfigureNoteActivity;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

public class HomeFragment extends Fragment {

    /**
     * Number of rows the screen is padded to, chosen by screen size in onCreateView. Because it is
     * static, the last value set applies to every instance and to any class that reads it.
     */
    public static int m_minListSize = 10;
    private View m_root;
    private ListAdapter m_listMgr;
    private RecyclerView m_localList;
    /**
     * The padded list last given to the adapter. It is the same object as that adapter's
     * m_bindingData, so swaps made here during a drag change what the adapter shows.
     */
    private ArrayList<CustomListItem> m_lastBindingData;
    private MainViewModel mainViewModel;
    private ReminderHelper m_reminderHelper;
    /**
     * Pixel top of the first visible row, captured by getScrollPosition. It is reset to 0 when the
     * view scrolls to a selected item instead.
     */
    private int scrollOffset = 0;
    /**
     * ID of the list shown by the last resetLocalList. Scroll position is restored only when the
     * same list is shown again.
     */
    private String displayedListId;

    /**
     * Drag directions are up and down, and the swipe directions are 0, so only vertical drags are
     * handled.
     */
    final ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override

        public boolean onMove(@NonNull final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
            // Reordering only works in the "normal" sort order. Any other order refuses the drag
            // with a snackbar and changes nothing.
            if (m_listMgr.getSortOrder().equals("normal")) {
                int fromPosition = viewHolder.getBindingAdapterPosition();
                int toPosition = target.getBindingAdapterPosition();
                final CustomListItem fromItem = m_lastBindingData.get(fromPosition);
                final CustomListItem toItem = m_lastBindingData.get(toPosition);
                // Maps the displayed item to its index in the manager's storage, which can differ
                // from its row index in the padded list.
                int fromTruePositionID = m_listMgr.getRealPositionByID(fromItem);
                int toTruePositionID = m_listMgr.getRealPositionByID(toItem);
                // Filler rows are not stored in the manager, so their real position is -1. The
                // rows move, and the data is swapped and saved, only when both rows are real.
                if (fromTruePositionID != -1 && toTruePositionID != -1) {
                    // Example: dragging row 2 onto row 3 moves the view, swaps entries 2 and 3 of
                    // the shared list, and swaps their stored positions. onMove fires for each row
                    // crossed, so a long drag saves once per step.
                    Objects.requireNonNull(m_localList.getAdapter()).notifyItemMoved(fromPosition, toPosition);
                    Collections.swap(m_lastBindingData, fromPosition, toPosition);
                    m_listMgr.swapPos(fromTruePositionID, toTruePositionID);
                    m_listMgr.saveList();
                }
            } else {
                Snackbar.make(recyclerView, getString(R.string.unableToMove), Snackbar.LENGTH_LONG).show();
            }
            // Returning false makes ItemTouchHelper skip its onMoved callback. The adapter has
            // already been notified above of any move.
            return false;
        }

        // Swiping is disabled by the zero swipe flags, so nothing is needed here.
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the host activity, so other parts of that activity get the same view model
        // instance.
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        m_root = inflater.inflate(R.layout.fragment_home, container, false);
        // Shared manager instance; every row action below reads and saves through it.
        m_listMgr = ListAdapter.getInstance(getActivity(), null);
        m_localList = m_root.findViewById(R.id.list_home_rv);
        Responder responder = new Responder();
        m_reminderHelper = new ReminderHelper(getActivity());
        UxHelper.DisplaySize screenSize = new UxHelper().getScreenSize(getActivity());
        // Padding targets by screen bucket: small 8, large 12, xlarge 13, anything else 10.
        switch (screenSize) {
            case small:
                m_minListSize = 8;
                break;
            case large:
                m_minListSize = 12;
                break;
            case xlarge:
                m_minListSize = 13;
                break;
            default:
                m_minListSize = 10;
                break;
        }

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.horizontal_line));
        m_localList.addItemDecoration(mDividerItemDecoration);
        // From now on, any updateList on the initiator calls Responder, which rebuilds the rows.
        m_listMgr.getInitiator().addListener(responder);
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(m_localList);
        // Populates the list once right away. Later refreshes come through Responder.
        resetLocalList(m_root);
        return m_root;
    }



    /**
     * Returns the adapter index of the first visible row, or -1 when there is no layout manager or
     * the list is empty. As a side effect it stores that row's top edge in scrollOffset, which is
     * negative when the row is partly scrolled off. Exceptions are logged, not thrown, and then
     * the position reached so far is returned.
     */
    private int getScrollPosition() {

        int position = -1;

        scrollOffset = 0;
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) m_localList.getLayoutManager();
            if (layoutManager != null) {
                position = layoutManager.findFirstVisibleItemPosition();
                View firstVisible = layoutManager.findViewByPosition(position);
                if (firstVisible != null) {
                    scrollOffset = firstVisible.getTop();
                }
            }
        } catch (Exception e) {
            Log.w("HomeFragment", "failed to capture scroll position", e);
        }
        return position;
    }

    /**
     * Listener that the manager's initiator calls after data changes. It rebuilds only once the
     * root view exists.
     */
    class Responder implements UpdateViewListener {
        public void someoneUpdatedView() {
            Log.d("HomeResponder" + this.hashCode(), "update: " + m_listMgr);
            if (m_root != null) {
                resetLocalList(m_root);
            }
        }
    }


    /**
     * Rebuilds the rows from the manager's current list, pads them with fillers, installs a new
     * adapter and layout manager, and restores the scroll position where it can.
     */
    private void resetLocalList(View root) {
        if (m_localList != null) {
            String currentListId = m_listMgr.getCurrentList().getListID();
            // A copy, so adding filler rows below never touches the manager's own list of
            // children.
            ArrayList<CustomListItem> local_bindingData = new ArrayList<>(m_listMgr.getAllChildrenByParentID(currentListId));
            int savedPosition = -1;
            // Switching to a different list leaves savedPosition at -1, so the new list starts at
            // the top.
            if (Objects.equals(currentListId, displayedListId)) {
                // A selected item takes priority: the view scrolls to its index with offset 0. If
                // its ID is not among the rows, savedPosition stays -1 and no scroll happens.
                String tmp_selected_item = m_listMgr.getSelectedItemId();
                if (tmp_selected_item != null) {
                    scrollOffset = 0;
                    for (int i = 0; i < local_bindingData.size(); i++) {
                        if (local_bindingData.get(i).getListID().equals(tmp_selected_item)) {
                            savedPosition = i; // Update the savedPosition with the correct index
                            break; // Exit the loop once found
                        }
                    }
                } else {
                    // With nothing selected, the view keeps the current first visible row and its
                    // pixel offset.
                    savedPosition = getScrollPosition();
                }
            }
            displayedListId = currentListId;
            m_lastBindingData = local_bindingData;
            // Padding rule. If the last row has text, the target is size+2 when size exceeds the
            // minimum, and minimum+2 otherwise. With minimum 10, 4 items give 12 rows (8 fillers)
            // and 15 items give 17 rows (2 fillers). An empty list gets exactly 10 fillers.
            int minimum = m_minListSize; // Start with the default minimum size
            if (local_bindingData.size() != 0 && !local_bindingData.get(local_bindingData.size() - 1).getDisplayText().equals("")) {
                if (local_bindingData.size() > minimum) {
                    minimum = local_bindingData.size() + 2;
                } else {
                    minimum += 2;
                }
            }
            if (local_bindingData.size() < minimum) {
                while (local_bindingData.size() < minimum) {
                    // Filler rows get a random ID that the manager does not hold, the list's color
                    // when it is non-zero, done set to true and empty text. The empty text makes
                    // onBindViewHolder hide their buttons, and the unknown ID makes a tap on one
                    // open the add-note screen.
                    CustomListItem fillerItem = new CustomListItem();
                    fillerItem.setListID(UUID.randomUUID().toString());
                    if (m_listMgr.getCurrentList().getColor() != 0) {
                        fillerItem.setColor(m_listMgr.getCurrentList().getColor());
                    }
                    fillerItem.setChildCount(0);
                    fillerItem.setIsDone(true);
                    fillerItem.setDisplayText("");
                    local_bindingData.add(fillerItem);
                }
            }
            // A new adapter and layout manager are created on every reset, so no view holders
            // carry over from the previous build.
            if (m_root.getContext() != null) {
                CustomHFAdapter customAdapter = new CustomHFAdapter(root.getContext(), local_bindingData);
                LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext());
                m_localList.setAdapter(customAdapter);
                m_localList.setLayoutManager(layoutManager);
                Log.i("HomeFragment", "resetlocallist to " + displayedListId
                        + ", position: " + savedPosition + ", offset: " + scrollOffset);
                if (savedPosition >= 0) {
                    layoutManager.scrollToPositionWithOffset(savedPosition, scrollOffset);
                }
                // Cleared so the next refresh falls back to the current scroll position instead of
                // jumping back to this item.
                m_listMgr.setSelectedItemId(null);
            }
        }
    }


    private void addListItem() {
        // Opens the note editor in add mode for the list being shown. Changes return through the
        // manager's update listeners.
        startActivity(ConfigureNoteActivity.createAddNoteIntent(getContext(), m_listMgr.getCurrentList().getListID()));
    }


    /**
     * Opens a color dialog for one row. "Set all rows" colors the item, its list, and every child
     * that has the item's parent ID. "Set" colors only this item. Both buttons save and fire
     * updateList, so the screen rebuilds with the new colors.
     */
    private void setColorItem(CustomListItem customListItem) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(m_root.getContext());
        alert.setTitle(getString(R.string.set_list_color));
        ColorPicker input = new ColorPicker(m_root.getContext());
        LinearLayout lila1 = new LinearLayout(m_root.getContext());
        lila1.setOrientation(LinearLayout.VERTICAL);
        lila1.setGravity(Gravity.CENTER);
        lila1.setPadding(0, 0, 0, 0);
        AppCompatCheckBox applyAll = new AppCompatCheckBox(m_root.getContext());
        input.setGravity(Gravity.CENTER);
        alert.setView(input);
        input.InflateAgain(m_root.getContext());
        alert.setNeutralButton(getString(R.string.set_all_rows),
                (dialog, whichButton) -> {
                    customListItem.setColor(input.getM_backgroundColorWin());
                    m_listMgr.getCurrentList().setColor(input.getM_backgroundColorWin());
                    m_listMgr.setAllChildrenColorByParentId(input.getM_backgroundColorWin(), customListItem.getParentListID());
                    m_listMgr.saveList();
                    m_listMgr.getInitiator().updateList();
                    dialog.cancel();
                });
        alert.setPositiveButton(getString(R.string.set),
                (dialog, whichButton) -> {
                    customListItem.setColor(input.getM_backgroundColorWin());
                    m_listMgr.updateListItem(customListItem);
                    m_listMgr.saveList();
                    m_listMgr.getInitiator().updateList();
                    dialog.cancel();
                });


        alert.setNegativeButton(getString(R.string.cancel),
                (dialog, whichButton) -> {
                    dialog.cancel();
                });
        final AlertDialog dlg = alert.show();
        final InputMethodManager imm = (InputMethodManager) dlg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus and the soft keyboard are requested 100 ms after show, once the dialog is
        // displayed.
        input.postDelayed(() -> {
            input.requestFocus();
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }, 100);
    }


    /**
     * Duplicates a list row and its children. Only text and color are copied, and every copy gets
     * a new random ID. The caller fires updateList afterwards to show the result.
     */
    private void cloneList(CustomListItem customListItem, View view) {
        if(customListItem == null){
            return;
        }
        // Toggles the tapped button's selected state.
        view.setSelected(!view.isSelected());
        // Children are collected before the clone is added, so the clone's new children are not
        // part of what gets copied.
        ArrayList<CustomListItem> cloneList_local = new ArrayList<>(m_listMgr.getAllChildrenByParentID((customListItem.getListID())));
        CustomListItem cloneItem = new CustomListItem();
        cloneItem.setDisplayText(customListItem.getDisplayText());
        cloneItem.setColor(customListItem.getColor());
        cloneItem.setListID(UUID.randomUUID().toString());
        m_listMgr.addListItem(cloneItem);
        // Example: if the original sits at stored index 3, the clone is moved to index 4, directly
        // below it.
        int indexOfObj = m_listMgr.getRealPositionByID(customListItem);
        int indexOfClone = m_listMgr.getRealPositionByID(cloneItem);
        // Place the clone directly after the original
        m_listMgr.setNewPositionByID(indexOfClone, indexOfObj + 1);
        String newParentID = cloneItem.getListID();
        // Each child copy is parented to the clone's new ID. Its done state and reminder fields
        // are not copied.
        for (int i = 0; i < cloneList_local.size(); i++) {
            CustomListItem item = new CustomListItem();
            item.setDisplayText(cloneList_local.get(i).getDisplayText());
            item.setColor(cloneList_local.get(i).getColor());
            item.setListID(UUID.randomUUID().toString());
            item.setParentListID(newParentID);
            m_listMgr.addListItem(item);
        }
        m_listMgr.saveList();
    }


    /**
     * Asks for a date, then a time, and sets the list's reminder when that moment is in the future.
     * The row's calendar button and MainActivity's reminder button both come here.
     */
    public void showReminderPicker(CustomListItem current_obj) {
        // Nothing happens unless reminder permissions validate. The dialog theme comes from the
        // app's stored preferences.
        PermisionHelper ph = new PermisionHelper();
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "MakeAListPref", Context.MODE_PRIVATE);
        if (ph.ValidateReminderPermissions((m_root.getContext()), getActivity())) {
            // Launch Date Picker Dialog
            EditText editTextReminder = new EditText(m_root.getContext());
            editTextReminder.setHeight(185);
            editTextReminder.setWidth(340);
            editTextReminder.setGravity(Gravity.START);
            editTextReminder.setImeOptions(EditorInfo.IME_ACTION_DONE);

            // Both pickers open on the current date and time.
            Calendar c = Calendar.getInstance();
            Boolean is24HourView = DateFormat.is24HourFormat(m_root.getContext());
            DatePickerDialog dpd = new DatePickerDialog(m_root.getContext(),
                    BaseActivity.getDialogThemeId(prefs),
                    (view, year, monthOfYear, dayOfMonth) -> {
                        // Launch Time Picker Dialog
                        final Calendar newCalendar = Calendar.getInstance();
                        Calendar calendar = Calendar.getInstance();
                        TimePickerDialog tpd = new TimePickerDialog(m_root.getContext(),
                                BaseActivity.getDialogThemeId(prefs),
                                (view1, hourOfDay, minute) -> {
                                    newCalendar.set(year, monthOfYear, dayOfMonth, hourOfDay,
                                            minute, 0);
                                    Calendar now = Calendar.getInstance();
                                    // Milliseconds from now until the chosen moment. The date
                                    // picker already blocks past days, but an earlier time today
                                    // is still possible, so anything not in the future is rejected
                                    // with an error snackbar.
                                    long milliRight = newCalendar.getTimeInMillis() - now.getTimeInMillis();
                                    if (milliRight > 0) {
                                        current_obj.setAlarmMilli(newCalendar.getTimeInMillis());
                                        if (current_obj.getReminderID() == 0) {
                                            // The ID is assigned only once, in the range 1,000,000
                                            // to 9,999,999, and reused when a reminder is set
                                            // again for the same item.
                                            current_obj.setReminderID(new Random().nextInt(9000000) + 1000000);
                                        }
                                        // The alarm is scheduled before the item is saved, so the
                                        // stored item carries the alarm time and ID used.
                                        m_reminderHelper.setAlarm(current_obj);
                                        m_listMgr.updateListItem(current_obj);
                                        m_listMgr.saveList();
                                        Snackbar.make(m_root, getString(R.string.reminder_set), Snackbar.LENGTH_LONG).show();
                                    } else {
                                        Snackbar.make(m_root, getString(R.string.reminder_error), Snackbar.LENGTH_LONG).show();
                                    }
                                }, calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE), is24HourView);
                        tpd.show();
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // Days before today cannot be picked.
            dpd.getDatePicker().setMinDate(System.currentTimeMillis());
            dpd.show();
        }
    }


    private void editControl(CustomListItem customListItem) {
        // Opens the note editor for this item's ID.
        startActivity(ConfigureNoteActivity.createEditNoteIntent(getContext(),customListItem.getListID()));
    }


    /**
     * Binds padded rows to custom_list_item views. Every click handler reads the row's item ID
     * from the view tag and fetches the item from the manager again.
     */
    protected class CustomHFAdapter extends RecyclerView.Adapter<CustomHFAdapter.CustomViewHolder> {

        private final ArrayList<CustomListItem> m_bindingData;
        private Context m_context;
        /**
         * ID of the most recently bound row. It is overwritten on every bind.
         */
        private String m_listID = "";

        public CustomHFAdapter(Context ct, ArrayList<CustomListItem> data) {
            m_context = ct;
            m_bindingData = data;
        }

        @NonNull
        @Override
        public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(m_context);
            View view = inflater.inflate(R.layout.custom_list_item, parent, false);
            return new CustomViewHolder(view);
        }

        /**
         * Scans the whole list and returns the index of the last row whose ID matches, or -1 when
         * none does.
         */
        public int getPositionById(String id) {
            int position = -1; // Initialize position to -1 (not found) by default

            for (int i = 0; i < m_bindingData.size(); i++) {
                if (m_bindingData.get(i).getListID().equals(id)) {
                    position = i; // Update position if the ID is found
                }
            }

            return position; // Return the position or -1 if not found
        }


        @Override
        public void onBindViewHolder(@NonNull CustomViewHolder holder, final int position) {
            CustomListItem current_obj = m_bindingData.get(position);
            // Each control's tag holds this row's ID. The listeners below use the tag, not the
            // position, to find the item.
            holder.mContent.setTag(current_obj.getListID());
            m_listID = current_obj.getListID();
            holder.mContent.setTextSize(ListMgr.getInstance(m_root.getContext()).get_listFontSize());
            // Rows with children show the count first, e.g. "(3) Groceries".
            if (current_obj.getChildCount() == 0) {
                holder.mContent.setText(current_obj.getDisplayText());
            } else {
                holder.mContent.setText("(" + current_obj.getChildCount() + ") " + current_obj.getDisplayText());
            }
            holder.mIsChecked.setTag(current_obj.getListID());
            holder.m_btnDelete.setTag(current_obj.getListID());
            holder.m_btnColorPicker.setTag(current_obj.getListID());
            holder.m_btnCopy.setTag(current_obj.getListID());
            holder.m_btnEdit.setTag(current_obj.getListID());
            holder.m_btnCalendar.setTag(current_obj.getListID());
            holder.m_ratio.setTag(current_obj.getListID());
            holder.m_ratio.setBackgroundColor(current_obj.getColor());
            // Opens the color dialog. If permission validation fails, the dialog still opens, but
            // any exception is logged instead of thrown.
            holder.m_btnColorPicker.setOnClickListener(v -> {
                PermisionHelper ph = new PermisionHelper();
                if (ph.ValidatePermissions((m_root.getContext()), getActivity())) {
                    setColorItem(current_obj);
                } else {
                    try {
                        setColorItem(current_obj);
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                }
            });
            holder.m_btnCalendar.setOnClickListener(v -> showReminderPicker(current_obj));
            // Tapping a top-level row (no parent ID) opens it as the current list. Tapping a child
            // row does nothing. A row whose ID the manager doesn't know, such as a filler, opens
            // the add-note screen.
            holder.parentView.setOnClickListener(view -> {
                String id = current_obj.getListID();
                if (id != null) {
                    CustomListItem obj = m_listMgr.getItemByID(id);
                    if (obj != null) {
                        if ((obj.getParentListID() == null)) {
                            mainViewModel.gotoList(obj,null);
                            ListMgr.m_initiator.updateList();
                        }

                    } else {
                        addListItem();
                    }
                }

            });

            // Filler rows hide every action and return early, so the visibility rules and the
            // listeners below are never set for them.
            if (current_obj.getDisplayText() != null) {
                if (current_obj.getDisplayText().equals("")) {
                    holder.m_btnDelete.setVisibility(View.INVISIBLE);
                    holder.m_btnCopy.setVisibility(View.GONE);
                    holder.m_btnEdit.setVisibility(View.INVISIBLE);
                    holder.mIsChecked.setVisibility(View.INVISIBLE);
                    holder.m_btnCalendar.setVisibility(View.GONE);
                    holder.m_btnColorPicker.setVisibility(View.GONE);
                    return;
                } else {
                    holder.m_btnEdit.setVisibility(View.VISIBLE);
                    holder.mIsChecked.setVisibility(View.VISIBLE);
                }
            }
            // The reminder button is visible only while the item has an alarm time.
            if (current_obj.getAlarmMilli() != 0) {
                holder.m_btnCalendar.setVisibility(View.VISIBLE);
            } else {
                holder.m_btnCalendar.setVisibility(View.GONE);
            }

            // Child rows show the color button only when the manager's color setting is on.
            if ((current_obj.getParentListID() != null) && (!current_obj.getDisplayText().equals(""))) {
                if (m_listMgr.get_Color()) {
                    holder.m_btnColorPicker.setVisibility(View.VISIBLE);
                } else {
                    holder.m_btnColorPicker.setVisibility(View.GONE);
                }
            }
            // The tag already holds this row's ID. A listener left over from an earlier binding
            // that fires here finds this item with a matching done state, so nothing is saved.
            holder.mIsChecked.setChecked(current_obj.getIsDone());
            // Done rows show delete, show copy only when top-level, hide edit, and strike the text
            // through.
            if (current_obj.getIsDone()) {
                holder.m_btnDelete.setVisibility(View.VISIBLE);
                if ((current_obj.getParentListID()) == null) {
                    holder.m_btnCopy.setVisibility(View.VISIBLE);
                }
                holder.m_btnEdit.setVisibility(View.INVISIBLE);
                holder.mContent.setPaintFlags(holder.mContent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Toggles the row's controls to match the new checked state. The list is saved and
            // rebuilt only when the done state really changes. If the item is no longer in the
            // manager, it just refreshes.
            holder.mIsChecked.setOnCheckedChangeListener((buttonView, isChecked) -> {
                CustomListItem obj = m_listMgr.getItemByID(buttonView.getTag().toString());
                if (obj == null) {
                    m_listMgr.getInitiator().updateList();
                } else {
                    boolean change = (obj.getIsDone() != isChecked);
                    if (isChecked) {
                        holder.m_btnCalendar.setVisibility(View.GONE);
                        obj.setIsDone(true);
                        holder.mContent.setPaintFlags(holder.mContent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.m_btnDelete.setVisibility(View.VISIBLE);
                        if (obj.getParentListID() == null) {
                            holder.m_btnCopy.setVisibility(View.VISIBLE);
                        }
                        holder.m_btnEdit.setVisibility(View.INVISIBLE);
                    } else {
                        obj.setIsDone(false);
                        holder.mContent.setPaintFlags(holder.mContent.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        holder.m_btnDelete.setVisibility(View.INVISIBLE);
                        holder.m_btnCopy.setVisibility(View.GONE);
                        holder.m_btnEdit.setVisibility(View.VISIBLE);
                        // After this line the copy button is invisible but still takes up space.
                        holder.m_btnCopy.setVisibility(View.INVISIBLE);
                        if (obj.getAlarmMilli() != 0) {
                            holder.m_btnCalendar.setVisibility(View.VISIBLE);
                        } else {
                            holder.m_btnCalendar.setVisibility(View.GONE);
                        }
                    }
                    // The item is written back to the manager even when nothing changed. Only a
                    // real change saves and refreshes.
                    m_listMgr.updateListItem(obj);
                    if (change) {
                        m_listMgr.saveList();
                        m_listMgr.getInitiator().updateList();
                    }
                }
            });

            holder.m_btnEdit.setOnClickListener(view -> {
                            CustomListItem obj = m_listMgr.getItemByID(view.getTag().toString());
                            if(obj == null){
                                return;
                            }
                            editControl(obj);
                        });
                // Clones the row and its children, then fires updateList so the rebuilt list shows
                // the copy.
                holder.m_btnCopy.setOnClickListener(view -> {
                            CustomListItem obj = m_listMgr.getItemByID(view.getTag().toString());
                            if(obj == null){
                                return;
                            }
                            cloneList(obj,view);
                            ListMgr.m_initiator.updateList();
                        });

                // The item is deleted through the view model, dropped from this adapter's rows,
                // saved, and the list refreshed. Its alarm is cancelled last.
                holder.m_btnDelete.setOnClickListener(view -> {
                            CustomListItem obj = m_listMgr.getItemByID(view.getTag().toString());
                            if(obj == null){
                                return;
                            }
                            view.setSelected(!view.isSelected());
                            mainViewModel.deleteItems(Collections.singletonList(obj));
                            m_bindingData.remove(obj);
                            m_listMgr.saveList();
                            m_listMgr.getInitiator().updateList();
                            m_reminderHelper.deleteAlarm(obj);
                        }
                );
            }

            @Override
            public int getItemCount () {
                return m_bindingData.size();
            }
        /**
         * Returns the live row list, which is shared with the fragment's m_lastBindingData.
         */
        public ArrayList<CustomListItem> GetDataList() {
                return m_bindingData;
            }
        public String getCustomItemID () {
                return m_listID;
            }

        @Override
        public long getItemId(int position) {
            return position;
        }

            /**
             * Holds the views of one row. Visibility of its buttons is set on each bind.
             */
            class CustomViewHolder extends RecyclerView.ViewHolder {
                private final TextView mContent;
                private final AppCompatCheckBox mIsChecked;
                private final View parentView;
                private final AppCompatImageButton m_btnDelete;
                private final AppCompatImageButton m_btnColorPicker;
                private final AppCompatImageButton m_btnCopy;
                private final AppCompatImageButton m_btnEdit;
                private final AspectRatioFrameLayout m_ratio;
                private final AppCompatImageButton m_btnCalendar;

                public CustomViewHolder(View itemView) {
                    super(itemView);
                    parentView = itemView;
                    mIsChecked = itemView.findViewById(R.id.cbDone);
                    m_btnDelete = itemView.findViewById(R.id.btnDelete);
                    m_btnColorPicker = itemView.findViewById(R.id.setColor);
                    m_btnCopy = itemView.findViewById(R.id.btnCopy);
                    m_btnEdit = itemView.findViewById(R.id.btnEdit);
                    mContent = itemView.findViewById(R.id.nameTextViewID);
                    m_btnCalendar = itemView.findViewById(R.id.btnCalendar);
                    m_ratio = itemView.findViewById(R.id.baseListObj);
                    // Replaces the adapter's context with the fragment root's context, which the
                    // next onCreateViewHolder inflates from.
                    m_context = m_root.getContext();
                }


            } // end view holder class

    }
}
