/*
 * Wraps one FileOffice folder as a FlexibleAdapter row showing its name, file count and date, and
 * its behaviour depends on the host adapter. Under a FileAdapter, the row and its menu button
 * forward clicks to onFlexItemClick and the checkbox is hidden. Under a FolderSelectorAdapter, the
 * menu is hidden and the checkbox writes the FileOffice select flag and then notifies
 * onCheckboxItemClick. Payloads redo the name or the count after a rename or a move.
 */
package com.briteto.word.converter.presentation.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.FileAdapter;
import com.briteto.word.converter.presentation.adapter.recyclerview.FolderSelectorAdapter;
import com.briteto.word.converter.presentation.enums.UpdateItemType;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.view.viewutils.DisableClick;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;
import java.util.Locale;

public class ItemFolder extends AbstractFlexibleItem<ItemFolder.ItemFolderViewHolder> implements IFilterable<String> {
	private FileOffice fileOffice;

	public ItemFolder(FileOffice fileOffice) {
		this.fileOffice = fileOffice;
	}

	public FileOffice getFileOffice() {
		return fileOffice;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.item_folder_of_fragment_file;
	}

	@Override
	public ItemFolderViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
		return new ItemFolderViewHolder(view, adapter);
	}

	@Override
	public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ItemFolderViewHolder holder, int position, List<Object> payloads) {
		// Both word forms are loaded on each bind so the payload branch below can reuse them.
		String file = holder.itemView.getContext().getResources().getString(R.string.file);
		String files = holder.itemView.getContext().getResources().getString(R.string.files);
    	holder.tvNameFile.post(()-> ellipsize(holder.tvNameFile, fileOffice.getName()));
		// A count of 0 or 1 takes the singular word: 1 gives "1 " plus the file string, and 3
		// gives "3 " plus the files string.
		if (fileOffice.getNumFile() <= 1) {
			holder.tvNumFile.setText(String.format(Locale.getDefault(), "%s " + file, fileOffice.getNumFile()));
		} else {
			holder.tvNumFile.setText(String.format(Locale.getDefault(), "%s " + files, fileOffice.getNumFile()));
		}
		holder.tvDateTime.setText(fileOffice.getDateTime());
		// Cleared before setChecked so that restoring a recycled holder's state cannot fire the
		// previous item's listener; under a FileAdapter it stays null.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(fileOffice.isSelect());

		if (adapter instanceof FileAdapter){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((FileAdapter) adapter).onFlexItemClick.onClickItemFolder(fileOffice, holder.getAbsoluteAdapterPosition());
				}
			});
			holder.imgMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DisableClick.disableClick(v);
					((FileAdapter) adapter).onFlexItemClick.onClickMenuItemFolder(fileOffice, holder.getAbsoluteAdapterPosition());
				}
			});

		}else if (adapter instanceof FolderSelectorAdapter){
			// Writes the choice to the shared FileOffice before notifying, so the callback sees
			// the updated flag.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked){
						fileOffice.setSelect(true);
					}else {
						fileOffice.setSelect(false);
					}
					((FolderSelectorAdapter) adapter).onCheckboxItemClick.onClickCheckboxItemFolder(fileOffice, holder.getAbsoluteAdapterPosition(), isChecked);
				}
			});
		}
		// Hosts other than these two keep the menu and checkbox visibility as inflated.
		if (adapter instanceof FolderSelectorAdapter) {
			holder.imgMenu.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
		} else if (adapter instanceof FileAdapter) {
			holder.checkBox.setVisibility(View.GONE);
			holder.imgMenu.setVisibility(View.VISIBLE);
		}
		// Only RENAME and MOVE_FILE apply to folders; LOCK and any other payload are ignored.
		if (!payloads.isEmpty()) {
			for (Object payload : payloads) {
				if (payload instanceof UpdateItemType) {
					UpdateItemType updateType = (UpdateItemType) payload;

					switch (updateType) {
						case UPDATE_RENAME:
							holder.tvNameFile.post(() -> ellipsize(holder.tvNameFile, fileOffice.getName()));
							break;
						case UPDATE_MOVE_FILE:
							if (fileOffice.getNumFile() <= 1) {
								holder.tvNumFile.setText(String.format(Locale.getDefault(), "%s " + file, fileOffice.getNumFile()));
							} else {
								holder.tvNumFile.setText(String.format(Locale.getDefault(), "%s " + files, fileOffice.getNumFile()));
							}
							break;
					}

				}
			}
		}

	}


	/**
	 * Folders pass every type keyword and "all" but fail any other text, including "." and name
	 * searches, so a name search hides every folder.
	 */
	@Override
	public boolean filter(String constraint) {
		if (constraint.equalsIgnoreCase("txt")) {
			return true;
		} else if (constraint.equalsIgnoreCase("doc")) {
			return true;
		} else if (constraint.equalsIgnoreCase("xls")) {
			return true;
		} else if (constraint.equalsIgnoreCase("ppt")) {
			return true;
		} else if (constraint.equalsIgnoreCase("pdf")) {
			return true;
		} else if (constraint.equalsIgnoreCase("all")) {
			return true;
		}
		return false;
	}

	/**
	 * Same extension-preserving truncation as ItemFile but with no empty check; it expects a
	 * non-null name, and an empty name sets empty text.
	 */
	private static void ellipsize(TextView text, String fileName) {
		String end;
		String start;
		int dotPos = fileName.lastIndexOf('.');
		if (dotPos == -1) {
			end = "";
			start = fileName;
		} else {
			start = fileName.substring(0, dotPos);
			end = fileName.substring(dotPos);
		}
		start = TextUtils.ellipsize(start,
				text.getPaint(),
				text.getWidth() - text.getPaint().measureText(end),
				TextUtils.TruncateAt.END) + end;
		text.setText(start);
	}

	/**
	 * Identity equality: an item equals only itself.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o;
	}

	/**
	 * Caches the row's views; the menu and checkbox share one layout and are toggled per host.
	 */
	public class ItemFolderViewHolder extends FlexibleViewHolder {
		private ImageView imgMenu;
		private TextView tvNameFile, tvNumFile, tvDateTime;
		private CheckBox checkBox;

		public ItemFolderViewHolder(View itemView, FlexibleAdapter adapter) {
			super(itemView, adapter);
			tvNameFile = itemView.findViewById(R.id.tv_name_file_of_item_folder);
			tvNumFile = itemView.findViewById(R.id.tv_num_file_of_item_folder);
			tvDateTime = itemView.findViewById(R.id.tv_date_time_of_item_folder);
			imgMenu = itemView.findViewById(R.id.img_menu_of_item_folder);
			checkBox = itemView.findViewById(R.id.checkbox_select_folder);
		}
	}
}
