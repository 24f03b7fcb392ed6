/*
 * Lists the files produced by a merge as read-only rows of name, date and size, using the
 * split-done item layout, with no click handling. The list is supplied whole through setData.
 */
package com.briteto.word.converter.presentation.adapter.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.model.FileOffice;

import java.util.List;

public class MergeDoneAdapter extends RecyclerView.Adapter<MergeDoneAdapter.MergeDoneViewHolder> {
    private List<FileOffice> list;

    /**
     * Stores the given list by reference and redraws every row.
     */
    public void setData(List<FileOffice> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MergeDoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The split-done layout is reused here, so it must keep the tv_name_file, tv_date_time and
        // tv_file_size ids that the holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_split_done, parent, false);
        return new MergeDoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MergeDoneViewHolder holder, int position) {
        FileOffice fileOffice = list.get(position);
        // Null entries are skipped without touching the row's views.
        if (fileOffice == null) {
            return;
        }
        holder.tvName.setText(fileOffice.getName());
        holder.tvDate.setText(fileOffice.getDateTime());
        holder.tvSize.setText(fileOffice.getSize());
    }

    @Override
    public int getItemCount() {
        // A null list, before setData, yields zero rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public class MergeDoneViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvDate;
        private TextView tvSize;

        public MergeDoneViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name_file);
            tvDate = itemView.findViewById(R.id.tv_date_time);
            tvSize = itemView.findViewById(R.id.tv_file_size);
        }
    }
}
