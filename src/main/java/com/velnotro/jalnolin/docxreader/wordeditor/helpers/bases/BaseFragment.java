/*
 * Base for the reader's page fragments. It keeps the attached Context, then on view creation calls
 * initView before initData, so subclasses bind their views before filling them. The abstract ad
 * and connection hooks let MainActivity drive every page the same way. showCustomDeleteDialog
 * removes a file from disk, from the page's adapter and from FileUtility's shared scanned lists in
 * one step.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.helpers.bases;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalnolin.docxreader.wordeditor.R;
import com.velnotro.jalnolin.docxreader.wordeditor.adapters.FileAdsFragmentAdapter;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.FileUtility;
import com.velnotro.jalnolin.docxreader.wordeditor.popup.PopupAlertDialog;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.MainActivity;

import java.io.File;

/**
 * Base of the reader's list and template fragments. mContext is the host Activity; initView and
 * then initData run once the fragment's view exists.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set in onAttach, which runs before onViewCreated, so it is already available when
        // initView and initData run.
        mContext = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView comes first so the views exist by the time initData puts data into them.
        initView(view);
        initData();
    }

    protected abstract void initView(View view);

    protected abstract void initData();

    public abstract void loadingNativeBanner(MainActivity mainActivity);

    public abstract void checkInternetConnected(MainActivity mainActivity);

    public abstract void updateAds(boolean isPremium);

    /**
     * Asks before deleting; on OK deletes the file, drops its row and takes it out of the scanned
     * lists.
     */
    public void showCustomDeleteDialog(File file, int pos, FileAdsFragmentAdapter adapter) {
        PopupAlertDialog dialog = new PopupAlertDialog(mContext);
        dialog.setTitleDialog(file.getName()).setMessDialog(getString(R.string.deleteDialogMess));
        dialog.setOnEventListener(new PopupAlertDialog.OnEventListener() {
            @Override
            public void onOk() {
                // A file that is already gone also counts as deleted, so its row still leaves the
                // list. If delete fails and the file remains, nothing is changed, but the dialog
                // still closes.
                if (file.delete() || !file.exists()) {
                    adapter.removeItem(pos);
                    // The file is removed from all three lists because only the file is known
                    // here, not which list holds it; remove on a list that lacks it changes
                    // nothing.
                    FileUtility.mExcelFiles.remove(file);
                    FileUtility.mPowerPointFiles.remove(file);
                    FileUtility.mListTxtFile.remove(file);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.showPopupWindow();
    }
}
