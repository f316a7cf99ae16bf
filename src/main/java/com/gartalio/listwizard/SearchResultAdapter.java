/*
 * RecyclerView adapter that shows each search result's display text in its own row and reports the
 * item of a tapped row through OnSearchItemClickListener. The adapter keeps the caller's list
 * itself, so after changing that list the caller must notify the adapter.
 */
package com.gartalio.listwizard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalio.listwizard.ui.model.CustomListItem;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    public interface OnSearchItemClickListener {
        void onSearchItemClick(CustomListItem item);
    }

    private final List<CustomListItem> searchResults;
    private final OnSearchItemClickListener listener;

    public SearchResultAdapter(List<CustomListItem> searchResults, OnSearchItemClickListener listener) {
        this.searchResults = searchResults;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CustomListItem item = searchResults.get(position);
        holder.searchResultText.setText(item.getDisplayText());
        // A new click listener is set on every bind, so a recycled row reports the item it shows
        // now, not an earlier one.
        holder.itemView.setOnClickListener(v -> {
            // The listener may be null; taps are then ignored.
            if (listener != null) {
                listener.onSearchItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchResults.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView searchResultText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The text view is looked up once per holder, not on every bind.
            searchResultText = itemView.findViewById(R.id.search_result_text);
        }
    }
}
