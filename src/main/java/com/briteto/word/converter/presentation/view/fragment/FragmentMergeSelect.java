/*
 * Lists PDF files for the user to pick for a merge, with one file optionally preselected through
 * the "data" argument. setupRcv starts three loaders on a thread pool. A Completable on an io
 * thread then waits for each loader in turn, gathers the results into list, marks the preselected
 * file and sorts newest first. On the main thread it builds the adapter, or shows the empty
 * message on failure or when nothing is found. listFileSelect tracks the picks, and the save
 * button hands that same list to FragmentMerge, which reports removals back so the row is shown
 * unselected. Back navigation pops to the fragment named in the "root_fragment" argument, if any.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.SelectMergeFileAdapter;
import com.briteto.word.converter.presentation.data_storage.Storage;
import com.briteto.word.converter.presentation.mergepdf.PDFPage;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.util.FileUtil;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FragmentMergeSelect extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Filled and sorted on the io thread; the UI reads it only after onComplete.
     */
    private List<FileOffice> list = new ArrayList<>();
    private SelectMergeFileAdapter adapter;
    private LinearLayout lnNoFolder;
    private ImageView imgBack;
    /**
     * Set only when the arguments carry "data"; otherwise no row starts selected.
     */
    private FileOffice fileSelected;
    private FrameLayout frProgress;
    private AppCompatButton btnSave;
    /**
     * This same list object is passed to FragmentMerge, whose deletions remove entries from it
     * directly.
     */
    private List<FileOffice> listFileSelect = new ArrayList<>();
    private List<PDFPage> pages;
    private CircularProgressBar progressBar;
    /**
     * Kept so onDestroyView can stop the load's callbacks.
     */
    private Disposable loadDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_merge_select, container, false);
        // initView must come first: setupRcv and initOnClick use the views it assigns.
        initView();
        setupRcv();
        initOnClick();
        return rootView;
    }

    private void initView() {
        lnNoFolder = rootView.findViewById(R.id.ln_message_null_folder);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        imgBack = rootView.findViewById(R.id.img_back);
        btnSave = rootView.findViewById(R.id.btn_save);
        progressBar = rootView.findViewById(R.id.progressbar);
        frProgress = rootView.findViewById(R.id.frame_progress);
        progressBar.setProgressWithAnimation(60, 1000L);
        progressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_LEFT);
        progressBar.setIndeterminateMode(false);
        // Arguments are read without a null check, so this fragment expects them to be set; only
        // "data" is optional.
        if (getArguments().containsKey("data")){
            fileSelected = (FileOffice) getArguments().get("data");
        }
    }

    private void setupRcv() {
        // The overlay is shown before the loaders start and is hidden in either onComplete or
        // onError.
        frProgress.setVisibility(View.VISIBLE);
        progressBar.setIndeterminateMode(true);
        Storage storage = new Storage(getContext());
        // Three threads, one per loader, so all three sources are read at the same time.
        ExecutorService executorService = Executors.newFixedThreadPool(3);

        // Sử dụng Callable để tải dữ liệu và Future để lấy kết quả
        Future<List<FileOffice>> futureGoodsPDF = executorService.submit(new Callable<List<FileOffice>>() {
            @Override
            public List<FileOffice> call() throws Exception {
                return FileUtil.constanceFolder(getContext()).getFileTypeInFolder(4);
            }
        });

        Future<List<FileOffice>> futureConvertedPDF = executorService.submit(new Callable<List<FileOffice>>() {
            @Override
            public List<FileOffice> call() throws Exception {
                return FileUtil.constanceFolder(getContext()).getFileWithTypeConverted(4);
            }
        });

        Future<List<FileOffice>> futureOther = executorService.submit(new Callable<List<FileOffice>>() {
            @Override
            public List<FileOffice> call() throws Exception {
                return storage.getPdfListNonLock();
            }
        });

        // The order of this list fixes the order in which results are appended before sorting.
        List<Future> futures = new ArrayList<>();
        futures.add(futureGoodsPDF);
        futures.add(futureConvertedPDF);
        futures.add(futureOther);
        // shutdown lets the three submitted tasks finish and refuses new ones, so the pool's
        // threads end once the tasks are done.
        executorService.shutdown();

        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Throwable {
                // get() blocks on the io thread, in submission order. A loader failure is rethrown
                // and reaches onError, which logs it and shows the empty message.
                for (Future future: futures){
                    try {
                        list.addAll((List<FileOffice>) future.get());
                    }catch (ExecutionException | InterruptedException e){
                        throw new RuntimeException(e);
                    }
                }
                // Paths are compared case-insensitively and only the first match is marked; a copy
                // of the same path from another source stays unselected.
                if (fileSelected != null){
                    for (FileOffice f : list){
                        if (f.getPath().equalsIgnoreCase(fileSelected.getPath())){
                            f.setSelect(true);
                            listFileSelect.add(f);
                            break;
                        }
                    }
                }
                // Sorting after marking is fine because the selection flag travels with each
                // object.
                handleSortNewest();
                // Completion is skipped when the subscription was disposed, for example after the
                // view was destroyed.
                if (!emitter.isDisposed()) emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        progressBar.setIndeterminateMode(false);
                        frProgress.setVisibility(View.GONE);
                        // With files present, the button is highlighted only when the preselected
                        // file was found; otherwise it is grey.
                        if (list.size() > 0) {
                            if (listFileSelect.size() > 0){
                                btnSave.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_end_gradient_goto_premium));
                                btnSave.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.white));
                            } else {
                                btnSave.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_bg_gray_btn));
                                btnSave.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.color_text_gray_btn));
                            }
                            recyclerView.setVisibility(View.VISIBLE);
                            lnNoFolder.setVisibility(View.GONE);
                            // The adapter exists only after a load that found files, so the
                            // removal callback set in initOnClick relies on that.
                            adapter = new SelectMergeFileAdapter(getContext());
                            adapter.setData(list);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                            adapter.setOnSelectFolder(new SelectMergeFileAdapter.OnSelectFolder() {
                                @Override
                                public void onSelect(FileOffice fileOffice, int position, boolean isSelect) {
                                    // List.remove(Object) removes the first entry equal to
                                    // fileOffice, so repeated taps cannot leave duplicates behind
                                    // once the item is unselected.
                                    if (isSelect){
                                        fileOffice.setSelect(true);
                                        listFileSelect.add(fileOffice);
                                    } else {
                                        fileOffice.setSelect(false);
                                        listFileSelect.remove(fileOffice);
                                    }

                                    // Applies the same two button styles as onComplete, so the
                                    // look always reflects whether anything is picked.
                                    if (listFileSelect.size() > 0){
                                        btnSave.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_end_gradient_goto_premium));
                                        btnSave.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.white));
                                    } else {
                                        btnSave.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_bg_gray_btn));
                                        btnSave.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.color_text_gray_btn));
                                    }
                                }
                            });
                        } else {
                            // An empty result hides the list and shows the no-file message
                            // instead.
                            recyclerView.setVisibility(View.GONE);
                            lnNoFolder.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure ends in the same empty-message state as finding no files.
                        Log.e("dfdf", "onError: "+e.getMessage());
                        progressBar.setIndeterminateMode(false);
                        frProgress.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        lnNoFolder.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        if (loadDisposable != null) loadDisposable.dispose();
        super.onDestroyView();
    }

    private void handleSortNewest() {
        Collections.sort(list, new Comparator<FileOffice>() {
            @Override
            public int compare(FileOffice o1, FileOffice o2) {
                // Newest first: with dates 100 and 200, compare(100, 200) returns
                // Long.compare(200, 100) = 1, so the file dated 200 sorts ahead.
                return Long.compare(o2.getLongDateTime(), o1.getLongDateTime());
            }
        });
    }

    private void initOnClick() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked, the click does nothing.
                if (listFileSelect.size() > 0){
                    FragmentMerge fragmentMerge = new FragmentMerge(listFileSelect);
                    // Shares this fragment's arguments bundle, so "data" and "root_fragment" reach
                    // FragmentMerge.
                    fragmentMerge.setArguments(getArguments());
                    // add, not replace, keeps this fragment and its list under FragmentMerge. The
                    // back-stack entry named after FragmentMergeSelect makes a plain pop in
                    // FragmentMerge return here.
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment,
                                    R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                            .add(R.id.frame_fragment_main2, fragmentMerge)
                            .addToBackStack(FragmentMergeSelect.class.getName())
                            .commit();
                    // commit only schedules the transaction, so this listener is in place before
                    // FragmentMerge builds its view.
                    fragmentMerge.setOnEventRemoveItem(new FragmentMerge.OnEventRemoveItem() {
                        @Override
                        public void onRemoveItem(FileOffice fileOffice, int position) {
                            fileOffice.setSelect(false);
                            // indexOf finds the row by equals; the UPDATE_NON_SELECT payload asks
                            // the adapter for a partial rebind of just that row.
                            adapter.notifyItemChanged(list.indexOf(fileOffice), SelectMergeFileAdapter.UPDATE_NON_SELECT);
                        }
                    });
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops back to the named root fragment's entry inclusive; a value matching none of
                // the six names leaves the stack untouched.
                if (getArguments().containsKey("root_fragment")){
                    if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentTools.class.getName())){
                        getParentFragmentManager().popBackStack(FragmentTools.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if(getArguments().getString("root_fragment").equalsIgnoreCase(FragmentHome.class.getName())){
                        getParentFragmentManager().popBackStack(FragmentHome.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if(getArguments().getString("root_fragment").equalsIgnoreCase(FragmentMain.class.getName())){
                        getParentFragmentManager().popBackStack(FragmentMain.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if(getArguments().getString("root_fragment").equalsIgnoreCase(FragmentFiles.class.getName())){
                        getParentFragmentManager().popBackStack(FragmentFiles.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if(getArguments().getString("root_fragment").equalsIgnoreCase(FragmentRecentFile.class.getName())){
                        getParentFragmentManager().popBackStack(FragmentRecentFile.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if(getArguments().getString("root_fragment").equalsIgnoreCase(FragmentSearch.class.getName())){
                        getParentFragmentManager().popBackStack(FragmentSearch.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                } else {
                    // Without a root name, only the top entry is popped.
                    getParentFragmentManager().popBackStack();
                }
            }
        });
    }
}
