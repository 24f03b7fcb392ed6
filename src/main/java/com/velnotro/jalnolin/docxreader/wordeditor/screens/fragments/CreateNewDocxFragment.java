/*
 * Shows a two-column grid of Word starting files built from bundled asset names, and opens the
 * chosen one after an ad step. initView builds the eight-entry list, wraps it in a
 * CreateFileAdapter and attaches it to the grid, while initData gives that grid its layout
 * manager. Tapping an item hides the keyboard, calls MyAds.showAds, and inside the callback it
 * passes, resolves the item's asset path through a_2.b and hands the resulting file to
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
import com.velnotro.jalnolin.docxreader.wordeditor.adapters.CreateFileAdapter;
import com.velnotro.jalnolin.docxreader.wordeditor.ads.MyAds;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.bases.BaseFragment;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.FileUtility;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.ToastUtil;
import com.velnotro.jalnolin.docxreader.wordeditor.model.FileAssetModel;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.MainActivity;
import com.jalnolin.docxreader.wordeditor.R;

import java.io.File;
import java.util.ArrayList;

public class CreateNewDocxFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = CreateNewDocxFragment.class.getSimpleName();

    private CreateFileAdapter mCreateFileAdapter;
    private RecyclerView rcvFragmentNewFileList;

    public ArrayList<FileAssetModel> mFileArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_template_create, container, false);
    }

    @Override
    protected void initData() {
        // Two spans per row; with the lookup below the eight items fall into rows [0], [1,2], [3],
        // [4,5], [6,7], so the positions tested here must stay in step with the list order built
        // in initView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items at positions 0 and 3 take the full row width
                if (position == 0 || (position == 3)) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        // initData dereferences the RecyclerView field, so it depends on initView having assigned
        // it first.
        rcvFragmentNewFileList.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void initView(View view) {
        rcvFragmentNewFileList = view.findViewById(R.id.rcv_fragment_template__list);

        // Order matters: entries 0 and 3 are laid out full width by the span lookup, entries 0 to
        // 3 carry an empty preview name, and the last four name a .png beside their .docx.
        mFileArrayList = new ArrayList<FileAssetModel>();
        mFileArrayList.add(new FileAssetModel("document-blank.docx", "", "Blank document"));
        mFileArrayList.add(new FileAssetModel("document-blank.docx", "", "Word 2016 document (.docx)"));
        mFileArrayList.add(new FileAssetModel("document-office2003.doc", "", "Word 97-2003 document (.doc)"));
        mFileArrayList.add(new FileAssetModel("document-blank.docx", "", "Template"));
        mFileArrayList.add(new FileAssetModel("template-docx-a.docx", "template-docx-a.png", "Resume.docx"));
        mFileArrayList.add(new FileAssetModel("template-docx-b.docx", "template-docx-b.png", "Report II.docx"));
        mFileArrayList.add(new FileAssetModel("document-letter.docx", "document-letter.png", "Letter.docx"));
        mFileArrayList.add(new FileAssetModel("document-report.docx", "document-report.png", "Report I.docx"));

        // The callback receives the tapped FileAssetModel; the file work is not done here but
        // deferred into the no-argument callback given to MyAds.showAds.
        mCreateFileAdapter = new CreateFileAdapter(mFileArrayList, mContext, model -> {
            Utilities.hideKeyboard(mContext);
            MyAds.showAds(getActivity(), () -> {
                // A null result is handled as failure with a toast whose text is the asset path
                // appended directly to "File error"; any other string is used as a filesystem
                // path.
                String fileName = a_2.b(mContext, model.getmPath());
                if (fileName != null) {
                    File file = new File(fileName);
                    // The cast requires mContext to be an Activity at the time the callback runs.
                    FileUtility.openFile((Activity) mContext, file, 1, true);
                } else {
                    ToastUtil.showToast(mContext, "File error" + model.getmPath());
                }
            });

        });
        rcvFragmentNewFileList.setAdapter(mCreateFileAdapter);

    }

    /**
     * This method and the three ad hooks below have empty bodies, so the fragment reacts to none
     * of them.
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
