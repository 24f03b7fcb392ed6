/*
 * Shows a list of file-asset entries in a RecyclerView, where some rows are section headers and
 * the rest are clickable entries. The list's positions decide the row kind: getItemViewType makes
 * positions 0 and 3 headers, and onCreateViewHolder and onBindViewHolder pick the layout and
 * binding from that. Content rows load their icon from the app's assets and show the entry's type
 * text. A tap hands the row's model to the listener given to the constructor, and updateData swaps
 * in a new list and redraws everything.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnotro.jalnolin.docxreader.wordeditor.helpers.callbacks.ItemFileClickListener;
import com.velnotro.jalnolin.docxreader.wordeditor.model.FileAssetModel;
import com.jalnolin.docxreader.wordeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CreateFileXLSAdapter
        extends RecyclerView.Adapter {

    private final static int CONTENT = 0;
    private final static int HEADER = 1;
    private String extension;

    private List<FileAssetModel> mListFileUtil = new ArrayList<>();

    private Context mContext;

    private onItemClickAssetListener onItemClickAssetListener;

    /**
     * The list is kept by reference, not copied, so a later updateData that clears it also empties
     * the caller's list.
     */
    public CreateFileXLSAdapter(ArrayList<FileAssetModel> filePaths, Context _context, onItemClickAssetListener mItemFileClickListener) {
        mListFileUtil = filePaths;
        this.mContext = _context;
        this.onItemClickAssetListener = mItemFileClickListener;
    }

    private ItemFileClickListener mItemFileClickListener;
    private long timeClick = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than CONTENT, which means HEADER here, gets the header layout.
        if (viewType == CONTENT) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View contactView = inflater.inflate(R.layout.item_file_xls_create, parent, false);
            FileViewHolder viewHolder = new FileViewHolder(contactView);
            return viewHolder;
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View contactView = inflater.inflate(R.layout.header_new_document, parent, false);
            NativeBannerAdViewHolder viewHolder = new NativeBannerAdViewHolder(contactView);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FileViewHolder) {
            bindDataTypeView(holder, position);
        } else {
            NativeBannerAdViewHolder nativeBannerAdViewHolder = (NativeBannerAdViewHolder) holder;
            // Header rows still read an entry from the list, so the data must hold an entry at
            // each header position, with its type used as the heading text.
            nativeBannerAdViewHolder.tv_header.setText(mListFileUtil.get(position).getmType());
        }
    }

    public class NativeBannerAdViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_header;

        public NativeBannerAdViewHolder(View itemView) {
            super(itemView);
            tv_header = itemView.findViewById(R.id.tv_header);
        }
    }

    private void bindDataTypeView(RecyclerView.ViewHolder holder, final int position) {

        FileViewHolder itemFileViewHolder = (FileViewHolder) holder;

        final FileAssetModel mListFileUtilObject = mListFileUtil.get(position);

        // The icon path is an asset path; try-with-resources closes the stream even when decoding
        // fails.
        try (InputStream iconStream = mContext.getAssets().open(mListFileUtilObject.getmIcon())) {
            Drawable drawable = Drawable.createFromStream(iconStream, null);
            // If opening the asset throws, the exception is swallowed and the ImageView keeps
            // whatever drawable it had, possibly one from a recycled row.
            itemFileViewHolder.imvItemFileFile.setImageDrawable(drawable);
        } catch (IOException e) {
        }

        itemFileViewHolder.txvItemItemFileTitle.setText(mListFileUtilObject.getmType());

    }

    @Override
    public int getItemCount() {
        // If the list is null, size() throws, the exception is caught, and the count falls back to
        // 0, so the RecyclerView shows nothing.
        try {
            return mListFileUtil.size();
        } catch (Exception e) {
        }
        return 0;

    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        private ImageView imvItemFileFile;
        private TextView txvItemItemFileTitle;

        FileViewHolder(View itemView) {
            super(itemView);
            imvItemFileFile = itemView.findViewById(R.id.imv_item_file__create_file);
            txvItemItemFileTitle = itemView.findViewById(R.id.txv_item_item_file_create_title);

            itemView.setOnClickListener(v -> {
                // The position is read at click time rather than bind time, so it matches the
                // row's current place in the layout.
                int position = getLayoutPosition();
                if (onItemClickAssetListener != null) {
                    onItemClickAssetListener.onClickItemAsset(mListFileUtil.get(position));
                }
            });
        }
    }

    public interface onItemClickAssetListener {
        void onClickItemAsset(FileAssetModel fileAsset);
    }


    public void updateData(Activity activity, ArrayList<FileAssetModel> listFile) {
        // The old list is cleared only when it is a different object; clearing the same object
        // would empty the incoming data before it is installed.
        if (this.mListFileUtil != listFile) {
            this.mListFileUtil.clear();
        }

        this.mListFileUtil = listFile;
        Log.e("updateData", "updateData3: " + listFile.size());
        notifyDataSetChanged();
    }

    // Positions 0 and 3 are section headers
    @Override
    public int getItemViewType(int position) {
        // Header placement is fixed by position, not by data: with five entries, positions 0 and 3
        // are headers and 1, 2 and 4 are content rows.
        if (position == 0 || position == 3) {
            return HEADER;
        }
        return CONTENT;
    }
}
