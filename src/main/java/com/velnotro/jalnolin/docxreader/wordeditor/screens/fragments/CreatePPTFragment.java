/*
 * Offers presentation starting files in a two-column grid and opens the chosen one after an ad
 * step, following the same flow as the document screen but with a CreateFileXLSAdapter. initView
 * fills an eight-entry list of asset names, builds the adapter over it and attaches it to the
 * grid; initData then sets the grid layout. A tap hides the keyboard, calls MyAds.showAds, and in
 * its callback resolves the asset path through a_2.b before passing the file to
 * FileUtility.openFile.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.solib.a_2;
import com.artifex.sonui.editor.Utilities;
import com.velnotro.jalnolin.docxreader.wordeditor.adapters.CreateFileXLSAdapter;
import com.velnotro.jalnolin.docxreader.wordeditor.ads.MyAds;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.bases.BaseFragment;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.FileUtility;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.ToastUtil;
import com.velnotro.jalnolin.docxreader.wordeditor.model.FileAssetModel;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.MainActivity;
import com.jalnolin.docxreader.wordeditor.R;

import java.io.File;
import java.util.ArrayList;

public class CreatePPTFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = CreatePPTFragment.class.getSimpleName();
    private CreateFileXLSAdapter mCreateFileAdapter;
    private RecyclerView rcvFragmentNewFileList;
    public ArrayList<FileAssetModel> mFileArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_file_create, container, false);
    }

    @Override
    protected void initData() {
        // With two spans per row, the lookup below places the items in rows [0], [1,2], [3],
        // [4,5], [6,7]; moving an entry in initView changes which one spans the full width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items at positions 0 and 3 take the full row width
                if (position == 0 || position == 3) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        // This uses the field assigned in initView, so initView has to have run before this call.
        rcvFragmentNewFileList.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void initView(View view) {
        rcvFragmentNewFileList = view.findViewById(R.id.rcv_fragment_new_file__list);

        // The first and fourth entries both name document-blank.docx even in this presentation
        // list; position 3 is the full-width "Template" entry, and only the last four carry a
        // preview image name.
        mFileArrayList = new ArrayList<FileAssetModel>();
        mFileArrayList.add(new FileAssetModel("document-blank.docx", "", "Blank document"));
        mFileArrayList.add(new FileAssetModel("presentation-blank.pptx", "", "Presentation.pptx"));
        // This entry alone passes a fourth string to FileAssetModel; the adapter decides how it is
        // shown.
        mFileArrayList.add(new FileAssetModel("presentation-office2003.ppt", "", "2003 presentation.ppt", "Presentation.pptx"));
        mFileArrayList.add(new FileAssetModel("document-blank.docx", "", "Template"));
        mFileArrayList.add(new FileAssetModel("template-pptx-a.pptx", "template-pptx-a.png", "Dark II.pptx"));
        mFileArrayList.add(new FileAssetModel("template-pptx-b.pptx", "template-pptx-b.png", "Light II.pptx"));
        mFileArrayList.add(new FileAssetModel("presentation-dark-amber.pptx", "presentation-dark-amber.png", "Dark I.pptx"));
        mFileArrayList.add(new FileAssetModel("presentation-light-bubbles.pptx", "presentation-light-bubbles.png", "Light I.pptx"));

        // Opening is deferred into the callback handed to MyAds.showAds, so nothing is resolved or
        // opened if that callback is never invoked.
        mCreateFileAdapter = new CreateFileXLSAdapter(mFileArrayList, mContext, model -> {
            Utilities.hideKeyboard(mContext);
            MyAds.showAds(getActivity(), () -> {
                // Null means the asset could not be turned into a path, and the toast then shows
                // "File error" immediately followed by the asset name.
                String fileName = a_2.b(mContext, model.getmPath());
                if (fileName != null) {
                    File file = new File(fileName);
                    // mContext is cast to Activity, so this fragment must be hosted where that
                    // cast holds.
                    FileUtility.openFile((Activity) mContext, file, 1, true);
                } else {
                    ToastUtil.showToast(mContext, "File error" + model.getmPath());
                }
            });

        });
        rcvFragmentNewFileList.setAdapter(mCreateFileAdapter);
    }

    /**
     * Empty, like the three overrides after it; none of them changes state or the view.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadingNativeBanner(MainActivity mainActivity) {

    }

    @Override
    public void checkInternetConnected(MainActivity mainActivity) {

    }

    @Override
    public void updateAds(boolean isPremium) {

    }
}
