/*
 * Lists the PowerPoint files held in the shared static list FileUtility.mPowerPointFiles, next to
 * a native ad panel. initView finds the views, attaches a scroll listener and calls updateData,
 * which copies the static list and builds a new FileAdsFragmentAdapter in initDataRecent. Row
 * actions from that adapter are passed on to the host context, which onAttach stores as an
 * ItemFileClickListener. updateAds and removeAds set the isNativeLoaded flag, and the scroll
 * listener reads it to decide whether scrolling down may hide the ad panel.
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
import androidx.annotation.Nullable;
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

public class FileReaderPptFragment extends BaseFragment implements FileAdsFragmentAdapter.fileAdsFragmentAdapterListener {

    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView rcvFragmentFileList;
    private LinearLayout rllFragmentFileNoFile;
    private ProgressBar pgbFragmentFileLoading;
    private ArrayList<Object> mFileArrayList;
    private FileAdsFragmentAdapter mFileFragmentAdapter;
    private ItemFileClickListener itemFileClickListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement ItemFileClickListener, or this cast throws
        // ClassCastException when the fragment attaches.
        itemFileClickListener = (ItemFileClickListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_file, container, false);
    }

    @Override
    protected void initData() {
        // Replaces the progress bar's spinner with a tinted SpinKit Wave; getContext() must be
        // non-null, so this only works while the fragment is attached.
        Wave wave = new Wave();
        wave.setColor(getContext().getColor(R.color.colorWord_2392FF));
        pgbFragmentFileLoading.setIndeterminateDrawable(wave);
    }

    public AdMobNativeTemplate itemNative;// item layout Native

    /**
     * Acts only while attached and after initDataRecent has built the adapter; calls made earlier
     * are dropped, and nothing keeps the ad for later. The flag is set even for a null ad, so
     * scrolling can then hide the panel although the template received no ad. An
     * IndexOutOfBoundsException from the adapter is swallowed.
     */
    public void updateAds(NativeAd nativeAd) {
        if (isAdded()) {
            try {
                if (mFileFragmentAdapter != null) {
                    isNativeLoaded = true;
                    mFileFragmentAdapter.updateAds(nativeAd);
                    if (nativeAd != null) {
                        AdMobNativeStyle adMobNativeStyle = new AdMobNativeStyle.Builder().build();
                        itemNative.setStyles(adMobNativeStyle);
                        itemNative.setNativeAd(nativeAd);
                    }
                }
            } catch (IndexOutOfBoundsException e) {

            }
        }
    }

    /**
     * Set true only by updateAds and false only by removeAds; read in onScrolled.
     */
    private boolean isNativeLoaded;

    /**
     * The flag is cleared before the adapter check, so scrolling down stops hiding the panel even
     * when no adapter exists yet.
     */
    public void removeAds() {
        if (isAdded()) {
            isNativeLoaded = false;
            if (mFileFragmentAdapter != null) {
                mFileFragmentAdapter.removeAds();
            }
        }
    }

    @Override
    protected void initView(View view) {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rcvFragmentFileList = view.findViewById(R.id.rcv_fragment_file_list);
        rllFragmentFileNoFile = view.findViewById(R.id.rll_fragment_file__no_file);
        pgbFragmentFileLoading = view.findViewById(R.id.pgb_fragment_file__loading);
        rcvFragmentFileList.setLayoutManager(mLinearLayoutManager);
        // The listener is added once for each created view and acts on nativeADView, which is
        // looked up just below.
        rcvFragmentFileList.addOnScrollListener(onScrollListener);
        itemNative = view.findViewById(R.id.itemNative);
        nativeADView = view.findViewById(R.id.native_ad);
        // Must come last, because initDataRecent uses the list, progress bar and empty view found
        // above.
        updateData();

    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on the LinearLayoutManager set in initView. With no row visible the
            // position is RecyclerView.NO_POSITION (-1), which matches neither branch, so the
            // panel keeps its current visibility.
            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // Example: dy = 12 with row 3 first visible and an ad loaded hides the panel; the same
            // scroll while row 0 is still first visible leaves it alone.
            if (dy > 0) {

                try {
                    if (firstVisiblePosition > 0) {
                        //scroll down
                        if (isNativeLoaded) {
                            nativeADView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {

                }

            } else {

                // This branch runs for any dy <= 0. When row 0 is the first visible row again, the
                // panel is set VISIBLE again, whether or not an ad was
                // loaded.
                try {
                    if (firstVisiblePosition == 0) {
                        //scroll up
                        nativeADView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }

            }
        }
    };
    private RelativeLayout nativeADView;

    public void updateData() {
        try {
            // A new list is built on every call and filled from the static list, so later changes
            // to FileUtility.mPowerPointFiles only appear after updateData runs again.
            mFileArrayList = new ArrayList<>();
            mFileArrayList.clear();
            mFileArrayList.addAll(FileUtility.mPowerPointFiles);
            // If the static list is null, addAll throws, and the catch returns before any new
            // adapter is built.
            initDataRecent();
        } catch (Exception e) {

        }
    }


    private void initDataRecent() {
        try {

            // A new adapter replaces the old one on every refresh. Each callback forwards to the
            // host listener when one is attached; remove-bookmark events are not forwarded.
            mFileFragmentAdapter = new FileAdsFragmentAdapter(mFileArrayList, getActivity(), new ItemFileClickListener() {
                @Override
                public void onItemClick(File file) {
                    if (itemFileClickListener != null) {
                        itemFileClickListener.onItemClick(file);
                    }
                }

                @Override
                public void onAddToBookmark(File file) {
                    if (itemFileClickListener != null) {
                        itemFileClickListener.onAddToBookmark(file);
                    }
                }

                @Override
                public void onRemoveBookmark(File file) {

                }

                @Override
                public void onCreateShortCut(File file) {
                    if (itemFileClickListener != null) {
                        itemFileClickListener.onCreateShortCut(file);
                    }
                }

                @Override
                public void onShareFile(File file) {
                    if (itemFileClickListener != null) {
                        itemFileClickListener.onShareFile(file);
                    }
                }

            }, this);
            // The row menu opens the delete dialog from BaseFragment, passing the file, its
            // position and this adapter.
            mFileFragmentAdapter.setIMenuClickListener((file, position) -> {
                showCustomDeleteDialog(file, position, mFileFragmentAdapter);
            });
            rcvFragmentFileList.setAdapter(mFileFragmentAdapter);
            mFileFragmentAdapter.notifyDataSetChanged();
            // The spinner is hidden on every path, whether or not any files were found.
            pgbFragmentFileLoading.setVisibility(View.GONE);
            // Checks the static list, which matches the copy made just before. Example: with 0
            // files the empty view shows and the list is hidden; with 4 files it is the other way
            // round.
            if (FileUtility.mPowerPointFiles.size() > 0) {
                rllFragmentFileNoFile.setVisibility(View.GONE);
                rcvFragmentFileList.setVisibility(View.VISIBLE);
            } else {
                rllFragmentFileNoFile.setVisibility(View.VISIBLE);
                rcvFragmentFileList.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * These four adapter callbacks do nothing in this fragment.
     */
    @Override
    public void loadingNativeBanner(MainActivity activity) {

    }

    @Override
    public void updateAds(boolean isBillingActive) {

    }

    @Override
    public void onShowNativeBannerSuccess(boolean isBillingActive) {

    }

    @Override
    public void checkInternetConnected(MainActivity activity) {

    }
}
