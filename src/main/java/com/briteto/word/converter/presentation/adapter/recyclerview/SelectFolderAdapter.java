/*
 * Lists FileOffice folder entries with a checkbox, showing name, date/time and a file count worded
 * singular or plural. Each FileOffice's select flag holds the checked state: a full bind copies it
 * to the checkbox, and user toggles write it back and notify OnSelectFolder. Callers can check or
 * uncheck visible rows without a full rebind by notifying an item change with an UPDATE_IS_SELECT
 * or UPDATE_NON_SELECT payload, which the three-argument onBindViewHolder handles. setData
 * replaces the list and refreshes every row.
 */
package com.briteto.word.converter.presentation.adapter.recyclerview;

import android.annotation.SuppressLint;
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
import java.util.Locale;

public class SelectFolderAdapter extends RecyclerView.Adapter<SelectFolderAdapter.SelectFolderViewHolder> {

    private Context mContext;
    private List<FileOffice> list;
    private OnSelectFolder onSelectFolder;
    private static CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Payload codes for notifyItemChanged; they must be passed as Integer objects, because the
     * payload overload casts the whole payload list to integers.
     */
    public static final int UPDATE_IS_SELECT = 1;
    public static final int UPDATE_NON_SELECT = 2;

    public SelectFolderAdapter(Context context) {
        mContext = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<FileOffice> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnSelectFolder(OnSelectFolder onSelectFolder) {
        this.onSelectFolder = onSelectFolder;
    }

    /**
     * Reports each checkbox change with the folder, its current position and the new checked
     * state; it must be set before the user toggles a box.
     */
    public interface OnSelectFolder {
        void onSelect(FileOffice fileOffice, int position, boolean isSelect);
    }

    @NonNull
    @Override
    public SelectFolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_select_folder, parent, false);
        return new SelectFolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectFolderViewHolder holder, int position) {
        // The index comes from the holder's absolute adapter position rather than the position
        // argument.
        FileOffice fileOffice = list.get(holder.getAbsoluteAdapterPosition());

        if (fileOffice == null) {
            return;
        }

        // Both strings are looked up on every bind so that the one matching the count is ready.
        String file = mContext.getResources().getString(R.string.file);
        String files = mContext.getResources().getString(R.string.files);

        holder.tvName.setText(fileOffice.getName());
        holder.tvDateTime.setText(fileOffice.getDateTime());
        // A count of 0 or 1 uses the singular resource, and 3 gives "3 " followed by the plural
        // resource; %s prints the number as plain decimal text.
        if (fileOffice.getNumFile() <= 1) {
            holder.tvNumFile.setText(String.format(Locale.getDefault(), "%s " + file, fileOffice.getNumFile()));
        } else {
            holder.tvNumFile.setText(String.format(Locale.getDefault(), "%s " + files, fileOffice.getNumFile()));
        }

        // Detach the listener so restoring the checked state doesn't fire a callback
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(fileOffice.isSelect());
        // Both branches store isChecked in the model before reporting it, so the flag and the
        // callback always agree with the checkbox.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fileOffice.setSelect(true);
                    onSelectFolder.onSelect(fileOffice, holder.getAbsoluteAdapterPosition(), isChecked);
                } else {
                    fileOffice.setSelect(false);
                    onSelectFolder.onSelect(fileOffice, holder.getAbsoluteAdapterPosition(), isChecked);
                }
            }
        });
    }

    // Partial rebind: payloads carry UPDATE_IS_SELECT / UPDATE_NON_SELECT
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull SelectFolderViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payload, the base three-argument method calls the two-argument
            // onBindViewHolder, so a full bind runs.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            FileOffice fileOffice = list.get(position);
            // Every payload must be an Integer, or unboxing throws ClassCastException; integers
            // other than the two codes match no case and are ignored.
            for (int s : (List<Integer>) (Object) payloads) {
                switch (s) {
                    case UPDATE_IS_SELECT: {
                        // The listener is cleared so that setChecked(true) does not call onSelect;
                        // the model's select flag is not written here, only the checkbox.
                        holder.checkBox.setOnCheckedChangeListener(null);
                        holder.checkBox.setChecked(true);
                        // The listener is reattached so later user toggles still update the model
                        // and notify onSelect.
                        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                fileOffice.setSelect(isChecked);
                                onSelectFolder.onSelect(fileOffice, holder.getAbsoluteAdapterPosition(), isChecked);
                            }
                        });
                        break;
                    }
                    case UPDATE_NON_SELECT: {
                        holder.checkBox.setOnCheckedChangeListener(null);
                        // Unchecks the box without a callback, mirroring the UPDATE_IS_SELECT
                        // case.
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    fileOffice.setSelect(true);
                                    onSelectFolder.onSelect(fileOffice, holder.getAbsoluteAdapterPosition(), isChecked);
                                } else {
                                    fileOffice.setSelect(false);
                                    onSelectFolder.onSelect(fileOffice, holder.getAbsoluteAdapterPosition(), isChecked);
                                }
                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setData, counts as zero rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public class SelectFolderViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private CardView cvItem;
        private TextView tvName;
        private TextView tvDateTime;
        private TextView tvNumFile;

        public SelectFolderViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox_select_folder);
            tvName = itemView.findViewById(R.id.tv_name_folder_of_select_folder);
            tvNumFile = itemView.findViewById(R.id.tv_num_file_of_select_folder);
            tvDateTime = itemView.findViewById(R.id.tv_date_time_of_select_folder);
            cvItem = itemView.findViewById(R.id.cv_item_of_select_folder);

        }
    }

}
