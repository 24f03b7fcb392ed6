/*
 * Lists the contents of one folder, taken from the "data" argument, in a RecyclerView, and routes
 * each file's actions to dialogs or to other screens. When the view is created, setUpRcv loads the
 * items through FileUtil into listAllItem, builds a FileAdapter on them, and calls handleSort and
 * then handleSortWithFile, so order is fixed before the type filter runs. Row clicks and the
 * per-file menu either change the file in place and rebind one row by its adapter position, or
 * replace frame_fragment_main2 with a screen for watermark, signature, split, merge or move.
 * listAllItem and adapter are shared by the sorts, the delete path and the local broadcast
 * receiver, which is registered only while the screen is resumed.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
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

import java.io.File;
import java.io.FileInputStream;
import java.util.Comparator;
import java.util.List;

/**
 * Everything is configured through the arguments bundle, which must be set before onCreateView,
 * because initView reads it at once.
 */
public class FragmentDetailFolder extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private ImageView imgBack;
    private TextView tvNameFolder;
    /**
     * The folder whose contents are listed. It is read from the "data" argument, and it is also
     * handed to the move screen as "file_folder".
     */
    private FileOffice fileFolder;
    private LinearLayout lnNullFile;
    private FileAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced by a fresh load on every setUpRcv call. The sort methods reorder it in place and
     * push it back to the adapter, while the delete path and the receiver remove entries from it.
     */
    private List<IFlexible> listAllItem;
    /**
     * Holds the "sort_with_type" argument, or 0 when that key is absent, and 0 matches none of the
     * constants below.
     */
    private int sortWithType;
    /**
     * The values handleSort compares sortWithType against: 1 newest, 2 oldest, 3 A to Z, 4 Z to A.
     */
    private static final int CURRENT_IS_NEWEST = 1;
    private static final int CURRENT_IS_OLDEST = 2;
    private static final int CURRENT_IS_AZ = 3;
    private static final int CURRENT_IS_ZA = 4;
    private int currentCheckbox = CURRENT_IS_NEWEST;
    private List<IFlexible> listFolder;
    /**
     * Holds the "sort_with_file" argument, the file-type key that handleSortWithFile turns into an
     * adapter filter.
     */
    private String sortWithFile;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one has
     * to stay, and state then arrives only through setArguments.
     */
    public FragmentDetailFolder() {
    }

    public FragmentDetailFolder(List<IFlexible> listFolders) {
        this.listFolder = listFolders;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework itself adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.layout_fragment_detail_folder, container, false);
        // initView has to run first, since initOnClick attaches listeners to views that initView
        // looks up.
        initView();
        initOnClick();
        return rootView;
    }

    private void initOnClick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top entry of the parent manager's back stack, which returns to the
                // screen that added this one.
                getParentFragmentManager().popBackStack();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs synchronously on the main thread, so the spinner can be cleared
                // as soon as the call returns.
                setUpRcv();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.rcv_file_of_detail_folder);
        imgBack = rootView.findViewById(R.id.img_back_of_detail_folder);
        tvNameFolder = rootView.findViewById(R.id.tv_name_of_detail_folder);
        lnNullFile = rootView.findViewById(R.id.ln_message_null_file_of_detail_folder);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // getArguments() must not be null here, and "data" must be present, because
        // fileFolder.getName() is called a few lines below.
        if (getArguments().containsKey("data")) {
            fileFolder = (FileOffice) getArguments().getSerializable("data");
        }
        if (getArguments().containsKey("sort_with_type")) {
            sortWithType = getArguments().getInt("sort_with_type");
        }
        // This key must be present for a non-empty folder, because handleSortWithFile calls equals
        // on sortWithFile.
        if (getArguments().containsKey("sort_with_file")) {
            sortWithFile = getArguments().getString("sort_with_file");
            Log.e("dfdf", "initView: " + sortWithFile);
        }
        tvNameFolder.setText(fileFolder.getName());
        setUpRcv();
    }

    private void setUpRcv() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Every call reads the folder again, so a refresh picks up changes made on disk by other
        // screens.
        listAllItem = FileUtil.constanceFolder(getContext()).getAllFileOfFolder(fileFolder.getPath());
        // An empty folder creates no adapter at all, which leaves adapter at its previous value
        // (null on the first load) and skips both sorting and filtering.
        if (listAllItem.size() == 0) {
            lnNullFile.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            lnNullFile.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on each non-empty load. Each callback receives the row's
            // position at click time, and later updates use that position.
            adapter = new FileAdapter(listAllItem, new FileAdapter.OnFlexItemClick() {
                @Override
                public void onClickItemFolder(FileOffice fileOffice, int pos) {

                }

                @Override
                public void onClickItemFileLock(FileOffice fileOffice, int pos) {
                    handleOpenDialogUnlock(fileOffice, pos);
                }

                @Override
                public void onClickItemFile(FileOffice fileOffice, int pos) {
                    // The file is opened only inside the callback handed to AdsManager's show, so
                    // it opens whenever that callback runs.
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), () -> {
                        FileUtility.openFile(requireActivity(), new File(fileOffice.getPath()), 0);
                    });
                }

                @Override
                public void onClickShareItemFile(FileOffice fileOffice) {
                    File file = new File(fileOffice.getPath());
                    // The authority string must match a FileProvider declared in the manifest, and
                    // getUriForFile throws IllegalArgumentException for a file outside that
                    // provider's configured paths.
                    Uri fileUri = FileProvider.getUriForFile(
                            getContext(),
                            "com.word.convert.pdf.provider",
                            file
                    );
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The MIME type is resolved from the content URI, so the chooser only offers
                    // apps that accept that type.
                    share.setType(getContext().getContentResolver().getType(fileUri));
                    share.putExtra(Intent.EXTRA_STREAM, fileUri);
                    startActivity(Intent.createChooser(share, "Share via"));
                }

                @Override
                public void onClickMenuItemFolder(FileOffice fileOffice, int pos) {

                }

                @Override
                public void onClickMenuItemFile(FileOffice fileOffice, int pos) {
                    handleOpenMenuFile(fileOffice, pos);
                }
            });
            recyclerView.setAdapter(adapter);
            // Sorting pushes the reordered list into the adapter first, and the type filter is
            // then applied to that ordered data.
            handleSort();
            handleSortWithFile();
        }
    }

    /**
     * Asks for the password of a locked file and removes the protection. On success, the row at
     * pos is rebound to show it as unlocked.
     */
    private void handleOpenDialogUnlock(FileOffice fileOffice, int pos) {

        DialogUnlockPdf dialog = new DialogUnlockPdf(fileOffice);
        dialog.show(getChildFragmentManager(), " ");
        dialog.setCancelable(true);
        dialog.setOnClickButton(new DialogUnlockPdf.OnClickButton() {
            @Override
            public void onClickBtnCancel() {
                dialog.dismiss();
            }

            @Override
            public void onClickBtnUnlock(FileOffice fileOffice, String strPass) {
                // Per its SingleObserver, singleRemovePassword yields a Boolean: the work runs on
                // an io thread and the result is delivered on the main thread.
                ProtectUtils.singleRemovePassword(getContext(), fileOffice.getPath(), strPass)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Boolean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onSuccess(@NonNull Boolean result) {
                                // A false result means the password did not open the file, so the
                                // model and the row are left unchanged.
                                if (result) {
                                    new StyleableToast.Builder(getContext()).text(getResources().getString(R.string.unlock_success)).textColor(ContextCompat.getColor(getContext(), R.color.white)).backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast)).textBold().show();
                                    fileOffice.setLock(false);
                                    adapter.notifyItemChanged(pos, UpdateItemType.UPDATE_LOCK);
                                } else {
                                    new StyleableToast.Builder(getContext()).text(getResources().getString(R.string.incorrect_password)).textColor(ContextCompat.getColor(getContext(), R.color.white)).backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast)).textBold().show();
                                }
                            }

                            // Errors are swallowed, so a failing removal shows no toast and leaves
                            // the row as it was.
                            @Override
                            public void onError(@NonNull Throwable e) {

                            }
                        });

                // The dialog closes right after subscribing, before any result arrives, and the
                // toast appears later on the main thread.
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the per-file options menu. pos is captured here and reused by the lock, rename and
     * delete flows, which rebind or remove that exact row.
     */
    private void handleOpenMenuFile(FileOffice fileOffice, int pos) {
        DialogMenuOptionFile dialogFragment = new DialogMenuOptionFile(fileOffice);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickMenuOption(new DialogMenuOptionFile.OnClickMenuOption() {
            @Override
            public void onClickAddWaterMark(FileOffice fileOffice) {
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
                // Lock needs pos so that, once the file is written, handleLock can rebind the row.
                openDialogLock(fileOffice, pos);
            }

            @Override
            public void onClickRename(FileOffice fileOffice) {
                // The rename dialog is shown before the menu is dismissed, which is the reverse of
                // the order the other options use.
                handleRename(fileOffice, pos);
                dialogFragment.dismiss();
            }

            @Override
            public void onClickShare(FileOffice fileOffice) {
                // Builds the same share intent as the row's share button, for the same file.
                File file = new File(fileOffice.getPath());
                Uri fileUri = FileProvider.getUriForFile(
                        getContext(),
                        "com.word.convert.pdf.provider",
                        file
                );
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType(getContext().getContentResolver().getType(fileUri));
                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(Intent.createChooser(share, "Share via"));
            }

            @Override
            public void onClickMove(FileOffice fileOffice) {
                // Navigation to the folder picker happens here, and the menu is dismissed
                // afterwards.
                handleMoveFile(fileOffice);
                dialogFragment.dismiss();
            }

            @Override
            public void onClickDelete(FileOffice fileOffice) {
                dialogFragment.dismiss();
                openDialogDeleteFile(fileOffice, pos);
            }
        });
    }

    private void handleMoveFile(FileOffice fileOffice) {
        // The picker receives the list of all folders from FileUtil, plus the file to move and the
        // folder it currently sits in.
        FragmentSelectFolder fragmentSelectFolder = new FragmentSelectFolder(FileUtil.constanceFolder(getContext()).getAllFolder());
        Bundle bundle = new Bundle();
        bundle.putSerializable("file_move", fileOffice);
        bundle.putSerializable("file_folder", fileFolder);
        fragmentSelectFolder.setArguments(bundle);
        // Uses the activity's support fragment manager rather than the parent manager that the
        // other navigation calls use. Either way, frame_fragment_main2 is replaced and the
        // transaction goes on the back stack under this class's name.
        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.anim_slide_in_right_fragment,
                R.anim.anim_slide_out_left_fragment,
                R.anim.anim_slide_in_left_fragment,
                R.anim.anim_slide_out_right_fragment
        ).replace(R.id.frame_fragment_main2, fragmentSelectFolder).addToBackStack(FragmentDetailFolder.class.getName()).commit();
    }

    /**
     * Confirms and deletes a file. Only when the delete succeeds is the row at pos removed from
     * listAllItem and from the adapter.
     */
    private void openDialogDeleteFile(FileOffice fileOffice, int pos) {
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
                // A false result from deleteFile shows the "file not exists" message and leaves
                // the list untouched.
                if (FileUtil.constanceFolder(getContext()).deleteFile(fileOffice)) {
                    // The row shown at pos is removed from the full list.
                    listAllItem.remove(adapter.getItem(pos));
                    // The adapter's data is rebuilt from the shortened list, so no separate remove
                    // notification is needed.
                    adapter.updateDataSet(listAllItem);

                    new StyleableToast.Builder(requireActivity()).text(getResources().getString(R.string.delete_file_success)).textColor(ContextCompat.getColor(requireActivity(), R.color.white)).backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast)).textBold().show();
                } else {
                    new StyleableToast.Builder(requireActivity()).text(getResources().getString(R.string.file_not_exists)).textColor(ContextCompat.getColor(requireActivity(), R.color.white)).backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast)).textBold().show();
                }
            }
        });
    }

    /**
     * Offers two ways to continue from the watermark dialog: a text watermark opens the editor,
     * and an image watermark opens the logo chooser.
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
            public void onClickBtnContinue(FileOffice fileOffice, String strTitle) {
                dialogFragment.dismiss();
                FragmentEditWatermark fragmentEditWatermark = new FragmentEditWatermark();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", fileOffice);
                // The typed text goes to the editor under "data_watermark", next to the file under
                // "data".
                bundle.putString("data_watermark", strTitle);
                fragmentEditWatermark.setArguments(bundle);
                // Popping back returns here, and because the view is recreated, the folder is
                // reloaded.
                getParentFragmentManager().beginTransaction().setCustomAnimations(
                        R.anim.anim_slide_in_right_fragment,
                        R.anim.anim_slide_out_left_fragment,
                        R.anim.anim_slide_in_left_fragment,
                        R.anim.anim_slide_out_right_fragment
                ).replace(R.id.frame_fragment_main2, fragmentEditWatermark).addToBackStack(FragmentDetailFolder.class.getName()).commit();
            }

            @Override
            public void onClickBtnChooseImage(FileOffice fileOffice) {
                dialogFragment.dismiss();
                FragmentChooseLogo fragmentChooseLogo = new FragmentChooseLogo();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", fileOffice);
                fragmentChooseLogo.setArguments(bundle);
                getParentFragmentManager().beginTransaction().setCustomAnimations(
                        R.anim.anim_slide_in_right_fragment,
                        R.anim.anim_slide_out_left_fragment,
                        R.anim.anim_slide_in_left_fragment,
                        R.anim.anim_slide_out_right_fragment
                ).replace(R.id.frame_fragment_main2, fragmentChooseLogo).addToBackStack(FragmentDetailFolder.class.getName()).commit();
            }
        });
    }

    /**
     * Collects a password. The dialog closes before the lock work starts, and the result is
     * reported later by handleLock.
     */
    private void openDialogLock(FileOffice fileOffice, int pos) {
        DialogLock dialogLock = new DialogLock(fileOffice);
        dialogLock.show(getChildFragmentManager(), " ");
        dialogLock.setCancelable(true);
        dialogLock.setOnClickButton(new DialogLock.OnClickButton() {
            @Override
            public void onClickBtnCancel() {
                dialogLock.dismiss();
            }

            @Override
            public void onClickBtnContinue(FileOffice fileOffice, String password) {
                dialogLock.dismiss();
                handleLock(fileOffice, password, pos);
            }
        });
    }

    /**
     * Locks on an io thread. Only on success is the model marked locked and the row at pos
     * rebound.
     */
    private void handleLock(FileOffice fileOffice, String password, int pos) {
        Single.fromCallable(() -> singleLock(fileOffice, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(locked -> {
                    // The screen may have gone while the file was saved.
                    if (!isAdded()) {
                        return;
                    }
                    if (locked) {
                        new StyleableToast.Builder(requireActivity()).text(getResources().getString(R.string.lock_success)).textColor(ContextCompat.getColor(requireActivity(), R.color.white)).backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast)).textBold().show();
                        fileOffice.setLock(true);
                        adapter.notifyItemChanged(pos, UpdateItemType.UPDATE_LOCK);

                    } else {
                        new StyleableToast.Builder(requireActivity()).text(getResources().getString(R.string.lock_fails)).textColor(ContextCompat.getColor(requireActivity(), R.color.white)).backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast)).textBold().show();
                    }
                });
    }

    /**
     * Encrypts the PDF at the file's path with strPass and writes it back to the same path. It
     * returns true only if loading, protecting and saving all succeed.
     */
    private boolean singleLock(FileOffice fileOffice, String strPass) {
        try {
            AccessPermission permission = new AccessPermission();
            // strPass serves as both the owner and the user password, so the same password both
            // opens the file and lifts its restrictions. setUserPassword sets the same value
            // again.
            StandardProtectionPolicy standardProtectionPolicy = new StandardProtectionPolicy(strPass, strPass, permission);
            standardProtectionPolicy.setUserPassword(strPass);
            // A freshly constructed AccessPermission is applied, and nothing on it is restricted
            // here.
            standardProtectionPolicy.setPermissions(permission);
            // The encryption key length is 128 bits.
            standardProtectionPolicy.setEncryptionKeyLength(128);
            PDDocument document;
            // try-with-resources closes the input stream before save writes to the same path, so
            // the file is not held open while it is overwritten.
            try (FileInputStream input = new FileInputStream(fileOffice.getPath())) {
                // Loading with strPass also opens a file already encrypted with that same
                // password. A file encrypted with a different password fails to load, and the
                // method returns false.
                document = PDDocument.load(input, strPass);
            }
            try {
                document.protect(standardProtectionPolicy);
                document.save(fileOffice.getPath());
            } finally {
                // The document is closed even when protect or save throws, and the exception then
                // reaches the outer catch.
                document.close();
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ddd", "doInBackground: ", e);
            return false;
        }
    }

    /**
     * Renames the file on disk and updates the row at pos. The dialog is dismissed whether the
     * rename succeeds or fails.
     */
    private void handleRename(FileOffice fileOffice, int pos) {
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
                // The model is updated through setRenamed only after renameFile reports success on
                // disk, so a failed rename never changes the displayed name.
                if (FileUtil.constanceFolder(getContext()).renameFile(fileOffice.getPath(), newName)) {
                    new StyleableToast.Builder(getContext()).text(getResources().getString(R.string.rename_success)).textColor(ContextCompat.getColor(getContext(), R.color.white)).backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast)).textBold().show();
                    FileUtil.constanceFolder(getContext()).setRenamed(fileOffice, newName);
                    // The UPDATE_RENAME payload lets the adapter refresh just the changed part of
                    // the row instead of rebinding it fully.
                    adapter.notifyItemChanged(pos, UpdateItemType.UPDATE_RENAME);

                } else {
                    new StyleableToast.Builder(getContext()).text(getResources().getString(R.string.rename_fails)).textColor(ContextCompat.getColor(getContext(), R.color.white)).backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast)).textBold().show();
                }
                dialogFragment.dismiss();
            }
        });
    }

    /**
     * Opens the freehand signature screen for this file. "root_fragment" carries this class's name
     * along with the file.
     */
    private void transactionAddDigitalSignature(FileOffice fileOffice) {
        FragmentFreeHand freeHand = new FragmentFreeHand();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", fileOffice);
        bundle.putString("root_fragment", FragmentDetailFolder.class.getName());
        freeHand.setArguments(bundle);

        getParentFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.anim_slide_in_right_fragment,
                R.anim.anim_slide_out_left_fragment,
                R.anim.anim_slide_in_left_fragment,
                R.anim.anim_slide_out_right_fragment
        ).replace(R.id.frame_fragment_main2, freeHand).addToBackStack(FragmentDetailFolder.class.getName()).commit();
    }

    /**
     * Opens the split dialog, whose two continue buttons both open FragmentSplit with the same
     * keys.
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
            public void onClickBtnContinueCustom(FileOffice fileOffice, String strSplitCustom) {
                dialogFragment.dismiss();
                FragmentSplit fragmentSplit = new FragmentSplit();
                Bundle bundle = new Bundle();
                bundle.putString("root_fragment", FragmentDetailFolder.class.getName());
                bundle.putSerializable("data", fileOffice);
                bundle.putString("string_split", strSplitCustom);
                // "type_split" is the only value that distinguishes a custom split ("custom") from
                // a fixed one ("fix"), and "string_split" carries the text the user typed.
                bundle.putString("type_split", "custom");
                fragmentSplit.setArguments(bundle);
                getParentFragmentManager().beginTransaction().setCustomAnimations(
                        R.anim.anim_slide_in_right_fragment,
                        R.anim.anim_slide_out_left_fragment,
                        R.anim.anim_slide_in_left_fragment,
                        R.anim.anim_slide_out_right_fragment
                ).replace(R.id.frame_fragment_main2, fragmentSplit).addToBackStack(FragmentDetailFolder.class.getName()).commit();
            }

            @Override
            public void onClickBtnContinueFix(FileOffice fileOffice, String strSplitFix) {
                dialogFragment.dismiss();
                FragmentSplit fragmentSplit = new FragmentSplit();
                Bundle bundle = new Bundle();
                bundle.putString("root_fragment", FragmentDetailFolder.class.getName());
                bundle.putSerializable("data", fileOffice);
                bundle.putString("string_split", strSplitFix);
                bundle.putString("type_split", "fix");
                fragmentSplit.setArguments(bundle);
                getParentFragmentManager().beginTransaction().setCustomAnimations(
                        R.anim.anim_slide_in_right_fragment,
                        R.anim.anim_slide_out_left_fragment,
                        R.anim.anim_slide_in_left_fragment,
                        R.anim.anim_slide_out_right_fragment
                ).replace(R.id.frame_fragment_main2, fragmentSplit).addToBackStack(FragmentDetailFolder.class.getName()).commit();
            }
        });
    }

    /**
     * Opens merge selection with this file preselected under "data" and this class's name under
     * "root_fragment".
     */
    private void transactionMerge(FileOffice fileOffice) {
        FragmentMergeSelect fragmentMergeSelect = new FragmentMergeSelect();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", fileOffice);
        bundle.putString("root_fragment", FragmentDetailFolder.class.getName());
        fragmentMergeSelect.setArguments(bundle);

        getParentFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.anim_slide_in_right_fragment,
                R.anim.anim_slide_out_left_fragment,
                R.anim.anim_slide_in_left_fragment,
                R.anim.anim_slide_out_right_fragment
        ).replace(R.id.frame_fragment_main2, fragmentMergeSelect).addToBackStack(FragmentDetailFolder.class.getName()).commit();
    }

    /**
     * Maps sortWithType to a comparator. For example, 3 runs handleSortAZ, while 0 or 5 match no
     * branch and leave listAllItem in the order FileUtil loaded it.
     */
    private void handleSort() {
        if (sortWithType == CURRENT_IS_NEWEST) {
            handleSortNewest();
        } else if (sortWithType == CURRENT_IS_OLDEST) {
            handleSortOldest();
        } else if (sortWithType == CURRENT_IS_AZ) {
            handleSortAZ();
        } else if (sortWithType == CURRENT_IS_ZA) {
            handleSortZA();
        }
    }

    /**
     * Applies the type filter named by sortWithFile and then shows either the list or the empty
     * message. A key outside the six listed leaves the adapter's existing filter in place but
     * still calls filterItems.
     */
    private void handleSortWithFile() {
        if (sortWithFile.equals("all")) {
            adapter.setFilter("all");
        } else if (sortWithFile.equals("txt")) {
            adapter.setFilter("txt");
        } else if (sortWithFile.equals("doc")) {
            adapter.setFilter("doc");
        } else if (sortWithFile.equals("xls")) {
            adapter.setFilter("xls");
        } else if (sortWithFile.equals("ppt")) {
            adapter.setFilter("ppt");
        } else if (sortWithFile.equals("pdf")) {
            adapter.setFilter("pdf");
        }
        adapter.filterItems();
        // Visibility follows the filtered count, not listAllItem. For example, a folder holding
        // only .txt files with filter "pdf" shows the empty message even though items were loaded.
        if (adapter.getMainItemCount() > 0) {
            lnNullFile.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            lnNullFile.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Orders file rows by name, ignoring case, and pushes the result to the adapter.
     */
    private void handleSortAZ() {
        listAllItem.sort(new Comparator<IFlexible>() {
            @Override
            public int compare(IFlexible o1, IFlexible o2) {
                // Only a pair of ItemFile rows that both have TYPE_FILE is compared by name, and
                // any other pair, including folder rows, compares as 0.
                if (o1 instanceof ItemFile && o2 instanceof ItemFile) {
                    ItemFile itemFile1 = (ItemFile) o1;
                    ItemFile file1 = (ItemFile) o2;
                    if (itemFile1.getFileOffice().getTypeFile() == FileOffice.TYPE_FILE && file1.getFileOffice().getTypeFile() == FileOffice.TYPE_FILE) {
                        String tv1 = itemFile1.getFileOffice().getName();
                        String tv2 = file1.getFileOffice().getName();
                        // compareToIgnoreCase puts "notes.txt" before "Report.pdf", because "n"
                        // sorts before "r" once case is ignored.
                        return tv1.compareToIgnoreCase(tv2);
                    }
                }
                return 0;
            }
        });
        adapter.updateDataSet(listAllItem);
    }

    /**
     * Mirrors handleSortAZ with the two names swapped, so "Report.pdf" comes before "notes.txt".
     */
    private void handleSortZA() {
        listAllItem.sort(((o1, o2) -> {
            if (o1 instanceof ItemFile && o2 instanceof ItemFile) {
                ItemFile itemFile1 = (ItemFile) o1;
                ItemFile file1 = (ItemFile) o2;
                if (itemFile1.getFileOffice().getTypeFile() == FileOffice.TYPE_FILE && file1.getFileOffice().getTypeFile() == FileOffice.TYPE_FILE) {
                    String tv1 = itemFile1.getFileOffice().getName();
                    String tv2 = file1.getFileOffice().getName();
                    return tv2.compareToIgnoreCase(tv1);
                }
            }
            return 0;
        }));
        adapter.updateDataSet(listAllItem);
    }

    // Folders before files; within each group the newest comes first.
    private void handleSortNewest() {
        listAllItem.sort(new Comparator<IFlexible>() {
            @Override
            public int compare(IFlexible o1, IFlexible o2) {
                if (o1 instanceof ItemFile && o2 instanceof ItemFile) {
                    ItemFile itemFile1 = (ItemFile) o1;
                    ItemFile file1 = (ItemFile) o2;
                    if (itemFile1.getFileOffice().getTypeFile() == FileOffice.TYPE_FILE && file1.getFileOffice().getTypeFile() == FileOffice.TYPE_FILE) {

                        // getLongDateTime values are boxed so they can be compared with
                        // Long.compareTo.
                        Long date1 = itemFile1.getFileOffice().getLongDateTime();
                        Long date2 = file1.getFileOffice().getLongDateTime();

                        // Because the arguments are reversed, a larger time sorts first: a file at
                        // 200 comes before one at 100.
                        return date2.compareTo(date1);
                    }
                } else if (o1 instanceof ItemFolder && o2 instanceof ItemFolder) {
                    ItemFolder itemFolder1 = (ItemFolder) o1;
                    ItemFolder itemFolder2 = (ItemFolder) o2;
                    if (itemFolder1.getFileOffice().getTypeFile() == FileOffice.TYPE_FOLDER && itemFolder2.getFileOffice().getTypeFile() == FileOffice.TYPE_FOLDER) {
                        Long date5 = itemFolder1.getFileOffice().getLongDateTime();
                        Long date6 = itemFolder2.getFileOffice().getLongDateTime();
                        // Folder pairs use the same reversed comparison as file pairs.
                        return date6.compareTo(date5);
                    }
                } else if (o1 instanceof ItemFile && o2 instanceof ItemFolder) {
                    // Any file paired with a folder returns a positive value, which pushes the
                    // file after the folder.
                    return 1;
                } else if (o1 instanceof ItemFolder && o2 instanceof ItemFile) {
                    return -1;
                }


                return 0;
            }
        });
        adapter.updateDataSet(listAllItem);
    }

    /**
     * Orders file rows oldest first, so a file at 100 comes before one at 200. Only file pairs are
     * compared, and folders are not moved ahead of files the way handleSortNewest moves them.
     */
    private void handleSortOldest() {
        listAllItem.sort(new Comparator<IFlexible>() {
            @Override
            public int compare(IFlexible o1, IFlexible o2) {
                if (o1 instanceof ItemFile && o2 instanceof ItemFile) {
                    ItemFile itemFile1 = (ItemFile) o1;
                    ItemFile file1 = (ItemFile) o2;
                    if (itemFile1.getFileOffice().getTypeFile() == FileOffice.TYPE_FILE && file1.getFileOffice().getTypeFile() == FileOffice.TYPE_FILE) {
                        Long date1 = itemFile1.getFileOffice().getLongDateTime();
                        Long date2 = file1.getFileOffice().getLongDateTime();

                        return date1.compareTo(date2);
                    }
                }
                return 0;
            }
        });
        adapter.updateDataSet(listAllItem);
    }

    /**
     * Handles "remove_item" broadcasts by dropping the file row whose path matches the FileOffice
     * sent in the "data" extra.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter registered in onResume admits only "remove_item", so this check matches
            // every broadcast actually delivered here.
            if (intent.getAction().equalsIgnoreCase("remove_item")) {
                if (intent.hasExtra("data")) {
                    // The extra is read back as the serialized FileOffice and cast directly.
                    FileOffice fileOffice = (FileOffice) intent.getExtras().get("data");
                    for (IFlexible flexibleItem : listAllItem) {
                        if (flexibleItem instanceof ItemFile) {
                            if (((ItemFile) flexibleItem).getFileOffice().getPath().equals(fileOffice.getPath())) {
                                // The index is read while the item is still in the list, because
                                // indexOf returns -1 once it has been removed.
                                adapter.notifyItemRemoved(listAllItem.indexOf(flexibleItem));
                                listAllItem.remove(flexibleItem);
                                // Iteration stops right after the removal, so the for-each loop
                                // never advances over the modified list. Only the first matching
                                // path is removed.
                                break;
                            }
                        }
                    }
                    // An emptied list brings up the empty message, while the RecyclerView's
                    // visibility is left as it was.
                    if (listAllItem.size() == 0) {
                        lnNullFile.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Runs for every broadcast received once the list has an adapter, even one without a
            // "data" extra or a matching path. It replaces whatever order "sort_with_type" selected
            // with newest-first.
            if (adapter != null) {
                handleSortNewest();
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and unregistered on pause, so broadcasts sent while another screen
        // covers this one are not received here. Returning through the back stack recreates the
        // view, and that reloads the folder from disk.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("remove_item"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here as well, on top of the onPause call.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);

    }
}
