/*
 * Shows a two-column grid of new-spreadsheet choices, each backed by a bundled asset file, and
 * opens the chosen one in the editor. initView builds the fixed list and the adapter, and initData
 * gives the RecyclerView its grid layout. initData uses the RecyclerView that initView looks up,
 * so initView must run first. A tap hides the keyboard, goes through MyAds.showAds, resolves the
 * asset name with a_2.b and opens the resulting file, or shows a toast when no path comes back.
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

public class CreateXlsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CreateXlsFragment";
    private RecyclerView rcvFragmentNewFileList;
    /**
     * The order of this list matters, because the span lookup in initData treats positions 0 and 3
     * as full-width header rows.
     */
    public ArrayList<FileAssetModel> mFileArrayList;

    private CreateFileXLSAdapter mCreateFileAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_file_create, container, false);
    }

    @Override
    protected void initData() {
        // With two spans per row and the eight entries built in initView, the rows are: header 0;
        // items 1 and 2; header 3; items 4 and 5; items 6 and 7.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows span the full width
                if (position == 0 || position == 3) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        rcvFragmentNewFileList.setLayoutManager(layoutManager);
    }

    @Override
    protected void initView(View view) {
        rcvFragmentNewFileList = view.findViewById(R.id.rcv_fragment_new_file__list);


        // Entries 0 and 3 ("Blank document" and "Template") sit at the header positions. The other
        // entries name an asset file, a preview image (empty when there is none) and a label.
        mFileArrayList = new ArrayList<>();
        mFileArrayList.add(new FileAssetModel("document-blank.docx", "", "Blank document"));
        mFileArrayList.add(new FileAssetModel("spreadsheet-blank.xlsx", "", "Excel 2007 Workbook (.xlsx)"));
        mFileArrayList.add(new FileAssetModel("spreadsheet-office2003.xls", "", "Excel 97-2003 Workbook (.xls)","Spreadsheet.xlsx"));
        mFileArrayList.add(new FileAssetModel("document-blank.docx", "", "Template"));
        mFileArrayList.add(new FileAssetModel("template-xlsx-a.xlsx", "template-xlsx-a.png", "Expenses II.xlsx"));
        mFileArrayList.add(new FileAssetModel("template-xlsx-b.xlsx", "template-xlsx-b.png", "Invoice.xlsx"));
        mFileArrayList.add(new FileAssetModel("spreadsheet-chart-data.xlsx", "spreadsheet-chart-data.png", "Chart.xlsx"));
        mFileArrayList.add(new FileAssetModel("spreadsheet-expense-budget.xlsx", "spreadsheet-expense-budget.png", "Expenses I.xlsx"));

        mCreateFileAdapter = new CreateFileXLSAdapter(mFileArrayList, mContext,(FileAssetModel model)->{
            Utilities.hideKeyboard(mContext);
            MyAds.showAds(getActivity(),()->{
                // The asset name is passed to a_2.b inside the MyAds.showAds callback. Only a
                // non-null result is opened as a File; a null result puts the asset name into the
                // error toast.
                String filePath = a_2.b(mContext, model.getmPath());
                if(filePath != null){
                    final File file = new File( filePath);
                    FileUtility.openFile((Activity) mContext,file,1,true);
                }else {
                    ToastUtil.showToast(mContext,"File error" + model.getmPath());
                }
            });
        });
        rcvFragmentNewFileList.setAdapter(mCreateFileAdapter);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void updateAds(boolean isClound) {

    }

    @Override
    public void loadingNativeBanner(MainActivity mainActivity) {

    }

    @Override
    public void checkInternetConnected(MainActivity activity) {

    }


}
