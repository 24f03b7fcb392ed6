/*
 * Runs a search screen over the user's folders, converted files and documents, with a stored
 * history of past queries. setupRecyclerViewForItem loads the three sources in parallel, collects
 * them into listAllItem on an io thread, then builds the FileAdapter on the main thread and sorts
 * it. Submitting a query or tapping a history row sets the adapter's filter and records it in
 * currentSearch, which the broadcast receiver re-applies after outside screens add files. Each
 * file row's menu either works on the file in place (rename, delete, lock, unlock, share) or
 * replaces the frame_fragment_main2 container with an editing screen. onCreateView must call
 * initView first, because every later setup step uses the views it finds.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.FileUtility;
import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.FileAdapter;
import com.briteto.word.converter.presentation.adapter.recyclerview.SearchAdapter;
import com.briteto.word.converter.presentation.data_storage.Storage;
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
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Keeps two lists: listAllItem is the full, unfiltered set of rows owned by this fragment, and
 * fileAdapter shows a filtered view of the same list instance. The history panel and the results
 * list share one screen and are swapped by the search field's focus.
 */
public class FragmentSearch extends Fragment {

    /**
     * Lists the query history and is hosted inside frPreSearch.
     */
    private RecyclerView recyclerViewPreSearch;
    /**
     * Lists files and folders and is replaced by lnNoFile when a filter leaves no rows.
     */
    private RecyclerView recyclerViewItemFile;


    private SearchView searchView;
    private SearchAdapter searchAdapter;
    /**
     * Holds the stored history set as read from SharedPreferences; the submit handler reads it
     * again so entries added earlier in the session are kept.
     */
    private Set<String> previousSearches;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * The history set exactly as stored when the view was created, used only to seed listSearch.
     */
    private Set<String> listPreSearch;
    /**
     * The history list given to SearchAdapter; onRemove deletes entries from it so the panel
     * updates without reloading.
     */
    private List<String> listSearch;
    private ImageView imgBack;
    private FrameLayout frProgress;
    private CircularProgressBar progressBar;
    private FrameLayout frPreSearch;
    private LinearLayout lnNoFile;


    private FileUtil fileUtil;
    private View rootView;


    private FileAdapter fileAdapter;
    /**
     * Created once per fragment instance, so it outlives view recreation; setupRecyclerViewForItem
     * clears it before loading again. Delete, the receiver and handleSortNewest all change this
     * same instance.
     */
    private List<IFlexible> listAllItem = new ArrayList<>();
    /**
     * Stays null until the first submit or history tap; the receiver passes it to setFilter after
     * adding new rows.
     */
    private String currentSearch;

    // The first focus loss happens during setup and must not show the empty state
    private int count = 0;


    /**
     * The order matters: setupRecyclerViewForPreSearch creates searchAdapter before initOnClick
     * attaches the history click listener to it, and the item list starts loading before any
     * listener exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_search, container, false);


        initView();
        setupRecyclerViewForPreSearch();
        setupRecyclerViewForItem();
        initOnClick();
        return rootView;
    }

    /**
     * Reads the "previousSearches" string set from the "PreviousSearch" preferences file, the same
     * file and key that the submit and remove handlers write.
     */
    private void setupRecyclerViewForPreSearch() {
        listPreSearch = requireContext().getSharedPreferences("PreviousSearch", Context.MODE_PRIVATE)
                .getStringSet("previousSearches", new HashSet<>());

        // The set from getStringSet is copied, not changed in place, and a HashSet has no fixed
        // order, so history rows do not follow the order they were entered.
        listSearch = new ArrayList<>(listPreSearch);

        searchAdapter = new SearchAdapter();
        searchAdapter.setData(listSearch);
        // Applies an empty query as the starting filter before the adapter is attached.
        searchAdapter.filter("");

        recyclerViewPreSearch.setAdapter(searchAdapter);
        recyclerViewPreSearch.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
    }


    private void initOnClick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops this screen off the back stack, then collapses the field so it is not left
                // expanded.
                getParentFragmentManager().popBackStack();
                searchView.setIconified(true);
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes a tap anywhere on the field expand it, not only a tap on its icon.
                searchView.setIconified(false);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets SearchView run its default close, which clears the text and
                // collapses the field.
                return false;
            }
        });
        // Focus decides which panel shows: history while typing, results when the field loses
        // focus.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On focus gain the history panel replaces both the results list and the empty
                // state.
                if (b) {
                    searchView.setIconified(false);
                    frPreSearch.setVisibility(View.VISIBLE);
                    recyclerViewItemFile.setVisibility(View.GONE);
                    lnNoFile.setVisibility(View.GONE);
                } else {
                    // On focus loss the field collapses and the results list is shown first; the
                    // count check below may then swap in the empty state.
                    searchView.setIconified(true);
                    frPreSearch.setVisibility(View.GONE);
                    recyclerViewItemFile.setVisibility(View.VISIBLE);

                    // count goes from 0 to 1 once and never resets, so every later focus loss
                    // reaches the empty-state check.
                    if (count == 0) {
                        count++;
                    } else {
                        // The empty state appears only when the adapter has no main items after a
                        // filter, for example when a query matches nothing. While the list is still
                        // loading there is no adapter yet (the fragment's own focus restore comes
                        // first).
                        if (fileAdapter != null &&
                                (fileAdapter.getMainItemCount() == 0)) {

                            lnNoFile.setVisibility(View.VISIBLE);
                            recyclerViewItemFile.setVisibility(View.GONE);
                        }else{
                            lnNoFile.setVisibility(View.GONE);
                            recyclerViewItemFile.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });

        // Typing filters only the history panel; the file list is filtered only when a query is
        // submitted or a history row is tapped.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The check uses the untrimmed text, so a query of only spaces goes on and is
                // trimmed to an empty string for storing and filtering.
                if (query.isEmpty()) return true;

                // The match ignores case, so submitting "Invoice" when listSearch holds "invoice"
                // stores nothing new but still filters.
                boolean isDuplicate = false;
                for (String search : listSearch) {
                    if (search.equalsIgnoreCase(query)) {
                        isDuplicate = true;
                        break;
                    }
                }

                if (!isDuplicate) {
                    // Re-reads the stored set so entries added by earlier submits in this session
                    // are not lost when the set is rewritten.
                    previousSearches = sharedPreferences.getStringSet("previousSearches", new HashSet<>());
                    List<String> searchList = new ArrayList<>(previousSearches);
                    // The trimmed text is stored, and building a HashSet from the list drops exact
                    // duplicates.
                    searchList.add(query.trim());

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The key is removed and then written again with a new HashSet, so the stored
                    // value is a fresh set rather than the instance getStringSet returned; both
                    // applies are queued in order, so the final state holds the new set.
                    editor.remove("previousSearches");
                    editor.apply();

                    editor.putStringSet("previousSearches", new HashSet<>(searchList));
                    editor.apply();
                }
                // While the files are still loading there is no adapter, so the query is only
                // stored; currentSearch is still set below.
                if (fileAdapter != null) {
                    fileAdapter.setFilter(query.trim());
                    fileAdapter.filterItems();
                }
                frPreSearch.setVisibility(View.GONE);
                recyclerViewItemFile.setVisibility(View.VISIBLE);
                // Clearing focus triggers the focus listener's loss branch, which shows either the
                // results or the empty state from the adapter's filtered count.
                searchView.clearFocus();
                searchView.setIconified(true);

                currentSearch = query.trim();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Passes each keystroke to SearchAdapter so the history panel narrows as the user
                // types.
                searchAdapter.filter(newText);

                return true;
            }
        });

        searchAdapter.setOnClickItemSearch(new SearchAdapter.OnClickItemSearch() {
            @Override
            public void onRemove(String search, int pos) {
                // The tapped query is removed from the stored set as it is now and from
                // listSearch.
                List<String> searchList = new ArrayList<>(sharedPreferences.getStringSet("previousSearches", new HashSet<>()));
                // Removes by exact text; stored entries were trimmed on submit, so a tapped row's
                // text matches its stored form.
                searchList.remove(search);

                // Rewrites the key the same way as the submit handler: remove, apply, then put a
                // new HashSet and apply.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("previousSearches");
                editor.apply();

                editor.putStringSet("previousSearches", new HashSet<>(searchList));
                editor.apply();

                listSearch.remove(search);

                // Re-runs the history filter with the text still in the field, so the removed row
                // disappears at once from the narrowed list.
                searchAdapter.filter(searchView.getQuery().toString());
            }

            @Override
            public void onClickItemSearch(String search, int pos) {
                // Applies the tapped history text straight to the file filter; the text is not put
                // into the search field.
                if (fileAdapter != null) {
                    fileAdapter.setFilter(search);
                    fileAdapter.filterItems();
                }
                // Collapsing the field drops its focus, so the focus listener decides between the
                // results and the empty state.
                searchView.setIconified(true);

                // Remembered so that rows added later by broadcasts are filtered the same way.
                currentSearch = search;

            }
        });
    }

    /**
     * Finds every view and opens the preferences; all other setup methods depend on these fields.
     */
    private void initView() {
        searchView = rootView.findViewById(R.id.search_view);
        imgBack = rootView.findViewById(R.id.img_back);
        recyclerViewPreSearch = rootView.findViewById(R.id.recyclerview_pre_search);
        recyclerViewItemFile = rootView.findViewById(R.id.recyclerview_item_file);
        frProgress = rootView.findViewById(R.id.frame_progress);
        progressBar = rootView.findViewById(R.id.progressbar);
        frPreSearch = rootView.findViewById(R.id.fr_pre_search);
        lnNoFile = rootView.findViewById(R.id.ln_no_file);
        // Uses the same preferences file as setupRecyclerViewForPreSearch, so both read one stored
        // history.
        sharedPreferences = requireContext().getSharedPreferences("PreviousSearch", Context.MODE_PRIVATE);
        previousSearches = sharedPreferences.getStringSet("previousSearches", new HashSet<>());
        editor = sharedPreferences.edit();
        // Animates the ring to 60 over one second; setupRecyclerViewForItem switches it to
        // indeterminate right after while loading.
        progressBar.setProgressWithAnimation(60f, 1000L);
        progressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_LEFT);
        progressBar.setIndeterminateMode(false);
        // Iconified by default, but expanded and given focus as soon as the screen opens so the
        // user can type at once.
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(false);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();


        // Shared helper used by delete and move.
        fileUtil = FileUtil.constanceFolder(getContext());
    }

    /**
     * Loads every row from scratch and, when done, creates fileAdapter. Until onComplete runs
     * fileAdapter stays null, which is why the search and focus handlers check it.
     */
    private void setupRecyclerViewForItem() {

        // Clearing matters because listAllItem outlives the view; without it a recreated view
        // would show every row twice.
        listAllItem.clear();

        // The spinner covers the list until onComplete or onError hides it.
        progressBar.setIndeterminateMode(true);
        frProgress.setVisibility(View.VISIBLE);


        recyclerViewItemFile.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Created on the main thread and then used by the third worker task.
        Storage storage = new Storage(getContext());

        // Three threads, one per source, so folders, converted files and documents are read at the
        // same time.
        ExecutorService executorService = Executors.newFixedThreadPool(3);
        List<Future<List<IFlexible>>> futures = new ArrayList<>();

        // Each task builds its own FileUtil from the fragment's context on its worker thread.
        Future<List<IFlexible>> folderListFuture = executorService.submit(new Callable<List<IFlexible>>() {
            @Override
            public List<IFlexible> call() throws Exception {
                return FileUtil.constanceFolder(getContext()).getAllFolder();
            }
        });

        Future<List<IFlexible>> fileConvertedFuture = executorService.submit(new Callable<List<IFlexible>>() {
            @Override
            public List<IFlexible> call() throws Exception {
                return FileUtil.constanceFolder(getContext()).getAllFileConverted();
            }
        });

        Future<List<IFlexible>> fileDocFuture = executorService.submit(new Callable<List<IFlexible>>() {
            @Override
            public List<IFlexible> call() throws Exception {
                return storage.getAllFileDoc();
            }
        });

        // The order of this list sets the order rows enter listAllItem before sorting: folders,
        // then converted files, then documents.
        futures.add(folderListFuture);
        futures.add(fileConvertedFuture);
        futures.add(fileDocFuture);

        // shutdown lets the three submitted tasks finish but accepts no new ones, so the pool's
        // threads end once loading is done.
        executorService.shutdown();

        Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Throwable {
                        // Waits on each future in turn on an io thread; if any task throws, the
                        // RuntimeException raised here reaches onError, and lists already added
                        // stay in listAllItem.
                        for (Future<List<IFlexible>> future : futures) {
                            try {
                                listAllItem.addAll(future.get());
                            } catch (ExecutionException | InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        // Completes only if the subscription is still active.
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

                        // Runs on the main thread, so views and the adapter can be touched here.
                        progressBar.setIndeterminateMode(false);
                        frProgress.setVisibility(View.GONE);

                        // The adapter receives the same listAllItem instance that delete, sort and
                        // the receiver later change.
                        fileAdapter = new FileAdapter(listAllItem, new FileAdapter.OnFlexItemClick() {
                            @Override
                            public void onClickItemFile(FileOffice fileOffice, int pos) {

                                // The file opens in the ad's callback, after the ad step finishes.
                                AdsManager.getInstance().show("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", requireActivity(),
                                        () -> FileUtility.openFile(requireActivity(), new File(fileOffice.getPath()), 0));

                            }

                            @Override
                            public void onClickMenuItemFile(FileOffice fileOffice, int pos) {

                                handleOpenMenuFile(fileOffice, pos);

                            }

                            @Override
                            public void onClickShareItemFile(FileOffice fileOffice) {


                                File file = new File(fileOffice.getPath());

                                // The FileProvider authority must match a provider declared by the
                                // app, or getUriForFile throws.
                                Uri uri = FileProvider.getUriForFile(getContext(), "com.word.convert.pdf.provider", file);

                                Intent intent = new Intent(Intent.ACTION_SEND);
                                // The MIME type comes from the content resolver for the provider
                                // URI, so the chooser offers apps that fit the file type.
                                intent.setType(getContext().getContentResolver().getType(uri));
                                // Lets the receiving app read the content URI without holding
                                // storage permission.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                startActivity(Intent.createChooser(intent, "Share via"));


                            }

                            @Override
                            public void onClickItemFileLock(FileOffice fileOffice, int pos) {

                                // Tapping a locked file asks for its password instead of opening
                                // it.
                                handleOpenDialogUnlock(fileOffice, pos);

                            }

                            // Taps on folder rows and on their menu have no effect on this screen.
                            @Override
                            public void onClickItemFolder(FileOffice fileOffice, int pos) {

                            }

                            @Override
                            public void onClickMenuItemFolder(FileOffice fileOffice, int pos) {

                            }
                        });

                        recyclerViewItemFile.setAdapter(fileAdapter);
                        // Sorting only runs when there are rows; an empty load leaves an adapter
                        // with no items.
                        if (listAllItem.size() > 0) {
                            handleSortNewest();
                        }

                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        // A load failure is logged, the progress frame is hidden and the empty
                        // state is shown. No adapter is set.
                        Log.e("dfdf", "onError: ", e);
                        // Mirrors onComplete's spinner shutdown so the screen does not stay in a
                        // loading state.
                        progressBar.setIndeterminateMode(false);
                        frProgress.setVisibility(View.GONE);
                        lnNoFile.setVisibility(View.VISIBLE);
                        recyclerViewItemFile.setVisibility(View.GONE);
                    }
                });


    }

    /**
     * pos is the adapter position at the time of the tap and is passed on to rename, lock and
     * delete so they can update that row. The listener is attached after show, which works because
     * its callbacks only fire on later user taps.
     */
    private void handleOpenMenuFile(FileOffice fileOffice, int pos) {

        DialogMenuOptionFile dialogFragment = new DialogMenuOptionFile(fileOffice);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickMenuOption(new DialogMenuOptionFile.OnClickMenuOption() {
            @Override
            public void onClickAddWaterMark(FileOffice fileOffice) {

                dialogFragment.dismiss();
                // Dismisses the menu first, then opens the watermark dialog as a separate child
                // dialog.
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
                openDialogLock(fileOffice, pos);
            }

            @Override
            public void onClickRename(FileOffice fileOffice) {


                // Opens the rename dialog before dismissing the menu; the two are separate
                // dialogs, so the new one stays open.
                handleRename(fileOffice, pos);

                dialogFragment.dismiss();


            }

            @Override
            public void onClickShare(FileOffice fileOffice) {

                File file = new File(fileOffice.getPath());

                // Builds the share intent the same way as the row's share button.
                Uri uri = FileProvider.getUriForFile(getContext(), "com.word.convert.pdf.provider", file);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(getContext().getContentResolver().getType(uri));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share via"));

            }

            @Override
            public void onClickMove(FileOffice fileOffice) {

                // Navigates to folder selection, then closes the menu.
                handleMoveFile(fileOffice);

                dialogFragment.dismiss();
            }

            @Override
            public void onClickDelete(FileOffice fileOffice) {


                dialogFragment.dismiss();

                // Confirmation comes from a separate dialog; nothing is deleted here.
                openDialogDeleteFile(fileOffice, pos);

            }
        });
    }

    /**
     * Renames on the main thread and updates only the touched row.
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
                // renameFile reports success as a boolean; the name and the row change only when
                // it returns true.
                boolean isRenamed = FileUtil.constanceFolder(getContext()).renameFile(
                        fileOffice.getPath(),
                        newName
                );

                if (isRenamed) {

                    new StyleableToast.Builder(getContext())
                            .text(getResources().getString(R.string.rename_success))
                            .textColor(ContextCompat.getColor(getContext(), R.color.white))
                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                            .textBold()
                            .show();

                    // Updates the in-memory FileOffice to match the renamed file, then notifies
                    // with the UPDATE_RENAME payload so the adapter can rebind just that row.
                    FileUtil.constanceFolder(getContext()).setRenamed(fileOffice, newName);
                    fileAdapter.notifyItemChanged(pos, UpdateItemType.UPDATE_RENAME);
                } else {
                    new StyleableToast.Builder(getContext())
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
     * Deletes after confirmation; the row is found by its adapter position, which is the filtered
     * position shown to the user.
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

                // A false result shows the "file not exists" message rather than a generic
                // failure.
                boolean isSuccess = fileUtil.deleteFile(fileOffice);

                if (isSuccess) {

                    // The row shown at pos is removed from the full list.
                    listAllItem.remove(fileAdapter.getItem(pos));

                    // Hands the shortened master list back to the adapter so it rebuilds its rows.
                    fileAdapter.updateDataSet(listAllItem);

                    new StyleableToast.Builder(requireActivity())
                            .text(getResources().getString(R.string.delete_file_success))
                            .textColor(ContextCompat.getColor(requireActivity(), R.color.white))
                            .backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast))
                            .textBold()
                            .show();
                } else {
                    new StyleableToast.Builder(requireActivity())
                            .text(getResources().getString(R.string.file_not_exists))
                            .textColor(ContextCompat.getColor(requireActivity(), R.color.white))
                            .backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast))
                            .textBold()
                            .show();
                }
            }
        });
    }

    private void handleMoveFile(FileOffice fileOffice) {
        // The folder list is read on the main thread and passed to the next screen's constructor;
        // the file travels as a Serializable under "file_move".
        FragmentSelectFolder fragmentSelectFolder = new FragmentSelectFolder(fileUtil.getAllFolder());
        Bundle b = new Bundle();
        b.putSerializable("file_move", fileOffice);
        fragmentSelectFolder.setArguments(b);
        // Uses the activity's fragment manager, where the other screens use the parent manager;
        // back returns here because the transaction is added to the back stack.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.anim_slide_in_right_fragment,
                        R.anim.anim_slide_out_left_fragment,
                        R.anim.anim_slide_in_left_fragment,
                        R.anim.anim_slide_out_right_fragment
                )
                .replace(R.id.frame_fragment_main2, fragmentSelectFolder)
                .addToBackStack(FragmentSearch.class.getName())
                .commit();
    }

    /**
     * The password dialog is dismissed before locking starts, and pos is carried through to
     * handleLock.
     */
    private void openDialogLock(FileOffice fileOffice, int pos) {

        DialogLock dialog = new DialogLock(fileOffice);
        dialog.show(getChildFragmentManager(), " ");
        dialog.setCancelable(true);
        dialog.setOnClickButton(new DialogLock.OnClickButton() {
            @Override
            public void onClickBtnCancel() {
                dialog.dismiss();
            }

            @Override
            public void onClickBtnContinue(FileOffice fileOffice, String strPassword) {

                dialog.dismiss();

                // Starts the lock work in the background; the result toast appears later.
                handleLock(fileOffice, strPassword, pos);

            }
        });
    }

    /**
     * On success the row's model is marked locked and its row rebound with the UPDATE_LOCK
     * payload; on failure only a toast is shown.
     */
    private void handleLock(FileOffice fileOffice, String password, int pos) {

        // singleLock runs on an io thread; the outcome comes back on the main thread once the file
        // is saved or has failed.
        Single.fromCallable(() -> singleLock(fileOffice, password))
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
                                .textBold()
                                .show();
                        // Changes the in-memory flag so the row's lock state matches the file
                        // without a reload.
                        fileOffice.setLock(true);
                        fileAdapter.notifyItemChanged(pos, UpdateItemType.UPDATE_LOCK);

                    } else {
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
     * Encrypts the PDF at the file's own path with one password used as both owner and user
     * password, with default permissions and a 128-bit key. Returns true only after the encrypted
     * bytes are written back.
     */
    private boolean singleLock(FileOffice fileOffice, String password) {

        try {
            AccessPermission ap = new AccessPermission();
            StandardProtectionPolicy spp = new StandardProtectionPolicy(password, password, ap);
            spp.setUserPassword(password);
            spp.setPermissions(ap);
            spp.setEncryptionKeyLength(128);
            // The document is saved to memory first and the file is rewritten only after
            // try-with-resources has closed the document, so the source is never overwritten while
            // still open for reading, and a failed save leaves it untouched.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The given password is passed when loading, so a file already protected with that
            // same password can still be opened.
            try (PDDocument document = PDDocument.load(new File(fileOffice.getPath()), password)) {
                document.protect(spp);
                document.save(out);
            }
            try (FileOutputStream fos = new FileOutputStream(fileOffice.getPath())) {
                fos.write(out.toByteArray());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ddd", "doInBackground: ", e);
            return false;
        }
    }

    /**
     * Both continue buttons open the same split screen with the same arguments; only "type_split"
     * differs, "custom" or "fix", and the page text is passed through unchanged.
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
            public void onClickBtnContinueCustom(FileOffice fileOffice, String strPage) {

                dialogFragment.dismiss();

                FragmentSplit fragmentSplit = new FragmentSplit();
                Bundle bundle = new Bundle();
                // Records this class's name under "root_fragment" for the next screen.
                bundle.putString("root_fragment", FragmentSearch.class.getName());
                bundle.putSerializable("data", fileOffice);
                bundle.putString("string_split", strPage);
                bundle.putString("type_split", "custom");
                fragmentSplit.setArguments(bundle);

                // Replaces the main container and adds the transaction to the back stack under
                // this class's name, so back returns to the search screen.
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.anim.anim_slide_in_right_fragment,
                                R.anim.anim_slide_out_left_fragment,
                                R.anim.anim_slide_in_left_fragment,
                                R.anim.anim_slide_out_right_fragment
                        )
                        .replace(R.id.frame_fragment_main2, fragmentSplit)
                        .addToBackStack(FragmentSearch.class.getName())
                        .commit();
            }

            @Override
            public void onClickBtnContinueFix(FileOffice fileOffice, String strPage) {

                dialogFragment.dismiss();

                FragmentSplit fragmentSplit = new FragmentSplit();
                Bundle bundle = new Bundle();
                bundle.putString("root_fragment", FragmentSearch.class.getName());
                bundle.putSerializable("data", fileOffice);
                bundle.putString("string_split", strPage);
                bundle.putString("type_split", "fix");
                fragmentSplit.setArguments(bundle);

                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.anim.anim_slide_in_right_fragment,
                                R.anim.anim_slide_out_left_fragment,
                                R.anim.anim_slide_in_left_fragment,
                                R.anim.anim_slide_out_right_fragment
                        )
                        .replace(R.id.frame_fragment_main2, fragmentSplit)
                        .addToBackStack(FragmentSearch.class.getName())
                        .commit();
            }
        });
    }

    /**
     * Opens merge selection with the chosen file as the starting item.
     */
    private void transactionMerge(FileOffice fileOffice) {
        FragmentMergeSelect fragmentMergeSelect = new FragmentMergeSelect();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", fileOffice);
        bundle.putString("root_fragment", FragmentSearch.class.getName());
        fragmentMergeSelect.setArguments(bundle);
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.anim_slide_in_right_fragment,
                        R.anim.anim_slide_out_left_fragment,
                        R.anim.anim_slide_in_left_fragment,
                        R.anim.anim_slide_out_right_fragment
                )
                .replace(R.id.frame_fragment_main2, fragmentMergeSelect)
                .addToBackStack(FragmentSearch.class.getName())
                .commit();
    }

    /**
     * Opens the freehand signature screen for the chosen file.
     */
    private void transactionAddDigitalSignature(FileOffice fileOffice) {
        FragmentFreeHand fragmentFreeHand = new FragmentFreeHand();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", fileOffice);
        bundle.putString("root_fragment", FragmentSearch.class.getName());
        fragmentFreeHand.setArguments(bundle);
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.anim_slide_in_right_fragment,
                        R.anim.anim_slide_out_left_fragment,
                        R.anim.anim_slide_in_left_fragment,
                        R.anim.anim_slide_out_right_fragment
                )
                .replace(R.id.frame_fragment_main2, fragmentFreeHand)
                .addToBackStack(FragmentSearch.class.getName())
                .commit();
    }

    /**
     * Two routes: text watermark, which passes the entered text, or an image chosen on a logo
     * screen. Neither bundle includes "root_fragment".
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
                // The watermark text travels under "data_watermark" next to the file under "data".
                FragmentEditWatermark fragmentEditWatermark = new FragmentEditWatermark();
                Bundle b = new Bundle();
                b.putSerializable("data", fileOffice);
                b.putString("data_watermark", strWaterMark);
                fragmentEditWatermark.setArguments(b);
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.anim.anim_slide_in_right_fragment,
                                R.anim.anim_slide_out_left_fragment,
                                R.anim.anim_slide_in_left_fragment,
                                R.anim.anim_slide_out_right_fragment
                        )
                        .replace(R.id.frame_fragment_main2, fragmentEditWatermark)
                        .addToBackStack(FragmentSearch.class.getName())
                        .commit();
            }

            @Override
            public void onClickBtnChooseImage(FileOffice fileOffice) {

                dialogFragment.dismiss();
                // Only the file is passed; the image is chosen on the next screen.
                FragmentChooseLogo fragmentChooseLogo = new FragmentChooseLogo();
                Bundle b = new Bundle();
                b.putSerializable("data", fileOffice);
                fragmentChooseLogo.setArguments(b);
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.anim.anim_slide_in_right_fragment,
                                R.anim.anim_slide_out_left_fragment,
                                R.anim.anim_slide_in_left_fragment,
                                R.anim.anim_slide_out_right_fragment
                        )
                        .replace(R.id.frame_fragment_main2, fragmentChooseLogo)
                        .addToBackStack(FragmentSearch.class.getName())
                        .commit();
            }
        });
    }

    /**
     * Removes a PDF's password through ProtectUtils and, on success, marks the row unlocked.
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

                // The Single's Boolean result tells a wrong password (false) apart from success;
                // the work runs on io and the result comes back on the main thread.
                ProtectUtils.singleRemovePassword(getContext(), fileOffice.getPath(), strPass)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Boolean>() {
                            @Override
                            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                            }

                            @Override
                            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull Boolean isUnlocked) {
                                if (isUnlocked) {
                                    new StyleableToast.Builder(getContext())
                                            .text(getResources().getString(R.string.unlock_success))
                                            .textColor(ContextCompat.getColor(getContext(), R.color.white))
                                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                                            .textBold()
                                            .show();


                                    // Clears the in-memory lock flag, then the UPDATE_LOCK payload
                                    // lets the adapter rebind only that row.
                                    fileOffice.setLock(false);

                                    fileAdapter.notifyItemChanged(pos, UpdateItemType.UPDATE_LOCK);
                                } else {
                                    new StyleableToast.Builder(getContext())
                                            .text(getResources().getString(R.string.incorrect_password))
                                            .textColor(ContextCompat.getColor(getContext(), R.color.white))
                                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                                            .textBold()
                                            .show();
                                }
                            }

                            // A thrown error shows no message and leaves the row as it was.
                            @Override
                            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                            }
                        });


                // Runs right after subscribing, so the dialog closes before the unlock result
                // arrives.
                dialog.dismiss();
            }
        });
    }

    // Folders first, then files; each group newest first
    private void handleSortNewest() {
        // Folder before file, newest first within each group, using getLongDateTime. Example:
        // folders at times 100 and 200 sort as 200 then 100, and a file at 500 still comes after
        // both folders. Pairs the comparator does not recognise return 0, and List.sort is stable,
        // so they keep their load order.
        listAllItem.sort(new Comparator<IFlexible>() {
            @Override
            public int compare(IFlexible o1, IFlexible o2) {
                if (o1 instanceof ItemFile && o2 instanceof ItemFile) {
                    if (((ItemFile) o1).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE && ((ItemFile) o2).getFileOffice().getTypeFile() == FileOffice.TYPE_FILE) {
                        Long time1 = ((ItemFile) o1).getFileOffice().getLongDateTime();
                        Long time2 = ((ItemFile) o2).getFileOffice().getLongDateTime();
                        // Comparing time2 to time1, the reverse of natural order, puts larger,
                        // newer timestamps first.
                        return Long.valueOf(time2).compareTo(time1);
                    }
                } else if (o1 instanceof ItemFolder && o2 instanceof ItemFolder) {
                    if (((ItemFolder) o1).getFileOffice().getTypeFile() == FileOffice.TYPE_FOLDER && ((ItemFolder) o2).getFileOffice().getTypeFile() == FileOffice.TYPE_FOLDER) {
                        Long time1 = ((ItemFolder) o1).getFileOffice().getLongDateTime();
                        Long time2 = ((ItemFolder) o2).getFileOffice().getLongDateTime();
                        return Long.valueOf(time2).compareTo(time1);
                    }
                } else if (o1 instanceof ItemFile && o2 instanceof ItemFolder) {
                    return 1;
                } else if (o1 instanceof ItemFolder && o2 instanceof ItemFile) {
                    return -1;
                }
                return 0;
            }
        });
        // Pushes the sorted master list into the adapter so its rows follow the new order.
        fileAdapter.updateDataSet(listAllItem);
    }


    @Override
    public void onResume() {
        super.onResume();
        // One receiver is registered for nine actions, but onReceive handles only five;
        // create_new_folder, remove_item, change_folder_destination and change_folder_origin match
        // no branch and are ignored.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver
                (receiver, new IntentFilter("merge_file"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver
                (receiver, new IntentFilter("split_file"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver
                (receiver, new IntentFilter("logo_mark"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver
                (receiver, new IntentFilter("signature"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver
                (receiver, new IntentFilter("watermark"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver
                (receiver, new IntentFilter("create_new_folder"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver
                (receiver, new IntentFilter("remove_item"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver
                (receiver, new IntentFilter("change_folder_destination"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver
                (receiver, new IntentFilter("change_folder_origin"));

        // Collapses the field each time the screen comes back, for example after returning from a
        // split or merge screen.
        searchView.setIconified(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A single unregister call removes the receiver for all nine registered actions.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }


    /**
     * Runs only while the fragment is resumed. Each handled action appends new rows to the end of
     * listAllItem without re-sorting, then re-applies currentSearch so the new rows are filtered
     * like the rest.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("merge_file")) {

                // The payload is read only when the "data" extra exists; otherwise the broadcast
                // changes nothing.
                if (intent.hasExtra("data")) {

                    FileOffice item = (FileOffice) intent.getExtras().get("data");

                    listAllItem.add(new ItemFile(item));
                    fileAdapter.updateDataSet(listAllItem);
                    fileAdapter.setFilter(currentSearch);
                    fileAdapter.filterItems();

                }
            } else if (intent.getAction().equalsIgnoreCase("split_file")) {
                if (intent.hasExtra("data")) {

                    // Split produces several files, so this action carries a list instead of a
                    // single FileOffice.
                    List<FileOffice> data = (List<FileOffice>) intent.getExtras().get("data");

                    for (FileOffice item : data) {

                        listAllItem.add(new ItemFile(item));
                    }

                    // The adapter is updated once after every split file has been added.
                    fileAdapter.updateDataSet(listAllItem);
                    fileAdapter.setFilter(currentSearch);
                    fileAdapter.filterItems();
                }
            } else if (intent.getAction().equalsIgnoreCase("logo_mark")) {
                if (intent.hasExtra("data")) {

                    FileOffice item = (FileOffice) intent.getExtras().get("data");

                    listAllItem.add(new ItemFile(item));
                    fileAdapter.updateDataSet(listAllItem);
                    fileAdapter.setFilter(currentSearch);
                    fileAdapter.filterItems();
                }
            } else if (intent.getAction().equalsIgnoreCase("watermark")) {
                if (intent.hasExtra("data")) {

                    FileOffice item = (FileOffice) intent.getExtras().get("data");

                    listAllItem.add(new ItemFile(item));
                    fileAdapter.updateDataSet(listAllItem);
                    fileAdapter.setFilter(currentSearch);
                    fileAdapter.filterItems();
                }
            } else if (intent.getAction().equalsIgnoreCase("signature")) {
                if (intent.hasExtra("data")) {

                    FileOffice item = (FileOffice) intent.getExtras().get("data");

                    listAllItem.add(new ItemFile(item));
                    fileAdapter.updateDataSet(listAllItem);
                    fileAdapter.setFilter(currentSearch);
                    fileAdapter.filterItems();
                }
            }

        }

    };
}
