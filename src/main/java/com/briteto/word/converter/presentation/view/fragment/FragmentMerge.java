/*
 * Shows the files chosen for merging, lets the user drop entries, and merges what is left into one
 * PDF. The merge button runs through the ad callback into handleSave and then setupDataset.
 * getPageFromPDF opens each path on a computation thread and turns every page into a PDFDocument
 * entry, which the main thread stores in the dataset field. ImageToPDFAsync is then started with
 * that dataset and the generated name. viewFileMerged takes a result path and a success flag, and
 * either opens the new file in FragmentPdfView and broadcasts it, or shows a failure toast and
 * pops back.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.MergeAdapter;
import com.briteto.word.converter.presentation.mergepdf.ImageToPDFAsync;
import com.briteto.word.converter.presentation.mergepdf.PDFDocument;
import com.briteto.word.converter.presentation.mergepdf.PDFPage;
import com.briteto.word.converter.presentation.mergepdf.PdfPageSize;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.util.FileUtil;
import com.itextpdf.text.PageSize;
import com.ixronia.app.helper.admob.AdsManager;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import io.github.muddz.styleabletoast.StyleableToast;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentMerge extends Fragment {
    private View rootView;
    private TextView tvMessageMerge, tvNameMerge;
    private RecyclerView recyclerView;
    private String strNameMerge, numFileMerge;
    private MergeAdapter adapter;
    private ImageView imgBack;
    private AppCompatButton btnSave;
    private FrameLayout frProgressbar;
    /**
     * Called on every delete from the list, with the removed item and its former position.
     */
    private FragmentMerge.OnEventRemoveItem onEventRemoveItem;
    /**
     * Overwritten by openDocument for each input file, so after a merge it refers to the last file
     * opened; each page entry keeps its own document reference.
     */
    private PDFDocument document;
    private ArrayList<PDFPage> pages;
    /**
     * Holds one entry per page, in file order then page order; only written on the main thread in
     * onNext.
     */
    private ArrayList<PDFDocument> dataset = new ArrayList<>();
    private LinearLayout viewAddFile;
    /**
     * Collects the subscriptions made by getPagesPDF so onDestroyView can dispose them.
     */
    List<Disposable> compositeDisposable = new ArrayList<>();
    private List<FileOffice> listFileMerge;
    private CircularProgressBar progressBar;

    /**
     * Every delete calls this callback directly, so set it before the list can receive taps.
     */
    public void setOnEventRemoveItem(FragmentMerge.OnEventRemoveItem onEventRemoveItem) {
        this.onEventRemoveItem = onEventRemoveItem;
    }

    public interface OnEventRemoveItem {
        void onRemoveItem(FileOffice fileOffice, int position);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so deletions here also change the
     * caller's list.
     */
    public FragmentMerge(@NonNull List<FileOffice> fileOfficeList) {
        this.listFileMerge = fileOfficeList;
    }

    /**
     * Starts empty, so setBtnMerge shows the cannot-merge message and the button only pops back.
     */
    public FragmentMerge() {
        this.listFileMerge = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_merge, container, false);
        // initView must run first: it assigns the views, including progressBar, which initData
        // then configures.
        initView();
        initData();
        initOnClick();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a pending load from calling onNext or onComplete after this fragment's
        // views are gone.
        for (Disposable d : compositeDisposable) {
            d.dispose();
        }
        compositeDisposable.clear();
        super.onDestroyView();
    }

    private void initView() {
        tvMessageMerge = rootView.findViewById(R.id.tv_message_merge);
        tvNameMerge = rootView.findViewById(R.id.tv_name_file_to_be_merge);
        frProgressbar = rootView.findViewById(R.id.frame_progress);
        progressBar = rootView.findViewById(R.id.progressbar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        imgBack = rootView.findViewById(R.id.img_back);
        viewAddFile = rootView.findViewById(R.id.view_add_file);
        btnSave = rootView.findViewById(R.id.btn_merge);
        // Fixed once per view creation, for example Merge_<current millis>.pdf, and reused as the
        // output name.
        strNameMerge = "Merge_" + System.currentTimeMillis() + ".pdf";
        tvNameMerge.setText(strNameMerge);
        // Called after tvMessageMerge and btnSave are assigned, because it writes to both.
        setBtnMerge();

        adapter = new MergeAdapter(getContext());
        adapter.setData(listFileMerge);
        adapter.setOnDeleteItem(new MergeAdapter.OnDeleteItem() {
            @Override
            public void onDeleteItem(FileOffice fileOffice, int position) {
                // Clears the selection flag so the same object shows as unselected in the
                // selection screen.
                fileOffice.setSelect(false);
                adapter.notifyItemRemoved(position);
                // position indexes listFileMerge, the list that was passed to the adapter.
                listFileMerge.remove(position);
                onEventRemoveItem.onRemoveItem(fileOffice, position);
                // Recounts after the removal: going from two files to one switches the button into
                // add-more mode.
                setBtnMerge();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    @SuppressLint("SetTextI18n")
    private void setBtnMerge() {
        // Below two files a merge is impossible. With one file the text becomes "1 " plus the
        // message; the bold span covers only the count's digits, e.g. characters 0 to 2 for "12".
        if (listFileMerge.size() < 2) {
            SpannableStringBuilder str = new SpannableStringBuilder(listFileMerge.size() + " " + getResources().getString(R.string.file_cannot_be_merged));
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(listFileMerge.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMessageMerge.setText(str);
            btnSave.setText(getResources().getString(R.string.add_more_file));
        } else {
            SpannableStringBuilder str = new SpannableStringBuilder(listFileMerge.size() + " " + getResources().getString(R.string.selected_files_to_be_merged_with));
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(listFileMerge.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMessageMerge.setText(str);
            btnSave.setText(getResources().getString(R.string.merge_pdf));
        }
    }

    private void initOnClick() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same threshold as setBtnMerge, so the button's label and action agree:
                // with fewer than two files it returns to the selection screen.
                if (listFileMerge.size() < 2) {
                    getParentFragmentManager().popBackStack();
                } else {
                    // handleSave runs only when AdsManager invokes this callback.
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), () -> {
                        handleSave();
                    });
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStack();
            }
        });

        // Adding files means going back to the previous screen in the stack.
        viewAddFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStack();
            }
        });
    }

    private void handleSave() {
        // The overlay and indeterminate spinner stay on until viewFileMerged stops the spinner.
        frProgressbar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminateMode(true);
        setupDataset();
    }

    private void initData() {
        // Idle look of the progress bar: a 60 arc animated over 1000 ms, with indeterminate mode
        // off until a merge starts.
        progressBar.setProgressWithAnimation(60, 1000L);
        progressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_LEFT);
        progressBar.setIndeterminateMode(false);
    }

    private void setupDataset() {
        // Paths are collected in list order, so pages are gathered in the order the files are
        // shown.
        ArrayList<String> path = new ArrayList<>();
        for (FileOffice f : listFileMerge) {
            path.add(f.getPath());
        }
        getPagesPDF(path);
    }

    /**
     * Pages are gathered on a computation thread and collected into the dataset field on the main
     * thread. The writer starts only in onComplete, with every page in hand. Errors are logged and
     * reported through viewFileMerged as a failure.
     */
    public void getPagesPDF(ArrayList<String> filePDF) {
        getPageFromPDF(filePDF)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<PDFDocument>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull List<PDFDocument> pdfDocuments) {
                        // Clearing first stops a second merge from appending to pages left over
                        // from an earlier run.
                        dataset.clear();
                        dataset.addAll(pdfDocuments);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("dfdf", "onError: " + e.getMessage());
                        // A null path with false selects the failure branch.
                        viewFileMerged(null, false);
                    }

                    @Override
                    public void onComplete() {
                        // The writer receives the whole page list and the name generated in
                        // initView.
                        ImageToPDFAsync imageToPDFAsync = new ImageToPDFAsync(
                                FragmentMerge.this, dataset,
                                strNameMerge, null);
                        // A4 is passed as the PdfPageSize's page size.
                        imageToPDFAsync.setPdfPageSize(new PdfPageSize("Original",
                                "Fit to image", PageSize.A4));
                        imageToPDFAsync.execute();
                    }
                });
    }

    private Observable<List<PDFDocument>> getPageFromPDF(ArrayList<String> file) {
        return Observable.create(new ObservableOnSubscribe<List<PDFDocument>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<PDFDocument>> emitter) throws Throwable {
                // This local list shadows the field; it is filled on the computation thread and
                // handed over only through onNext.
                List<PDFDocument> dataset = new ArrayList<>();
                for (String f : file) {
                    File file = new File(f);
                    // Missing paths and directories are skipped and add no pages.
                    if (file.isFile()) {
                        // openDocument assigns the document field that getPDFPAges reads, so these
                        // two calls must stay in this order.
                        openDocument(file);
                        ArrayList<PDFPage> listPdfPage = getPDFPAges();
                        for (int i = 0; i < listPdfPage.size(); i++) {
                            // Each entry pairs the source document with one page, so a 3-page file
                            // adds three entries sharing one document.
                            dataset.add(new PDFDocument(document, listPdfPage.get(i)));
                        }
                    }
                }
                // Everything is emitted as a single list, followed by completion, which starts the
                // writer.
                emitter.onNext(dataset);
                emitter.onComplete();
            }
        });
    }

    private void openDocument(File file) {
        try {
            // Exceptions here are logged and not rethrown, so the loop continues with the next
            // file.
            document = new PDFDocument(file.getAbsolutePath());
            document.openRenderer();
        } catch (Exception ex) {
            Log.e("dfdf", "openDocument: " + ex.getMessage());
        }
    }

    private ArrayList<PDFPage> getPDFPAges() {
        pages = new ArrayList<>();
        // A null document gives an empty list, so that file adds no pages.
        if (document != null) {
            int pageCount = document.getNumPages();
            for (int i = 0; i < pageCount; i++) {
                // Page indexes are zero-based: a 3-page file yields pages 0, 1 and 2.
                PDFPage page = new PDFPage(i, document);
                pages.add(page);
            }
        }
        return pages;
    }

    public void viewFileMerged(String path, boolean isSuccess) {
        progressBar.setIndeterminateMode(false);
        if (isSuccess) {
            File file = new File(path);
            FileOffice fileOffice = FileUtil.constanceFolder(getContext()).creteFileOfficeFile(file);
            FragmentPdfView fragmentDirectory = new FragmentPdfView();
            // Reuses this fragment's arguments bundle, which FragmentMergeSelect passes on, and
            // adds the result under "data".
            Bundle bundle = getArguments();
            bundle.putSerializable("data", fileOffice);
            fragmentDirectory.setArguments(bundle);
            // Replaces this fragment and records a back-stack entry named after FragmentMerge.
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment,
                            R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                    .replace(R.id.frame_fragment_main2, fragmentDirectory)
                    .addToBackStack(FragmentMerge.class.getName())
                    .commit();
            Intent intent = new Intent("merge_file");
            // The same FileOffice goes out as Serializable above and as Parcelable here, so the
            // type has to implement both.
            intent.putExtra("data", (Parcelable) fileOffice);
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
        } else {
            new StyleableToast.Builder(getContext()).text(getResources().getString(R.string.merge_fails))
                    .textColor(ContextCompat.getColor(getContext(), R.color.white))
                    .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                    .textBold()
                    .show();
            // Pops back to the FragmentFiles entry inclusive, removing it and everything above it.
            getParentFragmentManager().popBackStack(FragmentFiles.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }


}
