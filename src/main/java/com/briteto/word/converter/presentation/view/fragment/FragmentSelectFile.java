/*
 * Lists the office files available for one operation, chosen by the "type_convert" argument, and
 * sends a tapped file on to that operation. onCreateView binds the views, then setUpUI builds the
 * adapter and the click routing and starts setUpRecyclerView. That method gathers three file lists
 * on a thread pool, joins them on an io thread and swaps them into list on the main thread. A tap
 * either opens a lock, split or watermark dialog, moves to the signature screen, or hands the file
 * to FileUtility.openFile with startForResult. The result code from startForResult decides how far
 * the back stack pops and which local broadcast is sent. Screens opened from here receive this
 * fragment's own arguments Bundle, with extra keys added to it.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.FileUtility;
import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.SelectFileAdapter;
import com.briteto.word.converter.presentation.convert.task.ConvertType;
import com.briteto.word.converter.presentation.data_storage.Storage;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.util.FileUtil;
import com.briteto.word.converter.presentation.view.dialog.DialogAddWatermark;
import com.briteto.word.converter.presentation.view.dialog.DialogLock;
import com.briteto.word.converter.presentation.view.dialog.DialogSplitPdf;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import io.github.muddz.styleabletoast.StyleableToast;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FragmentSelectFile extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SelectFileAdapter selectFileAdapter;
    private ImageView imgBack;
    private ConvertType eConvertType;
    private LinearLayout lnNoFile;
    private FrameLayout frProgress;
    private CircularProgressBar progressBar;
    /**
     * Read once in initView. The click routing and all three loaders compare it, ignoring case,
     * against fixed keys such as "lock" and "PDF_To_Word". A value that matches no routing key
     * falls through to the default open path.
     */
    private String typeConvert;
    /**
     * These are the rows on screen. They are replaced only on the main thread in onComplete, and
     * this same list object is the one given to the adapter's setData.
     */
    private List<FileOffice> list = new ArrayList<>();
    private Uri uri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_select_file, container, false);
        // The order is required: initView must bind the views and read typeConvert before setUpUI
        // runs, because setUpUI starts the file load, and both the loaders and the click handler
        // read typeConvert and those views.
        initView();
        setUpUI();
        initOnClick();
        return rootView;
    }

    private void initView() {

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        lnNoFile = rootView.findViewById(R.id.ln_message_null_file);
        progressBar = rootView.findViewById(R.id.progressbar);
        frProgress = rootView.findViewById(R.id.frame_progress);
        recyclerView = rootView.findViewById(R.id.rcv_file_of_select_file);
        imgBack = rootView.findViewById(R.id.img_back_of_select_file);
        // The fragment needs an arguments Bundle that carries "type_convert"; getArguments() is
        // dereferenced here without a check.
        typeConvert = (String) getArguments().getString("type_convert");
        // The bar is set to 60 with a one-second animation and left non-indeterminate, but setUpUI
        // switches it to indeterminate straight away, and onComplete switches it back once the
        // rows arrive.
        progressBar.setProgressWithAnimation(60f, (long) 1000);

        progressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_LEFT);
        progressBar.setIndeterminateMode(false);
    }


    private void setUpUI() {
        // The overlay is shown only here, so only the first load shows it; a swipe refresh reloads
        // the rows without it.
        frProgress.setVisibility(View.VISIBLE);
        progressBar.setIndeterminateMode(true);
        selectFileAdapter = new SelectFileAdapter(getContext());

        recyclerView.setAdapter(selectFileAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The four keys "watermark", "signature", "split" and "lock" lead to a dialog or screen.
        // Any other value, for example "Word_To_PDF", opens the file through FileUtility with
        // position 0 and passes startForResult, so the outcome returns to that launcher.
        selectFileAdapter.setOnClickFile(new SelectFileAdapter.OnClickFile() {
            @Override
            public void onClickFile(FileOffice fileOffice, int pos) {
                if (typeConvert.equalsIgnoreCase("watermark")) {
                    openDialogAddWatermark(fileOffice);
                } else if (typeConvert.equalsIgnoreCase("signature")) {
                    transactionAddDigitalSignature(fileOffice);
                } else if (typeConvert.equalsIgnoreCase("split")) {
                    openDialogSplit(fileOffice);
                } else if(typeConvert.equalsIgnoreCase("lock")){
                    Log.e("dfdf", "onClickFile: lock " );
                    openDialogLock(fileOffice);
                } else {
                    FileUtility.openFile(requireActivity(), new File(fileOffice.getPath()), 0, fileOffice, typeConvert, startForResult);
                }
            }
        });
        setUpRecyclerView();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setUpRecyclerView();
                // This runs right after the reload has been started, not after it finishes. The
                // swipe spinner hides at once, and the rows change later, when onComplete swaps
                // list.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * The dialog is shown under the child fragment manager with tag " " and can be cancelled.
     * Continue first dismisses it and then passes the entered password to handleLock, which does
     * the file work off the main thread.
     */
    private void openDialogLock(FileOffice fileOffice) {
        DialogLock dialog = new DialogLock(fileOffice);
        dialog.show(getChildFragmentManager()," ");
        dialog.setCancelable(true);
        dialog.setOnClickButton(new DialogLock.OnClickButton() {
            @Override
            public void onClickBtnCancel() {
                dialog.dismiss();
            }

            @Override
            public void onClickBtnContinue(FileOffice fileOffice1, String password) {
                dialog.dismiss();
                handleLock(fileOffice1,password);
            }
        });
    }

    /**
     * singleLock runs on an io thread, and the outcome is shown on the main thread.
     */
    private void handleLock(FileOffice fileOffice1, String password) {
        Single.fromCallable(() -> singleLock(fileOffice1,password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(locked -> {
                    // The screen may have gone while the file was saved.
                    if (!isAdded()) {
                        return;
                    }
                    // A true result means singleLock saved the encrypted file. The "lock"
                    // broadcast carries the file as a Parcelable extra for any local receiver, and
                    // the cast picks the Parcelable overload of putExtra, so FileOffice must
                    // implement Parcelable.
                    if (locked) {
                        Intent intent = new Intent("lock");
                        intent.putExtra("data", (Parcelable) fileOffice1);
                        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
                        new StyleableToast.Builder(requireActivity())
                                .text(getResources().getString(R.string.lock_success))
                                .textColor(ContextCompat.getColor(requireActivity(), R.color.white))
                                .backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast))
                                .textBold()
                                .show();
                    }
                    else {
                        // A false result covers any exception raised while loading, protecting or
                        // saving the file.
                        new StyleableToast.Builder(requireActivity())
                                .text(getResources().getString(R.string.lock_fails))
                                .textColor(ContextCompat.getColor(requireActivity(), R.color.white))
                                .backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast))
                                .textBold()
                                .show();
                    }
                });
    }
    /**
     * Builds a standard protection policy that uses the same password for both owner and user,
     * with default permissions and a 128-bit key. It loads the PDF while passing that password,
     * then saves over the same path, so the file is rewritten in place. It returns true only after
     * both save and close have run; any exception is logged and gives false.
     */
    private boolean singleLock(FileOffice fileOffice, String password) {

        try {

            AccessPermission ap = new AccessPermission();

            StandardProtectionPolicy spp = new StandardProtectionPolicy(password, password, ap);
            spp.setUserPassword(password);
            spp.setPermissions(ap);
            spp.setEncryptionKeyLength(128);

            PDDocument document = PDDocument.load(new File(fileOffice.getPath()),password);
            document.protect(spp);
            // The save targets the path the file was loaded from, so no separate copy is kept.
            document.save(fileOffice.getPath());
            document.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ddd", "doInBackground: ",e );
        }
     return false;
    }


    /**
     * Both continue callbacks do the same thing except for "type_split", which is "custom" in one
     * and "fix" in the other. Each writes the file and the split text into the arguments Bundle,
     * then replaces frame_fragment_main2 with FragmentSplit under a back-stack entry named after
     * FragmentFiles.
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
                FragmentSplit fragmentSplit = new FragmentSplit();
                Bundle bundle = getArguments();
                bundle.putSerializable("data", fileOffice);
                bundle.putString("string_split", strSplit);
                bundle.putString("type_split", "custom");
                fragmentSplit.setArguments(bundle);

                // The four animations are enter, exit, pop-enter and pop-exit, in that order, so
                // going back slides the screens the opposite way.
                getParentFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.anim_slide_in_right_fragment
                                , R.anim.anim_slide_out_left_fragment
                                , R.anim.anim_slide_in_left_fragment
                                , R.anim.anim_slide_out_right_fragment)
                        .replace(R.id.frame_fragment_main2, fragmentSplit)
                        .addToBackStack(FragmentFiles.class.getName())
                        .commit();
            }

            @Override
            public void onClickBtnContinueFix(FileOffice fileOffice, String strSplit) {
                dialogFragment.dismiss();
                FragmentSplit fragmentSplit = new FragmentSplit();
                Bundle bundle = getArguments();
                bundle.putSerializable("data", fileOffice);
                bundle.putString("string_split", strSplit);
                bundle.putString("type_split", "fix");
                fragmentSplit.setArguments(bundle);

                getParentFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.anim_slide_in_right_fragment
                                , R.anim.anim_slide_out_left_fragment
                                , R.anim.anim_slide_in_left_fragment
                                , R.anim.anim_slide_out_right_fragment)
                        .replace(R.id.frame_fragment_main2, fragmentSplit)
                        .addToBackStack(FragmentFiles.class.getName())
                        .commit();
            }
        });

    }

    /**
     * Signing has no dialog; it goes straight to FragmentFreeHand with the file in the arguments.
     * Its back-stack entry is named after FragmentTools, which is one of the names startForResult
     * can pop to.
     */
    private void transactionAddDigitalSignature(FileOffice fileOffice) {
        FragmentFreeHand fragmentFreeHand = new FragmentFreeHand();
        Bundle bundle = getArguments();
        bundle.putSerializable("data", fileOffice);
        fragmentFreeHand.setArguments(bundle);

        getParentFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_right_fragment
                        , R.anim.anim_slide_out_left_fragment
                        , R.anim.anim_slide_in_left_fragment
                        , R.anim.anim_slide_out_right_fragment)
                .replace(R.id.frame_fragment_main2, fragmentFreeHand)
                .addToBackStack(FragmentTools.class.getName())
                .commit();
    }

    /**
     * Text watermarks go to FragmentEditWatermark with the text under "data_watermark". Choosing
     * an image goes to FragmentChooseLogo with only the file. The two transactions name their
     * back-stack entries differently, after FragmentTools and after FragmentFiles.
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
                dialogFragment.dismiss();
                FragmentEditWatermark fragmentEditWatermark = new FragmentEditWatermark();
                Bundle bundle = getArguments();
                bundle.putSerializable("data", fileOffice);
                bundle.putString("data_watermark", strWaterMark);
                fragmentEditWatermark.setArguments(bundle);

                getParentFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.anim_slide_in_right_fragment
                                , R.anim.anim_slide_out_left_fragment
                                , R.anim.anim_slide_in_left_fragment
                                , R.anim.anim_slide_out_right_fragment)
                        .replace(R.id.frame_fragment_main2, fragmentEditWatermark)
                        .addToBackStack(FragmentTools.class.getName())
                        .commit();
            }

            @Override
            public void onClickBtnChooseImage(FileOffice fileOffice) {
                dialogFragment.dismiss();
                FragmentChooseLogo logo = new FragmentChooseLogo();
                Bundle bundle = getArguments();
                bundle.putSerializable("data", fileOffice);
                logo.setArguments(bundle);

                getParentFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.anim_slide_in_right_fragment
                                , R.anim.anim_slide_out_left_fragment
                                , R.anim.anim_slide_in_left_fragment
                                , R.anim.anim_slide_out_right_fragment)
                        .replace(R.id.frame_fragment_main2, logo)
                        .addToBackStack(FragmentFiles.class.getName())
                        .commit();
            }
        });
    }

    // Result code 10 returns to home, 20 returns to home and passes on the converted file
    ActivityResultLauncher<Intent> startForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // This runs on the main thread when the launched activity finishes. Creating the
                // launcher in a field initializer registers it while the fragment is being
                // constructed, and the Activity Result API requires registration before the
                // fragment is created.
                @Override
                public void onActivityResult(ActivityResult re) {
                    // Only result codes 10 and 20 are acted on; any other code, including a
                    // cancelled result, does nothing.
                    if (re != null) {
                        if (re.getResultCode() == 10) {
                            // Nothing happens unless the arguments carry "root_fragment".
                            // popBackStack with a name and INCLUSIVE removes the newest entry with
                            // that name and every entry above it; for a root equal to
                            // FragmentHome's class name, the user lands on the screen that was
                            // below the FragmentHome entry. A root name that matches none of the
                            // three pops nothing, but the broadcast is still sent.
                            if (getArguments().containsKey("root_fragment")) {
                                if (getArguments().getString("root_fragment")
                                        .equalsIgnoreCase(FragmentTools.class.getName())) {
                                    getParentFragmentManager().popBackStack(FragmentTools.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentHome.class.getName())) {
                                    getParentFragmentManager().popBackStack(FragmentHome.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentMain.class.getName())) {
                                    getParentFragmentManager().popBackStack(FragmentMain.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                }
                                // The empty "transaction_to_home" broadcast leaves the actual move
                                // to home to whichever local receiver handles it.
                                Intent intent = new Intent("transaction_to_home");
                                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
                            }
                        } else if (re.getResultCode() == 20) {
                            // This uses the same pop rules as code 10, but the broadcast differs.
                            if (getArguments().containsKey("root_fragment")) {
                                if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentTools.class.getName())) {
                                    getParentFragmentManager().popBackStack(FragmentTools.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentHome.class.getName())) {
                                    getParentFragmentManager().popBackStack(FragmentHome.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentMain.class.getName())) {
                                    getParentFragmentManager().popBackStack(FragmentMain.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                }
                                Intent intent = new Intent("transaction_to_home_with_intent");
                                // The "file_data" and "type_convert" strings are copied from the
                                // returned Intent, so a code-20 result must come back with data
                                // attached.
                                intent.putExtra("file_data", re.getData().getStringExtra("file_data"));
                                intent.putExtra("type_convert", re.getData().getStringExtra("type_convert"));
                                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
                            }
                        }
                    }
                }
            });

    /**
     * Loads three file sources in parallel and puts them in list in a fixed order: folder
     * files, converted files, then the Storage lists.
     */
    private void setUpRecyclerView() {
        // A new Storage is built for every load, including each refresh.
        Storage storage = new Storage(getContext());
        ExecutorService executorService;
        List<Future<List<FileOffice>>> futures = new ArrayList<>();
        // Filled on the io thread, then swapped into list on the main thread, so a refresh that
        // starts while an earlier load runs neither duplicates nor empties the shown rows.
        List<FileOffice> loaded = new ArrayList<>();
        // Each call creates its own three-thread pool, one thread per source, so the three lookups
        // run at the same time.
        executorService = Executors.newFixedThreadPool(3);

        // The first source is files in the folder. The five PDF-based keys share one type code,
        // and Word_To_PDF, XLS_TO_PDF and PPT_To_PDF each get their own; any other key returns
        // null.
        Future<List<FileOffice>> listFilePdf = executorService.submit(new Callable<List<FileOffice>>() {
            @Override
            public List<FileOffice> call() throws Exception {
                if (typeConvert.equalsIgnoreCase("PDF_To_Word") || typeConvert.equalsIgnoreCase("watermark")
                        || typeConvert.equalsIgnoreCase("signature") || typeConvert.equalsIgnoreCase("split") || typeConvert.equalsIgnoreCase("lock")) {
                    return FileUtil.constanceFolder(getContext()).getFileTypeInFolder(4);
                }
                if (typeConvert.equalsIgnoreCase("Word_To_PDF")) {
                    return FileUtil.constanceFolder(getContext()).getFileTypeInFolder(3);
                } else if (typeConvert.equalsIgnoreCase("XLS_TO_PDF")) {
                    return FileUtil.constanceFolder(getContext()).getFileTypeInFolder(5);
                } else if (typeConvert.equalsIgnoreCase("PPT_To_PDF")) {
                    return FileUtil.constanceFolder(getContext()).getFileTypeInFolder(6);
                }
                return null;
            }
        });

        // The second source is converted files. It maps each key to the same type code the first
        // source uses, but calls getFileWithTypeConverted.
        Future<List<FileOffice>> listFileConvert = executorService.submit(new Callable<List<FileOffice>>() {
            @Override
            public List<FileOffice> call() throws Exception {
                if (typeConvert.equalsIgnoreCase("PDF_To_Word") || typeConvert.equalsIgnoreCase("watermark")
                        || typeConvert.equalsIgnoreCase("signature") || typeConvert.equalsIgnoreCase("split") || typeConvert.equalsIgnoreCase("lock")) {
                    return FileUtil.constanceFolder(getContext()).getFileWithTypeConverted(4);
                }
                if (typeConvert.equalsIgnoreCase("Word_To_PDF")) {
                    return FileUtil.constanceFolder(getContext()).getFileWithTypeConverted(3);
                } else if (typeConvert.equalsIgnoreCase("XLS_TO_PDF")) {
                    return FileUtil.constanceFolder(getContext()).getFileWithTypeConverted(5);
                } else if (typeConvert.equalsIgnoreCase("PPT_To_PDF")) {
                    return FileUtil.constanceFolder(getContext()).getFileWithTypeConverted(6);
                }
                return null;
            }
        });

        // The third source is the Storage lists. The five PDF-based keys read getPdfListNonLock,
        // and Word, XLS and PPT read their own lists.
        Future<List<FileOffice>> listFileNightliteUp = executorService.submit(new Callable<List<FileOffice>>() {
            @Override
            public List<FileOffice> call() throws Exception {
                if (typeConvert.equalsIgnoreCase("PDF_To_Word") || typeConvert.equalsIgnoreCase("watermark")
                        || typeConvert.equalsIgnoreCase("signature") || typeConvert.equalsIgnoreCase("split") || typeConvert.equalsIgnoreCase("lock")) {
                    return storage.getPdfListNonLock();
                }
                if (typeConvert.equalsIgnoreCase("Word_To_PDF")) {
                    return storage.getDocxList();
                } else if (typeConvert.equalsIgnoreCase("XLS_TO_PDF")) {
                    return storage.getXlsList();
                } else if (typeConvert.equalsIgnoreCase("PPT_To_PDF")) {
                    return storage.getPptList();
                }
                return null;
            }
        });
        // The order of adding here sets the order of the rows: folder files, then converted files,
        // then Storage.
        futures.add(listFilePdf);
        futures.add(listFileConvert);
        futures.add(listFileNightliteUp);
        // After shutdown the pool accepts no new tasks, but it finishes the three already
        // submitted and then lets its threads end.
        executorService.shutdown();

        Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Throwable {
                        // get blocks this io thread until each future is done and reads the
                        // futures in list order, so the row order does not depend on which lookup
                        // finishes first. For example, 2 folder files, 1 converted file and 3
                        // Storage files give 6 entries in that order.
                        for (Future<List<FileOffice>> result : futures) {
                            try {
                                loaded.addAll(result.get());
                            } catch (ExecutionException | InterruptedException e) {
                                // The checked exception is wrapped, and Completable.create turns
                                // any throwable from subscribe into an onError call.
                                throw new RuntimeException(e);
                            }
                        }
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        // On success the progress overlay is removed before the rows are filled.
                        progressBar.setIndeterminateMode(false);
                        frProgress.setVisibility(View.GONE);
                        // Clearing and refilling happen together on the main thread, so the
                        // adapter's list is never seen half filled.
                        list.clear();
                        list.addAll(loaded);
                        // When the result is empty the adapter is not updated; the RecyclerView is
                        // hidden and the no-file message is shown.
                        if (list.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            lnNoFile.setVisibility(View.GONE);
                            selectFileAdapter.setData(list);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            lnNoFile.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the failure is only logged, and the views stay as they were.
                        Log.e("dfdf", "onError: " + e.getMessage());
                    }
                });
    }


    @Override
    public void onResume() {
        // Only the default lifecycle behaviour runs here.
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Only the default lifecycle behaviour runs here.
        super.onDestroy();
    }


    private void initOnClick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops one entry from the parent manager, returning to the screen that added this
                // fragment.
                getParentFragmentManager().popBackStack();
            }
        });
    }
}
