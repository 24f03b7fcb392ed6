/*
 * Shows the user's converted files in a list and runs per-file actions on them.
 * `setupRecyclerView` loads the files from
 * `FileUtil.constanceFolder(getContext()).getAllFileConverted()` into `list`, wraps it in a
 * `FileAdapter` and sorts it with folders first and newest first. Item callbacks open, share or
 * unlock a file. Menu callbacks open dialogs that either act in place (rename, delete, lock) or
 * replace `frame_fragment_main2` with a tool fragment on the back stack under this class's name.
 * `list` and `adapter` are shared state: the handlers change them, and so does a local broadcast
 * receiver that is registered in `onResume`, unregistered in `onPause`, and appends files sent
 * back by other screens.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.FileUtility;
import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.FileAdapter;
import com.briteto.word.converter.presentation.enums.UpdateItemType;
import com.briteto.word.converter.presentation.item.ItemFile;
import com.briteto.word.converter.presentation.item.ItemFolder;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.protect.ProtectUtils;
import com.briteto.word.converter.presentation.util.FileUtil;
import com.briteto.word.converter.presentation.view.dialog.DialogAddWatermark;
import com.briteto.word.converter.presentation.view.dialog.DialogDeleteFile;
import com.briteto.word.converter.presentation.view.dialog.DialogLock;
import com.briteto.word.converter.presentation.view.dialog.DialogMenuOptionFile;
import com.briteto.word.converter.presentation.view.dialog.DialogRenameFile;
import com.briteto.word.converter.presentation.view.dialog.DialogSplitPdf;
import com.briteto.word.converter.presentation.view.dialog.DialogUnlockPdf;
import com.ixronia.app.helper.admob.AdsManager;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import eu.davidea.flexibleadapter.items.IFlexible;

import io.github.muddz.styleabletoast.StyleableToast;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Comparator;
import java.util.List;

public class FragmentRecentFile extends Fragment {
    /**
     * Taken once in `initView` from `FileUtil.constanceFolder`; used for deleting and for listing
     * folders. Other handlers call `constanceFolder` again instead of using this field.
     */
    private FileUtil fileUtil;
    private RecyclerView recyclerView;
    private ImageView imgBack, imgSearch;
    private LinearLayout lnNoFile;
    private FileAdapter adapter;
    private FrameLayout frProgress;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list handed to the adapter. Handlers and the receiver change it and then push it
     * with `updateDataSet`. It stays null, and `adapter` stays unset, when `getAllFileConverted`
     * returns null.
     */
    private List<IFlexible> list;
    private CircularProgressBar progressBar;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching (`false`), because the fragment manager adds the
        // returned view to `container` itself.
        rootView = inflater.inflate(R.layout.layout_fragment_recent_files, container, false);
        // `initView` must run first: `initOnClick` and `setupRecyclerView` both use the view
        // fields it fills.
        initView();
        initOnClick();
        setupRecyclerView();
        return rootView;
    }

    private void setupRecyclerView() {
        // The overlay is shown before a synchronous load on the calling thread. It is hidden again
        // only inside the non-null branch, so a null result leaves the overlay visible.
        frProgress.setVisibility(View.VISIBLE);
        progressBar.setIndeterminateMode(true);
        list = FileUtil.constanceFolder(getContext()).getAllFileConverted();
        if (list != null) {
            if (list.size() > 0) {
                lnNoFile.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built on each call, including each swipe refresh, and replaces
                // the one already set on the RecyclerView.
                adapter = new FileAdapter(list, new FileAdapter.OnFlexItemClick() {
                    @Override
                    public void onClickItemFile(FileOffice fileOffice, int position) {
                        // Opening the file is deferred to the callback passed to
                        // `AdsManager.show`, so the file opens only when that callback runs.
                        AdsManager.getInstance().show("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",requireActivity(), () -> FileUtility.openFile(requireActivity(),new File(fileOffice.getPath()),0));
                    }

                    @Override
                    public void onClickMenuItemFile(FileOffice fItem, int position) {
                        handleOpenMenuFile(fItem, position);
                    }

                    @Override
                    public void onClickShareItemFile(FileOffice fileOffice) {
                        File file = new File(fileOffice.getPath());
                        Uri photoURI = FileProvider.getUriForFile(getContext(), "com.word.convert.pdf.provider", file);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is taken from the content resolver for that URI, so the
                        // chooser offers apps that accept this kind of file.
                        shareIntent.setType(getContext().getContentResolver().getType(photoURI));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                    }

                    @Override
                    public void onClickItemFileLock(FileOffice fileOffice, int position) {
                        handleOpenDialogUnlock(fileOffice, position);
                    }

                    @Override
                    public void onClickItemFolder(FileOffice fileOffice, int position) {

                    }

                    @Override
                    public void onClickMenuItemFolder(FileOffice fItem, int position) {

                    }
                });
                // The adapter is set before sorting, so `handleSortNewest` can push the sorted
                // list into an adapter that already exists.
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                handleSortNewest();
            } else {
                // An empty (non-null) result shows the "no file" message in place of the list.
                lnNoFile.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            frProgress.setVisibility(View.GONE);
            progressBar.setIndeterminateMode(false);
        }
    }

    /**
     * `position` is the adapter position captured when the item was tapped; the lock icon at that
     * position is refreshed after a successful unlock.
     */
    private void handleOpenDialogUnlock(FileOffice fileOffice, int position) {
        DialogUnlockPdf dialog = new DialogUnlockPdf(fileOffice);
        dialog.show(getChildFragmentManager(), " ");
        dialog.setCancelable(true);
        dialog.setOnClickButton(new DialogUnlockPdf.OnClickButton() {
            @Override
            public void onClickBtnCancel() {
                dialog.dismiss();
            }

            @Override
            public void onClickBtnUnlock(FileOffice fileOffice, String strPassword) {
                // The password is removed on an io thread and the result is delivered on the main
                // thread. `true` means the file was unlocked and `false` means the password was
                // rejected.
                ProtectUtils.singleRemovePassword(getContext(), fileOffice.getPath(), strPassword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull Boolean aBoolean) {
                        if (aBoolean) {
                            new StyleableToast.Builder(getContext()).text(getResources().getString(R.string.unlock_success)).textColor(ContextCompat.getColor(getContext(), R.color.white)).backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast)).textBold().show();
                            // The model is updated before notifying, so the partial rebind driven
                            // by the `UPDATE_LOCK` payload reads the new lock state.
                            fileOffice.setLock(false);
                            adapter.notifyItemChanged(position, UpdateItemType.UPDATE_LOCK);
                        } else {
                            new StyleableToast.Builder(getContext()).text(getResources().getString(R.string.incorrect_password)).textColor(ContextCompat.getColor(getContext(), R.color.white)).backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast)).textBold().show();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                    }
                });
                // The dialog closes right after subscribing, before the result arrives; the toast
                // in `onSuccess` reports the outcome.
                dialog.dismiss();
            }
        });
    }

    /**
     * `position` is captured here and reused by the lock, rename and delete paths, so those
     * handlers act on the index the item had when the menu opened.
     */
    private void handleOpenMenuFile(FileOffice fileOffice, int position) {
        DialogMenuOptionFile dialogFragment = new DialogMenuOptionFile(fileOffice);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickMenuOption(new DialogMenuOptionFile.OnClickMenuOption() {
            @Override
            public void onClickAddWaterMark(FileOffice fileOffice) {
                // The menu is dismissed before the next dialog or screen opens, so only one dialog
                // is shown at a time.
                dialogFragment.dismiss();
                openDialogAddWatermark(fileOffice);
            }

            @Override
            public void onClickAddDigitalSignature(FileOffice fileOffice) {
                dialogFragment.dismiss();
                transactionAddDigitalSignature(fileOffice);
            }

            @Override
            public void onClickSplit(FileOffice fileOffice) {
                dialogFragment.dismiss();
                openDialogSplit(fileOffice);
            }

            @Override
            public void onClickMerge(FileOffice fileOffice) {
                dialogFragment.dismiss();
                transactionMerge(fileOffice);
            }

            @Override
            public void onClickLock(FileOffice fileOffice) {
                dialogFragment.dismiss();
                openDialogLock(fileOffice, position);
            }

            @Override
            public void onClickRename(FileOffice fileOffice) {
                // Rename opens its dialog before the menu is dismissed; the other options dismiss
                // first. Either way the menu closes.
                handleRename(fileOffice, position);
                dialogFragment.dismiss();
            }

            @Override
            public void onClickShare(FileOffice fileOffice) {
                // Same sharing steps as `onClickShareItemFile`, reached from the menu instead of
                // the item's share button.
                File file = new File(fileOffice.getPath());
                Uri photoURI = FileProvider.getUriForFile(getContext(), "com.word.convert.pdf.provider", file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType(getContext().getContentResolver().getType(photoURI));
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }

            @Override
            public void onClickMove(FileOffice fileOffice) {
                // The move screen is opened before the menu dismisses; the move itself happens in
                // `FragmentSelectFolder`.
                handleMoveFile(fileOffice);
                dialogFragment.dismiss();
            }

            @Override
            public void onClickDelete(FileOffice fileOffice) {
                dialogFragment.dismiss();
                openDialogDeleteFile(fileOffice, position);
            }

        });
    }

    /**
     * Deletion happens only after the user confirms in `DialogDeleteFile`.
     */
    private void openDialogDeleteFile(FileOffice fileOffice, int position) {
        DialogDeleteFile dialogFragment = new DialogDeleteFile(fileOffice);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogDeleteFile.OnClickButton() {
            @Override
            public void onClickCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void onClickDelete(FileOffice fileOffice) {
                dialogFragment.dismiss();
                // `deleteFile` reports success as a boolean. `false` shows the "file not exists"
                // toast and leaves `list` untouched.
                if (fileUtil.deleteFile(fileOffice)){
                    // Removes by the position captured when the menu opened, so `list` order must
                    // still match the adapter order from that moment.
                    list.remove(position);
                    adapter.updateDataSet(list);
                    new StyleableToast.Builder(requireActivity()).text(getResources().getString(R.string.delete_file_success)).textColor(ContextCompat.getColor(requireActivity(), R.color.white)).backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast)).textBold().show();
                }else {
                    new StyleableToast.Builder(requireActivity()).text(getResources().getString(R.string.file_not_exists)).textColor(ContextCompat.getColor(requireActivity(), R.color.white)).backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast)).textBold().show();
                }
            }
        });
    }

    /**
     * `FragmentSelectFolder` receives every folder from `fileUtil.getAllFolder()` and gets the
     * file under the "file_move" key. This transaction goes through the activity's support
     * fragment manager, whereas the other tool screens use `getParentFragmentManager`.
     */
    private void handleMoveFile(FileOffice fileOffice) {
        FragmentSelectFolder fragmentMove = new FragmentSelectFolder(fileUtil.getAllFolder());
        Bundle bundle = new Bundle();
        bundle.putSerializable("file_move",fileOffice);
        fragmentMove.setArguments(bundle);
        // `addToBackStack` names the entry after this class, so pressing back or popping that name
        // returns to this list.
        requireActivity().getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).
                replace(R.id.frame_fragment_main2, fragmentMove).addToBackStack(FragmentRecentFile.class.getName()).
                commit();
    }

    /**
     * The file on disk is renamed first; the model and the row change only if that succeeds. The
     * dialog is dismissed after either outcome.
     */
    private void handleRename(FileOffice fileOffice, int position) {
        DialogRenameFile dialogFragment = new DialogRenameFile(fileOffice);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogRenameFile.OnClickButton() {
            @Override
            public void onClickCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void onClickSave(FileOffice fileOffice, String newName) {
                if (FileUtil.constanceFolder(getContext()).renameFile(fileOffice.getPath(), newName)) {
                    new StyleableToast.Builder(getContext()).text(getResources().getString(R.string.rename_success)).textColor(ContextCompat.getColor(getContext(), R.color.white)).backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast)).textBold().show();
                    // `setRenamed` updates the `FileOffice` after the disk rename succeeds, so the
                    // row refreshed by the `UPDATE_RENAME` payload matches the file on disk.
                    FileUtil.constanceFolder(getContext()).setRenamed(fileOffice, newName);
                    adapter.notifyItemChanged(position, UpdateItemType.UPDATE_RENAME);
                } else {
                    new StyleableToast.Builder(getContext()).text(getResources().getString(R.string.rename_fails)).textColor(ContextCompat.getColor(getContext(), R.color.white)).backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast)).textBold().show();
                }
                dialogFragment.dismiss();
            }
        });
    }

    /**
     * The dialog only collects the password; `handleLock` does the encryption after the dialog
     * closes.
     */
    private void openDialogLock(FileOffice fileOffice, int position) {
        DialogLock dialog = new DialogLock(fileOffice);
        dialog.show(getChildFragmentManager(), " ");
        dialog.setCancelable(true);
        dialog.setOnClickButton(new DialogLock.OnClickButton() {
            @Override
            public void onClickBtnCancel() {
                dialog.dismiss();
            }

            @Override
            public void onClickBtnContinue(FileOffice fileOffice, String password) {
                dialog.dismiss();
                handleLock(fileOffice, password, position);
            }
        });
    }

    /**
     * The tool screen gets the file under "data" and this class's name under "root_fragment",
     * which it can use to return here. The receiver below handles a "merge_file" broadcast
     * carrying one `FileOffice`.
     */
    private void transactionMerge(FileOffice fileOffice) {
        FragmentMergeSelect fragmentMergeSelect = new FragmentMergeSelect();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", fileOffice);
        bundle.putString("root_fragment", FragmentRecentFile.class.getName());
        fragmentMergeSelect.setArguments(bundle);
        getParentFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).
                replace(R.id.frame_fragment_main2, fragmentMergeSelect).addToBackStack(FragmentRecentFile.class.getName()).
                commit();
    }

    /**
     * Both continue paths start `FragmentSplit` with the same arguments. They differ only in
     * "type_split", which is "custom" or "fix", and the dialog's `strSplit` text is passed through
     * unchanged as "string_split".
     */
    private void openDialogSplit(FileOffice fileOffice) {
        DialogSplitPdf dialogFragment = new DialogSplitPdf(fileOffice);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogSplitPdf.OnClickButton() {
            @Override
            public void onClickBtnCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void onClickBtnContinueCustom(FileOffice fileOffice, String strSplit) {
                dialogFragment.dismiss();
                FragmentSplit fragmentAddWaterMark = new FragmentSplit();
                Bundle bundle = new Bundle();
                bundle.putString("root_fragment", FragmentRecentFile.class.getName());
                bundle.putSerializable("data", fileOffice);
                bundle.putString("string_split", strSplit);
                bundle.putString("type_split", "custom");
                fragmentAddWaterMark.setArguments(bundle);
                getParentFragmentManager().beginTransaction().
                        setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).
                        replace(R.id.frame_fragment_main2, fragmentAddWaterMark).addToBackStack(FragmentRecentFile.class.getName()).
                        commit();
            }

            @Override
            public void onClickBtnContinueFix(FileOffice fileOffice, String strSplit) {
                dialogFragment.dismiss();
                FragmentSplit fragmentAddWaterMark = new FragmentSplit();
                Bundle bundle = new Bundle();
                bundle.putString("root_fragment", FragmentRecentFile.class.getName());
                bundle.putSerializable("data", fileOffice);
                bundle.putString("string_split", strSplit);
                bundle.putString("type_split", "fix");
                fragmentAddWaterMark.setArguments(bundle);
                getParentFragmentManager().beginTransaction().
                        setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).
                        replace(R.id.frame_fragment_main2, fragmentAddWaterMark).addToBackStack(FragmentRecentFile.class.getName()).
                        commit();
            }
        });
    }

    /**
     * Opens the freehand signature screen with the same "data" and "root_fragment" arguments as
     * the merge path.
     */
    private void transactionAddDigitalSignature(FileOffice fileOffice) {
        FragmentFreeHand fragmentFreeHand = new FragmentFreeHand();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", fileOffice);
        bundle.putString("root_fragment", FragmentRecentFile.class.getName());
        fragmentFreeHand.setArguments(bundle);
        getParentFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).
                replace(R.id.frame_fragment_main2, fragmentFreeHand).addToBackStack(FragmentRecentFile.class.getName()).
                commit();
    }


    private void handleLock(FileOffice file, String password, int position) {
        // `singleLock` runs on an io thread because it reads, encrypts and rewrites the whole
        // file. The outcome is handled on the main thread.
        Single.fromCallable(() -> singleLock(file, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(locked -> {
                    // The screen may have gone while the file was saved.
                    if (!isAdded()) {
                        return;
                    }
                    if (locked) {
                        new StyleableToast.Builder(requireActivity()).text(getResources().getString(R.string.lock_success)).textColor(ContextCompat.getColor(requireActivity(), R.color.white)).backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast)).textBold().show();
                        // The row is marked locked only after the encrypted bytes were written, so
                        // a failed save leaves the row unchanged.
                        file.setLock(true);
                        adapter.notifyItemChanged(position, UpdateItemType.UPDATE_LOCK);
                    } else {
                        new StyleableToast.Builder(requireActivity()).text(getResources().getString(R.string.lock_fails)).textColor(ContextCompat.getColor(requireActivity(), R.color.white)).backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast)).textBold().show();
                    }
                });
    }
    /**
     * Encrypts the PDF in place (handleLock runs it on an io thread), with the same string as
     * owner and user password and a 128-bit key. The default AccessPermission is applied. Any
     * exception gives false.
     */
    private boolean singleLock(FileOffice fileOffice, String password) {
        try {
            AccessPermission ap = new AccessPermission();
            // The same password becomes both the owner and the user password, so anyone holding it
            // gets owner rights.
            StandardProtectionPolicy spp = new StandardProtectionPolicy(password, password, ap);
            spp.setUserPassword(password);
            spp.setPermissions(ap);
            // Sets the encryption key length to 128 bits.
            spp.setEncryptionKeyLength(128);
            // The password is also passed to `load`. If the file is already encrypted with a
            // different password, loading throws and the method returns false.
            PDDocument doc = PDDocument.load(new File(fileOffice.getPath()), password);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                doc.protect(spp);
                // Saved to memory first, since the document is still read from its own file.
                doc.save(out);
            } finally {
                doc.close();
            }
            // Overwrites the source file at its own path once the document is closed.
            try (FileOutputStream fos = new FileOutputStream(fileOffice.getPath())) {
                // The whole encrypted document is written in one call from the in-memory buffer
                // filled by `save`.
                fos.write(out.toByteArray());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is logged with its stack trace and then reported to `handleLock` as
            // false.
            Log.e("ddd", "doInBackground: ", e);
            return false;
        }
    }
    /**
     * Two outcomes lead to different screens. Text goes to `FragmentEditWatermark` under
     * "data_watermark"; choosing an image goes to `FragmentChooseLogo`. Neither passes a
     * "root_fragment" argument.
     */
    private void openDialogAddWatermark(FileOffice fileOffice) {
        DialogAddWatermark dialogFragment = new DialogAddWatermark(fileOffice);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogAddWatermark.OnClickButton() {
            @Override
            public void onClickBtnCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void onClickBtnContinue(FileOffice fileOffice, String strWaterMark) {
                // The dialog is dismissed before the fragment transaction, so it is not left over
                // the new screen.
                dialogFragment.dismiss();
                FragmentEditWatermark fragmentAddWaterMark = new FragmentEditWatermark();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", fileOffice);
                bundle.putString("data_watermark", strWaterMark);
                fragmentAddWaterMark.setArguments(bundle);
                getParentFragmentManager().beginTransaction().
                        setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).
                        replace(R.id.frame_fragment_main2, fragmentAddWaterMark).addToBackStack(FragmentRecentFile.class.getName()).
                        commit();

            }

            @Override
            public void onClickBtnChooseImage(FileOffice fileOffice) {
                dialogFragment.dismiss();
                FragmentChooseLogo fragmentChooseLogo = new FragmentChooseLogo();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", fileOffice);
                fragmentChooseLogo.setArguments(bundle);
                getParentFragmentManager().beginTransaction().
                        setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).
                        replace(R.id.frame_fragment_main2, fragmentChooseLogo).addToBackStack(FragmentRecentFile.class.getName()).
                        commit();
            }
        });
    }

    /**
     * Back pops the stack inclusively up to the entry named after the "root_fragment" argument,
     * removing that screen and everything above it. For example, a root of `FragmentHome`'s class
     * name pops to and through the `FragmentHome` entry. Any other or missing value pops one
     * entry. This requires arguments to be set, because `getArguments()` is dereferenced without a
     * null check.
     */
    private void initOnClick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getArguments().containsKey("root_fragment")) {
                    if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentTools.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentTools.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentHome.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentHome.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentMain.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentMain.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentFiles.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentFiles.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentDetailFolder.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentDetailFolder.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentSearch.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentSearch.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        getParentFragmentManager().popBackStack();
                    }
                } else {
                    getParentFragmentManager().popBackStack();
                }
            }
        });
        // Reloads synchronously through `setupRecyclerView`, which rebuilds the adapter and
        // re-sorts. The refresh spinner is cleared once that returns.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                frProgress.setVisibility(View.VISIBLE);
                progressBar.setIndeterminateMode(true);
                setupRecyclerView();
                frProgress.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sorts `list` in place with folders first, then each group newest first by `getLongDateTime`.
     * Pairs the comparator does not recognise, such as an `ItemFile` whose type is not
     * `TYPE_FILE`, compare as equal and keep their relative order, since `List.sort` is stable.
     */
    private void handleSortNewest() {
        list.sort(new Comparator<IFlexible>() {
            @Override
            public int compare(IFlexible o1, IFlexible o2) {
                if (o1 instanceof ItemFile && o2 instanceof ItemFile) {
                    if (((ItemFile) o1).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE && ((ItemFile) o2).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE) {
                        Long c1 = ((ItemFile) o1).getFileOffice().getLongDateTime();
                        Long c2 = ((ItemFile) o2).getFileOffice().getLongDateTime();
                        // Arguments are swapped to sort descending. For times 100 and 200,
                        // `compare(file100, file200)` returns `200.compareTo(100) = 1`, so the 200
                        // file comes first.
                        return c2.compareTo(c1);
                    }
                } else if (o1 instanceof ItemFolder && o2 instanceof ItemFolder) {
                    if (((ItemFolder) o1).getFileOffice().getTypeFile() == FileOffice.TYPE_FOLDER && ((ItemFolder) o2).getFileOffice().getTypeFile() == FileOffice.TYPE_FOLDER) {
                        Long c1 = ((ItemFolder) o1).getFileOffice().getLongDateTime();
                        Long c2 = ((ItemFolder) o2).getFileOffice().getLongDateTime();
                        return c2.compareTo(c1);
                    }
                } else if (o1 instanceof ItemFile && o2 instanceof ItemFolder) {
                    // A file compared with a folder returns 1 (and the reverse returns -1), which
                    // places every folder before every file.
                    return 1;
                } else if (o1 instanceof ItemFolder && o2 instanceof ItemFile) {
                    return -1;
                }
                return 0;
            }
        });
        // The sorted list is pushed to the adapter so the rows show the new order.
        adapter.updateDataSet(list);
    }
    private void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        imgBack = rootView.findViewById(R.id.img_back);
        imgSearch = rootView.findViewById(R.id.img_search);
        lnNoFile = rootView.findViewById(R.id.ln_message_null_file);
        progressBar = rootView.findViewById(R.id.progressbar);
        frProgress = rootView.findViewById(R.id.frame_progress);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // Presets the bar to 60 with a 1000 ms animation and stops indeterminate mode;
        // `setupRecyclerView` later toggles indeterminate mode on and off.
        progressBar.setProgressWithAnimation(60.0f, 1000L);
        progressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_LEFT);
        progressBar.setIndeterminateMode(false);
        // Needs a context at `onCreateView` time, when the fragment is already attached.
        fileUtil = FileUtil.constanceFolder(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // One receiver is registered once per action, five filters in all. A single
        // `unregisterReceiver` call removes every filter at once.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver, new IntentFilter("merge_file"));
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver, new IntentFilter("split_file"));
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver, new IntentFilter("logo_mark"));
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver, new IntentFilter("signature"));
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver, new IntentFilter("watermark"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // `LocalBroadcastManager` returns without effect when the receiver is no longer
        // registered, so unregistering again after `onPause` is harmless.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    /**
     * Actions are compared case-insensitively. Each recognised action appends the returned file or
     * files as new `ItemFile`s and pushes `list`. Intents without a "data" extra add nothing but
     * still re-sort.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("merge_file")) {
                if (intent.hasExtra("data")) {
                    FileOffice file = (FileOffice) intent.getExtras().get("data");
                    list.add(new ItemFile(file));
                    adapter.updateDataSet(list);
                }
            } else if (intent.getAction().equalsIgnoreCase("split_file")) {
                if (intent.hasExtra("data")) {
                    // "split_file" carries a list of `FileOffice` rather than one, and every entry
                    // is appended before the single `updateDataSet` call.
                    List<FileOffice> list1 = (List<FileOffice>) intent.getExtras().get("data");
                    for (FileOffice file : list1) {
                        list.add(new ItemFile(file));
                    }
                    adapter.updateDataSet(list);
                }
            } else if (intent.getAction().equalsIgnoreCase("logo_mark")) {
                if (intent.hasExtra("data")) {
                    FileOffice file = (FileOffice) intent.getExtras().get("data");
                    list.add(new ItemFile(file));
                    adapter.updateDataSet(list);
                }
            } else if (intent.getAction().equalsIgnoreCase("signature")) {
                if (intent.hasExtra("data")) {
                    FileOffice file = (FileOffice) intent.getExtras().get("data");
                    list.add(new ItemFile(file));
                    adapter.updateDataSet(list);
                }
            } else if (intent.getAction().equalsIgnoreCase("watermark")) {
                if (intent.hasExtra("data")) {
                    FileOffice file = (FileOffice) intent.getExtras().get("data");
                    list.add(new ItemFile(file));
                    adapter.updateDataSet(list);
                }
            }
            // Re-sorting after every intent places the appended files by date among the existing
            // rows, instead of leaving them at the end.
            handleSortNewest();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Paired with `onResume`, so broadcasts reach this screen only while it is resumed;
        // intents sent while it is paused are not delivered to it.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
}
