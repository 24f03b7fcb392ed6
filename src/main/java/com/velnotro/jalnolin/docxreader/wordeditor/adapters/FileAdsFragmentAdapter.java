/*
 * Feeds a RecyclerView a list of File rows with at most one native ad slot, at index 1. The
 * constructor copies the incoming list and inserts a ModelAd placeholder there; updateAds later
 * swaps in a loaded NativeAd, and removeAds takes the slot out. getItemViewType tells the two
 * kinds apart, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills either
 * the ad template or the file row. Row clicks, the more button and long presses send the File at a
 * position to ItemFileClickListener, while delete goes to IMenuClickListener together with its
 * position.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velnotro.jalnolin.docxreader.wordeditor.ads.AdMobNativeStyle;
import com.velnotro.jalnolin.docxreader.wordeditor.ads.ModelAd;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.callbacks.IMenuClickListener;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.callbacks.ItemFileClickListener;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.FileUtility;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.WebUtil;
import com.velnotro.jalnolin.docxreader.wordeditor.popup.ItemFilePopup;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.MyApplication;
import com.velnotro.jalnolin.docxreader.wordeditor.utils.Prefs;
import com.google.android.gms.ads.nativead.NativeAd;
import com.jalnolin.docxreader.wordeditor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileAdsFragmentAdapter extends RecyclerView.Adapter {
    /**
     * CONTENT and AD are view types, and AD is also the list index of the ad slot, so both uses
     * depend on AD being 1.
     */
    private final int CONTENT = 0;
    private final int AD = 1;
    private final Context mContext;
    /**
     * Mixed list of File rows and ModelAd entries; every entry that is not a ModelAd is cast to
     * File when it is bound or clicked.
     */
    private List<Object> mListFileUtil = new ArrayList<>();
    private ItemFileClickListener mItemFileClickListener;
    private IMenuClickListener mIMenuClickListener;
    private  fileAdsFragmentAdapterListener  mFileAdsFragmentAdapterListener;
    public interface fileAdsFragmentAdapterListener {
        void onShowNativeBannerSuccess(boolean isSuccess);
    }

    public void setIMenuClickListener(IMenuClickListener listener) {
        mIMenuClickListener = listener;
    }
    public FileAdsFragmentAdapter(ArrayList<Object> list, Context context, ItemFileClickListener listener,
                                  fileAdsFragmentAdapterListener fileAdsFragmentAdapterListener) {
        mContext = context;
        try {
            // Ads are inserted only when the premium value is not 1, ad removal is off and the
            // device is online. All three are read once, here at construction.
            int remoteAd = new Prefs(MyApplication.getMyApp()).getPremium();
            boolean isRemoveAd = new Prefs(MyApplication.getMyApp()).isRemoveAd();
            if (list != null && list.size() > 0){
                // The placeholder goes in just before the second file, so [a, b, c] becomes [a,
                // ad, b, c]. A one-file list gets no ad because the loop never reaches i == 1.
                for (int i = 0; i < list.size(); i++) {
                    // An ad placeholder goes in the second slot for non-premium users who are online
                    if (i == AD && (remoteAd != 1) && !isRemoveAd) {
                        if (WebUtil.isOnline(MyApplication.getMyApp()))
                            mListFileUtil.add(new ModelAd());
                    }
                    mListFileUtil.add(list.get(i));
                }
            }
        }catch (Exception e){
        }
        mItemFileClickListener = listener;
        mFileAdsFragmentAdapterListener = fileAdsFragmentAdapterListener;
    }
    public void removeItem(int position) {
        try {
            // An out-of-range position is swallowed by the catch and nothing changes.
            mListFileUtil.remove(position);
            notifyItemRemoved(position);
            // Rows from position onward shift down by one, and the range change rebinds them so
            // each row's more button, which holds its bind-time position, points at the right
            // entry again.
            notifyItemRangeChanged(position, mListFileUtil.size());
        }catch (Exception e){}
    }
    /**
     * This expects the placeholder at index 1, where the constructor puts it. With fewer than two
     * entries the exception is swallowed and nothing changes; a file at index 1 is left as it is.
     */
    public void updateAds(NativeAd ads) {
        try {
            if (!(mListFileUtil.get(AD) instanceof ModelAd)) return;
            // Wrapping the ad in a new ModelAd is what makes onBindViewHolder show the template
            // instead of the placeholder.
            mListFileUtil.set(AD, new ModelAd(ads));
            notifyItemChanged(AD);
        }catch (Exception e){}
    }

    public void removeAds() {
        try {
            // Only an entry at index 1 that is a ModelAd is taken out, so a list without an ad
            // slot keeps all its files.
            if (mListFileUtil != null && mListFileUtil.size() >= 2 && (mListFileUtil.get(AD) instanceof ModelAd)) {
                notifyItemRemoved(AD);
                mListFileUtil.remove(AD);
            }
        }catch (Exception e){}
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: CONTENT gets a file row, and any other value gets
        // an ad holder.
        if (viewType == CONTENT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_file_test, parent, false);
            return new FileViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_native, parent, false);
            return new HolderMediation(view);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad entries always meet a HolderMediation here, because getItemViewType and
        // onCreateViewHolder key on the same ModelAd check.
        if (mListFileUtil.get(position) instanceof ModelAd) {
            ModelAd modelAd = (ModelAd) mListFileUtil.get(position);
            HolderMediation holderMediation = (HolderMediation) holder;
            // A placeholder without a NativeAd leaves the holder's views as they are. Once
            // updateAds has filled it, the template is shown and the shimmer is hidden.
            if (modelAd.getNativeAd() != null) {
                AdMobNativeStyle styles = new AdMobNativeStyle.Builder().build();

                holderMediation.itemNative.setStyles(styles);
                holderMediation.itemNative.setNativeAd(modelAd.getNativeAd());
                holderMediation.itemNative.setVisibility(View.VISIBLE);
                holderMediation.shimmerFrameLayout.setVisibility(View.GONE);
            }
        } else bindDataTypeView(holder, position);
    }

    private void bindDataTypeView(RecyclerView.ViewHolder viewHolder, final int mPosition) {
        final FileViewHolder holder = (FileViewHolder) viewHolder;
        // The holder's current adapter position is used instead of the passed one. A negative
        // value means the holder is no longer in the adapter, so nothing is bound.
        final int position = holder.getAbsoluteAdapterPosition();
        if (position < 0) return;
        if (mListFileUtil.size() > 0) {
            File item = (File) mListFileUtil.get(position);
            if (item != null) {
                // FileUtility.fileType codes pick the icon. Code 6 loads the file itself through
                // Glide with the folder icon as placeholder, and unmatched codes fall back to the
                // folder icon.
                switch (FileUtility.fileType(item)) {
                    case 6:
                        Glide.with(mContext)
                                .load(item.getAbsolutePath())
                                .dontAnimate()
                                .placeholder(R.drawable.ic_folder_item).into(holder.imvItemFileFile);
                        break;
                    case 9:
                        holder.imvItemFileFile.setImageResource(R.drawable.ic_txtv2);
                        break;
                    case 7:
                        holder.imvItemFileFile.setImageResource(R.drawable.ic_pdfv2);
                        break;
                    case 11:
                        holder.imvItemFileFile.setImageResource(R.drawable.ic_wordv2);
                        break;
                    case 8:
                        holder.imvItemFileFile.setImageResource(R.drawable.ic_pptv2);
                        break;
                    case 5:
                        holder.imvItemFileFile.setImageResource(R.drawable.ic_xlsv2);
                        break;
                    default:
                        holder.imvItemFileFile.setImageResource(R.drawable.ic_folder_item);
                        break;
                }
                holder.txvItemItemFileTitle.setContentDescription(item.getName());
                holder.txvItemItemFileTitle.setText(item.getName());
                // lastModified is shown as day/month/year, with a two-digit day and month and a
                // four-digit year.
                holder.txtItemItemFileDate.setText(String.format("%s", new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(item.lastModified()))));
                holder.txvItemItemFileDetail.setText("" + FileUtility.convertFileSize(item.length()));
                // The handler reads the position again when tapped, so it opens the file now at
                // that row even after removals that happened without a rebind.
                holder.itemView.setOnClickListener(view -> {
                    try {
                        if (mItemFileClickListener != null)
                            mItemFileClickListener.onItemClick((File) mListFileUtil.get(holder.getAbsoluteAdapterPosition()));
                    } catch (Exception e) {
                    }
                });
            }
        }
        // This is set even when the list is empty or the entry is null. It captures the bind-time
        // position, which is why removeItem rebinds the rows that shift.
        holder.imvItemItemFileMoreChoose.setOnClickListener(mView -> openPopupMenu(false, mView, position));
    }
    @Override
    public int getItemCount() {
        try {
            return mListFileUtil.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a ModelAd counts as content.
        if (mListFileUtil.get(position) instanceof ModelAd) {
            return AD;
        } else return CONTENT;
    }

    /**
     * The old list is cleared before it is replaced, unless the same list is passed again, so a
     * different list passed in earlier is emptied too.
     * The new list is kept by reference, not copied, and no ad slot is inserted.
     */
    public void updateData(Activity activity, ArrayList<Object> listFile) {
        if (mListFileUtil != listFile) mListFileUtil.clear();
        mListFileUtil = listFile;
        this.notifyDataSetChanged();
    }

    /**
     * isCenter is true for long presses and centres the popup; the more button passes false and
     * anchors it to the start, vertically centred. Each action reads the entry at position when it
     * fires, not when the popup opens.
     */
    private void openPopupMenu(boolean isCenter, View mView, final int position) {
        ItemFilePopup itemFilePopup = new ItemFilePopup(mContext);
        itemFilePopup.setBackground(0);
        itemFilePopup.setOnEventListener(new ItemFilePopup.OnEventListener() {
            @Override
            public void onOpen() {
                if (mItemFileClickListener != null)
                    mItemFileClickListener.onItemClick((File) mListFileUtil.get(position));
            }

            @Override
            public void onCreateShortcut() {
                if (mItemFileClickListener != null)
                    mItemFileClickListener.onCreateShortCut((File) mListFileUtil.get(position));
            }

            @Override
            public void onBookmark() {
                if (mItemFileClickListener != null)
                    mItemFileClickListener.onAddToBookmark((File) mListFileUtil.get(position));
            }

            @Override
            public void onShare() {
                if (mItemFileClickListener != null)
                    mItemFileClickListener.onShareFile((File) mListFileUtil.get(position));
            }

            @Override
            public void onDelete() {
                // Delete is the only action sent to IMenuClickListener and the only one that also
                // passes the position, which is the form removeItem takes.
                if (mIMenuClickListener != null)
                    mIMenuClickListener.onMenuClick((File) mListFileUtil.get(position), position);
            }
        });
        itemFilePopup.setPopupGravity(isCenter ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        itemFilePopup.showPopupWindow(mView);
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        private ImageView imvItemFileFile;
        private TextView txvItemItemFileTitle;
        private TextView txtItemItemFileDate;
        private TextView txvItemItemFileDetail;
        private ImageView imvItemItemFileMoreChoose;

        FileViewHolder(View view) {
            super(view);
            imvItemFileFile = view.findViewById(R.id.imv_item_file__file);
            txvItemItemFileTitle = view.findViewById(R.id.txv_item_item_file__title);
            txtItemItemFileDate = view.findViewById(R.id.txt_item_item_file___date);
            txvItemItemFileDetail = view.findViewById(R.id.txv_item_item_file__detail);
            imvItemItemFileMoreChoose = view.findViewById(R.id.imv_item_item_file__more__choose);
            // The long press uses the layout position, opens the centred popup, and returns true
            // so the press is consumed and no ordinary click follows.
            itemView.setOnLongClickListener(v -> {
                int position = getLayoutPosition();
                openPopupMenu(true, v, position);
                return true;
            });
        }
    }
}
