/*
 * Draws a row for a folder-picking list, showing a FileOffice's name, date and file count in
 * singular or plural form, and mirrors a checkbox into its select flag. Unlike ItemFolder, it has
 * no filter, no payload handling and no adapter callback. Every bind redraws all fields, and the
 * selection is recorded only on the FileOffice, for whoever reads isSelect later.
 */
package com.briteto.word.converter.presentation.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.model.FileOffice;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;
import java.util.Locale;

public class ItemFolderSelector extends AbstractFlexibleItem<ItemFolderSelector.ItemFolderSelectorViewHolder> {
    private FileOffice fileOffice;

    public ItemFolderSelector(FileOffice fileOffice) {
        this.fileOffice = fileOffice;
    }

    public FileOffice getFileOffice() {
        return fileOffice;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_item_select_folder;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ItemFolderSelectorViewHolder holder, int position, List<Object> payloads) {
		String file = holder.itemView.getContext().getResources().getString(R.string.file);
		String files = holder.itemView.getContext().getString(R.string.files);
		// The name is set directly, without the extension-preserving truncation that the other
		// rows use.
		holder.tvName.setText(fileOffice.getName());
        holder.tvDateTime.setText(fileOffice.getDateTime());
        // A count of 0 or 1 uses the singular string; 5 gives "5 " followed by the plural string.
        if (fileOffice.getNumFile()<=1){
            holder.tvNumFile.setText(String.format(Locale.getDefault(),"%s " + file, fileOffice.getNumFile()));
        }else {
            holder.tvNumFile.setText(String.format(Locale.getDefault(),"%s " + files, fileOffice.getNumFile()));
        }
        // Detached first so that setChecked, while restoring this item's state, cannot trigger the
        // listener left by the item that last used this holder.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(fileOffice.isSelect());
        // Only updates the model; neither the adapter nor any callback is told of the change.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    fileOffice.setSelect(true);
                }else {
                    fileOffice.setSelect(false);
                }
            }
        });
    }

    @Override
    public ItemFolderSelectorViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ItemFolderSelectorViewHolder(view, adapter);
    }

    /**
     * Identity equality: an item equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    /**
     * Looks up views through itemView, the holder field that super sets to the inflated view.
     */
    public class ItemFolderSelectorViewHolder extends FlexibleViewHolder{
        private TextView tvName, tvNumFile, tvDateTime;
        private CheckBox checkBox;
        private CardView cvItem;
        public ItemFolderSelectorViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            checkBox = itemView.findViewById(R.id.checkbox_select_folder);
            tvName = itemView.findViewById(R.id.tv_name_folder_of_select_folder);
            tvNumFile = itemView.findViewById(R.id.tv_num_file_of_select_folder);
            tvDateTime = itemView.findViewById(R.id.tv_date_time_of_select_folder);
            cvItem = itemView.findViewById(R.id.cv_item_of_select_folder);
        }
    }
}
