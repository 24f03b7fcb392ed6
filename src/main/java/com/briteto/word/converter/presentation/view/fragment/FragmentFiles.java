/*
 * Shows the user's converted and office files, plus their folders, in one filterable and sortable
 * list, and routes each row to open, share, rename, delete, lock, unlock, move, merge, split, sign
 * or watermark actions. onCreateView binds the views and checks storage permission. Without
 * permission it swaps in FragmentAskPermission; with it, setupRecyclerView loads folders and files
 * on three worker threads, merges them into listAllItem, and then builds the FileAdapter on the
 * main thread. listAllItem is the list handed to the adapter, and edits push it back through
 * updateDataSet. adapter and listItemFolder stay null until a load has run, so handlers that need
 * them check for null or run later. While resumed, a local broadcast receiver adds, removes or
 * recounts rows when other screens report changes.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.annotation.SuppressLint;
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
import com.briteto.word.converter.presentation.application.App;
import com.briteto.word.converter.presentation.data_storage.Storage;
import com.briteto.word.converter.presentation.enums.UpdateItemType;
import com.briteto.word.converter.presentation.item.ItemFile;
import com.briteto.word.converter.presentation.item.ItemFolder;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.overideview.WrapContentLinearLayoutManager;
import com.briteto.word.converter.presentation.permission.PermissionUtils;
import com.briteto.word.converter.presentation.protect.ProtectUtils;
import com.briteto.word.converter.presentation.util.FileUtil;
import com.briteto.word.converter.presentation.view.dialog.DialogAddWatermark;
import com.briteto.word.converter.presentation.view.dialog.DialogCreateFolder;
import com.briteto.word.converter.presentation.view.dialog.DialogDeleteFile;
import com.briteto.word.converter.presentation.view.dialog.DialogDeleteFolder;
import com.briteto.word.converter.presentation.view.dialog.DialogLock;
import com.briteto.word.converter.presentation.view.dialog.DialogMenuFolder;
import com.briteto.word.converter.presentation.view.dialog.DialogMenuOptionFile;
import com.briteto.word.converter.presentation.view.dialog.DialogRenameFile;
import com.briteto.word.converter.presentation.view.dialog.DialogRenameFolder;
import com.briteto.word.converter.presentation.view.dialog.DialogSortFile;
import com.briteto.word.converter.presentation.view.dialog.DialogSplitPdf;
import com.briteto.word.converter.presentation.view.dialog.DialogUnlockPdf;
import com.briteto.word.converter.presentation.view.viewutils.DisableClick;
import com.google.android.material.tabs.TabLayout;
import com.ixronia.app.helper.admob.AdsManager;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import eu.davidea.flexibleadapter.FlexibleAdapter;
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

public class FragmentFiles extends Fragment {
    /**
     * Public sort codes 1 to 4 that match the values of currentCheckbox. handleSort compares
     * against the literals 1 to 4 rather than these names, so renumbering one side means changing
     * both.
     */
    public static final int CURRENT_IS_NEWEST = 1;
    public static final int CURRENT_IS_OLDEST = 2;
    public static final int CURRENT_IS_AZ = 3;
    public static final int CURRENT_IS_ZA = 4;
    /**
     * Label parts read from resources in initView and joined in setupRecyclerView into text such
     * as "Total: 3 files". They are static, so every instance shares the values last loaded.
     */
    private static String strTotal;
    private static String strFiles;
    private static String strFile;
    private View rootView;
    private ImageView imgSort;
    private ImageView imgCreateFolder;
    private TextView tvNumFile;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private FlexibleAdapter<IFlexible> adapter;
    private FileUtil fileUtil;
    /**
     * Running total for the count label. The two file tasks set it to the size of listItemFile,
     * and the loader then adds each folder's own file count on top.
     */
    private int numFile = 0;
    /**
     * Key of the selected tab: "all", "txt", "doc", "xls", "ppt" or "pdf". It is fed to
     * adapter.setFilter and handleNotifyFolderChange, and passed on when a folder is opened so the
     * detail screen can apply the same filter.
     */
    private String currentStrSort;
    private LinearLayout lnNoFile;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout frProgress;
    private CircularProgressBar progressBar;

    /**
     * Current sort code, 1 newest, 2 oldest, 3 A-Z, 4 Z-A, with 1 as the default. DialogSortFile
     * receives it to preselect a choice, and FragmentDetailFolder gets it under "sort_with_type".
     */
    private int currentCheckbox = 1;
    private static final int GRANTED = 1;
    private static final int DENIED = 2;
    /**
     * Holds GRANTED or DENIED once requestPer has run, and 0 before that. The create-folder button
     * and swipe-to-refresh both read it to decide whether they may touch storage.
     */
    private int STATE_PERMISSION;
    /**
     * Master list shown by the adapter. After a load it holds folders first, then converted files,
     * then Storage documents, and a sort then reorders it. Every insert or removal here is
     * followed by adapter.updateDataSet or a notify call so the list on screen follows.
     */
    private List<IFlexible> listAllItem = new ArrayList<>();
    /**
     * Collects the results of both file tasks. Two worker threads append to it at once, so each
     * append is guarded by synchronizing on this list.
     */
    private List<IFlexible> listItemFile = new ArrayList<>();
    /**
     * Null until the folder task of the first load assigns it. It is replaced by the list
     * getAllFolder returns, and FragmentDetailFolder and FragmentSelectFolder receive this same
     * reference.
     */
    private List<IFlexible> listItemFolder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.layout_fragment_files, container, false);
        // initView must come first: requestPer and setupRecyclerView use lnNoFile, recyclerView,
        // progressBar and frProgress, which are null until initView binds them.
        initView();
        requestPer();
        initOnClick();
        return rootView;
    }

    /**
     * Chooses between loading the list and asking for storage permission. On denial it shows the
     * empty-state message right away, so that message is what stays behind the permission screen.
     */
    private void requestPer() {
        if (PermissionUtils.isGrantStoragePermission(requireActivity())) {
            STATE_PERMISSION = GRANTED;
        } else {
            STATE_PERMISSION = DENIED;//Neu khong => yc cap quyen
            lnNoFile.setVisibility(View.VISIBLE);//Hien no file
            recyclerView.setVisibility(View.GONE);//An file
        }
        if (STATE_PERMISSION == GRANTED) {
            // Clearing first keeps a repeated call from appending a second copy of every file.
            listAllItem.clear();
            listItemFile.clear();
            setupRecyclerView();
        } else if (STATE_PERMISSION == DENIED) {
            // Replaces the shared container with the permission screen and puts it on the back
            // stack. The listener is set after commit; commit only schedules the transaction on
            // the main thread, so the listener is in place before the new fragment runs.
            FragmentAskPermission fragmentAskPermission = new FragmentAskPermission();
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment,
                            R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                    .replace(R.id.frame_fragment_main2, fragmentAskPermission)
                    .addToBackStack(FragmentHome.class.getName())
                    .commit();
            fragmentAskPermission.setOnAllowPermission(new FragmentAskPermission.OnAllowPermission() {
                @Override
                public void onAllow() {
                    // Once permission is given, the state flips and the list loads. listAllItem
                    // and listItemFile are not cleared on this path.
                    STATE_PERMISSION = GRANTED;
                    setupRecyclerView();
                }
            });
        }
    }

    private void initView() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        lnNoFile = rootView.findViewById(R.id.ln_message_null_file);
        imgCreateFolder = rootView.findViewById(R.id.img_create_folder_of_fragment_file);
        tvNumFile = rootView.findViewById(R.id.tv_num_file_of_fragment_file);
        tabLayout = rootView.findViewById(R.id.tab_layout_of_fragment_file);
        recyclerView = rootView.findViewById(R.id.rcv_of_fragment_file);
        frProgress = rootView.findViewById(R.id.frame_progress);
        progressBar = rootView.findViewById(R.id.progressbar);

        imgSort = rootView.findViewById(R.id.img_sort_file_of_fragment_file);
        // Keeps the FileUtil instance used by folder creation, file deletion and per-folder
        // counting.
        fileUtil = FileUtil.constanceFolder(getContext());
        currentStrSort = "all";
        //Configure progress bar
        progressBar.setProgressWithAnimation(60, 1000L);

        progressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_LEFT);
        progressBar.setIndeterminateMode(false);

        // Label parts are cached here so the loader's callback can build the count text without
        // looking up resources again.
        strFile = getResources().getString(R.string.file);
        strFiles = getResources().getString(R.string.files);
        strTotal = getResources().getString(R.string.total);
        // Built last because the tab loop needs tabLayout bound above and a context for inflating
        // the tab views.
        setupTablayout();
    }

    private void initOnClick() {
        imgSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DisableClick.disableClick is called on the button before each handler runs.
                DisableClick.disableClick(v);
                handleOnClickSort();
            }
        });
        imgCreateFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                // Creating a folder writes to storage, so without permission the click shows the
                // permission screen instead, the same way requestPer does.
                if (STATE_PERMISSION == GRANTED) {
                    handleOnClickCreateFolder();
                } else {
                    FragmentAskPermission fragmentAskPermission = new FragmentAskPermission();
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment,
                                    R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                            .replace(R.id.frame_fragment_main2, fragmentAskPermission)
                            .addToBackStack(FragmentHome.class.getName())
                            .commit();
                    fragmentAskPermission.setOnAllowPermission(new FragmentAskPermission.OnAllowPermission() {
                        @Override
                        public void onAllow() {
                            STATE_PERMISSION = GRANTED;
                            setupRecyclerView();
                        }
                    });
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh empties all three lists so setupRecyclerView rebuilds them from disk
                // rather than appending to old data. listItemFolder may still be null if no load
                // has run yet.
                if (STATE_PERMISSION == GRANTED) {
                    if (listItemFolder != null) {
                        listItemFolder.clear();
                    }
                    listAllItem.clear();
                    listItemFile.clear();
                    setupRecyclerView();
                    // The spinner is stopped at once because setupRecyclerView only starts
                    // background work and returns; its own overlay shows progress until loading
                    // ends.
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });

    }

    private void handleOnClickCreateFolder() {
        DialogCreateFolder dialogFragment = new DialogCreateFolder();
        dialogFragment.show(getChildFragmentManager(), dialogFragment.getTag());
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogCreateFolder.OnClickButton() {
            @Override
            public void onClickCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void onClickCreate(String txtFolder) {
                // A null result means no folder was made, and the click ends there.
                File myFolder = fileUtil.createFolder(txtFolder);//Create folder
                if (myFolder == null) return;
                FileOffice fileOffice = fileUtil.creteFileFolder(myFolder);//Create a FileOffice
                ItemFolder itemFolder = new ItemFolder(fileOffice);
                // A null adapter or null listItemFolder means the first load has not finished. In
                // that case the folder exists on disk but shows up only on the next load.
                if (adapter == null || listItemFolder == null) return;
                // The new folder goes to the top of the visible list but to the end of
                // listItemFolder. The true flag on updateDataSet asks FlexibleAdapter to animate
                // the change.
                listAllItem.add(0, itemFolder);
                listItemFolder.add(itemFolder);
                adapter.updateDataSet(listAllItem, true);
            }
        });
    }

    private void handleOnClickSort() {
        // The dialog receives the current code so it can mark the active choice.
        DialogSortFile dialogFragment = new DialogSortFile(currentCheckbox);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickCheckbox(new DialogSortFile.OnClickCheckbox() {
            @Override
            public void onCheck(int indexCurrent) {
                // Stores the chosen code and re-sorts at once; the dialog closes after the list is
                // reordered.
                setCurrentCheckbox(indexCurrent);
                dialogFragment.dismiss();
            }
        });
    }

    private void setCurrentCheckbox(int current) {
        currentCheckbox = current;
        handleSort();
    }

    /**
     * Runs the comparator for currentCheckbox. Any value outside 1 to 4 leaves the list as it is.
     * Broadcast handlers call this after adding items, so new rows follow the current order.
     */
    private void handleSort() {
        if (currentCheckbox == 1) {
            handleSortNewest();
        } else if (currentCheckbox == 2) {
            handleSortOldest();
        } else if (currentCheckbox == 3) {
            handleSortAZ();
        } else if (currentCheckbox == 4) {
            handleSortZA();
        }
    }


    /**
     * Orders only pairs where both items are ItemFile with typeFile 1, by name with case ignored,
     * so "A.docx" comes before "b.pdf". Every other item, folders included, goes ahead of those
     * files, and such items compare as 0 among themselves.
     */
    private void handleSortAZ() {
        listAllItem.sort(new Comparator<IFlexible>() {
            @Override
            public int compare(IFlexible o1, IFlexible o2) {
                if (o1 instanceof ItemFile && o2 instanceof ItemFile) {
                    if (((ItemFile) o1).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE && ((ItemFile) o2).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE) {
                        String strFile1 = ((ItemFile) o1).getFileOffice().getName();
                        String strFile2 = ((ItemFile) o2).getFileOffice().getName();
                        return strFile1.compareToIgnoreCase(strFile2);
                    }
                }
                boolean isFile1 = o1 instanceof ItemFile && ((ItemFile) o1).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE;
                boolean isFile2 = o2 instanceof ItemFile && ((ItemFile) o2).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE;
                if (isFile1 != isFile2) {
                    return isFile1 ? 1 : -1;
                }
                return 0;
            }
        });
        // The list is sorted in place, so it is passed to the adapter again to show the new order.
        adapter.updateDataSet(listAllItem);
    }

    /**
     * Z-A reverses the order by swapping the two arguments, so "b.pdf" now comes before "A.docx".
     * Any pair outside typeFile 1 files compares as 0.
     */
    private void handleSortZA() {
        listAllItem.sort((o1, o2) -> {
            if (o1 instanceof ItemFile && o2 instanceof ItemFile) {
                if (((ItemFile) o1).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE && ((ItemFile) o2).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE) {
                    String strFile1 = ((ItemFile) o1).getFileOffice().getName();
                    String strFile2 = ((ItemFile) o2).getFileOffice().getName();
                    return strFile2.compareToIgnoreCase(strFile1);
                }
            }
            return 0;
        });
        // Pushes the reordered list to the adapter, as the other sort methods do.
        adapter.updateDataSet(listAllItem);
    }


    @SuppressLint("NotifyDataSetChanged")
    private void handleSortNewest() {
        // Puts folders before files, then newest first inside each group. File and folder pairs
        // are decided by type alone: compare(file, folder) is 1, so the file sorts after the
        // folder. Example: files dated 100 and 200 come out as 200, then 100.
        listAllItem.sort(new Comparator<IFlexible>() {
            @Override
            public int compare(IFlexible o1, IFlexible o2) {
                if (o1 instanceof ItemFile && o2 instanceof ItemFile) {
                    if (((ItemFile) o1).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE && ((ItemFile) o2).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE) {
                        Long datetime1 = ((ItemFile) o1).getFileOffice().getLongDateTime();
                        Long datetime2 = ((ItemFile) o2).getFileOffice().getLongDateTime();
                        // The arguments are swapped to get descending order: for datetime1 100 and
                        // datetime2 200, 200.compareTo(100) is positive, so the older item sorts
                        // later.
                        return datetime2.compareTo(datetime1);
                    }
                } else if (o1 instanceof ItemFolder && o2 instanceof ItemFolder) {
                    if (((ItemFolder) o1).getFileOffice().getTypeFile() == FileOffice.TYPE_FOLDER && ((ItemFolder) o2).getFileOffice().getTypeFile() == FileOffice.TYPE_FOLDER) {
                        @SuppressLint({"NewApi", "LocalSuppress"})
                        Long datetime1 = ((ItemFolder) o1).getFileOffice().getLongDateTime();
                        @SuppressLint({"NewApi", "LocalSuppress"})
                        Long datetime2 = ((ItemFolder) o2).getFileOffice().getLongDateTime();
                        // Folders use the same descending rule as files, on their own dates.
                        return datetime2.compareTo(datetime1);
                    }
                } else if (o1 instanceof ItemFile && o2 instanceof ItemFolder) {
                    return 1;
                } else if (o1 instanceof ItemFolder && o2 instanceof ItemFile) {
                    return -1;
                }

                return 0;
            }
        });
        // Called both from the sort dialog and at the end of each load, so the first display after
        // loading is newest first.
        adapter.updateDataSet(listAllItem);
    }

    private void handleSortOldest() {
        // Orders only pairs in which both items are ItemFile with type TYPE_FILE, by ascending
        // date; for example 100 comes before 200. Any pair involving a folder compares as 0.
        listAllItem.sort(new Comparator<IFlexible>() {
            @Override
            public int compare(IFlexible o1, IFlexible o2) {
                if (o1 instanceof ItemFile && o2 instanceof ItemFile) {
                    if (((ItemFile) o1).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE && ((ItemFile) o2).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE) {
                        Long datetime1 = ((ItemFile) o1).getFileOffice().getLongDateTime();
                        Long datetime2 = ((ItemFile) o2).getFileOffice().getLongDateTime();
                        return datetime1.compareTo(datetime2);
                    }
                }
                return 0;
            }
        });
        adapter.updateDataSet(listAllItem);
    }


    @SuppressLint("NotifyDataSetChanged")
    private void setupRecyclerView() {
        progressBar.setIndeterminateMode(true);
        frProgress.setVisibility(View.VISIBLE);
        // A new layout manager is attached on every load, including refreshes.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        Storage storage = new Storage(getContext());
        // One thread for each of the three tasks, so folder, converted-file and document scans run
        // in parallel.
        ExecutorService executorService = Executors.newFixedThreadPool(3);
        List<Future<List<IFlexible>>> futures = new ArrayList<>();


        Future<List<IFlexible>> futureFolder = executorService.submit(new Callable<List<IFlexible>>() {
            @Override
            public List<IFlexible> call() throws Exception {
                // Runs on a pool thread. It calls getContext() from there, since the context is
                // needed to build the FileUtil.
                List<IFlexible> listItemFolder = FileUtil.constanceFolder(getContext()).getAllFolder();
                // Written on a pool thread. The Completable reads listItemFolder only after
                // futureFolder.get() has returned, and Future.get makes this write visible at that
                // point.
                FragmentFiles.this.listItemFolder = listItemFolder;
                return listItemFolder;
            }
        });

        Future<List<IFlexible>> future = executorService.submit(new Callable<List<IFlexible>>() {
            @Override
            public List<IFlexible> call() throws Exception {
                List<IFlexible> list = FileUtil.constanceFolder(getContext()).getAllFileConverted();
                // Both file tasks append here at the same time. Locking the list makes each addAll
                // and the size read a single step, so numFile ends as the combined count, for
                // example 5 + 3 = 8.
                synchronized (FragmentFiles.this.listItemFile) {
                    FragmentFiles.this.listItemFile.addAll(list);
                    FragmentFiles.this.numFile = FragmentFiles.this.listItemFile.size();
                }
                return list;
            }
        });
        // Same pattern as the converted-file task, but the documents come from
        // Storage.getAllFileDoc.
        Future<List<IFlexible>> future2 = executorService.submit(new Callable<List<IFlexible>>() {
            @Override
            public List<IFlexible> call() throws Exception {
                List<IFlexible> list = storage.getAllFileDoc();
                synchronized (FragmentFiles.this.listItemFile) {
                    FragmentFiles.this.listItemFile.addAll(list);
                    FragmentFiles.this.numFile = FragmentFiles.this.listItemFile.size();
                }
                return list;
            }
        });
        // The order of this list sets the order in listAllItem: folders, then converted files,
        // then Storage documents.
        futures.add(futureFolder);
        futures.add(future);
        futures.add(future2);
        // shutdown lets the three submitted tasks finish but accepts no new ones, so the pool's
        // threads end once the work is done.
        executorService.shutdown();
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Throwable {
                // Runs on an io thread. Each get blocks until its task is done, so a slow folder
                // scan holds up the merge even if the file tasks have already finished.
                for (Future<List<IFlexible>> f : futures) {
                    try {
                        List<IFlexible> list = f.get();//Wait for each list
                        listAllItem.addAll(list);
                    } catch (ExecutionException | InterruptedException e) {
                        // A failed or interrupted task is rethrown unchecked. Completable.create
                        // turns the throw into onError, which hides the overlay and shows the
                        // empty state.
                        throw new RuntimeException(e);
                    }
                }
                // Adds each folder's file count to numFile. Example: 3 loose files plus folders
                // holding 2 and 4 files gives a label total of 9.
                for (IFlexible iFlexible : listItemFolder) {
                    if (iFlexible instanceof ItemFolder) {
                        numFile += ((ItemFolder) iFlexible).getFileOffice().getNumFile();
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
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                        // The singular word is used for 0 and 1, and the plural from 2 up, giving
                        // "Total: 1 file" or "Total: 5 files".
                        if (numFile <= 1) {
                            tvNumFile.setText(String.format(Locale.getDefault(), strTotal + ": " + numFile + " " + strFile));
                        } else {
                            tvNumFile.setText(String.format(Locale.getDefault(), strTotal + ": " + numFile + " " + strFiles));
                        }
                        // The overlay is hidden before the adapter is built, on every successful
                        // load.
                        progressBar.setIndeterminateMode(false);
                        frProgress.setVisibility(View.GONE);

                        // A new adapter is built from listAllItem on each load. Until the first
                        // one exists, the tab listener and folder creation skip their work.
                        adapter = new FileAdapter(listAllItem, new FileAdapter.OnFlexItemClick() {
                            @Override
                            public void onClickItemFile(FileOffice fileOffice, int pos) {
                                // AdsManager.show runs the callback, and the callback opens the
                                // file on disk with FileUtility.openFile.
                                AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), () -> {
                                    FileUtility.openFile(requireActivity(), new File(fileOffice.getPath()), 0);
                                });
                            }

                            @Override
                            public void onClickShareItemFile(FileOffice fileOffice) {
                                File file = new File(fileOffice.getPath());
                                // FileProvider turns the path into a content URI under this
                                // authority. The MIME type comes from the content resolver, and
                                // the read-grant flag lets the receiving app open the URI.
                                Uri uri = FileProvider.getUriForFile(getContext(), "com.word.convert.pdf.provider", file);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType(getContext().getContentResolver().getType(uri));
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(intent, "Share via"));
                            }

                            @Override
                            public void onClickMenuItemFile(FileOffice fileOffice, int pos) {
                                // Each remaining callback forwards the row's FileOffice, and its
                                // adapter position where one is given, to the matching handler
                                // below.
                                handleOpenMenuFile(fileOffice, pos);
                            }

                            @Override
                            public void onClickItemFileLock(FileOffice fileOffice, int pos) {
                                handleOpenDialogUnlock(fileOffice, pos);
                            }

                            @Override
                            public void onClickItemFolder(FileOffice fileOffice, int pos) {
                                handleOpenFolder(fileOffice, pos);
                            }

                            @Override
                            public void onClickMenuItemFolder(FileOffice fileOffice, int pos) {
                                handleOpenMenuFolder(fileOffice, pos);
                            }
                        });
                        recyclerView.setAdapter(adapter);


                        // A non-empty result shows the list and applies newest-first order. An
                        // empty one hides the list and shows the no-file message.
                        if (listAllItem.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            lnNoFile.setVisibility(View.GONE);

                            handleSortNewest();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            lnNoFile.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On a failed load the overlay goes away and the empty state is shown. Any
                        // adapter from an earlier load stays attached but hidden.
                        Log.e("FragmentFiles", "setupRecyclerView: ", e);
                        progressBar.setIndeterminateMode(false);
                        frProgress.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        lnNoFile.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Asks for a password and tries to remove it from the PDF. singleRemovePassword runs on an io
     * thread and reports true or false on the main thread. True clears the lock flag on the model
     * and rebinds row pos with the UPDATE_LOCK payload; false shows the wrong-password toast.
     */
    private void handleOpenDialogUnlock(FileOffice fileOffice, int pos) {
        DialogUnlockPdf dialogFragment = new DialogUnlockPdf(fileOffice);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogUnlockPdf.OnClickButton() {
            @Override
            public void onClickBtnCancel() {
                dialogFragment.dismiss();
            }

            @SuppressLint("CheckResult")
            @Override
            public void onClickBtnUnlock(FileOffice fileOffice, String passUnlock) {
                ProtectUtils.singleRemovePassword(getContext(), fileOffice.getPath(), passUnlock)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Boolean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onSuccess(@NonNull Boolean aBoolean) {
                                if (aBoolean) {
                                    new StyleableToast.Builder(getContext())
                                            .text(getResources().getString(R.string.unlock_success))
                                            .textColor(ContextCompat.getColor(getContext(), R.color.white))
                                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                                            .textBold().show();
                                    //Unlocked successfully

                                    fileOffice.setLock(false);
                                    adapter.notifyItemChanged(pos, UpdateItemType.UPDATE_LOCK);

                                } else {
                                    new StyleableToast.Builder(getContext())
                                            .text(getResources().getString(R.string.incorrect_password))
                                            .textColor(ContextCompat.getColor(getContext(), R.color.white))
                                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                                            .textBold().show();
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }
                        });
                // The dialog closes right after the work is started, before any result arrives;
                // the result shows up as a toast.
                dialogFragment.dismiss();
            }
        });
    }

    /**
     * A folder row's menu offers rename and delete. Each closes the menu first and then opens its
     * own dialog with the same model and position.
     */
    private void handleOpenMenuFolder(FileOffice fileOffice, int pos) {
        DialogMenuFolder dialogFragment = new DialogMenuFolder(fileOffice, pos);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickMenuFolder(new DialogMenuFolder.OnClickMenuFolder() {
            @Override
            public void rename(FileOffice fileOffice, int pos) {
                dialogFragment.dismiss();
                openDialogRenameFolder(fileOffice, pos);
            }

            @Override
            public void delete(FileOffice fileOffice, int pos) {
                dialogFragment.dismiss();
                //Open dialog delete Folder
                openDialogDeleteFolder(fileOffice, pos);
            }
        });
    }

    /**
     * Confirms and deletes a folder with everything in it. On success, the row is looked up by the
     * position pos it was clicked at and removed from listAllItem. A missing folder and a failed
     * delete each show their own toast and change no data.
     */
    private void openDialogDeleteFolder(FileOffice fileOffice, int pos) {
        DialogDeleteFolder dialogFragment = new DialogDeleteFolder(fileOffice);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogDeleteFolder.OnClickButton() {
            @Override
            public void onClickCancel() {
                dialogFragment.dismiss();
            }


            @Override
            public void onClickDelete(FileOffice fileOffice) {
                dialogFragment.dismiss();
                //Handle delete
                File folder = new File(fileOffice.getPath());
                if (folder.exists()) {
                    if (deleteDirectory(folder)) {
                        //Folder deleted
                        listAllItem.remove(adapter.getItem(pos));
                        // Pushes the shortened list so the deleted folder leaves the screen.
                        adapter.updateDataSet(listAllItem);
                        new StyleableToast.Builder(getContext())
                                .text(getResources().getString(R.string.delete_folder_success))
                                .textColor(ContextCompat.getColor(getContext(), R.color.white))
                                .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                                .textBold().show();
                    } else {
                        //Folder delete failed
                        new StyleableToast.Builder(getContext())
                                .text(getResources().getString(R.string.delete_folder_fails))
                                .textColor(ContextCompat.getColor(getContext(), R.color.white))
                                .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                                .textBold().show();
                    }

                } else {
                    new StyleableToast.Builder(getContext())
                            .text(getResources().getString(R.string.folder_not_exists))
                            .textColor(ContextCompat.getColor(getContext(), R.color.white))
                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                            .textBold().show();
                }
            }
        });
    }

    /**
     * Deletes the children, emptying each subfolder first, ignoring each child's result, and then
     * the folder itself. A child that cannot be deleted stays, and the final delete then returns
     * false.
     */
    private boolean deleteDirectory(File path) {
        File[] files = path.listFiles();
        if (files != null) {
            for (File file1 : files) {
                if (file1.isDirectory()) {
                    deleteDirectory(file1);
                } else {
                    file1.delete();
                }
            }
        }
        return path.delete();
    }


    /**
     * Renames a folder on disk. Only when the rename succeeds does setRenamed update the model and
     * row pos get rebound with the UPDATE_RENAME payload. The dialog closes after either outcome.
     */
    private void openDialogRenameFolder(FileOffice fileOffice, int pos) {
        //Open rename folder dialog
        DialogRenameFolder dialogFragment = new DialogRenameFolder(fileOffice);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogRenameFolder.OnClickButton() {
            @Override
            public void onClickCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void onClickSave(FileOffice fileOffice, String rename) {
                //Handle rename
                if (FileUtil.constanceFolder(getContext()).renameFile(fileOffice.getPath(), rename)) {
                    new StyleableToast.Builder(getContext())
                            .text(getResources().getString(R.string.rename_success))
                            .textColor(ContextCompat.getColor(getContext(), R.color.white))
                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                            .textBold().show();
                    //Rename succeeded
                    FileUtil.constanceFolder(getContext()).setRenamed(fileOffice, rename);
                    adapter.notifyItemChanged(pos, UpdateItemType.UPDATE_RENAME);
                } else {
                    new StyleableToast.Builder(getContext())
                            .text(getResources().getString(R.string.rename_fails))
                            .textColor(ContextCompat.getColor(getContext(), R.color.white))
                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                            .textBold().show();
                }
                dialogFragment.dismiss();
            }
        });

    }

    /**
     * Opens the folder's detail screen with the shared folder list and the current sort code and
     * tab key, so it can show the folder in the same order and filter. The back stack entry
     * returns here.
     */
    private void handleOpenFolder(FileOffice fileOffice, int pos) {
        FragmentDetailFolder fragmentDetailFolder = new FragmentDetailFolder(listItemFolder);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", fileOffice);
        bundle.putInt("sort_with_type", currentCheckbox);
        bundle.putString("sort_with_file", currentStrSort);
        fragmentDetailFolder.setArguments(bundle);

        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment,
                        R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                .replace(R.id.frame_fragment_main2, fragmentDetailFolder)
                .addToBackStack(FragmentFiles.class.getName())
                .commit();
    }

    /**
     * A file row's menu. Most options close the menu, start their action and record an event name
     * with App.trackingEvent. Rename and move start their action before closing the menu; share
     * starts the chooser and does not close it.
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
                App.trackingEvent("Watermark");

            }

            @Override
            public void onClickAddDigitalSignature(FileOffice fileOffice) {
                dialogFragment.dismiss();
                transactionAddDigitalSignature(fileOffice);
                App.trackingEvent("signature");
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
                // The row position is passed on so that, after locking, the matching row can be
                // rebound.
                openDialogLock(fileOffice, pos);
                App.trackingEvent("lock");
            }

            @Override
            public void onClickRename(FileOffice fileOffice) {
                handleRename(fileOffice, pos);
                dialogFragment.dismiss();
            }

            @Override
            public void onClickShare(FileOffice fileOffice) {
                File file = new File(fileOffice.getPath());
                // Builds the same content URI as the row's share button, through the same provider
                // authority.
                Uri uri = FileProvider.getUriForFile(getContext(), "com.word.convert.pdf.provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(getContext().getContentResolver().getType(uri));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share via"));
            }

            @Override
            public void onClickMove(FileOffice fileOffice) {
                handleMoveFile(fileOffice);//Open the folder picker to move the file into
                dialogFragment.dismiss();
            }

            @Override
            public void onClickDelete(FileOffice fileOffice) {
                dialogFragment.dismiss();
                //Handle delete
                openDialogDeleteFile(fileOffice, pos);

            }
        });
    }

    /**
     * Confirms and deletes a file through fileUtil.deleteFile. True removes the row found at pos
     * from listAllItem and refreshes the adapter. False shows the file-not-found toast and leaves
     * the list as it was.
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
                //Handle delete
                boolean isDeleted = fileUtil.deleteFile(fileOffice);
                // Toasts here use requireActivity(), which throws if the fragment is no longer
                // attached.
                if (isDeleted) {
                    listAllItem.remove(adapter.getItem(pos));
                    adapter.updateDataSet(listAllItem);
                    new StyleableToast.Builder(requireActivity())
                            .text(getResources().getString(R.string.delete_file_success))
                            .textColor(ContextCompat.getColor(requireActivity(), R.color.white))
                            .backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast))
                            .textBold().show();
                } else {
                    new StyleableToast.Builder(requireActivity())
                            .text(getResources().getString(R.string.file_not_exists))
                            .textColor(ContextCompat.getColor(requireActivity(), R.color.white))
                            .backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast))
                            .textBold().show();

                }

            }
        });

    }

    /**
     * Asks for a password. The dialog closes before the lock work starts, and the work runs off
     * the main thread in handleLock.
     */
    private void openDialogLock(FileOffice fileOffice, int pos) {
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
                //Handle Lock
                handleLock(fileOffice, password, pos);
            }
        });
    }

    /**
     * Runs singleLock on an io thread. Only a true result flips the model to locked and rebinds row
     * pos with the UPDATE_LOCK payload.
     */
    private void handleLock(FileOffice fileOffice, String strPassword, int pos) {
        // singleLock catches its own exceptions, so the Single emits true or false and never an
        // error. Only the success consumer is given.
        Single.fromCallable(() -> singleLock(fileOffice, strPassword))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(locked -> {
                    // The screen may have gone while the file was saved.
                    if (!isAdded()) {
                        return;
                    }
                    if (locked) {
                        new StyleableToast.Builder(requireActivity())
                                .text(getResources().getString(R.string.lock_success))
                                .textColor(ContextCompat.getColor(requireActivity(), R.color.white))
                                .backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast))
                                .textBold().show();
                        fileOffice.setLock(true);
                        adapter.notifyItemChanged(pos, UpdateItemType.UPDATE_LOCK);

                    } else {
                        new StyleableToast.Builder(requireActivity())
                                .text(getResources().getString(R.string.lock_fails))
                                .textColor(ContextCompat.getColor(requireActivity(), R.color.white))
                                .backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast))
                                .textBold().show();
                    }
                });

    }

    /**
     * Encrypts the PDF at its own path and returns true, or false on any exception. The file is
     * opened with the same string as its current password. That string then becomes both owner and
     * user password, with 128-bit keys. A default AccessPermission grants every permission once
     * the file is opened.
     */
    private boolean singleLock(FileOffice fileOffice, String strPassWord) {
        try {
            AccessPermission accessPermission = new AccessPermission();
            StandardProtectionPolicy policy = new StandardProtectionPolicy(strPassWord, strPassWord, accessPermission);
            policy.setUserPassword(strPassWord);
            policy.setPermissions(accessPermission);
            policy.setEncryptionKeyLength(128);
            PDDocument document;
            // The input stream is closed by try-with-resources before document.save writes the
            // protected copy over the same path.
            try (FileInputStream inputStream = new FileInputStream(fileOffice.getPath())) {
                document = PDDocument.load(inputStream, strPassWord);//Path and password
            }
            try {
                document.protect(policy);
                document.save(fileOffice.getPath());
            } finally {
                // close runs even if protect or save throws, and the outer catch then reports
                // false.
                document.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ddd", "doInBackground: ", e);
        }
        return false;
    }


    /**
     * Moves to the merge picker with the file and this class's name under "root_fragment", and
     * adds a back stack entry for returning here.
     */
    private void transactionMerge(FileOffice fileOffice) {
        FragmentMergeSelect fragmentMergeSelect = new FragmentMergeSelect();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", fileOffice);
        bundle.putString("root_fragment", FragmentFiles.class.getName());
        fragmentMergeSelect.setArguments(bundle);
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment,
                        R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                .replace(R.id.frame_fragment_main2, fragmentMergeSelect)
                .addToBackStack(FragmentFiles.class.getName())
                .commit();
    }


    /**
     * Both continue buttons open FragmentSplit with the file and the range text from the dialog.
     * They differ only in "type_split": "custom" or "fix".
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
            public void onClickBtnContinueCustom(FileOffice fileOffice, String strRanger) {
                dialogFragment.dismiss();
                FragmentSplit fragmentSplit = new FragmentSplit();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", fileOffice);
                bundle.putString("string_split", strRanger);
                bundle.putString("type_split", "custom");
                bundle.putString("root_fragment", FragmentFiles.class.getName());
                fragmentSplit.setArguments(bundle);
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment,
                                R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                        .replace(R.id.frame_fragment_main2, fragmentSplit)
                        .addToBackStack(FragmentFiles.class.getName())
                        .commit();
            }

            @Override
            public void onClickBtnContinueFix(FileOffice fileOffice, String strRanger) {
                dialogFragment.dismiss();
                FragmentSplit fragmentSplit = new FragmentSplit();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", fileOffice);
                bundle.putString("string_split", strRanger);
                bundle.putString("type_split", "fix");
                bundle.putString("root_fragment", FragmentFiles.class.getName());
                fragmentSplit.setArguments(bundle);
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment,
                                R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                        .replace(R.id.frame_fragment_main2, fragmentSplit)
                        .addToBackStack(FragmentFiles.class.getName())
                        .commit();
            }
        });
    }


    /**
     * Opens the free-hand signature screen for the file and puts it on the back stack under this
     * class's name.
     */
    private void transactionAddDigitalSignature(FileOffice fileOffice) {
        FragmentFreeHand fragmentFreeHand = new FragmentFreeHand();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", fileOffice);
        bundle.putString("root_fragment", FragmentFiles.class.getName());
        fragmentFreeHand.setArguments(bundle);
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment,
                        R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                .replace(R.id.frame_fragment_main2, fragmentFreeHand)
                .addToBackStack(FragmentFiles.class.getName())
                .commit();
    }

    /**
     * Cancel closes the dialog. Continue passes the watermark text to FragmentEditWatermark under
     * "data_watermark". Choose-image opens FragmentChooseLogo. Both screens receive this class's
     * name under "root_fragment".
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
            public void onClickBtnContinue(FileOffice fileOffice, String strWatermark) {
                dialogFragment.dismiss();
                FragmentEditWatermark fragmentEditWatermark = new FragmentEditWatermark();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", fileOffice);
                bundle.putString("data_watermark", strWatermark);
                bundle.putString("root_fragment", FragmentFiles.class.getName());
                fragmentEditWatermark.setArguments(bundle);
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment,
                                R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                        .replace(R.id.frame_fragment_main2, fragmentEditWatermark)
                        .addToBackStack(FragmentFiles.class.getName())
                        .commit();
            }

            @Override
            public void onClickBtnChooseImage(FileOffice fileOffice) {

                dialogFragment.dismiss();
                FragmentChooseLogo fragmentChooseLogo = new FragmentChooseLogo();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", fileOffice);
                bundle.putString("root_fragment", FragmentFiles.class.getName());
                fragmentChooseLogo.setArguments(bundle);
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment,
                                R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                        .replace(R.id.frame_fragment_main2, fragmentChooseLogo)
                        .addToBackStack(FragmentFiles.class.getName())
                        .commit();
            }
        });

    }

    /**
     * Renames a file the same way as openDialogRenameFolder: the model is changed and row pos
     * rebound with UPDATE_RENAME only when renameFile succeeds.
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
            public void onClickSave(FileOffice fileOffice, String rename) {
                //Handle rename
                if (FileUtil.constanceFolder(getContext()).renameFile(fileOffice.getPath(), rename)) {
                    new StyleableToast.Builder(getContext())
                            .text(getResources().getString(R.string.rename_success))
                            .textColor(ContextCompat.getColor(getContext(), R.color.white))
                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                            .textBold().show();
                    //Rename succeeded
                    FileUtil.constanceFolder(getContext()).setRenamed(fileOffice, rename);
                    adapter.notifyItemChanged(pos, UpdateItemType.UPDATE_RENAME);
                } else {
                    new StyleableToast.Builder(getContext())
                            .text(getResources().getString(R.string.rename_fails))
                            .textColor(ContextCompat.getColor(getContext(), R.color.white))
                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                            .textBold().show();
                }
                dialogFragment.dismiss();
            }
        });
    }

    /**
     * Opens the folder picker with the shared folder list and the file under "file_move". It goes
     * through the activity's fragment manager rather than the parent's, into the same container.
     */
    private void handleMoveFile(FileOffice fileOffice) {
        FragmentSelectFolder fragmentSelectFolder = new FragmentSelectFolder(listItemFolder);
        Bundle bundle = new Bundle();
        bundle.putSerializable("file_move", fileOffice);
        fragmentSelectFolder.setArguments(bundle);

        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment,
                        R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                .replace(R.id.frame_fragment_main2, fragmentSelectFolder)
                .addToBackStack(FragmentFiles.class.getName())
                .commit();

    }

    /**
     * Builds six tabs in a fixed order, with text labels for all files, txt, doc, xls, ppt and
     * pdf. Positions 0 to 5 match the filter keys in the listener below.
     */
    private void setupTablayout() {

        for (int i = 0; i < 6; i++) {
            TabLayout.Tab tab = tabLayout.newTab();

            switch (i) {
                case 0:
                    tab.setText(R.string.all_files);
                    tabLayout.selectTab(tab);
                    break;
                case 1:
                    tab.setText(R.string.new_txt);
                    break;
                case 2:
                    tab.setText(R.string.doc);
                    break;
                case 3:
                    tab.setText(R.string.xls);
                    break;
                case 4:
                    tab.setText(R.string.new_ppt_tab);
                    break;
                case 5:
                    tab.setText(R.string.new_pdf);
                    break;
            }
            // false adds the tab without selecting it, so building the tabs does not fire the
            // listener.
            tabLayout.addTab(tab, false);

            // A separate custom view is inflated for each tab and set on the tab just added, which
            // sits at index i.
            TextView textView = (TextView) LayoutInflater.from(requireContext()).inflate(R.layout.tab_title_file, null);
            tabLayout.getTabAt(i).setCustomView(textView);
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Before the first load the adapter is null, and a tab change does nothing, not
                // even storing currentStrSort.
                if (adapter != null) {

                    // Each position sets its key, recounts the folders for that type, and hands
                    // the key to the adapter. For example, position 2 uses "doc".
                    switch (tab.getPosition()) {
                        case 0:
                            currentStrSort = "all";
                            FragmentFiles.this.handleNotifyFolderChange(currentStrSort);
                            adapter.setFilter(currentStrSort);
                            break;
                        case 1:
                            currentStrSort = "txt";
                            FragmentFiles.this.handleNotifyFolderChange(currentStrSort);
                            adapter.setFilter(currentStrSort);
                            break;
                        case 2:
                            currentStrSort = "doc";
                            FragmentFiles.this.handleNotifyFolderChange(currentStrSort);
                            adapter.setFilter(currentStrSort);
                            break;
                        case 3:
                            currentStrSort = "xls";
                            FragmentFiles.this.handleNotifyFolderChange(currentStrSort);
                            adapter.setFilter(currentStrSort);
                            break;
                        case 4:
                            currentStrSort = "ppt";
                            FragmentFiles.this.handleNotifyFolderChange(currentStrSort);
                            adapter.setFilter(currentStrSort);
                            break;
                        case 5:
                            currentStrSort = "pdf";
                            FragmentFiles.this.handleNotifyFolderChange(currentStrSort);
                            adapter.setFilter(currentStrSort);
                            break;
                    }


                    // Filter and display by the selected file type
                    adapter.filterItems();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void handleNotifyFolderChange(String strSort) {

        // listItemFolder is null before the first load; in that case there is nothing to recount.
        if (listItemFolder != null) {
            for (IFlexible f : listItemFolder) {
                if (strSort.equalsIgnoreCase("txt")) {
                    // Every element of listItemFolder is cast to ItemFolder.
                    ItemFolder itemFolder = (ItemFolder) f;
                    List<FileOffice> listFileConverted = fileUtil.getListFileOfficeWithRequire(new File(itemFolder.getFileOffice().getPath()), "txt", "txt");
                    ((ItemFolder) f).getFileOffice().setNumFile(listFileConverted.size());//Number of matching files in the folder
                    adapter.notifyItemChanged(listAllItem.indexOf(f), UpdateItemType.UPDATE_MOVE_FILE);//Refresh file count

                } else if (strSort.equalsIgnoreCase("doc")) {
                    ItemFolder itemFolder = (ItemFolder) f;
                    List<FileOffice> listFileConverted = fileUtil.getListFileOfficeWithRequire(new File(itemFolder.getFileOffice().getPath()), "doc", "docx");
                    ((ItemFolder) f).getFileOffice().setNumFile(listFileConverted.size());//Number of matching files in the folder
                    adapter.notifyItemChanged(listAllItem.indexOf(f), UpdateItemType.UPDATE_MOVE_FILE);//Refresh file count
                } else if (strSort.equalsIgnoreCase("xls")) {
                    ItemFolder itemFolder = (ItemFolder) f;
                    List<FileOffice> listFileConverted = fileUtil.getListFileOfficeWithRequire(new File(itemFolder.getFileOffice().getPath()), "xls", "xlsx");
                    ((ItemFolder) f).getFileOffice().setNumFile(listFileConverted.size());//Number of matching files in the folder
                    adapter.notifyItemChanged(listAllItem.indexOf(f), UpdateItemType.UPDATE_MOVE_FILE);//Refresh file count
                } else if (strSort.equalsIgnoreCase("ppt")) {
                    ItemFolder itemFolder = (ItemFolder) f;
                    List<FileOffice> listFileConverted = fileUtil.getListFileOfficeWithRequire(new File(itemFolder.getFileOffice().getPath()), "ppt", "pptx");
                    ((ItemFolder) f).getFileOffice().setNumFile(listFileConverted.size());//Number of matching files in the folder
                    adapter.notifyItemChanged(listAllItem.indexOf(f), UpdateItemType.UPDATE_MOVE_FILE);//Refresh file count
                } else if (strSort.equalsIgnoreCase("pdf")) {
                    ItemFolder itemFolder = (ItemFolder) f;
                    List<FileOffice> listFileConverted = fileUtil.getListFileOfficeWithRequire(new File(itemFolder.getFileOffice().getPath()), "pdf", "pdf");
                    ((ItemFolder) f).getFileOffice().setNumFile(listFileConverted.size());//Number of matching files in the folder
                    adapter.notifyItemChanged(listAllItem.indexOf(f), UpdateItemType.UPDATE_MOVE_FILE);//Refresh file count
                } else if (strSort.equalsIgnoreCase("all")) {
                    ItemFolder itemFolder = (ItemFolder) f;
                    List<IFlexible> list = fileUtil.getAllFileOfFolder(itemFolder.getFileOffice().getPath());
                    ((ItemFolder) f).getFileOffice().setNumFile(list.size());//Number of files in the folder
                    adapter.notifyItemChanged(listAllItem.indexOf(f), UpdateItemType.UPDATE_MOVE_FILE);//Refresh file count
                }


            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One receiver is registered for nine actions, one filter each. It gets broadcasts only
        // between onResume and onPause, so changes sent while this screen is paused are not
        // received.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("merge_file"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("split_file"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("logo_mark"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("signature"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("watermark"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("create_new_folder"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("remove_item"));//Remove item
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("change_folder_destination"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("change_folder_origin"));//Update source folder item
    }

    @Override
    public void onPause() {
        super.onPause();
        // A single unregister call removes every filter registered for this receiver above.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        // Keeps listAllItem and the adapter in step with changes made on other screens. Actions
        // are matched ignoring case, and each branch acts only when the intent carries "data". The
        // file actions append and re-sort, folder creation inserts at the top, the two
        // folder-change actions adjust a folder's count by one, and remove_item drops a file row.
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onReceive(Context context, Intent intent) {
            // A merge result arrives as a single FileOffice. It is appended as a new row, and
            // handleSort then moves it into the current order.
            if (intent.getAction().equalsIgnoreCase("merge_file")) {
                if (intent.hasExtra("data")) {
                    FileOffice fileOffice = (FileOffice) intent.getExtras().get("data");
                    listAllItem.add(new ItemFile(fileOffice));//Append to the end
                    adapter.updateDataSet(listAllItem);
                    handleSort();
                }
            } else if (intent.getAction().equalsIgnoreCase("split_file")) {
                if (intent.hasExtra("data")) {
                    // A split can produce several files, so "data" carries a list of FileOffice,
                    // each added as its own row before one refresh and sort.
                    List<FileOffice> list = (List<FileOffice>) intent.getExtras().get("data");
                    for (FileOffice fileOffice : list) {
                        listAllItem.add(new ItemFile(fileOffice));//Append to the end
                    }
                    adapter.updateDataSet(listAllItem);
                    handleSort();
                }
            } else if (intent.getAction().equalsIgnoreCase("logo_mark")) {
                // Logo, watermark and signature results each add a single FileOffice row and
                // re-sort, like a merge.
                if (intent.hasExtra("data")) {
                    FileOffice fileOffice = (FileOffice) intent.getExtras().get("data");
                    listAllItem.add(new ItemFile(fileOffice));
                    adapter.updateDataSet(listAllItem);
                    handleSort();
                }
            } else if (intent.getAction().equalsIgnoreCase("watermark")) {
                if (intent.hasExtra("data")) {
                    FileOffice fileOffice = (FileOffice) intent.getExtras().get("data");
                    listAllItem.add(new ItemFile(fileOffice));
                    adapter.updateDataSet(listAllItem);
                    handleSort();
                }
            } else if (intent.getAction().equalsIgnoreCase("signature")) {
                if (intent.hasExtra("data")) {
                    FileOffice fileOffice = (FileOffice) intent.getExtras().get("data");
                    listAllItem.add(new ItemFile(fileOffice));
                    adapter.updateDataSet(listAllItem);
                    handleSort();
                }
            } else if (intent.getAction().equalsIgnoreCase("create_new_folder")) {
                if (intent.hasExtra("data")) {
                    // A new folder goes to the top of both listAllItem and listItemFolder, and the
                    // true flag animates the update.
                    FileOffice fileOffice = (FileOffice) intent.getExtras().get("data");
                    listAllItem.add(0, new ItemFolder(fileOffice));
                    listItemFolder.add(0, new ItemFolder(fileOffice));
                    adapter.updateDataSet(listAllItem, true);
                }
            } else if (intent.getAction().equalsIgnoreCase("change_folder_destination")) {
                if (intent.hasExtra("data")) {
                    // A file moved into a folder raises the count of the folder with the same path
                    // by one; for example a count of 2 becomes 3. The whole row is then rebound.
                    FileOffice fileOffice = (FileOffice) intent.getExtras().get("data");
                    for (IFlexible type : listAllItem) {
                        if (type instanceof ItemFolder) {
                            ItemFolder folder = (ItemFolder) type;
                            if (folder.getFileOffice().getPath().equals(fileOffice.getPath())) {
                                folder.getFileOffice().setNumFile(folder.getFileOffice().getNumFile() + 1);
                                int pos = listAllItem.indexOf(type);
                                adapter.notifyItemChanged(pos);
                            }
                        }
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase("change_folder_origin")) {
                if (intent.hasExtra("data")) {
                    // The matching opposite case: a file moved out lowers the source folder's
                    // count by one, so 4 becomes 3.
                    FileOffice fileOffice = (FileOffice) intent.getExtras().get("data");
                    for (IFlexible type : listAllItem) {
                        if (type instanceof ItemFolder) {
                            ItemFolder folder = (ItemFolder) type;
                            if (folder.getFileOffice().getPath().equals(fileOffice.getPath())) {
                                folder.getFileOffice().setNumFile(folder.getFileOffice().getNumFile() - 1);
                                int pos = listAllItem.indexOf(type);
                                adapter.notifyItemChanged(pos);
                            }
                        }
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase("remove_item")) {
                if (intent.hasExtra("data")) {
                    FileOffice fileOffice = (FileOffice) intent.getExtras().get("data");
                    // Only the first ItemFile whose path equals the broadcast path is removed. The
                    // break is required: removing from listAllItem inside this for-each and then
                    // stepping the iterator again would throw ConcurrentModificationException. The
                    // row is removed from the adapter's own list at its shown position.
                    for (IFlexible type : listAllItem) {
                        //Remove the first file item with the same path
                        if (type instanceof ItemFile) {
                            if (((ItemFile) type).getFileOffice().getPath().equals(fileOffice.getPath())) {
                                // getGlobalPositionOf gives the row's position in the adapter, so
                                // the adapter removes that row before the item leaves listAllItem.
                                adapter.removeItem(adapter.getGlobalPositionOf(type));
                                listAllItem.remove(type);
                                break;
                            }
                        }

                    }
                }
            }
        }


    };

}
