/*
 * Wraps one FileOffice as a FlexibleAdapter row showing its name, date, size, type icon and lock
 * state, and filters rows by type keyword or name text. bindViewHolder fills the whole row on
 * every bind, then reapplies the parts named by UpdateItemType payloads. Click listeners are
 * attached only when the host is a FileAdapter, and they forward to its onFlexItemClick callbacks.
 * The FileOffice is held by reference, so changes made to it elsewhere appear on the next bind.
 */
package com.briteto.word.converter.presentation.item;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.FileAdapter;
import com.briteto.word.converter.presentation.enums.UpdateItemType;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.view.viewutils.DisableClick;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class ItemFile extends AbstractFlexibleItem<ItemFile.ItemFileViewHolder> implements IFilterable<String>{
	/**
	 * The model this row draws, read on each bind and again at click time; it is never reassigned
	 * after construction.
	 */
	private FileOffice fileOffice;

	public ItemFile(FileOffice fileOffice) {
		this.fileOffice = fileOffice;
	}

	public FileOffice getFileOffice() {
		return fileOffice;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.item_file_of_fragment_file;
	}

	@Override
	public ItemFileViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
		return new ItemFileViewHolder(view, adapter);
	}

	@Override
	public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ItemFileViewHolder holder, int position, List<Object> payloads) {
		// Posted because getWidth() is zero until layout, and ellipsize needs the real width to
		// fit the name.
		holder.nameFile.post(() -> ellipsize(holder.nameFile, fileOffice.getName()));
		holder.dateTimeFile.setText(fileOffice.getDateTime());
		holder.sizeFile.setText(fileOffice.getSize());
		// Type codes map to icons as 3 doc, 4 pdf, 5 xls, 6 ppt and 7 txt; any other code sets no
		// icon here.
		switch (fileOffice.getTypeDoc()) {
			case 3:
				holder.imgIconTypeFile.setImageResource(R.drawable.ic_type_doc);
				break;
			case 4:
				holder.imgIconTypeFile.setImageResource(R.drawable.ic_type_pdf);
				break;
			case 5:
				holder.imgIconTypeFile.setImageResource(R.drawable.ic_type_xls);
				break;
			case 6:
				holder.imgIconTypeFile.setImageResource(R.drawable.ic_type_ppt);
				break;
			case 7:
				holder.imgIconTypeFile.setImageResource(R.drawable.ic_type_txt);
				break;
		}
		// Both branches set all three views because holders are recycled and may still hold
		// another row's state.
		if (fileOffice.isLock()){
			holder.imgShare.setVisibility(View.GONE);
			holder.imgMenu.setVisibility(View.GONE);
			holder.imgLock.setVisibility(View.VISIBLE);
		}else {
			holder.imgShare.setVisibility(View.VISIBLE);
			holder.imgMenu.setVisibility(View.VISIBLE);
			holder.imgLock.setVisibility(View.GONE);
		}

		// Only a FileAdapter host gets listeners; under any other adapter the row is display-only.
		if (adapter instanceof FileAdapter){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Lock state and position are read when the click happens, not at bind time,
					// so a lock change after binding still reaches the right callback.
					if (fileOffice.isLock()){
						((FileAdapter) adapter).onFlexItemClick.onClickItemFileLock(fileOffice, holder.getAbsoluteAdapterPosition());
					}else {
						((FileAdapter) adapter).onFlexItemClick.onClickItemFile(fileOffice, holder.getAbsoluteAdapterPosition());
					}
				}
			});
			holder.imgMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DisableClick.disableClick(v);
					((FileAdapter) adapter).onFlexItemClick.onClickMenuItemFile(fileOffice, holder.getAbsoluteAdapterPosition());
				}
			});
			holder.imgShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DisableClick.disableClick(v);
					((FileAdapter) adapter).onFlexItemClick.onClickShareItemFile(fileOffice);
				}
			});
		}
		// Runs after the full bind above; only RENAME and LOCK are acted on, and any other payload
		// is skipped.
		if (!payloads.isEmpty()){
			for (Object payload : payloads) {
				if (payload instanceof UpdateItemType) {
					UpdateItemType updateType = (UpdateItemType) payload;
					switch (updateType) {
						case UPDATE_RENAME:
							holder.nameFile.post(() -> ellipsize(holder.nameFile, fileOffice.getName()));
							break;
						case UPDATE_LOCK:
							Log.e("dfdf", "bindViewHolder: payload lock");
							if (fileOffice.isLock()){
								holder.imgShare.setVisibility(View.GONE);
								holder.imgMenu.setVisibility(View.GONE);
								holder.imgLock.setVisibility(View.VISIBLE);
							}else {
								holder.imgShare.setVisibility(View.VISIBLE);
								holder.imgMenu.setVisibility(View.VISIBLE);
								holder.imgLock.setVisibility(View.GONE);
							}
							break;
					}
				}
			}
		}
	}

	/**
	 * Type keywords match on type code alone and win over the name check, so "pdf" matches only
	 * type 4, not names containing "pdf". Any other text (lower-cased by the adapter) is a
	 * substring of the lower-cased name, and "." matches every file.
	 */
	@Override
	public boolean filter(String constraint) {
		if (constraint.equalsIgnoreCase("txt")){
			return fileOffice.getTypeDoc() == 7;
		}else if (constraint.equalsIgnoreCase("doc")){
			return fileOffice.getTypeDoc() == 3;
		}else if (constraint.equalsIgnoreCase("xls")){
			return fileOffice.getTypeDoc() == 5;
		}else if (constraint.equalsIgnoreCase("ppt")) {
			return fileOffice.getTypeDoc() == 6;
		} else if (constraint.equalsIgnoreCase("pdf")) {
			return fileOffice.getTypeDoc() == 4;
		}else if (constraint.equalsIgnoreCase("all")){
			return true;
		}
		if (fileOffice.getName().toLowerCase().contains(constraint)){
			return true;
		}
		if (constraint.equalsIgnoreCase(".")){
			return true;
		}
		return false;
	}

	/**
	 * Keeps the extension whole and truncates only the stem to the width left after measuring the
	 * extension, e.g. "quarterly_summary.docx" in a narrow view becomes "quarterly_s….docx". A
	 * name with no dot is truncated whole; an empty or null name returns early and leaves the old
	 * text in place.
	 */
	private static void ellipsize(TextView text, String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return;
		}
		String end;
		String start;
		// Uses the last dot, so "a.b.pdf" splits into "a.b" and ".pdf", and a leading dot gives an
		// empty stem.
		int dotPos = fileName.lastIndexOf('.');
		if (dotPos == -1) {
			end = "";
			start = fileName;
		} else {
			start = fileName.substring(0, dotPos);
			end = fileName.substring(dotPos);
		}
		start = TextUtils.ellipsize(start, text.getPaint(), text.getWidth() - text.getPaint().measureText(end), TextUtils.TruncateAt.END) + end;
		text.setText(start);
	}

	/**
	 * Identity equality: an item equals only itself, so a second ItemFile wrapping the same
	 * FileOffice counts as a different item.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o;
	}

	/**
	 * Inner holder that looks up the row's views once per inflated layout.
	 */
	public class ItemFileViewHolder extends FlexibleViewHolder{
		private ImageView imgIconTypeFile, imgShare, imgMenu, imgLock;
		private TextView nameFile, dateTimeFile, sizeFile;
		private CardView cvItem;
		public ItemFileViewHolder(View view, FlexibleAdapter adapter) {
			super(view, adapter);
			imgIconTypeFile = view.findViewById(R.id.img_ic_file_of_fragment_file);
			imgShare = view.findViewById(R.id.img_share_item_file_of_fragment_file);
			imgMenu = view.findViewById(R.id.img_menu_item_file_of_fragment_file);
			nameFile = view.findViewById(R.id.tv_name_item_file_of_fragment_file);
			dateTimeFile = view.findViewById(R.id.tv_date_time_item_file_of_item_file);
			sizeFile = view.findViewById(R.id.tv_size_item_file_of_fragment_file);
			cvItem = view.findViewById(R.id.cv_item_file_of_fragment_file);
			imgLock = view.findViewById(R.id.img_lock);
		}
	}
}
