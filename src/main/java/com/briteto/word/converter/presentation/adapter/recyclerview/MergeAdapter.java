/*
 * Shows the files chosen for a merge, one card per FileOffice with name, date and size, and
 * reports taps on a row's delete icon through OnDeleteItem. setData swaps in a new list and
 * redraws every row, while the caller owns the list and decides what a delete does.
 */
package com.briteto.word.converter.presentation.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.model.FileOffice;

import java.util.List;

public class MergeAdapter extends RecyclerView.Adapter<MergeAdapter.MergeViewHolder> {
    private List<FileOffice> list;
    private OnDeleteItem onDeleteItem;
    private Context mContext;

    public MergeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list by reference and rebinds all rows, so later changes to that list
     * show only after another setData or notify call.
     */
    public void setData(List<FileOffice> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnDeleteItem(OnDeleteItem onDeleteitem) {
        this.onDeleteItem = onDeleteitem;
    }
    @NonNull
    @Override
    public MergeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_merge, parent, false);
        return new MergeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MergeViewHolder holder, int position) {
        FileOffice fileOffice = list.get(position);
        if (fileOffice == null) {
            return;
        }
        holder.tvName.setText(fileOffice.getName());
        holder.tvData.setText(fileOffice.getDateTime());
        holder.tvSize.setText(fileOffice.getSize());
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it stays
                // right after rows above it are removed; setOnDeleteItem must have been called
                // before any tap, as the listener is used without a null check.
                onDeleteItem.onDeleteItem(fileOffice, holder.getAbsoluteAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before the first setData the list is null, which counts as no rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public class MergeViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvData;
        private TextView tvSize;
        private ImageView imgDelete;

        public MergeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name_file);
            tvData = itemView.findViewById(R.id.tv_date_time);
            tvSize = itemView.findViewById(R.id.tv_file_size);
            imgDelete = itemView.findViewById(R.id.img_delete);
        }
    }

    public interface OnDeleteItem {
        void onDeleteItem(FileOffice fileOffice, int pos);
    }
}
