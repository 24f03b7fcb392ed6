/*
 * Shows a recent-files list in a RecyclerView where document rows and native ad rows share one
 * List<Object>, and each entry's class picks its row type and holder. Document rows show an icon
 * chosen from the file's type, plus its name, date and size. Taps go straight to the
 * ItemFileClickListener, while long presses and the more button go to it through an ItemFilePopup.
 * Ads enter through updateAds, which puts a ModelAd at index 1, and leave through removeAds.
 * updateData swaps in a new list and rebinds everything.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velnotro.jalnolin.docxreader.wordeditor.ads.AdMobNativeStyle;
import com.velnotro.jalnolin.docxreader.wordeditor.ads.ModelAd;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.callbacks.ItemFileClickListener;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.FileUtility;
import com.velnotro.jalnolin.docxreader.wordeditor.model.Document;
import com.velnotro.jalnolin.docxreader.wordeditor.popup.ItemFilePopup;
import com.google.android.gms.ads.nativead.NativeAd;
import com.jalnolin.docxreader.wordeditor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecentFragmentAdapter extends RecyclerView.Adapter {
    private Context mContext;

    private ItemFileClickListener mItemFileClickListener;
    private List<Object> mListFileUtil = new ArrayList<>();

    /**
     * AD serves both as the row view type and as the list index of the ad slot; CONTENT is the
     * type for every other entry.
     */
    private int CONTENT = 0, AD = 1;

    private fileAdsFragmentAdapterListener mFileAdsFragmentAdapterListener;

    /**
     * The entries are copied into the adapter's own list, so later edits to arrayList do not show
     * here, unlike with updateData. A null or empty list leaves the adapter empty.
     */
    public RecentFragmentAdapter(ArrayList<Object> arrayList, Context context, ItemFileClickListener itemFileClickListener, fileAdsFragmentAdapterListener fileAdsFragmentAdapterListener) {
        this.mContext = context;
        if (arrayList != null && arrayList.size() > 0) {
            mListFileUtil.addAll(arrayList);
        }

        this.mItemFileClickListener = itemFileClickListener;
        this.mFileAdsFragmentAdapterListener = fileAdsFragmentAdapterListener;
    }

    public void updateAds(NativeAd nativeAd) {
        try {
            // The ad goes at index 1, so at least two entries are needed. Whatever sat at that
            // index is replaced, not shifted down, and any exception here is swallowed.
            if (mListFileUtil != null && mListFileUtil.size() >= 2) {
                mListFileUtil.set(AD, new ModelAd(nativeAd));
                notifyItemChanged(AD);
            }
        } catch (Exception e) {
        }
    }

    public void removeAds() {
        try {
            // Only a ModelAd at index 1 is removed, so calling this when no ad is present leaves
            // document rows alone. With three entries and an ad at index 1, the list drops to two
            // and the last row moves up by one.
            if (mListFileUtil != null && mListFileUtil.size() >= 2 && mListFileUtil.get(AD) instanceof ModelAd) {
                notifyItemRemoved(AD);
                mListFileUtil.remove(AD);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType, so any value other than CONTENT (only AD is
        // returned) gets the native ad layout.
        if (viewType == CONTENT) {
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_file_test, viewGroup, false);
            return new FileViewHolder(view);
        }

        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_native, viewGroup, false);
        return new HolderMediation(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This instanceof test matches getItemViewType, so a ModelAd row was given a
        // HolderMediation and the cast below holds.
        if (mListFileUtil.get(position) instanceof ModelAd) {
            ModelAd modelAd = (ModelAd) mListFileUtil.get(position);

            HolderMediation holderMediation = (HolderMediation) holder;

            // Until the ad has loaded, nothing is changed, so the row keeps the layout's initial
            // state of itemNative and the shimmer. Once loaded, the ad is styled and shown and the
            // shimmer is hidden.
            if (modelAd.getNativeAd() != null) {
                AdMobNativeStyle adMobNativeStyle = new AdMobNativeStyle.Builder().build();
                holderMediation.itemNative.setStyles(adMobNativeStyle);
                holderMediation.itemNative.setNativeAd(modelAd.getNativeAd());
                holderMediation.itemNative.setVisibility(View.VISIBLE);
                holderMediation.shimmerFrameLayout.setVisibility(View.GONE);
            }
        } else {
            bindDataTypeView(holder, position);
        }
    }

    private void bindDataTypeView(RecyclerView.ViewHolder viewHolder, final int position) {
        FileViewHolder holder = (FileViewHolder) viewHolder;
        // Entries that are neither Document nor ModelAd are not bound, so a recycled holder would
        // keep its previous contents.
        if (mListFileUtil.get(position) instanceof Document) {
            Document document = (Document) mListFileUtil.get(position);
            File file = new File(document.getPath());

            // If the path is not a regular file, the row shows the folder icon and the name from
            // the path, with date and size left blank. The more button is still wired below.
            if (mListFileUtil.size() > 0 && file.isFile()) {

                // Each known type code picks a fixed icon, except code 6, which loads the file
                // itself through Glide with the folder icon as placeholder and no animation. Any
                // other code shows the folder icon.
                switch (FileUtility.fileType(file)) {
                    case 5:
                        holder.imvItemFileFile.setImageResource(R.drawable.ic_xlsv2);
                        break;
                    case 6:
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.drawable.ic_folder_item);
                        requestOptions.dontAnimate();
                        Glide.with(this.mContext).load(file.getAbsolutePath()).apply(requestOptions).into(holder.imvItemFileFile);
                        break;
                    case 7:
                        holder.imvItemFileFile.setImageResource(R.drawable.ic_pdfv2);
                        break;
                    case 8:
                        holder.imvItemFileFile.setImageResource(R.drawable.ic_pptv2);
                        break;
                    case 9:
                        holder.imvItemFileFile.setImageResource(R.drawable.ic_txtv2);
                        break;
                    case 11:
                        holder.imvItemFileFile.setImageResource(R.drawable.ic_wordv2);
                        break;

                    default:
                        holder.imvItemFileFile.setImageResource(R.drawable.ic_folder_item);
                        break;
                }
                holder.txvItemItemFileTitle.setContentDescription(file.getName());
                holder.txvItemItemFileTitle.setText(file.getName());
                holder.txtItemItemFileDate.setText(String.format("%s", new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(file.lastModified()))));
                // convertFileSize turns the byte length into display text; concatenating the empty
                // string makes it a String whatever that returns.
                holder.txvItemItemFileDetail.setText(FileUtility.convertFileSize(file.length()) + "");
            } else {
                // Clearing first cancels any Glide load still pending for this recycled view, such
                // as one from an earlier code 6 row, which would otherwise replace the folder icon
                // when it finished.
                Glide.with(this.mContext).clear(holder.imvItemFileFile);
                holder.imvItemFileFile.setImageResource(R.drawable.ic_folder_item);
                holder.txvItemItemFileTitle.setContentDescription(file.getName());
                holder.txvItemItemFileTitle.setText(file.getName());
                holder.txtItemItemFileDate.setText("");
                holder.txvItemItemFileDetail.setText("");
            }

            // Each bind replaces the more button's listener, so it acts on the file of the current
            // row. This path opens the popup beside the button rather than centred.
            holder.imvItemItemFileMoreChoose.setOnClickListener(view -> openPopupMenu(false, view, file));
        }
    }

    @Override
    public int getItemCount() {
        try {
            // A null list, possible after updateData with null, throws here and is reported as
            // zero rows.
            return mListFileUtil.size();
        } catch (Exception e) {
            return 0;
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (mListFileUtil.get(position) instanceof ModelAd)
            return AD;

        return CONTENT;
    }

    /**
     * isCenter is true for a long press on a row and false for the more button. The popup offers
     * open, shortcut, bookmark and share, each handed to the listener only when one is set, and
     * hides its delete entry, whose handler does nothing.
     */
    private void openPopupMenu(boolean isCenter, View v, File file) {
        final ItemFilePopup itemFilePopup = new ItemFilePopup(mContext);
        itemFilePopup.setBackground(0);
        itemFilePopup.setOnEventListener(new ItemFilePopup.OnEventListener() {
            @Override
            public void onOpen() {
                if (mItemFileClickListener != null) {
                    mItemFileClickListener.onItemClick(file);
                }
            }

            @Override
            public void onCreateShortcut() {
                if (mItemFileClickListener != null) {
                    mItemFileClickListener.onCreateShortCut(file);
                }
            }

            @Override
            public void onBookmark() {
                if (mItemFileClickListener != null) {
                    mItemFileClickListener.onAddToBookmark(file);
                }
            }

            @Override
            public void onShare() {
                if (mItemFileClickListener != null) {
                    mItemFileClickListener.onShareFile(file);
                }
            }

            @Override
            public void onDelete() {
            }
        });
        itemFilePopup.showDeletePopup(false);
        itemFilePopup.setPopupGravity(isCenter ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        itemFilePopup.showPopupWindow(v);
    }

    /**
     * The caller's list becomes the adapter's list itself, so later changes to it show here. The
     * previous list is emptied first, unless it is null or the same list. After an earlier
     * updateData, that previous list is a caller's list.
     */
    public void updateData(Activity activity, ArrayList<Object> arrayList) {
        if (mListFileUtil != null && mListFileUtil != arrayList) {
            mListFileUtil.clear();
        }
        mListFileUtil = arrayList;
        // No per-item diff is made, so every row is rebound.
        notifyDataSetChanged();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        private TextView txtItemItemFileDate;
        private ImageView imvItemFileFile, imvItemItemFileMoreChoose;
        private TextView txvItemItemFileTitle, txvItemItemFileDetail;

        FileViewHolder(View itemView) {
            super(itemView);
            imvItemFileFile = itemView.findViewById(R.id.imv_item_file__file);
            txvItemItemFileTitle = itemView.findViewById(R.id.txv_item_item_file__title);
            txtItemItemFileDate = itemView.findViewById(R.id.txt_item_item_file___date);
            txvItemItemFileDetail = itemView.findViewById(R.id.txv_item_item_file__detail);
            imvItemItemFileMoreChoose = itemView.findViewById(R.id.imv_item_item_file__more__choose);

            // getLayoutPosition gives the row's current index when tapped, so the click reads
            // whatever entry is there now; it must be a Document for the cast to succeed.
            itemView.setOnClickListener(view -> {
                int position = getLayoutPosition();
                if (mItemFileClickListener != null) {
                    Document fileUtil = (Document) mListFileUtil.get(position);
                    mItemFileClickListener.onItemClick(new File(fileUtil.getPath()));
                }
            });

            // The long press opens the same popup centred, and returning true consumes the press
            // so no click follows.
            itemView.setOnLongClickListener(view -> {
                int position = getLayoutPosition();
                openPopupMenu(true, view, new File(((Document) mListFileUtil.get(position)).getPath()));
                return true;
            });
        }
    }

    public interface fileAdsFragmentAdapterListener {
        void onShowNativeBannerSuccess(boolean isShow);
    }
}
