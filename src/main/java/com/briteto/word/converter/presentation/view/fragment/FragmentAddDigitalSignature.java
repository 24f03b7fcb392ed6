/*
 * Lets the user place a signature or an image on the pages of a PDF and save the result as a new
 * PDF. The "type_from" argument picks the mode: "free_hand" stamps the first saved freehand
 * signature file, and "from_gallery" stamps the bitmap passed as "data_image". initView opens the
 * document into a paging viewer, and the add button drops an element at the centre of the visible
 * page. Saving runs PDSSaveAsPDFAsyncTask, whose result comes back through runPostExecution. That
 * method reloads the viewer from the new file and switches the back button to pop the whole flow.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.model.ImageStorage;
import com.briteto.word.converter.presentation.pdfdigitalsignature.Document.PDSFragment;
import com.briteto.word.converter.presentation.pdfdigitalsignature.Document.PDSPageViewer;
import com.briteto.word.converter.presentation.pdfdigitalsignature.Document.PDSSaveAsPDFAsyncTask;
import com.briteto.word.converter.presentation.pdfdigitalsignature.Document.PDSViewPager;
import com.briteto.word.converter.presentation.pdfdigitalsignature.PDF.PDSPDFDocument;
import com.briteto.word.converter.presentation.pdfdigitalsignature.PDSModel.PDSElement;
import com.briteto.word.converter.presentation.pdfdigitalsignature.Signature.SignatureUtils;
import com.briteto.word.converter.presentation.pdfdigitalsignature.imageviewer.PDSPageAdapter;
import com.briteto.word.converter.presentation.util.FileUtil;
import com.ixronia.app.helper.admob.AdsManager;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.jalnolin.docxreader.wordeditor.R;

import io.github.muddz.styleabletoast.StyleableToast;

import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns the open PDSPDFDocument and the pager, and exposes getDocument, updatePageNumber, the
 * first-tap flag and runPostExecution as public hooks for the viewer and save classes.
 */
public class FragmentAddDigitalSignature extends Fragment {
    private ImageView imgBack;
    private AppCompatButton btnCancel, btnSave;
    private FrameLayout frContainBtn;
    private TextView tvPageCount;
    private View rootView;
    private PDSPageAdapter imageAdapter;
    private PDSViewPager mViewPager;

    public FrameLayout frProgress;
    public CircularProgressBar progressBar;
    /**
     * Holds one entry per page, each set to false whenever a document is loaded.
     */
    private List<Boolean> mSignedPages;
    private String strPage, strOf;
    private static final int TYPE_SIGN = 1, TYPE_LOGO = 2;
    private static final int NON_SAVE = 1;
    private static final int SAVED = 2;


    private PDSPDFDocument mDocument = null;
    private int mCurrentPage;
    /**
     * Starts true and is only read and written through isFirstTap/setFirstTap; this class never
     * changes it itself.
     */
    private boolean mFirstTap = true;
    public String alises = null;
    public KeyStore keyStore = null;
    public String mdigitalIDPassword = null;

    private ImageView imgAdd;
    /**
     * Set to TYPE_SIGN or TYPE_LOGO in initView from the "type_from" argument; it stays 0 when the
     * argument is missing or has another value, so the add button then does nothing.
     */
    private int TYPE_ADD;
    private File fileDigitalSignature;
    private ImageStorage imageStorage;
    private FileOffice fileOffice;
    /**
     * Becomes SAVED only after a saved file has been reopened successfully; the back button reads
     * it to decide how far to pop.
     */
    private int STATE_SAVE = NON_SAVE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_add_digital_signature_2, container, false);
        initView();
        initOnClick();
        // initView must run first, because it is what sets TYPE_ADD from the arguments; only
        // signature mode needs a signature file loaded.
        if (TYPE_ADD == TYPE_SIGN) {
            initData();
        }
        return rootView;
    }


    /**
     * Picks the signature image to stamp from the "FreeHand" folder under the app's internal files
     * directory, creating the folder if needed.
     */
    private void initData() {
        File fileDirect = requireActivity().getFilesDir();
        File filePDF = new File(fileDirect + "/FreeHand");
        if (!filePDF.exists()) {
            filePDF.mkdirs();
        }
        File[] listFileDigitalSignature = filePDF.listFiles();
        // With no stored signature, fileDigitalSignature stays null. listFiles gives no ordering
        // guarantee, so with several files any one of them may be used.
        if (listFileDigitalSignature == null || listFileDigitalSignature.length == 0) {
            return;
        }
        fileDigitalSignature = listFileDigitalSignature[0];
    }

    private void initOnClick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored signature is cleared on every back press, whether or not anything was
                // saved.
                SignatureUtils.clearSignature(requireActivity());
                // Before a save, only this screen is removed. After a save, the stack is popped
                // back to and including the fragment named in "root_fragment", so that screen is
                // closed too. If the name matches none of the listed classes, nothing is popped.
                if (STATE_SAVE == NON_SAVE) {
                    getParentFragmentManager().popBackStack();
                } else {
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
                        } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentRecentFile.class.getName())) {
                            getParentFragmentManager().popBackStack(FragmentRecentFile.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentSearch.class.getName())) {
                            getParentFragmentManager().popBackStack(FragmentSearch.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    } else {
                        getParentFragmentManager().popBackStack();
                    }
                }
            }
        });
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In signature mode this stamps the freehand signature file; in logo mode it
                // stamps the gallery image. Each tap adds another element on the current page.
                if (TYPE_ADD == TYPE_SIGN) {
                    handlePreviewPdf();
                } else if (TYPE_ADD == TYPE_LOGO) {
                    handleTest();
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save runs from the callback handed to the ad manager, not directly from the
                // click.
                AdsManager.getInstance().show("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", requireActivity(), () -> {
                    savePDFDocument();
                });
            }
        });
    }

    /**
     * Reads the ImageStorage passed as "data_image" and decodes its file. If decoding returns
     * null, nothing is added. The image is placed as a square whose sides are both the default
     * signature-field height.
     */
    private void handleTest() {
        imageStorage = (ImageStorage) getArguments().get("data_image");
        Bitmap myBitmap = BitmapFactory.decodeFile(imageStorage.getPath());
        if (myBitmap != null) {
            addElement(PDSElement.PDSElementType.PDSElementTypeImage, myBitmap, getResources().getDimension(com.briteto.word.comvert.ui.R.dimen.sign_field_default_height), getResources().getDimension(com.briteto.word.comvert.ui.R.dimen.sign_field_default_height));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        tvPageCount = rootView.findViewById(com.briteto.word.comvert.ui.R.id.tv_count_page);
        frContainBtn = rootView.findViewById(R.id.frame_contain_btn);
        btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnSave = rootView.findViewById(R.id.btn_save);
        imgAdd = rootView.findViewById(R.id.img_add);
        imgBack = rootView.findViewById(R.id.img_back);
        mViewPager = rootView.findViewById(R.id.viewpager);
        frProgress = rootView.findViewById(com.briteto.word.comvert.ui.R.id.frame_progress);
        progressBar = rootView.findViewById(com.briteto.word.comvert.ui.R.id.progressbar);
        // Gives the bar an initial determinate look; savePDFDocument later switches it to
        // indeterminate while saving.
        progressBar.setProgressWithAnimation(60f, (long) 1000);
        progressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_LEFT);
        progressBar.setIndeterminateMode(false);
        strPage = requireActivity().getResources().getString(com.briteto.word.comvert.ui.R.string.page);
        strOf = requireActivity().getResources().getString(com.briteto.word.comvert.ui.R.string.of);
        // Both modes open the PDF from the FileOffice passed as "data"; they differ only in
        // TYPE_ADD. With no arguments, no document is opened.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("type_from")) {
                if (bundle.get("type_from").equals("free_hand")) {
                    TYPE_ADD = TYPE_SIGN;
                    fileOffice = (FileOffice) bundle.get("data");
                    File file = new File(fileOffice.getPath());
                    Uri uriFile;
                    try {
                        // getUriForFile throws when the file lies outside the provider's
                        // configured paths, so it falls back to a plain file Uri.
                        uriFile = FileProvider.getUriForFile(requireActivity(), "com.word.convert.pdf.provider", file);
                    } catch (Exception ex) {
                        uriFile = Uri.fromFile(file);
                        ex.printStackTrace();
                    }
                    OpenPDFViewer(uriFile);
                } else if (bundle.get("type_from").equals("from_gallery")) {
                    TYPE_ADD = TYPE_LOGO;
                    fileOffice = (FileOffice) bundle.get("data");
                    File file = new File(fileOffice.getPath());
                    Uri uriFile;
                    try {
                        uriFile = FileProvider.getUriForFile(requireActivity(), "com.word.convert.pdf.provider", file);
                    } catch (Exception ex) {
                        uriFile = Uri.fromFile(file);
                        ex.printStackTrace();
                    }
                    OpenPDFViewer(uriFile);
                }
            }
        }
    }

    /**
     * The new document is opened before the old one is closed, so a failed open leaves mDocument
     * untouched. The page label is then reset to page 1, the pager is rebuilt with a 30px page
     * margin, and the per-page list is reset. If any step throws, this screen is popped and an
     * error toast is shown.
     */
    private void OpenPDFViewer(Uri pdfPath) {
        try {
            PDSPDFDocument document = new PDSPDFDocument(requireActivity(), pdfPath);
            document.open();
            if (mDocument != null) {
                mDocument.close();
            }
            mDocument = document;
            imageAdapter = new PDSPageAdapter(getChildFragmentManager(), document);

            updatePageNumber(1);

            mViewPager.setPageMargin(30);
            mViewPager.setFragment(this);
            mViewPager.setAdapter(imageAdapter);
            mSignedPages = new ArrayList<>();
            for (int i = 0; i < document.getNumPages(); i++)
                mSignedPages.add(false);
        } catch (Exception e) {
            e.printStackTrace();
            getParentFragmentManager().popBackStack();
            new StyleableToast.Builder(requireActivity()).text("Cannot open PDF, either PDF is corrupted or password protected").textColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.white)).backgroundColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.color_bg_toast)).textBold().show();
        }
    }

    /**
     * Does the same reload as OpenPDFViewer for the file just saved, but reports the outcome as a
     * boolean so runPostExecution can choose its message. It pops the screen on failure without
     * showing a toast.
     */
    private boolean SavePDFViewer(Uri pdfPath) {
        try {
            PDSPDFDocument document = new PDSPDFDocument(requireActivity(), pdfPath);
            document.open();
            mDocument.close();
            mDocument = document;
            imageAdapter = new PDSPageAdapter(getChildFragmentManager(), document);
            updatePageNumber(1);

            mViewPager.setPageMargin(30);
            mViewPager.setFragment(this);
            mViewPager.setAdapter(imageAdapter);
            mSignedPages = new ArrayList<>();
            for (int i = 0; i < document.getNumPages(); i++)
                mSignedPages.add(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            getParentFragmentManager().popBackStack();
        }
        return false;
    }

    /**
     * Builds the label from the localized "page" and "of" strings, e.g. page 3 of a 10-page
     * document gives "<page> 3 <of> 10". It needs mDocument to be set already.
     */
    public void updatePageNumber(int page) {
        mCurrentPage = page;
        String strPageStatus = strPage + " " + page + " " + strOf + " " + mDocument.getNumPages();
        tvPageCount.setText(strPageStatus);
    }

    /**
     * The height comes from the default field dimension, and the width is worked out by
     * SignatureUtils from that height and the signature file.
     */
    private void handlePreviewPdf() {
        int h = (int) getResources().getDimension(com.briteto.word.comvert.ui.R.dimen.sign_field_default_height);
        addElement(PDSElement.PDSElementType.PDSElementTypeSignature, fileDigitalSignature,
                SignatureUtils.getSignatureWidth(h,
                        fileDigitalSignature, requireActivity().getApplicationContext()), h);
    }

    /**
     * Centres the element in the part of the current page that is on screen. E.g. a visible rect
     * of left 0, top 100, 1000 wide and 800 high with a 200x100 element gives x = 0 + 500 - 100 =
     * 400 and y = 100 + 400 - 50 = 450. Nothing happens when no page viewer is found.
     */
    public void addElement(PDSElement.PDSElementType elementType, File file, float width, float height) {
        PDSPageViewer pageViewer = findCurrentPage();
        if (pageViewer != null) {
            RectF pageRect = pageViewer.getVisibleRect();
            float x = pageRect.left + (pageRect.width() / 2) - (width / 2);
            float y = pageRect.top + (pageRect.height() / 2) - (height / 2);
            pageViewer.createElement(elementType, file, x, y, width, height);
        }
    }

    /**
     * Bitmap overload with the same centring as the File version; a null bitmap is ignored.
     */
    public void addElement(PDSElement.PDSElementType elementType, Bitmap bitmap, float width, float height) {
        if (bitmap == null) return;
        PDSPageViewer pageViewer = findCurrentPage();
        if (pageViewer != null) {
            RectF pageRect = pageViewer.getVisibleRect();
            float x = pageRect.left + (pageRect.width() / 2) - (width / 2);
            float y = pageRect.top + (pageRect.height() / 2) - (height / 2);
            pageViewer.createElement(elementType, bitmap, x, y, width, height);
        }
    }

    private PDSPageViewer findCurrentPage() {
        PDSFragment fragment = findCurrentFragment();
        return fragment != null ? fragment.getPageViewer() : null;
    }

    /**
     * Asks the adapter for the fragment at the pager's current index, so elements always go to the
     * page being shown.
     */
    private PDSFragment findCurrentFragment() {
        return (PDSFragment) imageAdapter.getFragment(mViewPager.getCurrentItem());
    }

    public boolean isFirstTap() {
        return mFirstTap;
    }

    public void setFirstTap(boolean firstTap) {
        mFirstTap = firstTap;
    }

    public PDSPDFDocument getDocument() {
        return mDocument;
    }

    /**
     * Called with the output path and whether the save worked. On success, the buttons are hidden
     * and the viewer reloads from the new file. If that reload works, the state becomes SAVED and
     * a "signature" local broadcast carries the new file as a FileOffice. If the save or the
     * reload fails, the output file is deleted. If the save is reported as done but the path is
     * not a regular file, nothing happens.
     */
    public void runPostExecution(String destinationFilePath, boolean isSaved) {
        if (isSaved) {
            SignatureUtils.clearSignature(requireActivity());
            frContainBtn.setVisibility(View.INVISIBLE);
            Uri uriPdfEdit;
            File file = new File(destinationFilePath);
            if (file.isFile()) {
                try {
                    uriPdfEdit = FileProvider.getUriForFile(requireActivity(), "com.word.convert.pdf.provider", file);
                } catch (Exception e) {
                    e.printStackTrace();
                    uriPdfEdit = Uri.fromFile(file);
                }
                boolean isEdited = SavePDFViewer(uriPdfEdit);
                if (isEdited) {
                    STATE_SAVE = SAVED;
                    new StyleableToast.Builder(getContext()).text(getResources().getString(com.briteto.word.comvert.ui.R.string.add_digital_signature_success)).textColor(ContextCompat.getColor(getContext(), com.briteto.word.comvert.ui.R.color.white)).backgroundColor(ContextCompat.getColor(getContext(), com.briteto.word.comvert.ui.R.color.color_bg_toast)).textBold().show();
                    Intent intent = new Intent("signature");
                    intent.putExtra("data", (Parcelable) FileUtil.constanceFolder(getContext()).creteFileOfficeFile(file));
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                } else {
                    new StyleableToast.Builder(getContext()).text(getResources().getString(com.briteto.word.comvert.ui.R.string.add_digital_signature_fails)).textColor(ContextCompat.getColor(getContext(), com.briteto.word.comvert.ui.R.color.white)).backgroundColor(ContextCompat.getColor(getContext(), com.briteto.word.comvert.ui.R.color.color_bg_toast)).textBold().show();
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } else {
            new StyleableToast.Builder(getContext()).text(getResources().getString(com.briteto.word.comvert.ui.R.string.add_digital_signature_fails)).textColor(ContextCompat.getColor(getContext(), com.briteto.word.comvert.ui.R.color.white)).backgroundColor(ContextCompat.getColor(getContext(), com.briteto.word.comvert.ui.R.color.color_bg_toast)).textBold().show();
            File file = new File(destinationFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void savePDFDocument() {
        progressBar.setIndeterminateMode(true);
        frProgress.setVisibility(View.VISIBLE);
        // The millisecond timestamp keeps each output name distinct, so earlier results are not
        // overwritten.
        String destinationFileName = "Digital_Signature_" + System.currentTimeMillis();
        // The task is given this fragment and only the file name, with the ".pdf" extension added
        // here.
        PDSSaveAsPDFAsyncTask saveTask = new PDSSaveAsPDFAsyncTask(FragmentAddDigitalSignature.this, destinationFileName + ".pdf");
        saveTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the stored signature and the open document when the fragment is destroyed.
        SignatureUtils.clearSignature(requireActivity());
        if (mDocument != null) {
            mDocument.close();
        }
    }
}
