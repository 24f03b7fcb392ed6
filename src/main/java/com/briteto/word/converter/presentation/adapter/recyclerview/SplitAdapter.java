/*
 * Lists the parts of a split, each as a name above a horizontal row of its pages. Every row hosts
 * its own nested RecyclerView, filled by a fresh PageSplitAdapter given that part's page list.
 */
package com.briteto.word.converter.presentation.adapter.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.model.SplitModel;

import java.util.List;

public class SplitAdapter extends RecyclerView.Adapter<SplitAdapter.SplitViewHolder> {

    /**
     * Held by reference from setData; it is null before then, and getItemCount reports that as
     * zero items.
     */
    private List<SplitModel> list;

    public void setData(List<SplitModel> splitModelList){
        this.list = splitModelList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SplitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_split, parent,false);
        SplitViewHolder splitViewHolder = new SplitViewHolder(view);
        return splitViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SplitViewHolder holder, int position) {
        final SplitModel splitModel = list.get(position);
        if (splitModel == null){
            return;
        }
        holder.tvName.setText(splitModel.getNameSplit());
        // A new horizontal layout manager and a new adapter are made on every bind. A recycled row
        // therefore drops the previous part's pages and scroll position instead of reusing them.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL,false));
        PageSplitAdapter pageSplitAdapter = new PageSplitAdapter();
        // The page list is handed over before the adapter is attached, so the nested list already
        // has its items on first layout.
        pageSplitAdapter.setData(splitModel.getListPage());
        holder.recyclerView.setAdapter(pageSplitAdapter);
    }

    @Override
    public int getItemCount() {
        if (list == null){
            return 0;
        }
        return list.size();
    }

    public class SplitViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerView;
        private TextView tvName;
        public SplitViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerview);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
