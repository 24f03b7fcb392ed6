/*
 * Lets the user split an opened PDF into several new PDF files, as described by the fragment
 * arguments. On creation it reads the source file and the split text, loads every page off the
 * main thread, groups the pages into split entries according to the split mode, and lists those
 * entries. The split button first shows an ad and then hands the entries to a background
 * converter. showResult broadcasts the produced files, shows a completion dialog and moves on to
 * the recent-files screen. Page lists, bitmaps and entries are fields that each stage fills and
 * the next stage reads, so the stages must run in order.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.SplitAdapter;
import com.briteto.word.converter.presentation.mergepdf.ImageToPDFAsyncForSplit;
import com.briteto.word.converter.presentation.mergepdf.PDFDocument;
import com.briteto.word.converter.presentation.mergepdf.PDFPage;
import com.briteto.word.converter.presentation.mergepdf.PdfPageSize;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.model.PageModel;
import com.briteto.word.converter.presentation.model.SplitModel;
import com.briteto.word.converter.presentation.view.dialog.DialogSplitDone;
import com.itextpdf.text.PageSize;
import com.ixronia.app.helper.admob.AdsManager;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentSplit extends Fragment {
    private View rootView;
    private FileOffice fileOffice;
    private SplitAdapter adapter;
    /**
     * Opened source document, shared by every page wrapper built in getPageFromPDF and set by
     * openDocument.
     */
    private PDFDocument document;
    /**
     * Pages of the source document, filled by getPDFPAges on a worker thread and later read to
     * collect bitmaps; index i holds page i+1.
     */
    private ArrayList<PDFPage> pages;
    /**
     * Split specification with all whitespace removed, for example "1,3-5" in custom mode or a
     * page count such as "4" in fix mode.
     */
    private String strSplit;
    private FrameLayout frProgress;
    private CircularProgressBar progressBar;
    private RecyclerView recyclerView;
    private ImageView imgBack;
    private AppCompatButton btnSplit;
    /**
     * One wrapper per source page in page order, so index k-1 holds page k.
     */
    private ArrayList<PDFDocument> dataset = new ArrayList<>();
    private List<List<PDFDocument>> listDataset = new ArrayList<>();
    private List<String> listNameFile = new ArrayList<>();
    private List<Bitmap> listBitmap = new ArrayList<>();
    /**
     * Split entries built in setUpRecyclerView; the adapter shows them and handleSave passes them
     * to the converter.
     */
    private List<SplitModel> listSplit = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_split_pdf, container, false);
        Log.e("dfdf", "onCreateView: split");
        // initView must run before setupData, because setupData shows the progress overlay through
        // the views found there.
        initView();
        setupData();
        initOnClick();
        return rootView;
    }

    private void initOnClick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getParentFragmentManager().popBackStack();
            }
        });
        btnSplit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save runs only from the ad callback, so nothing is converted until
                // AdsManager invokes it.
                AdsManager.getInstance().show("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", requireActivity(), () -> {
                    handleSave();
                });
            }
        });
    }

    private void handleSave() {
        // The overlay stays visible while the converter runs; showResult hides it again.
        frProgress.setVisibility(View.VISIBLE);
        progressBar.setIndeterminateMode(true);
        ImageToPDFAsyncForSplit mT = new ImageToPDFAsyncForSplit(FragmentSplit.this,listSplit);
        // The page-size object given to the converter is built on A4.
        PdfPageSize pdfPageSize = new PdfPageSize("Original", "Fit to image", PageSize.A4);
        mT.setPdfPageSize(pdfPageSize);
        mT.execute();
    }

    private void initView() {
        frProgress = rootView.findViewById(R.id.frame_progress);
        progressBar = rootView.findViewById(R.id.progressbar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        imgBack = rootView.findViewById(R.id.img_back);
        btnSplit = rootView.findViewById(R.id.btn_split);
        // Presets 60 percent progress, animated over one second, in determinate mode; setupData
        // switches to indeterminate mode right after.
        progressBar.setProgressWithAnimation(60, 1000L);
        progressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_LEFT);
        progressBar.setIndeterminateMode(false);
    }

    private void setupData() {
        frProgress.setVisibility(View.VISIBLE);
        progressBar.setIndeterminateMode(true);
        // getArguments is used directly, so the fragment must be created with arguments, and
        // "data" must hold a FileOffice because its path is read below.
        if (getArguments().containsKey("data")) {
            fileOffice = (FileOffice) getArguments().get("data");
        }
        if (getArguments().containsKey("string_split")) {
            String strSplit = (String) getArguments().get("string_split");
            // Stripping whitespace turns " 1 - 3 , 5 " into "1-3,5", which parseStringToArray can
            // then split on commas and dashes.
            this.strSplit = strSplit.replaceAll("\\s+", "");
        }
        getPagesPDF(fileOffice.getPath());
    }

    /**
     * Splits on commas. A piece containing a dash becomes int[]{start, end}, and any other piece
     * becomes a one-element List<Integer>, so "1,3-5" yields [[1], {3,5}] and callers tell the two
     * kinds apart with instanceof. A non-numeric piece throws NumberFormatException. An empty
     * input gives one empty piece, which fails the same way.
     */
    public static List<Object> parseStringToArray(String input) {
        List<Object> result = new ArrayList<>();
        String[] ranges = input.split(",");

        for (String range : ranges) {
            if (range.contains("-")) {
                String[] parts = range.split("-");
                int[] intPart = new int[2];
                int start = Integer.parseInt(parts[0]);
                int end = Integer.parseInt(parts[1]);
                intPart[0] = start;
                intPart[1] = end;
                result.add(intPart);
            } else {
                int page = Integer.parseInt(range);
                List<Integer> single = new ArrayList<>();
                single.add(page);
                result.add(single);
            }
        }

        return result;
    }

    /**
     * Loads pages on the computation scheduler and delivers them on the main thread. onNext
     * appends the wrappers to dataset, and onComplete starts building entries, so entries are
     * built only after every page is in dataset.
     */
    public void getPagesPDF(String path) {
        getPageFromPDF(path).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PDFDocument>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<PDFDocument> pdfDocuments) {
                        dataset.addAll(pdfDocuments);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Hides the overlay and reports the failure; the null check skips the
                        // toast once the fragment is detached.
                        Log.e("dfdf", "getPagesPDF onError: " + e.getMessage());
                        frProgress.setVisibility(View.GONE);
                        progressBar.setIndeterminateMode(false);
                        if (getContext() != null) {
                            Toast.makeText(getContext(), R.string.split_fails, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                        setUpRecyclerView();
                    }
                });
    }

    /**
     * Collects one bitmap per page, then groups pages by the "type_split" argument, with 1-based
     * page numbers, hence the k-1 indexing. For a 10-page file in custom mode, "2,4-6" gives two
     * entries: page 2 alone, and pages 4, 5 and 6. In fix mode, the first N pages form one entry,
     * where N is strSplit read as a number. Any exception thrown here, such as a page number past
     * the end or a non-numeric specification, reaches onError and shows the rules message.
     */
    private void setUpRecyclerView() {
        Completable.create(c -> {
                    List<Object> list;
                    for (PDFPage p : pages) {
                        listBitmap.add(p.getBitmap());
                    }
                    String strPage = getResources().getString(R.string.page);
                    // Any other split type adds no entries, so the list stays empty.
                    if (getArguments().getString("type_split").equalsIgnoreCase("custom")) {
                        list = parseStringToArray(strSplit);
                        for (Object i : list) {
                            List<PageModel> listPageModel = new ArrayList<>();
                            List<PDFDocument> listDocument = new ArrayList<>();
                            if (i instanceof List) {
                                List<Integer> num = (List<Integer>) i;
                                for (int k : num) {
                                    listPageModel.add(new PageModel(strPage + " " + k, listBitmap.get(k - 1)));
                                    listDocument.add(dataset.get(k - 1));
                                    // num holds one number, so this runs once and each single page
                                    // yields exactly one entry.
                                    listSplit.add(new SplitModel("SplitPDF_" + k + "_" + System.currentTimeMillis() + ".pdf", listPageModel, listDocument));
                                }
                            } else {
                                int[] num = (int[]) i;
                                for (int k = num[0]; k <= num[1]; k++) {
                                    listPageModel.add(new PageModel(strPage + " " + k, listBitmap.get(k - 1)));
                                    listDocument.add(dataset.get(k - 1));
                                }
                                // Each range becomes one entry with its pages in ascending order;
                                // if start exceeds end, no pages are added but the entry is still
                                // created.
                                listSplit.add(new SplitModel("Split_" + num[0] + "_to_" + num[1] + "_" + System.currentTimeMillis() + ".pdf", listPageModel, listDocument));

                            }
                        }
                    } else if (getArguments().getString("type_split").equalsIgnoreCase("fix")) {
                            List<PageModel> listPageModel = new ArrayList<>();
                            List<PDFDocument> listDocument = new ArrayList<>();
                            // With strSplit "3" this takes indexes 0 to 2, that is pages 1 to 3;
                            // the count is parsed again on each iteration.
                            for (int k=0;k<Integer.parseInt(strSplit);k++) {
                                listPageModel.add(new PageModel(strPage + " " + (k+1), listBitmap.get(k)));
                                listDocument.add(dataset.get(k));
                            }
                            listSplit.add(new SplitModel("Split_" + System.currentTimeMillis() + ".pdf", listPageModel, listDocument));
                    }

                    // Completion is signalled only while the subscriber is still attached.
                    if (!c.isDisposed()) {
                        c.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        // Back on the main thread, the adapter receives the same listSplit
                        // instance that handleSave later passes to the converter.
                        adapter = new SplitAdapter();
                        recyclerView.setAdapter(adapter);
                        adapter.setData(listSplit);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        frProgress.setVisibility(View.GONE);
                        progressBar.setIndeterminateMode(false);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("dfdf", "onError: " + e.getMessage());
                        frProgress.setVisibility(View.GONE);
                        progressBar.setIndeterminateMode(false);
                        if (getContext() != null) {
                            Toast.makeText(getContext(), R.string.do_not_follow_the_rules, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Emits a single list and then completes. If the path is not a regular file, the list is
     * empty. Each wrapper pairs the shared document with one page.
     */
    private Observable<List<PDFDocument>> getPageFromPDF(String filePath) {
        return Observable.create(emitter -> {
            List<PDFDocument> list = new ArrayList<>();
            File file = new File(filePath);
            if (file.isFile()) {
                // openDocument and getPDFPAges set the document and pages fields as side effects,
                // and setUpRecyclerView reads them later.
                openDocument(file);
                ArrayList<PDFPage> pagePDF = getPDFPAges();
                for (int i = 0; i < pagePDF.size(); i++) {
                    list.add(new PDFDocument(document, pagePDF.get(i)));

                }
            }
            emitter.onNext(list);
            emitter.onComplete();
        });
    }

    private void openDocument(File file) {
        try {
            // Failures while opening are logged and swallowed, so the caller carries on with
            // whatever the document field holds.
            document = new PDFDocument(file.getAbsolutePath());
            document.openRenderer();
        } catch (Exception e) {
            Log.e("xxx", "openDocument: " + e.getMessage());
        }
    }

    private ArrayList<PDFPage> getPDFPAges() {
        pages = new ArrayList<>();
        // A null document gives an empty page list instead of an exception.
        if (document != null) {
            for (int index = 0; index < document.getNumPages(); index++) {
                PDFPage pdfPage = new PDFPage(index, document);
                pages.add(pdfPage);
            }
        }
        return pages;
    }

    /**
     * Sends the produced files to local receivers of "split_file", hides the overlay and shows the
     * completion dialog. If "root_fragment" names FragmentRecentFile, it pops back to that screen.
     * Otherwise, including when the argument is absent, it adds a new FragmentRecentFile with the
     * same arguments on top, recorded on the back stack under this class name.
     */
    public void showResult(List<FileOffice> data) {
        Intent intentReload = new Intent("split_file");
        // The cast requires callers to pass an ArrayList.
        intentReload.putParcelableArrayListExtra("data", (ArrayList<FileOffice>) data);
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intentReload);
        progressBar.setIndeterminateMode(true);
        frProgress.setVisibility(View.GONE);
        DialogSplitDone dialogSplitDone = new DialogSplitDone(data);
        dialogSplitDone.show(getChildFragmentManager(), " ");
        dialogSplitDone.setCancelable(true);
        if (getArguments().containsKey("root_fragment")) {
            if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentRecentFile.class.getName())) {
                getParentFragmentManager().popBackStack();
            } else {
                FragmentRecentFile fragmentRecentFile = new FragmentRecentFile();
                fragmentRecentFile.setArguments(getArguments());
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                        .add(R.id.frame_fragment_main2, fragmentRecentFile).addToBackStack(FragmentSplit.class.getName()).commit();
            }
        } else {
            FragmentRecentFile fragmentRecentFile = new FragmentRecentFile();
            fragmentRecentFile.setArguments(getArguments());
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                    .add(R.id.frame_fragment_main2, fragmentRecentFile).addToBackStack(FragmentSplit.class.getName()).commit();
        }
    }
}
