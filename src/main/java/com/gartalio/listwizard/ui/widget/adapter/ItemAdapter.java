/*
 * Backs a RecyclerView with an in-memory list of CustomListItem rows, each showing text, a done
 * checkbox and an icon. Binding draws done items struck through with a delete icon, and open items
 * in plain text with a pencil icon. Ticking the checkbox writes the done state back into the list
 * item and rebinds the row. Callers fill the list with updateList or addItem, and getNotesList
 * hands out the same list the adapter draws from.
 */
package com.gartalio.listwizard.ui.widget.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalio.listwizard.R;
import com.gartalio.listwizard.databinding.ItemAddLayoutBinding;
import com.gartalio.listwizard.ui.model.CustomListItem;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    /**
     * Rows are drawn from this list in order, and its size is the item count.
     */
    ArrayList<CustomListItem> notesList;

    public ItemAdapter() {
        notesList = new ArrayList<>();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ItemAddLayoutBinding binding;

        public ItemViewHolder(@NonNull ItemAddLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAddLayoutBinding binding = ItemAddLayoutBinding.inflate(LayoutInflater.from(parent.getContext().getApplicationContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        CustomListItem item = notesList.get(position);
        holder.binding.itemNotesText.setText(item.getDisplayText());
        holder.binding.itemSelectCheckbox.setChecked(item.getIsDone());
        // The holder is stored as each view's tag so the click lambdas can recover which row was
        // clicked.
        holder.binding.itemSelectCheckbox.setTag(holder);
        holder.binding.itemEditIcon.setTag(holder);

        // contentMainView sits in the row's LinearLayout, so it takes that layout's params.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        holder.binding.contentMainView.setLayoutParams(layoutParams);
        if (item.getIsDone()) {
            holder.binding.itemEditIcon.setImageResource(android.R.drawable.ic_delete);
            holder.binding.itemNotesText.setPaintFlags(holder.binding.itemNotesText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.binding.itemEditIcon.setImageResource(R.mipmap.ic_pencil_foreground);
            // Clears strike-through only, so a recycled row that showed a done item returns to
            // plain text and keeps its other flags, such as anti-aliasing.
            holder.binding.itemNotesText.setPaintFlags(holder.binding.itemNotesText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        holder.binding.itemEditIcon.setOnClickListener(v -> {
            ItemViewHolder itemViewHolder = (ItemViewHolder) v.getTag();
            // Clicking the icon asks for this row to be rebound at the holder's current adapter
            // position, which stays right after earlier rows have moved.
            notifyItemChanged(itemViewHolder.getBindingAdapterPosition());
        });
        holder.binding.itemSelectCheckbox.setOnClickListener(v -> {
            ItemViewHolder viewHolder = (ItemViewHolder) v.getTag();
            // The checkbox has already toggled when the click arrives, so its new state is copied
            // into the item, and the rebind then switches the icon and strike-through to match.
            if (viewHolder.binding.itemSelectCheckbox.isChecked()) {
                notesList.get(viewHolder.getBindingAdapterPosition()).setIsDone(true);
            } else {
                notesList.get(viewHolder.getBindingAdapterPosition()).setIsDone(false);
            }
            notifyItemChanged(viewHolder.getBindingAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }

    public void updateList(ArrayList<CustomListItem> list) {
        // Copies the given items in rather than keeping the caller's list, then redraws every row.
        notesList.clear();
        notesList.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(CustomListItem item) {
        notesList.add(item);
        // The new item is last, so its position is size minus one: after a fourth add, that is
        // index 3.
        notifyItemInserted(notesList.size() - 1);
    }

    /**
     * Returns the live list, not a copy, and changes made through it are not announced to the
     * RecyclerView.
     */
    public ArrayList<CustomListItem> getNotesList() {
        return notesList;
    }
}
