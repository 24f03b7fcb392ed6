/*
 * Shows a filterable list of search strings, each row with a remove icon. setData stores the full
 * list and starts the visible list empty, so rows appear only once filter copies matches into it.
 * getItemCount and onBindViewHolder read only the filtered list. Row taps and remove taps go to
 * the OnClickItemSearch listener with the string and the row's position at tap time.
 */
package com.briteto.word.converter.presentation.adapter.recyclerview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.comvert.ui.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    /**
     * Full source list, held by reference; filter scans it in order, so matches keep their source
     * order.
     */
    private List<String> list;
    /**
     * Rows actually displayed. It is null until the first setData, so getItemCount returns 0 and
     * filter's null checks skip adding.
     */
    private List<String> mDataFiltered;
    private OnClickItemSearch onClickItemSearch;

    public void setOnClickItemSearch(OnClickItemSearch onClickItemSearch) {
        this.onClickItemSearch = onClickItemSearch;
    }

    /**
     * Callback for row and remove taps; it must be set before any row is tapped, because the click
     * handlers call it directly.
     */
    public interface OnClickItemSearch {
        void onClickItemSearch(String data, int position);

        void onRemove(String data, int position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<String> list) {
        this.list = list;
        // A fresh empty list drops any earlier filter result, so nothing shows until filter runs.
        mDataFiltered = new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_search, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        String string = mDataFiltered.get(position);
        if (string == null) {
            return;
        }

        holder.tvName.setText(string);

        holder.imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // still matches the row after inserts or removals.
                onClickItemSearch.onRemove(string, holder.getAbsoluteAdapterPosition());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemSearch.onClickItemSearch(string,holder.getAbsoluteAdapterPosition());
            }
        });

    }

    // Rebuilds the visible list from the full list using a case-insensitive match
    @SuppressLint("NotifyDataSetChanged")
    public void filter(String text) {
        if (mDataFiltered != null) {
            mDataFiltered.clear();
        }
        // Empty text restores every item; otherwise both sides are lowercased, so for ["Report",
        // "notes"], filter("RE") keeps only "Report".
        if (text.isEmpty()) {
            if (mDataFiltered != null) {
                mDataFiltered.addAll(list);
            }
        } else {
            for (String s : list) {
                if (s.toLowerCase().contains(text.toLowerCase())) {
                    if (mDataFiltered != null) {
                        mDataFiltered.add(s);
                    }
                }
            }
        }
        // The filtered contents can change in any way, so every row is refreshed instead of
        // computing item-level changes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mDataFiltered == null) {
            return 0;
        }
        return mDataFiltered.size();
    }


    public class SearchViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private ImageView imgRemove;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            imgRemove = itemView.findViewById(R.id.img_remove);
        }
    }
}
