/*
 * Shows the Excel files held in FileUtility.mExcelFiles as a RecyclerView list, with a native ad
 * header above it. initView looks up the views, attaches the layout manager and scroll listener,
 * then calls updateData, which copies the static list and builds a fresh adapter in
 * initDataRecent. That adapter forwards item actions to the listener captured in onAttach and
 * reports back through this fragment. updateAds(NativeAd) and removeAds set isNativeLoaded, and
 * the scroll listener reads that flag to decide whether the header may be hidden.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnotro.jalnolin.docxreader.wordeditor.adapters.FileAdsFragmentAdapter;
import com.velnotro.jalnolin.docxreader.wordeditor.ads.AdMobNativeStyle;
import com.velnotro.jalnolin.docxreader.wordeditor.ads.AdMobNativeTemplate;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.bases.BaseFragment;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.callbacks.ItemFileClickListener;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.FileUtility;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.MainActivity;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.ads.nativead.NativeAd;
import com.jalnolin.docxreader.wordeditor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The fragment itself is passed to each adapter it builds as that adapter's
 * fileAdsFragmentAdapterListener.
 */
public class FileReaderExcelFragment extends BaseFragment implements FileAdsFragmentAdapter.fileAdsFragmentAdapterListener {

    private RecyclerView rcvFragmentFileList;
    private LinearLayout rllFragmentFileNoFile;
    private ProgressBar pgbFragmentFileLoading;

    private FileAdsFragmentAdapter mFileFragmentAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private ArrayList<Object> mFileArrayList;
    private ItemFileClickListener mItemFileClickListener;
    /**
     * Lives inside nativeADView; updateAds(NativeAd) styles it and gives it the ad.
     */
    public AdMobNativeTemplate itemNative;
    private RelativeLayout nativeADView;
    /**
     * Set true by updateAds(NativeAd) whenever an adapter exists, even for a null ad, and false by
     * removeAds. Only the scroll listener reads it.
     */
    private boolean isNativeLoaded;

    @Override
    public void updateAds(boolean state) {

    }


    /**
     * Does nothing until the fragment is attached and initDataRecent has built an adapter. A null
     * ad still reaches the adapter, but the header template is left as it was.
     * IndexOutOfBoundsException from the adapter update is swallowed.
     */
    public void updateAds(NativeAd ad) {
        if (isAdded()) {
            try {
                if (mFileFragmentAdapter != null) {
                    isNativeLoaded = true;
                    mFileFragmentAdapter.updateAds(ad);
                    if (ad != null) {
                        AdMobNativeStyle style = new AdMobNativeStyle.Builder().build();
                        itemNative.setStyles(style);
                        itemNative.setNativeAd(ad);
                    }
                }
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
    }

    public void removeAds() {
        if (isAdded()) {
            isNativeLoaded = false;
            if (mFileFragmentAdapter != null) {
                mFileFragmentAdapter.removeAds();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement ItemFileClickListener, or this cast throws ClassCastException.
        mItemFileClickListener = (ItemFileClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file, container, false);
    }

    /**
     * Reads pgbFragmentFileLoading, which only initView assigns, so this depends on initView
     * having run first.
     */
    @Override
    protected void initData() {
        Wave progressBar = new Wave();
        progressBar.setColor(getContext().getColor(R.color.colorWord_2392FF));
        pgbFragmentFileLoading.setIndeterminateDrawable(progressBar);
    }

    @Override
    protected void initView(@NonNull View rootView) {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rcvFragmentFileList = rootView.findViewById(R.id.rcv_fragment_file_list);
        rllFragmentFileNoFile = rootView.findViewById(R.id.rll_fragment_file__no_file);
        pgbFragmentFileLoading = rootView.findViewById(R.id.pgb_fragment_file__loading);
        rcvFragmentFileList.setLayoutManager(mLinearLayoutManager);
        // Registered before the adapter exists, so scroll events only arrive once updateData has
        // filled the list.
        rcvFragmentFileList.addOnScrollListener(onScrollListener);
        itemNative = rootView.findViewById(R.id.itemNative);
        nativeADView = rootView.findViewById(R.id.native_ad);
        updateData();
    }

    /**
     * Scrolling down with the first row off screen hides the ad header (GONE) only once an ad has
     * loaded. Any other scroll, dy of 0 included, that lands on row 0 sets it VISIBLE again.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on the LinearLayoutManager set in initView.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            // Any exception from changing visibility is swallowed so scrolling is never
            // interrupted.
            try {
                if (dy > 0) {
                    if (firstPos > 0) {
                        if (isNativeLoaded) {
                            nativeADView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (firstPos == 0) {
                        nativeADView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Public so the list can be refreshed later. Each call builds a new list holding the current
     * entries of FileUtility.mExcelFiles, so later changes to that static list show only after
     * another call.
     */
    public void updateData() {
        try {
            mFileArrayList = new ArrayList<>();
            mFileArrayList.clear();
            mFileArrayList.addAll(FileUtility.mExcelFiles);
            initDataRecent();
        } catch (Exception ignored) {
        }
    }

    /**
     * Each call replaces the RecyclerView's adapter with a new one over mFileArrayList. Any ad the
     * previous adapter held is not passed on here.
     */
    private void initDataRecent() {
        try {
            // Each callback is forwarded to the host listener only when one was captured in
            // onAttach. onRemoveBookmark is not forwarded.
            mFileFragmentAdapter = new FileAdsFragmentAdapter(mFileArrayList, getActivity(), new ItemFileClickListener() {
                @Override
                public void onItemClick(File file) {
                    if (mItemFileClickListener != null) {
                        mItemFileClickListener.onItemClick(file);
                    }
                }

                @Override
                public void onAddToBookmark(File file) {
                    if (mItemFileClickListener != null) {
                        mItemFileClickListener.onAddToBookmark(file);
                    }
                }

                @Override
                public void onRemoveBookmark(File file) {

                }

                @Override
                public void onCreateShortCut(File file) {
                    if (mItemFileClickListener != null) {
                        mItemFileClickListener.onCreateShortCut(file);
                    }
                }

                @Override
                public void onShareFile(File file) {
                    if (mItemFileClickListener != null) {
                        mItemFileClickListener.onShareFile(file);
                    }
                }
            }, FileReaderExcelFragment.this);
            // A menu tap hands the file, its position and this adapter to showCustomDeleteDialog.
            mFileFragmentAdapter.setIMenuClickListener((file, position) -> showCustomDeleteDialog(file, position, mFileFragmentAdapter));
            rcvFragmentFileList.setAdapter(mFileFragmentAdapter);
            mFileFragmentAdapter.notifyDataSetChanged();
            // The spinner is hidden as soon as the adapter is set, whether or not any files exist.
            pgbFragmentFileLoading.setVisibility(View.GONE);
            // Emptiness is checked on FileUtility.mExcelFiles, not on the copied list. With zero
            // files, the empty layout is shown and the list is set to GONE. With three files, the
            // empty layout is GONE and the list is visible.
            if (FileUtility.mExcelFiles.size() <= 0) {
                rllFragmentFileNoFile.setVisibility(View.VISIBLE);
                rcvFragmentFileList.setVisibility(View.GONE);
            } else {
                rllFragmentFileNoFile.setVisibility(View.GONE);
                rcvFragmentFileList.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Together with the two callbacks below, this takes no action in this fragment.
     */
    @Override
    public void checkInternetConnected(MainActivity ma) {

    }

    @Override
    public void onShowNativeBannerSuccess(boolean show) {

    }

    @Override
    public void loadingNativeBanner(MainActivity ma) {

    }
}
