/*
 * Runs the home screen of the converter. It lists recent files and folders, offers shortcuts to
 * conversions and PDF tools, and shows a progress banner for the conversion that ConvertManager
 * reports. onCreateView binds the views and wires the listeners, then checks storage permission,
 * which decides whether the list loads or the permission screen opens. listRecentFiles is filled
 * by setupRecyclerView and then edited in place by menu actions, finished conversions and local
 * broadcasts, with an adapter refresh after each edit. Many actions first pass through
 * AdsManager.show and then open another fragment in the frame_fragment_main2 container with a
 * back-stack entry.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;

import com.bumptech.glide.Glide;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.FileUtility;
import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.FileAdapter;
import com.briteto.word.converter.presentation.application.App;
import com.briteto.word.converter.presentation.convert.room.entity.ConvertSpec;
import com.briteto.word.converter.presentation.convert.task.ConvertManager;
import com.briteto.word.converter.presentation.convert.task.ConvertType;
import com.briteto.word.converter.presentation.enums.UpdateItemType;
import com.briteto.word.converter.presentation.item.ItemFile;
import com.briteto.word.converter.presentation.item.ItemFolder;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.permission.PermissionUtils;
import com.briteto.word.converter.presentation.protect.ProtectUtils;
import com.briteto.word.converter.presentation.util.FileUtil;
import com.briteto.word.converter.presentation.view.dialog.DialogAddWatermark;
import com.briteto.word.converter.presentation.view.dialog.DialogDeleteFile;
import com.briteto.word.converter.presentation.view.dialog.DialogLock;
import com.briteto.word.converter.presentation.view.dialog.DialogMenuOptionFile;
import com.briteto.word.converter.presentation.view.dialog.DialogRenameFile;
import com.briteto.word.converter.presentation.view.dialog.DialogSplitPdf;
import com.briteto.word.converter.presentation.view.dialog.DialogTools;
import com.briteto.word.converter.presentation.view.dialog.DialogUnlockPdf;
import com.briteto.word.converter.presentation.view.viewutils.DisableClick;
import com.ixronia.app.helper.admob.AdsManager;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import eu.davidea.flexibleadapter.items.IFlexible;

import io.github.muddz.styleabletoast.StyleableToast;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FragmentHome extends Fragment {

    /**
     * Log tag used by the background load in setupRecyclerView and by its error callback.
     */
    private static final String TAG = "dfdf";
    /**
     * Ad unit id passed to every AdsManager.show call in this class.
     */
    private static final String INTER_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * The two values STATE_PERMISSION takes. The field itself starts at 0, which is neither value,
     * until requestPer runs from onCreateView.
     */
    private static final int GRANTED = 1, DENIED = 2;
    /**
     * Set by requestPer and switched to GRANTED by the permission screen's allow callback. Every
     * conversion and tool entry point compares it with DENIED and opens the permission screen
     * instead of navigating when it matches.
     */
    private int STATE_PERMISSION;
    private View rootView;
    private CardView cvPdfToWord, cvImageToWord;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FileAdapter adapter;
    private LinearLayout frExcelToPdf;
    private FrameLayout frWordToPdf, frPptToPdf, frAllTools;
    private ImageView imgConvertDone, imgStateConvert, imgIcTypeConvert;
    /**
     * The three stacked cards of the conversion banner. onChange shows the second and third cards
     * according to how many specs ConvertManager holds.
     */
    private  CardView cvConvert, cvConvert2, cvConvert3;
    private RelativeLayout rlConvert;
    private ImageView imgGif;
    private TextView tvNameFile, tvProcessConvert;
    private ProgressBar progressBarConvert;
    private Uri uri;
    /**
     * typeConvert and pathFileOffice are read from the fragment arguments at the end of
     * initOnClick.
     */
    private String typeConvert, path, pathFileOffice;
    private LinearLayout lnNoFile;
    private ConvertType convertType;
    private String strFormatConverting;
    private String strFormatFailure;
    /**
     * Success label, refreshed from resources on each updateUiConvert call like the other two
     * format strings.
     */
    String strFormatSuccess;
    private ImageView imgRecentFile;
    /**
     * The adapter's backing list. It is changed only on the main thread. setupRecyclerView loads
     * into a separate list in the background and swaps the result in here.
     */
    private List<IFlexible> listRecentFiles = new ArrayList<>();
    private String strConvertType;
    /**
     * Latest spec delivered by the ConvertManager listener. It is null until the first onChange,
     * and updateUiConvert reads it only after onChange has set it.
     */
    private ConvertSpec convertSpecCurrent;
    /**
     * Created once in initView and used by both background loaders in setupRecyclerView. Delete,
     * rename, move and addToRecentFile instead call FileUtil.constanceFolder again with the
     * current context.
     */
    private  FileUtil fileUtil;
    /**
     * Counts ConvertManager changes only up to 1. The process screen opens on the first change,
     * and nothing in this class resets the counter.
     */
    private int count = 0;

    /**
     * The order matters here. initView must bind the views before initOnClick sets listeners on
     * them, and requestPer may start the load or replace this screen with the permission screen.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_home, container, false);
        initView();
        initOnClick();
        requestPer();
        return rootView;
    }



    /**
     * Records the permission state. When the permission is granted it starts the list load. When
     * it is denied it shows the empty view and opens the permission screen, whose allow callback
     * loads the list later.
     */
    private void requestPer() {
        if (PermissionUtils.isGrantStoragePermission(requireActivity()))
            STATE_PERMISSION = GRANTED;
        else {
            STATE_PERMISSION = DENIED;
            // While the permission is denied the empty view stands in for the list.
            // setupRecyclerView switches these two views back once it runs.
            lnNoFile.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        if (STATE_PERMISSION == GRANTED)
            setupRecyclerView();
        else if (STATE_PERMISSION == DENIED)
            openRequestPermission();
    }



    /**
     * Binds every view field from rootView. All of them are null before this call, so it has to
     * run before initOnClick or requestPer touches a view.
     */
    private void initView() {
        cvPdfToWord = rootView.findViewById(R.id.pdf_to_word);
        cvImageToWord = rootView.findViewById(R.id.img_to_word);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        frExcelToPdf = rootView.findViewById(R.id.excel_to_pdf);
        frWordToPdf = rootView.findViewById(R.id.word_to_pdf);
        frPptToPdf = rootView.findViewById(R.id.ppt_to_pdf);
        frAllTools = rootView.findViewById(R.id.fr_all_tools);
        imgConvertDone = rootView.findViewById(R.id.img_state_convert_done_of_fragment_home);
        imgIcTypeConvert = rootView.findViewById(R.id.img_type_convert_of_home);
        imgStateConvert = rootView.findViewById(R.id.img_state_of_fragment_home);
        cvConvert = rootView.findViewById(R.id.cv_convert_of_fragment_home);
        cvConvert2 = rootView.findViewById(R.id.cv_convert_2_of_fragment_home);
        cvConvert3 = rootView.findViewById(R.id.cv_convert_3_of_fragment_home);
        rlConvert = rootView.findViewById(R.id.rl_convert_of_fragment_home);
        imgGif = rootView.findViewById(R.id.gif_progress_of_fragment_home);
        tvNameFile = rootView.findViewById(R.id.tv_name_file_converting_of_fragment_home);
        tvProcessConvert = rootView.findViewById(R.id.tv_process_converting_of_fragment_home);
        progressBarConvert = rootView.findViewById(R.id.progress_convert_of_fragment_home);
        lnNoFile = rootView.findViewById(R.id.ln_no_file);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        imgRecentFile = rootView.findViewById(R.id.img_recent_file);

        // Glide starts the converting animation once, here. The banner stays hidden until the
        // first ConvertManager change makes it visible.
        Glide.with(this).load(R.drawable.gif_converting).into(imgGif);
        rlConvert.setVisibility(View.GONE);
        // This instance is shared by the two loader tasks in setupRecyclerView, which may run on
        // pool threads at the same time.
        fileUtil = FileUtil.constanceFolder(requireActivity());

    }

    /**
     * Builds a new adapter over listRecentFiles, sets the visibility from the list's current
     * contents, and then loads folder items and converted files on two pool threads. An io-thread
     * Completable waits for both results, and onComplete on the main thread swaps them into
     * listRecentFiles and sorts them. It runs at start-up, on pull-to-refresh and after permission
     * is allowed.
     */
    private void setupRecyclerView() {
        // The adapter wraps the same listRecentFiles object that the rest of the class edits, so
        // later in-place changes reach the screen after an updateDataSet or notify call.
        adapter = new FileAdapter(listRecentFiles, new FileAdapter.OnFlexItemClick() {
            @Override
            public void onClickItemFile(FileOffice fileOffice, int position) {
                // The file opens only from the callback given to AdsManager.show, so it opens when
                // that callback runs and not on the tap itself.
                AdsManager adsManager = AdsManager.getInstance();
                adsManager.show(INTER_ID, requireActivity(), () -> {
                    // FileUtility.openFile gets the activity and the file at the row's stored
                    // path. The last argument, 0, is passed through as it stands.
                    FileUtility.openFile(requireActivity(), new File(fileOffice.getPath()), 0);
                });
            }

            @Override
            public void onClickMenuItemFile(FileOffice fileOffice, int position) {
                handleOpenMenuFile(fileOffice, position);
            }

            @Override
            public void onClickItemFileLock(FileOffice fileOffice, int position) {
                handleOpenDialogUnlock(fileOffice, position);
            }

            @Override
            public void onClickMenuItemFolder(FileOffice fileOffice, int position) {

            }

            @Override
            public void onClickItemFolder(FileOffice fileOffice, int position) {

            }

            @Override
            public void onClickShareItemFile(FileOffice fileOffice) {
                File file = new File(fileOffice.getPath());
                // FileProvider.getUriForFile throws IllegalArgumentException if this authority is
                // not a configured provider or the file lies outside its configured paths. The
                // same authority string appears again in the menu's share action.
                Uri contentUri = FileProvider.getUriForFile(getContext(), "com.word.convert.pdf.provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The MIME type comes from the content resolver for that URI, and the chooser lets
                // the user pick the target app.
                intent.setType(getContext().getContentResolver().getType(contentUri));
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // This check sees the list as it is before loading. After a refresh has cleared the list,
        // the empty view shows until onComplete fills it again.
        if (listRecentFiles.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            lnNoFile.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            lnNoFile.setVisibility(View.VISIBLE);
        }

        // Folder files and converted files are loaded in parallel, then merged off the main thread
        ExecutorService executorService = Executors.newFixedThreadPool(2);

        // The futures are kept in submit order: the folder task first, then the converted-files
        // task. The merged list keeps that order until handleSortNewest reorders it.
        List<Future<List<IFlexible>>> futures = new ArrayList<>();

        // Runs on one of the pool's two threads. It copies whatever getFileOfAllFolder returns
        // into a new list that the waiting code can read.
        Future<List<IFlexible>> folderFutures = executorService.submit(new Callable<List<IFlexible>>() {
            @Override
            public List<IFlexible> call() throws Exception {
                List<IFlexible> list = new ArrayList<>();
                list.addAll(fileUtil.getFileOfAllFolder());
                return list;
            }
        });

        // Runs on the second pool thread at the same time as the folder task, using the same
        // fileUtil instance.
        Future<List<IFlexible>> fileFutures = executorService.submit(new Callable<List<IFlexible>>() {
            @Override
            public List<IFlexible> call() throws Exception {
                List<IFlexible> list = new ArrayList<>();
                list.addAll(fileUtil.getAllFileConverted());
                return list;
            }
        });



        futures.add(folderFutures);
        futures.add(fileFutures);

        // shutdown lets both submitted tasks finish but accepts no new ones, so the pool's threads
        // end after the tasks complete. Each call to this method creates its own pool.
        executorService.shutdown();

        // Filled only on the io thread inside the Completable and read only in onComplete on the
        // main thread. observeOn hands it from one thread to the other after all additions are
        // done.
        List<IFlexible> loadedFiles = new ArrayList<>();

        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Throwable {
                // Future.get blocks this io thread until that task ends. The folder result is
                // always added before the file result, whichever task finishes first.
                for (Future<List<IFlexible>> future : futures) {

                    try {
                        // An empty result adds nothing. If a task throws, get raises
                        // ExecutionException, which is logged and skipped, so the other task's
                        // items still load.
                        if (!future.get().isEmpty())
                        loadedFiles.addAll(future.get());

                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                        Log.e(TAG, "subscribe: " + e);
                    }
                }

                // Completes only while the subscriber is still attached. No Disposable is kept, so
                // nothing disposes it from this class.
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
                        // Replaces the contents instead of assigning a new list, so the adapter
                        // built above still holds the same list object.
                        listRecentFiles.clear();
                        listRecentFiles.addAll(loadedFiles);
                        adapter.notifyDataSetChanged();
                        if (listRecentFiles.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            lnNoFile.setVisibility(View.GONE);
                            // Only a non-empty list is sorted. handleSortNewest then pushes the
                            // sorted list to the adapter with updateDataSet.
                            handleSortNewest();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            lnNoFile.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged. Per-future failures never reach this point
                        // because the loop above catches them.
                        Log.e(TAG, "onError: huhu" + e.getMessage());
                    }
                });
    }

    /**
     * Opens the options sheet for one row. The position captured here is the row's index at tap
     * time, and the lock and rename actions later use it to refresh that row.
     */
    private void handleOpenMenuFile(FileOffice fileOffice, int position) {
        DialogMenuOptionFile dialogFragment = new DialogMenuOptionFile(fileOffice);
        dialogFragment.show(getChildFragmentManager(), " ");
        // Called after show, so the flag is set on the already-created dialog fragment instance.
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickMenuOption(new DialogMenuOptionFile.OnClickMenuOption() {
            @Override
            public void onClickAddWaterMark(FileOffice fileOffice) {
                // Most actions dismiss the sheet first and then open the next dialog or screen for
                // the same FileOffice.
                dialogFragment.dismiss();
                openDialogAddWatermark(fileOffice);
                App.trackingEvent("Watermark");
            }

            @Override
            public void onClickAddDigitalSignature(FileOffice fileOffice) {
                dialogFragment.dismiss();
                transactionAddDigitalSignature(fileOffice);
                App.trackingEvent("digital signature");
            }

            @Override
            public void onClickSplit(FileOffice fileOffice) {
                dialogFragment.dismiss();
                openDialogSplit(fileOffice);
                App.trackingEvent("split");
            }

            @Override
            public void onClickMerge(FileOffice fileOffice) {
                dialogFragment.dismiss();
                transactionMerge(fileOffice);
                App.trackingEvent("merge");
            }

            @Override
            public void onClickLock(FileOffice fileOffice) {
                dialogFragment.dismiss();
                // The captured position is passed on so that a successful lock refreshes only that
                // row with the lock payload.
                openDialogLock(fileOffice, position);
                App.trackingEvent("lock");
            }

            @Override
            public void onClickRename(FileOffice fileOffice) {
                // The rename dialog is shown before this sheet is dismissed. Both are shown
                // through the same child fragment manager.
                handleRename(fileOffice, position);
                dialogFragment.dismiss();
                App.trackingEvent("rename");
            }

            @Override
            public void onClickShare(FileOffice fileOffice) {
                File file = new File(fileOffice.getPath());
                // Same sharing route as the row's share button: a FileProvider content URI, its
                // resolved MIME type, and a chooser.
                Uri contentUri = FileProvider.getUriForFile(getContext(), "com.word.convert.pdf.provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(getContext().getContentResolver().getType(contentUri));
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(intent, "Share via"));
            }

            @Override
            public void onClickMove(FileOffice fileOffice) {
                // Opens the folder picker on the activity's fragment manager. This sheet is
                // dismissed afterwards.
                handleMoveFile(fileOffice);
                dialogFragment.dismiss();
            }

            @Override
            public void onClickDelete(FileOffice fileOffice) {
                dialogFragment.dismiss();
                // Delete does not use the position. openDialogDeleteFile removes rows by matching
                // the file path.
                openDialogDeleteFile(fileOffice, position);
            }
        });
    }

    /**
     * Sorts listRecentFiles in place and then hands it to the adapter. Folders come before files,
     * and within each kind the larger getLongDateTime value comes first. For two file rows dated
     * 100 and 200, compare(100-row, 200-row) returns Long(200).compareTo(100), which is positive,
     * so the 200 row sorts first.
     */
    private void handleSortNewest() {
        listRecentFiles.sort(new Comparator<IFlexible>() {

            // Newest first within files and within folders; folders before files
            @Override
            public int compare(IFlexible o1, IFlexible o2) {
                if (o1 instanceof ItemFile && o2 instanceof ItemFile) {
                    // Both rows must also report TYPE_FILE. A pair of ItemFile rows that fails
                    // this check falls through to return 0, which leaves their relative order to
                    // the stable List.sort.
                    if (((ItemFile) o1).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE){
                        if (((ItemFile) o2).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE) {
                            Long date1 = ((ItemFile) o1).getFileOffice().getLongDateTime();
                            Long date2 = ((ItemFile) o2).getFileOffice().getLongDateTime();
                            return date2.compareTo(date1);
                        }
                    }



                } else if (o1 instanceof ItemFolder && o2 instanceof ItemFolder) {
                    if (((ItemFolder) o1).getFileOffice().getTypeFile() == FileOffice.TYPE_FOLDER){
                        if (((ItemFolder) o2).getFileOffice().getTypeFile() == FileOffice.TYPE_FOLDER) {
                            Long date1 = ((ItemFolder) o1).getFileOffice().getLongDateTime();
                            Long date2 = ((ItemFolder) o2).getFileOffice().getLongDateTime();
                            return date2.compareTo(date1);
                        }
                    }


                } else if (o1 instanceof ItemFile && o2 instanceof ItemFolder){
                    // A file compared with a folder returns 1, and the reverse case returns -1, so
                    // every folder row sorts ahead of every file row.
                    return 1;
                }else if (o1 instanceof ItemFolder && o2 instanceof ItemFile){
                    return -1;
                }
                // Reached by pairs whose type check fails and by items that are neither ItemFile
                // nor ItemFolder. Those are treated as equal.
                return 0;
            }
        });
        // updateDataSet gets the same list object that was just sorted, so the adapter shows the
        // new order.
        adapter.updateDataSet(listRecentFiles);
    }

    /**
     * Handles a tap on a locked row. The dialog passes back the typed password, and ProtectUtils
     * tries to remove it from the PDF off the main thread.
     */
    private void handleOpenDialogUnlock(FileOffice fileOffice, int position) {
        DialogUnlockPdf dialogFragment = new DialogUnlockPdf(fileOffice);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogUnlockPdf.OnClickButton() {
            @Override
            public void onClickBtnCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void onClickBtnUnlock(FileOffice fileOffice, String strPassword) {
                // The Single runs on an io thread and delivers its result on the main thread. true
                // means the password was removed. false means it was rejected. The empty onError
                // means a thrown error shows no message.
                ProtectUtils.singleRemovePassword(getContext(), fileOffice.getPath(), strPassword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // On success the model's lock flag is cleared and only the row at the
                        // captured position is rebound with the UPDATE_LOCK payload.
                        if (aBoolean) {
                            new StyleableToast
                                    .Builder(getContext())
                                    .text(getResources().getString(R.string.unlock_success))
                                    .textColor(ContextCompat.getColor(getContext(), R.color.white))
                                    .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                                    .textBold()
                                    .show();
                            // The FileOffice changed here is the one handed back by the dialog
                            // callback, which shadows the outer parameter.
                            fileOffice.setLock(false);
                            adapter.notifyItemChanged(position, UpdateItemType.UPDATE_LOCK);
                        } else {
                            new StyleableToast
                                    .Builder(getContext())
                                    .text(getResources().getString(R.string.incorrect_password))
                                    .textColor(ContextCompat.getColor(getContext(), R.color.white))
                                    .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                                    .textBold()
                                    .show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
                // The dialog closes as soon as the work starts, before the result arrives. The
                // toast is shown later from onSuccess.
                dialogFragment.dismiss();


            }
        });
    }

    /**
     * Asks for a password and passes it to handleLock together with the row position. The dialog
     * is dismissed before the lock work starts.
     */
    private void openDialogLock(FileOffice fileOffice, int position) {
        DialogLock dialogFragment = new DialogLock(fileOffice);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogLock.OnClickButton() {
            @Override
            public void onClickBtnCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void onClickBtnContinue(FileOffice fileOffice, String password) {
                dialogFragment.dismiss();
                handleLock(fileOffice, password, position);
            }


        });
    }

    /**
     * Runs singleLock on an io thread and reports the outcome on the main thread. A true result
     * marks the row's model as locked and rebinds that row with the UPDATE_LOCK payload. A false
     * result only shows the failure toast.
     */
    private void handleLock(FileOffice fileOffice, String password, int position) {
        Single.fromCallable(() -> singleLock(fileOffice, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(locked -> {
                    // The screen may have gone while the file was saved.
                    if (!isAdded()) {
                        return;
                    }
                    // singleLock catches every exception and returns false, so a failed write
                    // reaches this branch as false instead of as an Rx error.
                    if (locked) {
                        new StyleableToast
                                .Builder(requireActivity())
                                .text(getResources().getString(R.string.lock_success))
                                .textColor(ContextCompat.getColor(requireActivity(), R.color.white))
                                .backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast))
                                .textBold()
                                .show();
                        // The in-memory flag is set only after the file on disk has been saved in
                        // protected form, so a failed save leaves the row unlocked.
                        fileOffice.setLock(true);
                        adapter.notifyItemChanged(position, UpdateItemType.UPDATE_LOCK);
                    } else {
                        new StyleableToast
                                .Builder(requireActivity())
                                .text(getResources().getString(R.string.lock_fails))
                                .textColor(ContextCompat.getColor(requireActivity(), R.color.white))
                                .backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast))
                                .textBold()
                                .show();

                    }
                });
    }

    /**
     * The owner and user passwords are the same value, and a default AccessPermission is applied
     * with a 128-bit key. The protected document is written over the original path. Any exception
     * makes this return false. handleLock runs it on an io thread.
     */
    private boolean singleLock(FileOffice fileOffice, String password) {
        try {
            // A default AccessPermission is passed both to the constructor and to setPermissions,
            // so the two calls that follow set the same values again.
            AccessPermission ap = new AccessPermission();
            StandardProtectionPolicy spp = new StandardProtectionPolicy(password, password, ap);
            spp.setUserPassword(password);
            spp.setPermissions(ap);
            spp.setEncryptionKeyLength(128);
            // The document is opened with the new password. try-with-resources closes both the
            // document and the input stream, including when protect or save throws.
            try (FileInputStream input = new FileInputStream(fileOffice.getPath());
                 PDDocument document = PDDocument.load(input, password)) {
                // protect attaches the policy, and encryption is applied when save writes the
                // document.
                document.protect(spp);
                document.save(fileOffice.getPath());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ddd", "doInBackground: ");
        }
        return false;
    }

    /**
     * Confirms and deletes one file. On success every ItemFile row whose path equals the deleted
     * file's path is removed, and the list is pushed back to the adapter.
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
                // A fresh FileUtil instance performs the delete. On success the row holding this
                // file's path is removed.
                if (FileUtil.constanceFolder(getContext()).deleteFile(fileOffice)) {
                    // The match is by path string, not by object identity, so duplicate rows for
                    // the same path all go. Folder rows never match because only ItemFile items
                    // are checked.
                    listRecentFiles.removeIf(item -> item instanceof ItemFile && fileOffice.getPath().equals(((ItemFile) item).getFileOffice().getPath()));
                    adapter.updateDataSet(listRecentFiles);
                    // When the last row is removed the empty view is shown.
                    if (listRecentFiles.size() == 0) {
                        lnNoFile.setVisibility(View.VISIBLE);
                    }
                    new StyleableToast
                            .Builder(requireActivity())
                            .text(getResources().getString(R.string.delete_file_success))
                            .textColor(ContextCompat.getColor(requireActivity(), R.color.white))
                            .backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast))
                            .textBold()
                            .show();
                } else {
                    // A false result from deleteFile is reported with the file-not-exists message,
                    // whatever the reason deleteFile returned false.
                    new StyleableToast
                            .Builder(requireActivity())
                            .text(getResources().getString(R.string.file_not_exists))
                            .textColor(ContextCompat.getColor(requireActivity(), R.color.white))
                            .backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast))
                            .textBold()
                            .show();
                }

            }
        });
    }

    /**
     * Opens the signature screen for this file. The file goes in under "data", and FragmentHome's
     * class name goes under "root_fragment" as the screen to return to.
     */
    private void transactionAddDigitalSignature(FileOffice fileOffice) {
        FragmentFreeHand fragmentFreeHand = new FragmentFreeHand();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", fileOffice);
        bundle.putString("root_fragment", FragmentHome.class.getName());
        fragmentFreeHand.setArguments(bundle);
        // replace puts FragmentFreeHand in frame_fragment_main2 in place of the current fragment,
        // and addToBackStack lets Back restore it. The four animations are enter, exit, pop-enter
        // and pop-exit, in that order.
        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentFreeHand).addToBackStack(FragmentHome.class.getName()).commit();

    }

    /**
     * Shows the split dialog and then opens FragmentSplit with the file, the split string and a
     * split type of "custom" or "fix", depending on which continue button the user pressed.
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
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", fileOffice);
                bundle.putString("string_split", strSplit);
                bundle.putString("root_fragment", FragmentHome.class.getName());
                bundle.putString("type_split", "custom");
                fragmentSplit.setArguments(bundle);
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentSplit).addToBackStack(FragmentHome.class.getName()).commit();
            }

            @Override
            public void onClickBtnContinueFix(FileOffice fileOffice, String strSplit) {
                dialogFragment.dismiss();
                FragmentSplit fragmentSplit = new FragmentSplit();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", fileOffice);
                bundle.putString("string_split", strSplit);
                bundle.putString("type_split", "fix");
                fragmentSplit.setArguments(bundle);
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentSplit).addToBackStack(FragmentHome.class.getName()).commit();
            }
        });

    }

    /**
     * Opens the merge picker with this file passed as "data".
     */
    private void transactionMerge(FileOffice fileOffice) {
        FragmentMergeSelect fragmentMergeSelect = new FragmentMergeSelect();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", fileOffice);
        bundle.putString("root_fragment", FragmentHome.class.getName());
        fragmentMergeSelect.setArguments(bundle);
        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentMergeSelect).addToBackStack(FragmentHome.class.getName()).commit();
    }

    /**
     * Opens the merge picker without a starting file. The tools sheet uses this overload, and it
     * records its own "merge" tracking event.
     */
    private void transactionMerge() {
        App.trackingEvent("merge");
        FragmentMergeSelect fragmentMergeSelect = new FragmentMergeSelect();
        Bundle bundle = new Bundle();
        bundle.putString("root_fragment", FragmentHome.class.getName());
        fragmentMergeSelect.setArguments(bundle);
        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentMergeSelect).addToBackStack(FragmentHome.class.getName()).commit();

    }

    /**
     * Renames on disk through FileUtil, then updates the FileOffice model with setRenamed and
     * rebinds only that row with the UPDATE_RENAME payload. The dialog closes after either
     * outcome.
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
                // The disk rename runs first. The model is changed only if it returns true, so a
                // failed rename leaves the row as it was.
                if (FileUtil.constanceFolder(getContext()).renameFile(fileOffice.getPath(), newName)) {
                    new StyleableToast
                            .Builder(getContext())
                            .text(getResources().getString(R.string.rename_success))
                            .textColor(ContextCompat.getColor(getContext(), R.color.white))
                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                            .textBold()
                            .show();
                    // A second FileUtil instance updates the model's name. The adapter then
                    // redraws the row at the position captured when the menu opened.
                    FileUtil.constanceFolder(getContext()).setRenamed(fileOffice, newName);
                    adapter.notifyItemChanged(position, UpdateItemType.UPDATE_RENAME);
                } else {
                    new StyleableToast
                            .Builder(getContext())
                            .text(getResources().getString(R.string.rename_fails))
                            .textColor(ContextCompat.getColor(getContext(), R.color.white))
                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                            .textBold()
                            .show();
                }

                dialogFragment.dismiss();
            }
        });

    }

    /**
     * Opens the folder picker with the current folder list passed to its constructor and the file
     * passed under "file_move".
     */
    private void handleMoveFile(FileOffice fileOffice) {

        // getAllFolder is called on the main thread here, while the list screen is still showing.
        FragmentSelectFolder fragment = new FragmentSelectFolder(FileUtil.constanceFolder(getContext()).getAllFolder());
        Bundle bundle = new Bundle();
        bundle.putSerializable("file_move", fileOffice);
        fragment.setArguments(bundle);
        // This transaction uses the activity's own fragment manager, not getParentFragmentManager,
        // and targets the same container with the same back-stack name.
        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragment).addToBackStack(FragmentHome.class.getName()).commit();
    }

    /**
     * Two routes to a watermark: a text watermark opens FragmentEditWatermark with the text under
     * "data_watermark", and choosing an image opens FragmentChooseLogo. Both pass the file as
     * "data".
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
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", fileOffice);
                bundle.putString("data_watermark", strWaterMark);
                fragmentEditWatermark.setArguments(bundle);
                // The back-stack entry here is named after FragmentRecentFile, not FragmentHome.
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentEditWatermark).addToBackStack(FragmentRecentFile.class.getName()).commit();
            }

            @Override
            public void onClickBtnChooseImage(FileOffice fileOffice) {
                dialogFragment.dismiss();
                FragmentChooseLogo fragmentChooseLogo = new FragmentChooseLogo();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", fileOffice);
                fragmentChooseLogo.setArguments(bundle);
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentChooseLogo).addToBackStack(FragmentRecentFile.class.getName()).commit();
            }
        });
    }

    /**
     * Wires the pull-to-refresh, the banner, the recent-files icon, the ConvertManager listener
     * and the shortcut tiles. It then passes the fragment's arguments to ConvertManager. Arguments
     * that hold a "data" string are required, because getString("data") is dereferenced without a
     * null check.
     */
    private void initOnClick() {
        // The list is cleared before reloading. The spinner is stopped at once, not when the load
        // finishes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listRecentFiles.clear();
                setupRecyclerView();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Tapping the banner reopens the conversion progress screen after the ad callback.
        // DisableClick is applied to the tapped view inside that callback.
        rlConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsManager adsManager = AdsManager.getInstance();
                adsManager.show(INTER_ID, requireActivity(), () -> {
                    DisableClick.disableClick(v);
                    transactionConvert();
                });
            }
        });
        // The recent-files screen is added on top rather than replacing this one, so FragmentHome
        // stays in the container under it. "from" is set to "fragment_home" as a Serializable
        // string.
        imgRecentFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsManager adsManager = AdsManager.getInstance();
                adsManager.show(INTER_ID, requireActivity(), () -> {
                    DisableClick.disableClick(v);
                    FragmentRecentFile fragmentRecentFile = new FragmentRecentFile();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("from", "fragment_home");
                    fragmentRecentFile.setArguments(bundle);
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).add(R.id.frame_fragment_main2, fragmentRecentFile).addToBackStack(FragmentHome.class.getName()).commit();
                });
            }
        });
        // ConvertManager calls onChange with the spec whose state changed. The banner is then
        // shown, its card stack is sized to the queue, and the spec becomes convertSpecCurrent
        // before updateUiConvert draws it.
        ConvertManager.getInstance().setListener(new ConvertManager.ListenerForFragmentHome() {
            @Override
            public void onChange(ConvertSpec convertSpec) {
                // Only the first change after this listener is set opens the progress screen.
                // Later changes only update the banner.
                if (count == 0){
                    count ++;
                    transactionConvert();
                }
                rlConvert.setVisibility(View.VISIBLE);
                // The specs list size picks the stack: size 1 hides cards two and three, size 2
                // shows only card two, and any other size shows both.
                if (ConvertManager.getInstance().getConvertSpecs().size() == 1) {
                    cvConvert2.setVisibility(View.GONE);
                    cvConvert3.setVisibility(View.GONE);
                } else if (ConvertManager.getInstance().getConvertSpecs().size() == 2) {
                    cvConvert2.setVisibility(View.VISIBLE);
                    cvConvert3.setVisibility(View.GONE);
                } else {
                    cvConvert2.setVisibility(View.VISIBLE);
                    cvConvert3.setVisibility(View.VISIBLE);
                }
                // updateUiConvert reads this field, so it has to be assigned before the call
                // below.
                convertSpecCurrent = convertSpec;
                updateUiConvert();
            }

        });
        // Opens the tools bottom sheet after the ad callback runs.
        frAllTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsManager adsManager = AdsManager.getInstance();
                adsManager.show(INTER_ID, requireActivity(), () -> {
                    DisableClick.disableClick(v);
                    openBottomSheet();
                });
            }
        });
        // Here the ad is shown first, and both DisableClick and the permission check happen inside
        // its callback. The other tiles disable the view and check permission before showing the
        // ad.
        frExcelToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsManager adsManager = AdsManager.getInstance();
                adsManager.show(INTER_ID, requireActivity(), () -> {
                    DisableClick.disableClick(v);
                    if (STATE_PERMISSION == DENIED)
                        openRequestPermission();
                    else {
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "XLS_TO_PDF");
                        bundle.putString("root_fragment", FragmentHome.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentCategory).addToBackStack(FragmentHome.class.getName()).commit();
                    }
                });


            }
        });
        // Each conversion tile opens FragmentCategory with a fixed "type_convert" string and
        // FragmentHome as "root_fragment", using the activity's fragment manager.
        frWordToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    AdsManager adsManager = AdsManager.getInstance();
                    adsManager.show(INTER_ID, requireActivity(), () -> {

                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "Word_To_PDF");
                        bundle.putString("root_fragment", FragmentHome.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentCategory).addToBackStack(FragmentHome.class.getName()).commit();
                    });
                }
            }
        });
        // The FragmentCategory instance is created before the ad is shown. Its arguments are set
        // and the transaction committed only inside the callback.
        frPptToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    FragmentCategory fragmentCategory = new FragmentCategory();
                    AdsManager adsManager = AdsManager.getInstance();
                    adsManager.show(INTER_ID, requireActivity(), () -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "PPT_To_PDF");
                        bundle.putString("root_fragment", FragmentHome.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentCategory).addToBackStack(FragmentHome.class.getName()).commit();
                    });
                }

            }
        });
        // PDF-to-Word tile. The flow matches the Word tile, with "PDF_To_Word" as the type.
        cvPdfToWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);

                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    AdsManager adsManager = AdsManager.getInstance();
                    adsManager.show(INTER_ID, requireActivity(), () -> {
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "PDF_To_Word");
                        bundle.putString("root_fragment", FragmentHome.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentCategory).addToBackStack(FragmentHome.class.getName()).commit();
                    });
                }
            }
        });
        // Image-to-Word tile. The flow matches the others, with "Image_To_Word" as the type.
        cvImageToWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    AdsManager adsManager = AdsManager.getInstance();
                    adsManager.show(INTER_ID, requireActivity(), () -> {
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "Image_To_Word");
                        bundle.putString("root_fragment", FragmentHome.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentCategory).addToBackStack(FragmentHome.class.getName()).commit();
                    });
                }
            }
        });

        // The literal text "null", in any letter case, means no data was handed over. Any other
        // value goes to ConvertManager.saveToTxt.
        String data = getArguments().getString("data");
        if (!data.equalsIgnoreCase("null")){
            ConvertManager.getInstance().saveToTxt(data);
        }
        // saveFileToTxt is called only when both "file_data" and "type_convert" are present.
        // Either one alone is stored in its field and nothing else happens.
        pathFileOffice = getArguments().getString("file_data");
        typeConvert = getArguments().getString("type_convert");
        if (pathFileOffice != null && typeConvert != null) {
            ConvertManager.getInstance().saveFileToTxt(pathFileOffice);
        }

    }

    /**
     * Adds the progress screen above this one and commits with commitAllowingStateLoss. That
     * commit does not throw when it runs after the activity has saved its state, as it can from a
     * ConvertManager callback.
     */
    private void transactionConvert() {
        FragmentProcessConvert fragmentProcessConvert = new FragmentProcessConvert();
        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).add(R.id.frame_fragment_main2, fragmentProcessConvert).addToBackStack(FragmentHome.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Shows the tools sheet and maps each of its events to a screen. The conversion events open
     * FragmentCategory with a type string. Watermark, signature and split open FragmentSelectFile.
     * Merge opens the merge picker with no file.
     */
    private void openBottomSheet() {
        DialogTools dialogTools = new DialogTools();
        dialogTools.show(getChildFragmentManager(), dialogTools.getTag());
        dialogTools.setCancelable(true);

        // Each handler dismisses the sheet and, apart from merge, records a tracking event. When
        // STATE_PERMISSION is DENIED it opens the permission screen. Otherwise it navigates,
        // through the ad callback for every event except merge.
        dialogTools.setOnEventTool(new DialogTools.OnEventTool() {
            @Override
            public void imgToWord() {
                App.trackingEvent("img to word");
                dialogTools.dismiss();
                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    AdsManager adsManager = AdsManager.getInstance();
                    adsManager.show(INTER_ID, requireActivity(), () -> {
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "Image_To_Word");
                        bundle.putString("root_fragment", FragmentHome.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentCategory).addToBackStack(FragmentHome.class.getName()).commit();
                    });
                }
            }

            @Override
            public void pdfToWord() {
                App.trackingEvent("pdf to word");
                dialogTools.dismiss();
                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    AdsManager adsManager = AdsManager.getInstance();
                    adsManager.show(INTER_ID, requireActivity(), () -> {
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "PDF_To_Word");
                        bundle.putString("root_fragment", FragmentHome.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentCategory).addToBackStack(FragmentHome.class.getName()).commit();
                    });
                }
            }

            @Override
            public void wordToPdf() {
                App.trackingEvent("word to pdf");
                dialogTools.dismiss();
                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    AdsManager adsManager = AdsManager.getInstance();
                    adsManager.show(INTER_ID, requireActivity(), () -> {
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "Word_To_PDF");
                        bundle.putString("root_fragment", FragmentHome.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentCategory).addToBackStack(FragmentHome.class.getName()).commit();
                    });
                }
            }

            @Override
            public void excelToPdf() {
                App.trackingEvent("excel to pdf");
                dialogTools.dismiss();
                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    AdsManager adsManager = AdsManager.getInstance();
                    adsManager.show(INTER_ID, requireActivity(), () -> {
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "XLS_TO_PDF");
                        bundle.putString("root_fragment", FragmentHome.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentCategory).addToBackStack(FragmentHome.class.getName()).commit();
                    });
                }
            }

            @Override
            public void pptToPdf() {
                App.trackingEvent("ppt to pdf");
                dialogTools.dismiss();
                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    AdsManager adsManager = AdsManager.getInstance();
                    adsManager.show(INTER_ID, requireActivity(), () -> {
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "PPT_To_PDF");
                        bundle.putString("root_fragment", FragmentHome.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentCategory).addToBackStack(FragmentHome.class.getName()).commit();
                    });
                }
            }

            // Image-to-Excel uses the type string "Img_To_XLS". The tracking call comes after the
            // dismiss here, unlike the first handlers.
            @Override
            public void imgToExcel() {

                dialogTools.dismiss();
                App.trackingEvent("img to excel");
                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    AdsManager adsManager = AdsManager.getInstance();
                    adsManager.show(INTER_ID, requireActivity(), () -> {
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "Img_To_XLS");
                        bundle.putString("root_fragment", FragmentHome.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentCategory).addToBackStack(FragmentHome.class.getName()).commit();
                    });
                }
            }

            @Override
            public void imgToPdf() {
                App.trackingEvent("img to pdf");
                dialogTools.dismiss();
                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    AdsManager adsManager = AdsManager.getInstance();
                    adsManager.show(INTER_ID, requireActivity(), () -> {
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "Img_To_PDF");
                        bundle.putString("root_fragment", FragmentHome.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentCategory).addToBackStack(FragmentHome.class.getName()).commit();
                    });
                }
            }

            // The three file tools go to FragmentSelectFile, which gets the tool name under
            // "type_convert" so the file picker knows the follow-up action.
            @Override
            public void watermark() {
                dialogTools.dismiss();
                App.trackingEvent("Watermark");
                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    AdsManager adsManager = AdsManager.getInstance();
                    adsManager.show(INTER_ID, requireActivity(), () -> {
                        FragmentSelectFile fragmentSelectFile = new FragmentSelectFile();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "watermark");
                        bundle.putString("root_fragment", FragmentHome.class.getName());
                        fragmentSelectFile.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentSelectFile).addToBackStack(FragmentHome.class.getName()).commit();
                    });
                }
            }

            @Override
            public void signature() {
                dialogTools.dismiss();
                App.trackingEvent("signature");
                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    AdsManager adsManager = AdsManager.getInstance();
                    adsManager.show(INTER_ID, requireActivity(), () -> {
                        FragmentSelectFile fragmentSelectFile = new FragmentSelectFile();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "signature");
                        bundle.putString("root_fragment", FragmentHome.class.getName());
                        fragmentSelectFile.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentSelectFile).addToBackStack(FragmentHome.class.getName()).commit();
                    });
                }

            }

            @Override
            public void split() {
                dialogTools.dismiss();
                App.trackingEvent("split");
                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    AdsManager adsManager = AdsManager.getInstance();
                    adsManager.show(INTER_ID, requireActivity(), () -> {
                        FragmentSelectFile fragmentSelectFile = new FragmentSelectFile();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert", "split");
                        bundle.putString("root_fragment", FragmentHome.class.getName());

                        fragmentSelectFile.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentSelectFile).addToBackStack(FragmentHome.class.getName()).commit();
                    });
                }
            }

            // Merge skips the ad and the handler-level tracking event. transactionMerge() records
            // "merge" itself.
            @Override
            public void merge() {
                dialogTools.dismiss();
                if (STATE_PERMISSION == DENIED)
                    openRequestPermission();
                else {
                    transactionMerge();
                }
            }
        });
    }


    /**
     * The screen is committed before the listener is set. On allow, the state flips to GRANTED and
     * the list loads. The loaded result replaces the list's contents when it completes.
     */
    private void openRequestPermission() {
        FragmentAskPermission fragmentAskPermission = new FragmentAskPermission();
        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragmentAskPermission).addToBackStack(FragmentHome.class.getName()).commit();
        // The callback object lives on the FragmentAskPermission instance, so it is lost if that
        // fragment is recreated.
        fragmentAskPermission.setOnAllowPermission(new FragmentAskPermission.OnAllowPermission() {
            @Override
            public void onAllow() {
                STATE_PERMISSION = GRANTED;
                setupRecyclerView();
            }
        });

    }


    /**
     * Draws convertSpecCurrent on the banner. The WorkInfo state chooses the icon, the name and
     * the progress text, and the convert type chooses the file-type icon. It returns early when
     * the fragment has no activity, because the strings come from the activity's resources.
     */
    private void updateUiConvert() {
        if (getActivity() == null) return;
        strFormatConverting = getActivity().getResources().getString(R.string.converting);
        strFormatFailure = getActivity().getResources().getString(R.string.converting_failure);
        strFormatSuccess = getActivity().getResources().getString(R.string.converting_success);
        // RUNNING shows the input name, the animated progress, and text built from the converting
        // string plus the percentage.
        if (convertSpecCurrent.getState() == WorkInfo.State.RUNNING) {
            tvNameFile.setText(convertSpecCurrent.getFileNameInput());
            progressBarConvert.setProgress(convertSpecCurrent.getProgress(), true);
            imgGif.setVisibility(View.VISIBLE);
            imgStateConvert.setVisibility(View.GONE);
            imgConvertDone.setVisibility(View.GONE);
            // The format appends " %s%%". With progress 42 the text is the converting string
            // followed by " 42%", because %% prints a literal percent sign.
            tvProcessConvert.setText(String.format(Locale.getDefault(),strFormatConverting + " %s%%", convertSpecCurrent.getProgress()));
        } else if (convertSpecCurrent.getState() == WorkInfo.State.FAILED) {
            imgGif.setVisibility(View.GONE);
            imgConvertDone.setVisibility(View.GONE);
            imgStateConvert.setVisibility(View.VISIBLE);
            tvProcessConvert.setText(strFormatFailure);
            progressBarConvert.setProgress(0, true);

        } else if (convertSpecCurrent.getState() == WorkInfo.State.SUCCEEDED) {
            // SUCCEEDED first adds the output file to the list through addToRecentFile, then shows
            // the output name, the done icon and a full bar at 100.
            addToRecentFile(convertSpecCurrent);
            imgGif.setVisibility(View.GONE);
            tvNameFile.setText(convertSpecCurrent.getFileNameOutPut());
            imgConvertDone.setVisibility(View.VISIBLE);
            imgStateConvert.setVisibility(View.GONE);
            tvProcessConvert.setText(strFormatSuccess);
            progressBarConvert.setProgress(100, true);

        } else {
            // The remaining WorkInfo states, such as ENQUEUED, BLOCKED or CANCELLED, keep the
            // animation visible. The bar and the text change only when progress is non-zero, so a
            // 0 leaves the previous text in place.
            tvNameFile.setText(convertSpecCurrent.getFileNameInput());
            if (convertSpecCurrent.getProgress() != 0) {
                progressBarConvert.setProgress(convertSpecCurrent.getProgress(), true);
                tvProcessConvert.setText(String.format(Locale.getDefault(),strFormatConverting + " %s%%", convertSpecCurrent.getProgress()));
            }
            imgGif.setVisibility(View.VISIBLE);
            imgStateConvert.setVisibility(View.GONE);
            imgConvertDone.setVisibility(View.GONE);
        }


        // A spec flagged isFileToTxt always gets the txt icon, whatever its convert type.
        if (convertSpecCurrent.isFileToTxt()) {
            imgIcTypeConvert.setImageResource(R.drawable.ic_type_txt);
        } else {
            // DOC, XLS, PPT and IMG to PDF get the pdf icon. IMG_TO_XLS gets xls. IMG_TO_DOC and
            // PDF_TO_DOC get doc. IMG_TO_TXT and PDF_TO_TXT get txt. Any other type keeps the icon
            // already set.
            if (convertSpecCurrent.getConvertType() == ConvertType.DOC_TO_PDF) {
                imgIcTypeConvert.setImageResource(R.drawable.ic_type_pdf);
            } else if (convertSpecCurrent.getConvertType() == ConvertType.IMG_TO_XLS) {
                imgIcTypeConvert.setImageResource(R.drawable.ic_type_xls);
            } else if (convertSpecCurrent.getConvertType() == ConvertType.XLS_TO_PDF) {
                imgIcTypeConvert.setImageResource(R.drawable.ic_type_pdf);
            } else if (convertSpecCurrent.getConvertType() == ConvertType.IMG_TO_DOC) {
                imgIcTypeConvert.setImageResource(R.drawable.ic_type_doc);
            } else if (convertSpecCurrent.getConvertType() == ConvertType.PDF_TO_DOC) {
                imgIcTypeConvert.setImageResource(R.drawable.ic_type_doc);
            } else if (convertSpecCurrent.getConvertType() == ConvertType.PPT_TO_PDF) {
                imgIcTypeConvert.setImageResource(R.drawable.ic_type_pdf);
            } else if (convertSpecCurrent.getConvertType() == ConvertType.IMG_TO_TXT) {
                imgIcTypeConvert.setImageResource(R.drawable.ic_type_txt);
            } else if (convertSpecCurrent.getConvertType() == ConvertType.IMG_TO_PDF) {
                imgIcTypeConvert.setImageResource(R.drawable.ic_type_pdf);
            } else if (convertSpecCurrent.getConvertType() == ConvertType.PDF_TO_TXT) {
                imgIcTypeConvert.setImageResource(R.drawable.ic_type_txt);
            }
        }

    }
    /**
     * Builds a FileOffice for the converted output path and puts it at the top of the list, then
     * sets the empty view and the list visibility from the new size. It is called from
     * updateUiConvert on every SUCCEEDED update.
     */
    private void addToRecentFile(ConvertSpec specCurrent) {
        FileOffice fileOffice = FileUtil.constanceFolder(getContext()).creteFileOfficeFile(new File(specCurrent.getPathConverted()));
        // IMG_TO_TXT results are never added as rows. The visibility check below still runs for
        // them.
        if (specCurrent.getConvertType() != ConvertType.IMG_TO_TXT) {
            listRecentFiles.add(0, new ItemFile(fileOffice));
            // The adapter can be null here, because it exists only after setupRecyclerView has
            // run, which happens only once permission is granted.
            if (adapter != null) {
                adapter.updateDataSet(listRecentFiles);
            }
        }


        if (listRecentFiles.size() > 0) {
            lnNoFile.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            lnNoFile.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the results of other screens to this list while the fragment is resumed. Every handled
     * action appends its FileOffice rows at the end, the list is pushed to the adapter, and
     * handleSortNewest then moves the new rows to their date position.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("merge_file")) {
                if (intent.hasExtra("data")) {
                    // "data" is read back as a single FileOffice through a cast. The sender must
                    // put a FileOffice there, or the cast throws ClassCastException.
                    FileOffice fileOffice = (FileOffice) intent.getExtras().get("data");
                    listRecentFiles.add(new ItemFile(fileOffice));
                    adapter.updateDataSet(listRecentFiles);
                }
            } else if (intent.getAction().equalsIgnoreCase("split_file")) {
                if (intent.hasExtra("data")) {
                    // For split_file, "data" holds a list of FileOffice. Each entry becomes its
                    // own row, and the adapter is updated once after the loop.
                    List<FileOffice> list = (List<FileOffice>) intent.getExtras().get("data");
                    for (FileOffice file : list) {
                        listRecentFiles.add(new ItemFile(file));
                    }
                    adapter.updateDataSet(listRecentFiles);
                }
            } else if (intent.getAction().equalsIgnoreCase("logo_mark")) {
                if (intent.hasExtra("data")) {
                    FileOffice fileOffice = (FileOffice) intent.getExtras().get("data");
                    listRecentFiles.add(new ItemFile(fileOffice));
                    adapter.updateDataSet(listRecentFiles);
                }
            } else if (intent.getAction().equalsIgnoreCase("signature")) {
                if (intent.hasExtra("data")) {
                    FileOffice fileOffice = (FileOffice) intent.getExtras().get("data");
                    listRecentFiles.add(new ItemFile(fileOffice));
                    adapter.updateDataSet(listRecentFiles);
                }
            } else if (intent.getAction().equalsIgnoreCase("watermark")) {
                if (intent.hasExtra("data")) {
                    FileOffice fileOffice = (FileOffice) intent.getExtras().get("data");

                    listRecentFiles.add(new ItemFile(fileOffice));
                    adapter.updateDataSet(listRecentFiles);
                }
            }


            // The sort runs after every received broadcast, whether or not a branch added
            // anything.
            handleSortNewest();
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);    }


    @Override
    public void onStart() {
        super.onStart();    }

    @Override
    public void onStop() {
        super.onStop();    }

    /**
     * One receiver is registered under six separate filters on LocalBroadcastManager, so it
     * receives only broadcasts sent inside this app. onPause removes it, so broadcasts arrive only
     * while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("merge_file"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("split_file"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("logo_mark"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("signature"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("lock"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("watermark"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);    }

    /**
     * unregisterReceiver removes every filter registered for this receiver in one call.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
    /**
     * A fixed string entry is put into outState before the superclass call, so it is part of the
     * saved bundle whatever the superclass adds.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);    }



}
