/*
 * Lets the user stamp an image as a repeated logo on every page of a PDF, adjust its size,
 * opacity, margin and rotation with a single seek bar, preview the result and save it. The
 * fragment reads an ImageStorage and a FileOffice from its arguments, makes a draft from the
 * FileOffice, and runs a stamping pass on an io thread whose result comes back on the main thread.
 * Each pass turns the image into a PNG using the current WatermarkModel settings, draws it onto
 * every page of currentFile with PDFBox and saves over that file. A preview pass then reloads the
 * PDFView, while a save pass calls finishSave. Seek-bar and save passes first replace the draft
 * with a new one made from the FileOffice, so they do not start from the file the previous pass
 * saved. STATE_SELECT lets only one tool panel be open at a time, and STATE_SAVE decides how far
 * back the back button goes.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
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

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.model.ImageStorage;
import com.briteto.word.converter.presentation.model.WatermarkModel;
import com.briteto.word.converter.presentation.util.FileUtil;
import com.briteto.word.converter.presentation.util.ImageResizer;
import com.github.barteksc.pdfviewer.PDFView;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import io.github.muddz.styleabletoast.StyleableToast;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FragmentEditLogo extends Fragment {
    private View rootView;

    private ImageView imgBack, imgOpacity, imgMargin, imgRotate, imgDone, imgLogoSize;
    private LinearLayout lnBtn, lnSeekbar;
    private TextView tvHeader, tvOpacity, tvMargin, tvRotate, tvSelected, tvProgress, tvPageCount, tvLogoSize;
    private FrameLayout frEdit, frLogoSize, frOpacity, frMargin, frRotate, frAction, frValue;
    private PDFView pdfView;
    private AppCompatButton btnCancel, btnSave;
    private IndicatorSeekBar seekBar;

    /**
     * Tool-panel state: NON_SELECT while the button row shows, IS_SELECT while a tool's seek bar
     * is open. The four tool frames react only in NON_SELECT, and imgDone returns to it.
     */
    private int STATE_SELECT = NON_SELECT;
    private static final int NON_SELECT = 0;
    private static final int IS_SELECT = 1;
    private static final int FONT_SIZE = 2;
    private static final int OPACITY = 3;
    private static final int MARGIN = 4;
    private static final int ROTATE = 5;
    /**
     * Which setting the seek bar edits, one of FONT_SIZE, OPACITY, MARGIN or ROTATE. It is set by
     * the tool frame clicks and read in onStopTrackingTouch to pick the WatermarkModel field;
     * until a tool is chosen it is 0, which matches no case.
     */
    private int TYPE_SELECT;
    /**
     * Pass kinds for synHandleAddWatermark: a preview pass reloads the PDFView, a save pass calls
     * finishSave.
     */
    private final int TYPE_PREVIEW = 1;
    private final int TYPE_SAVE = 2;
    private final int NON_SAVE = 0;
    private final int SAVED = 1;
    /**
     * Becomes SAVED only in finishSave; imgBack reads it to choose between discarding drafts and
     * leaving back to the FragmentFiles entry.
     */
    private int STATE_SAVE = NON_SAVE;

    private FileOffice fileOffice;
    /**
     * Source image of the logo; each pass reads its path to build the PNG.
     */
    private ImageStorage imageStorage;
    private WatermarkModel watermarkModel;
    private FileUtil fileUtil;
    /**
     * Draft PDF that every pass loads and saves over; seek-bar and save passes replace it with a
     * new draft from fileOffice before stamping.
     */
    private File currentFile;
    /**
     * Localized words for the page counter, read once in initView so onPageChange does not look
     * them up on each page change.
     */
    private String strPage, strOf;
    private FileOffice fileOfficeResult;
    /**
     * Holds the subscription of each stamping pass so onDestroyView can dispose them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_edit_logo, container, false);
        // initView must run before initOnClick, which attaches listeners to the views it binds.
        initView();
        initOnClick();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing drops the result of a pass still in flight, so onSuccess does not touch the
        // PDFView or seek bar of a destroyed view.
        disposables.clear();
    }

    /**
     * Binds views, paints the idle tool row, reads the arguments and starts the first preview
     * pass. The order matters: handleDisplayNonEdit colors views bound above, and the pass needs
     * imageStorage, fileOffice and currentFile already set.
     */
    private void initView() {
        tvPageCount = rootView.findViewById(R.id.tv_count_page);
        pdfView = rootView.findViewById(R.id.pdf_view_of_fragment_edit_watermark);
        imgBack = rootView.findViewById(R.id.img_back_of_edit_watermark);
        imgOpacity = rootView.findViewById(R.id.img_opacity_of_fragment_edit_watermark);
        imgMargin = rootView.findViewById(R.id.img_margin_of_fragment_edit_watermark);
        imgRotate = rootView.findViewById(R.id.img_rotate_of_fragment_edit_watermark);
        imgDone = rootView.findViewById(R.id.img_done_of_fragment_edit_watermark);
        tvHeader = rootView.findViewById(R.id.tv_header_of_fragment_edit_watermark);
        tvOpacity = rootView.findViewById(R.id.tv_opacity_of_fragment_edit_watermark);
        tvMargin = rootView.findViewById(R.id.tv_margin_of_fragment_edit_watermark);
        tvRotate = rootView.findViewById(R.id.tv_rotate_of_fragment_edit_watermark);
        tvSelected = rootView.findViewById(R.id.tv_selected_of_fragment_edit_watermark);
        frOpacity = rootView.findViewById(R.id.frame_opacity_of_fragment_edit_watermark);
        frMargin = rootView.findViewById(R.id.frame_margin_of_fragment_edit_watermark);
        frRotate = rootView.findViewById(R.id.frame_rotate_of_fragment_edit_watermark);
        btnCancel = rootView.findViewById(R.id.btn_cancel_of_fragment_edit_watermark);
        btnSave = rootView.findViewById(R.id.btn_save_of_fragment_edit_watermark);
        seekBar = rootView.findViewById(R.id.seekbar_of_fragment_edit_watermark);
        imgDone = rootView.findViewById(R.id.img_done_of_fragment_edit_watermark);
        lnBtn = rootView.findViewById(R.id.ln_contain_btn_of_fragment_edit_watermark);
        frAction = rootView.findViewById(R.id.frame_contain_action_of_edit_watermark);
        frValue = rootView.findViewById(R.id.frame_value_of_fragment_edit_watermark);
        lnSeekbar = rootView.findViewById(R.id.ln_contain_seekbar_of_fragment_edit_watermark);
        tvProgress = rootView.findViewById(R.id.tv_progress_seek_bar_of_edit_picture);
        frEdit = rootView.findViewById(R.id.frame_edit_of_fragment_edit_watermark);
        frLogoSize = rootView.findViewById(R.id.frame_logo_size_of_fragment_edit_watermark);
        imgLogoSize = rootView.findViewById(R.id.img_logo_size_of_fragment_edit_watermark);
        tvLogoSize = rootView.findViewById(R.id.tv_logo_size_of_fragment_edit_watermark);
        strPage = getResources().getString(R.string.page);
        strOf = getResources().getString(R.string.of);
        handleDisplayNonEdit();
        watermarkModel = new WatermarkModel();
        fileUtil = FileUtil.constanceFolder(getContext());
        // If getArguments() returns null this line throws; the Bundle must hold an ImageStorage
        // under "data_image" and a FileOffice under "data_file_office".
        imageStorage = (ImageStorage) getArguments().get("data_image");
        fileOffice = (FileOffice) getArguments().get("data_file_office");
        // The first draft is made without clearing, unlike later passes; the preview pass below
        // stamps it.
        currentFile = fileUtil.createDraft(fileOffice);
        synHandleAddWatermark(TYPE_PREVIEW);
    }

    /**
     * Wires every control. Each tool frame opens its panel only while none is open, so switching
     * tools needs imgDone first.
     */
    private void initOnClick() {
        frLogoSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (STATE_SELECT == NON_SELECT) {
                    TYPE_SELECT = FONT_SIZE;
                    handleDisplayEdit(TYPE_SELECT);
                }
            }
        });

        frOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (STATE_SELECT == NON_SELECT) {
                    TYPE_SELECT = OPACITY;
                    handleDisplayEdit(TYPE_SELECT);
                }
            }
        });

        frMargin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (STATE_SELECT == NON_SELECT) {
                    TYPE_SELECT = MARGIN;
                    handleDisplayEdit(TYPE_SELECT);
                }
            }
        });

        frRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (STATE_SELECT == NON_SELECT) {
                    TYPE_SELECT = ROTATE;
                    handleDisplayEdit(TYPE_SELECT);
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any save, back discards both drafts and pops this entry only.
                if (STATE_SAVE == NON_SAVE) {
                    fileUtil.clearImageDraft();
                    fileUtil.clearFileDraft();
                    getParentFragmentManager().popBackStack();
                } else {
                    // After a save, pops every back-stack entry down to and including the one
                    // recorded under FragmentFiles' class name.
                    getParentFragmentManager().popBackStack(FragmentFiles.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        });

        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the panel and repaints the icons; the chosen value was already
                // applied when the seek bar was released.
                handleDisplayNonEdit();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops this entry only and leaves STATE_SAVE and the drafts as they are.
                getParentFragmentManager().popBackStack();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleSave();
            }
        });

        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // While dragging, only the label changes; the model and PDF update once, on
                // release.
                tvProgress.setText(String.valueOf(seekParams.progress));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Each case discards the stamped draft and copies a new one from fileOffice before
                // changing one model field, so the pass below starts from the unstamped file.
                switch (TYPE_SELECT) {
                    case FONT_SIZE:
                        fileUtil.clearFileDraft();
                        currentFile = fileUtil.createDraft(fileOffice);
                        watermarkModel.setFontSize(seekBar.getProgress());
                        break;
                    case OPACITY:
                        fileUtil.clearFileDraft();
                        currentFile = fileUtil.createDraft(fileOffice);
                        // Progress 40 gives opacity 0.4, which processImage turns into alpha 102.
                        watermarkModel.setOpacity(seekBar.getProgress() / 100.0F);
                        break;
                    case MARGIN:
                        fileUtil.clearFileDraft();
                        currentFile = fileUtil.createDraft(fileOffice);
                        watermarkModel.setMargin(seekBar.getProgress());
                        break;
                    case ROTATE:
                        fileUtil.clearFileDraft();
                        currentFile = fileUtil.createDraft(fileOffice);
                        // Progress maps to degrees at 3.6 per step, so 50 gives 180. The int cast
                        // truncates: 33 gives 118.8 and stores 118.
                        float degree = seekBar.getProgress() * 3.6f;
                        watermarkModel.setRotate((int) degree);
                        break;
                }

                // Exactly one preview pass runs per release, and the seek bar stays disabled until
                // that pass succeeds.
                synHandleAddWatermark(TYPE_PREVIEW);

            }
        });
    }

    /**
     * Stamps a fresh draft; once that pass succeeds, finishSave sets STATE_SAVE so that back
     * leaves through FragmentFiles, then broadcasts the result
     * locally under the action "logo_mark" with the extra "data"; the result must be Parcelable
     * for the cast.
     */
    private void handleSave() {
        // Recreating the draft means the saved file carries only this pass's stamps, made with the
        // current settings.
        fileUtil.clearFileDraft();
        currentFile = fileUtil.createDraft(fileOffice);
        synHandleAddWatermark(TYPE_SAVE);
        // Hidden at once, before the background pass ends; nothing in this class shows it again.
        frEdit.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread from onSuccess after a save pass has written currentFile.
     * createFileWatermark receives the draft before both drafts are cleared, and the result of
     * creteFileOfficeFile is what the broadcast carries.
     */
    private void finishSave() {
        File fileWatermark = fileUtil.createFileWatermark(currentFile);
        fileUtil.clearImageDraft();
        fileUtil.clearFileDraft();
        fileOfficeResult = fileUtil.creteFileOfficeFile(fileWatermark);
        STATE_SAVE = SAVED;
        Intent intent = new Intent("logo_mark");
        intent.putExtra("data", (Parcelable) fileOfficeResult);
        // LocalBroadcastManager delivers only to receivers registered with it inside this app
        // process.
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
        new StyleableToast.Builder(getContext())
                .text(getResources().getString(R.string.add_watermark_success))
                .textColor(ContextCompat.getColor(getContext(), R.color.white))
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                .textBold()
                .show();
    }

    /**
     * Runs singleHandleAddWatermark on an io thread and handles its result on the main thread. The
     * seek bar is disabled for the length of the pass so a second drag cannot start another pass
     * on the same draft; only onSuccess enables it again.
     */
    private void synHandleAddWatermark(int type) {
        seekBar.setEnabled(false);
        singleHandleAddWatermark(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull Boolean aBoolean) {
                        seekBar.setEnabled(true);
                        // A false result, which comes only from a failed save, reloads nothing and
                        // finishes nothing.
                        if (aBoolean && type == TYPE_PREVIEW) {
                            // Reloading from the file shows the stamped pages, and onPageChange
                            // keeps the page counter current.
                            pdfView.fromFile(currentFile)
                                    .onPageChange(FragmentEditLogo.this::onPageChange)
                                    .spacing(16)
                                    .load();
                        }
                        if (aBoolean && type == TYPE_SAVE) {
                            finishSave();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });

}

    /**
     * Opens the panel for one tool. It hides the button row, shows the value area and loads the
     * seek bar with the model's value converted to the seek-bar scale. It then paints the chosen
     * tool white and the other three in the unselected color.
     */
    private void handleDisplayEdit(int typeSelect) {
        STATE_SELECT = IS_SELECT;
        frAction.setVisibility(View.VISIBLE);
        lnBtn.setVisibility(View.GONE);
        frValue.setVisibility(View.VISIBLE);
        switch (typeSelect) {
            case FONT_SIZE:
                seekBar.setProgress(watermarkModel.getFontSize());
                tvSelected.setText(R.string.font_size);
                lnSeekbar.setVisibility(View.VISIBLE);
                imgLogoSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
                tvLogoSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
                imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgMargin.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvMargin.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgRotate.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvRotate.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                break;
            case OPACITY:
                // Inverse of the release mapping: opacity 0.4 shows as 40.
                seekBar.setProgress(watermarkModel.getOpacity() * 100);
                tvSelected.setText(R.string.opacity);
                lnSeekbar.setVisibility(View.VISIBLE);
                imgLogoSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvLogoSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
                tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
                imgMargin.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvMargin.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgRotate.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvRotate.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                break;
            case MARGIN:
                seekBar.setProgress(watermarkModel.getMargin());
                tvSelected.setText(R.string.margin);
                lnSeekbar.setVisibility(View.VISIBLE);
                imgLogoSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvLogoSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgMargin.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
                tvMargin.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
                imgRotate.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvRotate.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                break;
            case ROTATE:
                // Rotation 180 shows as 50. A stored 118 shows as about 32.8, so a value truncated
                // on release comes back slightly lower.
                seekBar.setProgress((float) (watermarkModel.getRotate() / 3.6));
                tvSelected.setText(R.string.rotate);
                lnSeekbar.setVisibility(View.VISIBLE);
                imgLogoSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvLogoSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgMargin.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvMargin.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgRotate.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
                tvRotate.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
                break;

        }
    }

    /**
     * Returns to the idle layout, in which the tool frames accept clicks again and all four tools
     * are painted white.
     */
    private void handleDisplayNonEdit() {
        STATE_SELECT = NON_SELECT;
        frAction.setVisibility(View.GONE);
        lnBtn.setVisibility(View.VISIBLE);
        frValue.setVisibility(View.GONE);

        imgLogoSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
        tvLogoSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));

        imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
        tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));

        imgMargin.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
        tvMargin.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));

        imgRotate.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
        tvRotate.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
    }

    /**
     * Wraps one stamping pass. handleAddWatermark runs on subscription, on the thread subscribeOn
     * picks, and any exception it throws reaches the observer's onError. The pass is skipped if
     * the subscription is already disposed.
     */
    Single<Boolean> singleHandleAddWatermark(int type) {
        return Single.create(emitter -> {
            if (!emitter.isDisposed()) {
                emitter.onSuccess(handleAddWatermark(type));
            }
        });
    }

    /**
     * Stamps the processed logo five times on every page of currentFile and saves over it; the
     * observer reloads the preview. Positions come from half the crop box scaled by cos 45° and sin 45° (about
     * 0.707), with PDF y growing upward from the bottom-left corner. For a 595 × 842 crop box, c ≈
     * 210.4 and s ≈ 297.7, so this first copy has its lower-left corner at (210.4, 297.7).
     */
    private Boolean handleAddWatermark(int type) {
        // Size, opacity and rotation are baked into the PNG here; only positions and margin are
        // applied in the PDF.
        File processedImage = processImage(imageStorage.getPath(), watermarkModel.getFontSize());

        // PDFBox on Android needs a Context before loading. requireActivity throws if the fragment
        // was detached while the pass ran.
        PDFBoxResourceLoader.init(requireActivity().getApplicationContext());
        PDDocument document;
        try {
            // A load failure becomes a RuntimeException, which ends the pass in onError.
            document = PDDocument.load(currentFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Makes the later save write the document without its encryption.
        document.setAllSecurityToBeRemoved(true);

        // All five copies use the same 45° factor, so cos and sin are both about 0.7071.
        double radians = Math.toRadians(45);
        try {
            for (PDPage page : document.getPages()) {
                PDPageContentStream contentStream;
                try {
                    // Appends after the existing content, compressed, with the graphics state
                    // reset. The logo therefore sits on top, and transforms left by the page
                    // content do not shift it.
                    contentStream = new PDPageContentStream(document, page, true, true, true);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                try {
                    // The PNG is read again for every page and every copy.
                    PDImageXObject imageXObject = PDImageXObject.createFromFile(processedImage.getPath(), document);

                    float halfWidth = page.getCropBox().getWidth() / 2f;
                    float halfHeight = page.getCropBox().getHeight() / 2f;
                    // Drawn at the PNG's pixel size in PDF units; this copy ignores the margin.
                    contentStream.drawImage(imageXObject, (float) (halfWidth * Math.cos(radians)), (float) (halfHeight * Math.sin(radians)), imageXObject.getWidth(), imageXObject.getHeight());
                } finally {
                    contentStream.close();
                }
            }

            for (PDPage page : document.getPages()) {
                PDPageContentStream contentStream;
                try {
                    contentStream = new PDPageContentStream(document, page, true, true, true);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                try {
                    PDImageXObject imageXObject = PDImageXObject.createFromFile(processedImage.getPath(), document);

                    float halfWidth = page.getCropBox().getWidth() / 2f;
                    float halfHeight = page.getCropBox().getHeight() / 2f;

                    float c = (float) (halfWidth * Math.cos(radians));
                    float s = (float) (halfHeight * Math.sin(radians));

                    // c/2 − c/4 is c/4, so with the example box and margin 0 this copy sits at
                    // about (52.6, 74.4). A margin of 10 moves it to (42.6, 64.4), toward the
                    // lower-left corner.
                    contentStream.drawImage(imageXObject, c / 2f - c / 4f - watermarkModel.getMargin(), s / 2f - s / 4f - watermarkModel.getMargin(), imageXObject.getWidth(), imageXObject.getHeight());
                } finally {
                    contentStream.close();
                }
            }

            for (PDPage page : document.getPages()) {
                PDPageContentStream contentStream;
                try {
                    contentStream = new PDPageContentStream(document, page, true, true, true);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                try {
                    PDImageXObject imageXObject = PDImageXObject.createFromFile(processedImage.getPath(), document);

                    float halfWidth = page.getCropBox().getWidth() / 2f;
                    float halfHeight = page.getCropBox().getHeight() / 2f;

                    float c = (float) (halfWidth * Math.cos(radians));
                    float s = (float) (halfHeight * Math.sin(radians));

                    // c/2 + c + c/4 is 1.75c, giving about (368.1, 521.0) for the example box; the
                    // margin pushes this copy up and right.
                    contentStream.drawImage(imageXObject, c / 2f + c + c / 4f + watermarkModel.getMargin(), s / 2f + s + s / 4f + watermarkModel.getMargin(), imageXObject.getWidth(), imageXObject.getHeight());
                } finally {
                    contentStream.close();
                }
            }


            for (PDPage page : document.getPages()) {
                PDPageContentStream contentStream;
                try {
                    contentStream = new PDPageContentStream(document, page, true, true, true);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                try {
                    PDImageXObject imageXObject = PDImageXObject.createFromFile(processedImage.getPath(), document);

                    float halfWidth = page.getCropBox().getWidth() / 2f;
                    float halfHeight = page.getCropBox().getHeight() / 2f;

                    float c = (float) (halfWidth * Math.cos(radians));
                    float s = (float) (halfHeight * Math.sin(radians));

                    // Upper-left copy: x as in the second copy, y as in the third, about (52.6,
                    // 521.0) with margin 0.
                    contentStream.drawImage(imageXObject, c / 4f - watermarkModel.getMargin(), s / 2f + s + s / 4f + watermarkModel.getMargin(), imageXObject.getWidth(), imageXObject.getHeight());
                } finally {
                    contentStream.close();
                }
            }

            for (PDPage page : document.getPages()) {
                PDPageContentStream contentStream;
                try {
                    contentStream = new PDPageContentStream(document, page, true, true, true);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                try {
                    PDImageXObject imageXObject = PDImageXObject.createFromFile(processedImage.getPath(), document);

                    float halfWidth = page.getCropBox().getWidth() / 2f;
                    float halfHeight = page.getCropBox().getHeight() / 2f;

                    float c = (float) (halfWidth * Math.cos(radians));
                    float s = (float) (halfHeight * Math.sin(radians));

                    // Lower-right copy, about (368.1, 74.4). With the outer copies at 0.25 and
                    // 1.75 times c and s, the four of them frame a box centred on (c, s), the
                    // first copy's corner.
                    contentStream.drawImage(imageXObject, c / 2f + c + c / 4f + watermarkModel.getMargin(), s / 4f - watermarkModel.getMargin(), imageXObject.getWidth(), imageXObject.getHeight());
                } finally {
                    contentStream.close();
                }
            }
        } catch (IOException e) {
            // Closing before rethrowing releases the loaded document; either way the pass ends in
            // onError.
            closeDocument(document);
            throw new RuntimeException(e);
        } catch (RuntimeException e) {
            closeDocument(document);
            throw e;
        }

        try {
            // Overwrites the draft that was loaded, so the preview reloads the stamped result.
            document.save(currentFile);

            return true;
        } catch (IOException e) {
            // Only a failed save returns false; a failed load or stamp throws instead.
            return false;
        } finally {
            // Runs on both outcomes, after the return value is chosen.
            closeDocument(document);
        }
    }

    /**
     * Close failures are ignored, so cleanup inside a catch or finally does not replace the error
     * or result already under way.
     */
    private void closeDocument(PDDocument document) {
        try {
            document.close();
        } catch (IOException ignored) {
        }
    }


    private void onPageChange(int page, int pageCount) {
        // page is zero-based, so the first page of three reads as strPage, 1, strOf, 3.
        String pageNumber = String.format(strPage + " %s " + strOf + " %s", page + 1, pageCount);
        tvPageCount.setText(pageNumber);
    }

    /**
     * Builds the logo PNG for one pass by scaling the source image by the size value, fading it by
     * opacity and rotating it by the model's degrees. The file goes under the app's files
     * directory in image_draft, named after the source file plus ".png" (logo.jpg becomes
     * logo.jpg.png), and each pass overwrites it.
     */
    private File processImage(String imagePath, int fontSize) {
        // Resize bitmap based on font size
        Bitmap bitmap = ImageResizer.resizeImageBasedOnProgress(imagePath, fontSize);

        // Create a new Bitmap for processing
        Bitmap processedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the source through a Paint onto a blank ARGB_8888 bitmap applies a uniform
        // transparency while keeping an alpha channel.
        Canvas canvas = new Canvas(processedBitmap);
        Paint paint = new Paint();

        // Set opacity based on user preference
        int alpha = (int) (watermarkModel.getOpacity() * 2.55f * 100);
        // opacity × 2.55 × 100 equals opacity × 255, Paint's alpha range: 1.0 gives 255, and 0.5
        // gives 127 after the int cast.
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // Apply rotation to the processed bitmap
        Matrix matrix = new Matrix();
        // The rotation is about the origin, and createBitmap with a matrix sizes the result to the
        // rotated bounds. A 100×50 image becomes 50×100 at 90° and grows larger than either side
        // at 45°, so the PDF copies grow with it.
        matrix.postRotate(watermarkModel.getRotate());
        Bitmap rotatedBitmap = Bitmap.createBitmap(processedBitmap, 0, 0, processedBitmap.getWidth(), processedBitmap.getHeight(), matrix, true);

        // Save the processed bitmap to a file in the app's internal storage
        File draftFolder = new File(requireActivity().getFilesDir(), "image_draft");
        // Creates the folder on first use. The result of mkdirs is not checked, so a failure
        // surfaces when the stream opens.
        if (!draftFolder.exists()) draftFolder.mkdirs();
        File outputFile = new File(draftFolder, new File(imagePath).getName() + ".png");

        // On a write failure the error is logged and rethrown, so the pass ends in onError.
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            // compress returns false instead of throwing when it cannot encode, so that case is
            // turned into an IOException here.
            if (!rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG write failed");
            }
        } catch (IOException e) {
            Log.e("dfdf", "error: " + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // Return the processed image file
        return outputFile;
    }


}
