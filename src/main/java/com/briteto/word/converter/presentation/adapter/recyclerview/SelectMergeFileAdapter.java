/*
 * Lists office files as checkable rows showing name, date and size, for choosing files to merge.
 * Each row's checkbox mirrors the FileOffice selected flag, and every change to a checkbox goes to
 * OnSelectFolder with the current position and the new state. A full bind sets the text and the
 * checkbox. A partial bind, driven by an Integer payload of UPDATE_IS_SELECT or UPDATE_NON_SELECT,
 * only flips the checkbox. For example, notifyItemChanged(pos, UPDATE_NON_SELECT) unchecks one row
 * without rebinding its text. The listener must be set before any checkbox changes.
 */
package com.briteto.word.converter.presentation.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.model.FileOffice;

import java.util.List;

public class SelectMergeFileAdapter extends RecyclerView.Adapter<SelectMergeFileAdapter.SelectMergeFileViewHolder> {
    /**
     * These are payload codes for notifyItemChanged; the partial bind ignores any other value.
     */
    public static final int UPDATE_IS_SELECT = 1;
    public static final int UPDATE_NON_SELECT = 2;

    private List<FileOffice> list;
    private Context mContext;
    private OnSelectFolder onSelectFolder;
    private static CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    public SelectMergeFileAdapter(Context context){
        mContext = context;
    }

    public void setData(List<FileOffice> data){
        list = data;
        notifyDataSetChanged();
    }
    public void setOnSelectFolder(OnSelectFolder onSelectFolder){
        this.onSelectFolder = onSelectFolder;
    }

    @NonNull
    @Override
    public SelectMergeFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_select_file, parent,false);
        SelectMergeFileViewHolder holder = new SelectMergeFileViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectMergeFileViewHolder holder, int position) {
        // The row is looked up by the holder's absolute position rather than by the position
        // argument.
        FileOffice fileOffice = list.get(holder.getAbsoluteAdapterPosition());
        if (fileOffice == null){
            return;
        }
        // Detaching the listener first stops setChecked below from firing the listener left by the
        // item this recycled row showed before. Without it, a change the user never made would be
        // reported.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (fileOffice.isSelect()){
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }
        holder.tvName.setText(fileOffice.getName());
        holder.tvDateTime.setText(fileOffice.getDateTime());
        holder.tvFileSize.setText(fileOffice.getSize());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The model is not updated here, so keeping FileOffice.isSelect in step with the
                // checkbox falls to the listener.
                onSelectFolder.onSelect(fileOffice,holder.getAbsoluteAdapterPosition(),isChecked);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull SelectMergeFileViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the base class forwards to the two-argument onBindViewHolder for a full
        // rebind.
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads);
        }else {
            final FileOffice fileOffice = list.get(position);
            // Every payload must be an Integer, or this cast loop throws ClassCastException.
            // Several queued payloads are applied in order, so the last one decides the checkbox
            // state.
            for (int i : (List<Integer>) (List)payloads){
                switch (i){
                    case UPDATE_IS_SELECT:
                        // This uses the same detach, set, reattach order as the full bind, so the
                        // programmatic check does not trigger a callback.
                        holder.checkBox.setOnCheckedChangeListener(null);
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                onSelectFolder.onSelect(fileOffice, holder.getAbsoluteAdapterPosition(), isChecked);
                            }
                        });
                        break;
                    case UPDATE_NON_SELECT:
                        holder.checkBox.setOnCheckedChangeListener(null);
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Unlike the other branches, this listener writes the new state
                                // into the model before reporting it. Both arms differ only in the
                                // flag value.
                                if (isChecked){
                                    fileOffice.setSelect(true);
                                    onSelectFolder.onSelect(fileOffice, holder.getAbsoluteAdapterPosition(), isChecked);
                                }else {
                                    fileOffice.setSelect(false);
                                    onSelectFolder.onSelect(fileOffice, holder.getAbsoluteAdapterPosition(),isChecked);
                                }
                            }
                        });
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (list == null){
            return 0;
        }
        return list.size();
    }

    public class SelectMergeFileViewHolder extends RecyclerView.ViewHolder{
        private CheckBox checkBox;
        private TextView tvName,tvFileSize,tvDateTime;
        private CardView cvItem;
        public SelectMergeFileViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            tvName = itemView.findViewById(R.id.tv_name_file);
            tvFileSize = itemView.findViewById(R.id.tv_file_size);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
            cvItem = itemView.findViewById(R.id.cv_item);
        }
    }

    public interface OnSelectFolder{
        void onSelect(FileOffice fileOffice, int position, boolean isSelect);
    }
}
