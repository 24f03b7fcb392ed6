/*
 * Lets the user tune a text watermark over a PDF (font size, opacity, margin, rotation and
 * colour), preview the result, and save a watermarked copy. Every change swaps currentFile for a
 * fresh draft of fileOffice, updates the shared watermarkModel and calls synHandleAddWatermark.
 * That method runs handleAddWatermark on an IO thread, then on the main thread either reloads the
 * PDF view or hands off to handleSaveRendered for a save. The draft has to be recreated before
 * each render because handleAddWatermark draws on top of whatever currentFile already holds.
 * STATE_SELECT locks the tool tabs while one tool's value panel is open.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.model.WatermarkModel;
import com.briteto.word.converter.presentation.util.FileUtil;
import com.briteto.word.converter.presentation.view.dialog.DialogColorPicker;
import com.github.barteksc.pdfviewer.PDFView;
import com.ixronia.app.helper.admob.AdsManager;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import io.github.muddz.styleabletoast.StyleableToast;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads its input from the fragment arguments. "data" optionally carries the FileOffice to
 * watermark and "data_watermark" carries the text to draw. After a save, "root_fragment" names the
 * screen that Back returns to.
 */
public class FragmentEditWatermark extends Fragment {
    private View rootView;

    private FrameLayout frProgress, frAction, frValue, frEdit, frFontSize, frOpacity, frRotate, frMargin, frColor;
    private CircularProgressBar progressBar;
    private TextView tvPageCount, tvSelected, tvFontSize, tvOpacity, tvMargin, tvRotate, tvColor, tvProgress, tvHeader;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout lnSeekbar, lnBtn;
    private PDFView pdfView;
    private ImageView imgBack, imgDone, imgFontSize, imgOpacity, imgMargin, imgRotate, imgColor, imgSelectColor;
    private IndicatorSeekBar seekBar;
    private AppCompatButton btnCancel, btnSave;
    private View viewRedColor, viewYellowColor, viewGreenColor, viewCyanColor, viewBlueColor, viewGrayColor, viewBlackColor;

    /**
     * strWatermark is the text drawn on every page and measured for positioning. strPage and strOf
     * are localized words joined into the page counter by onPageChange.
     */
    private String strWatermark, strPage, strOf;
    private FileUtil fileUtil;
    private WatermarkModel watermarkModel;
    private FileOffice fileOffice, fileOfficeResult;
    /**
     * currentFile is the draft PDF that each render loads, overwrites and then shows. It is
     * replaced by a new draft whenever a control changes the model.
     */
    private File currentFile, originFile;

    private static final int IS_SELECT = 1;

    private static final int FONT_SIZE = 2;
    private static final int OPACITY = 3;
    private static final int MARGIN = 4;
    private static final int ROTATE = 5;
    private static final int COLOR = 6;
    private static final int NON_SELECT = 0;
    /**
     * TYPE_SELECT holds the tool whose panel is open. onStopTrackingTouch uses it to decide which
     * model field receives the seekbar value.
     */
    private int TYPE_SELECT;
    /**
     * STATE_SELECT is IS_SELECT while a tool panel is open, and every tool tab ignores taps until
     * imgDone resets it through handleDisplayNonEdit.
     */
    private int STATE_SELECT = NON_SELECT;

    /**
     * Passed through synHandleAddWatermark to its onSuccess. TYPE_PREVIEW reloads the PDF view
     * from the draft, while TYPE_SAVE goes to handleSaveRendered instead.
     */
    private final int TYPE_PREVIEW = 1;
    private final int TYPE_SAVE = 2;

    private final int NON_SAVE = 0;
    private final int SAVED = 1;
    /**
     * Becomes SAVED in handleSaveRendered. After that, Back pops to the screen named in "root_fragment"
     * instead of one level.
     */
    private int STATE_SAVE = NON_SAVE;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.layout_fragment_edit_watermark, container, false);
        // initView has to run first, since initOnClick sets listeners on the views it looks up.
        // initView also starts the first render.
        initView();
        initOnClick();
        return rootView;
    }

    private void initView() {
        frProgress = rootView.findViewById(R.id.frame_progress);
        progressBar = rootView.findViewById(R.id.progressbar);
        tvPageCount = rootView.findViewById(R.id.tv_count_page);
        pdfView = rootView.findViewById(R.id.pdf_view_of_fragment_edit_watermark);
        imgBack = rootView.findViewById(R.id.img_back_of_edit_watermark);
        imgFontSize = rootView.findViewById(R.id.img_font_size_of_fragment_edit_watermark);
        imgOpacity = rootView.findViewById(R.id.img_opacity_of_fragment_edit_watermark);
        imgMargin = rootView.findViewById(R.id.img_margin_of_fragment_edit_watermark);
        imgRotate = rootView.findViewById(R.id.img_rotate_of_fragment_edit_watermark);
        imgColor = rootView.findViewById(R.id.img_color_of_fragment_edit_watermark);
        imgDone = rootView.findViewById(R.id.img_done_of_fragment_edit_watermark);
        imgSelectColor = rootView.findViewById(R.id.img_select_color_of_fragment_edit_watermark);
        tvHeader = rootView.findViewById(R.id.tv_header_of_fragment_edit_watermark);
        tvFontSize = rootView.findViewById(R.id.tv_font_size_of_fragment_edit_watermark);
        tvOpacity = rootView.findViewById(R.id.tv_opacity_of_fragment_edit_watermark);
        tvMargin = rootView.findViewById(R.id.tv_margin_of_fragment_edit_watermark);
        tvRotate = rootView.findViewById(R.id.tv_rotate_of_fragment_edit_watermark);
        tvColor = rootView.findViewById(R.id.tv_color_of_fragment_edit_watermark);
        tvSelected = rootView.findViewById(R.id.tv_selected_of_fragment_edit_watermark);
        frFontSize = rootView.findViewById(R.id.frame_font_size_of_fragment_edit_watermark);
        frOpacity = rootView.findViewById(R.id.frame_opacity_of_fragment_edit_watermark);
        frMargin = rootView.findViewById(R.id.frame_margin_of_fragment_edit_watermark);
        frRotate = rootView.findViewById(R.id.frame_rotate_of_fragment_edit_watermark);
        frColor = rootView.findViewById(R.id.frame_color_of_fragment_edit_watermark);

        viewRedColor = rootView.findViewById(R.id.view_red_color_of_fragment_edit_watermark);
        viewYellowColor = rootView.findViewById(R.id.view_yellow_color_of_fragment_edit_watermark);
        viewGreenColor = rootView.findViewById(R.id.view_green_color_of_fragment_edit_watermark);
        viewCyanColor = rootView.findViewById(R.id.view_cyan_color_of_fragment_edit_watermark);
        viewBlueColor = rootView.findViewById(R.id.view_blue_color_of_fragment_edit_watermark);
        viewGrayColor = rootView.findViewById(R.id.view_white_color_of_fragment_edit_watermark);
        viewBlackColor = rootView.findViewById(R.id.view_black_color_of_fragment_edit_watermark);

        btnCancel = rootView.findViewById(R.id.btn_cancel_of_fragment_edit_watermark);
        btnSave = rootView.findViewById(R.id.btn_save_of_fragment_edit_watermark);
        seekBar = rootView.findViewById(R.id.seekbar_of_fragment_edit_watermark);
        imgDone = rootView.findViewById(R.id.img_done_of_fragment_edit_watermark);
        lnBtn = rootView.findViewById(R.id.ln_contain_btn_of_fragment_edit_watermark);
        frAction = rootView.findViewById(R.id.frame_contain_action_of_edit_watermark);
        frValue = rootView.findViewById(R.id.frame_value_of_fragment_edit_watermark);
        horizontalScrollView = rootView.findViewById(R.id.horizon_contain_color_of_fragment_edit_picture);
        lnSeekbar = rootView.findViewById(R.id.ln_contain_seekbar_of_fragment_edit_watermark);
        tvProgress = rootView.findViewById(R.id.tv_progress_seek_bar_of_edit_picture);
        frEdit = rootView.findViewById(R.id.frame_edit_of_fragment_edit_watermark);

        // The swatches are tinted with the same Color constants that their click handlers store in
        // the model, so each swatch shows the colour it applies.
        viewRedColor.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
        viewYellowColor.setBackgroundTintList(ColorStateList.valueOf(Color.YELLOW));
        viewGreenColor.setBackgroundTintList(ColorStateList.valueOf(Color.GREEN));
        viewCyanColor.setBackgroundTintList(ColorStateList.valueOf(Color.CYAN));
        viewBlueColor.setBackgroundTintList(ColorStateList.valueOf(Color.BLUE));
        viewGrayColor.setBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
        viewBlackColor.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));


        // While idle the ring sits at a fixed 60 with a one-second animation.
        // synHandleAddWatermark switches it to indeterminate mode during a render and back when
        // the render ends.
        progressBar.setProgressWithAnimation(60, 1000L);
        progressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_LEFT);
        progressBar.setIndeterminateMode(false);

        strPage = getResources().getString(R.string.page);
        strOf = getResources().getString(R.string.of);

        // Starts with the value panel hidden, the buttons shown and every tool tab white.
        handleDisplayNonEdit();

        // The first preview uses whatever values the WatermarkModel constructor sets.
        watermarkModel = new WatermarkModel();
        fileUtil = FileUtil.constanceFolder(getContext());

        // "data" is checked before use, but "data_watermark" is read without a check. Since
        // handleAddWatermark measures that text, a render needs it to be set.
        if (getArguments().containsKey("data"))
            fileOffice = (FileOffice) getArguments().get("data");

        strWatermark = (String) getArguments().get("data_watermark");
        // Every render loads and saves currentFile, so the draft returned here, not fileOffice, is
        // the file that receives the watermark.
        currentFile = fileUtil.createDraft(fileOffice);

        // The first preview starts as soon as the views are bound, before the user touches any
        // control.
        synHandleAddWatermark(TYPE_PREVIEW);
    }

    private void initOnClick() {
        // Each tool tab opens its panel only when no panel is open. The chosen tool goes into
        // TYPE_SELECT before handleDisplayEdit fills in the panel.
        frFontSize.setOnClickListener(new View.OnClickListener() {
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
        frColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (STATE_SELECT == NON_SELECT) {
                    TYPE_SELECT = COLOR;
                    handleDisplayEdit(TYPE_SELECT);
                }
            }
        });
        // The draft is cleared on Back in both branches. Before a save, one entry is popped. After
        // a save, the stack is popped back to the named screen, and flag 1
        // (POP_BACK_STACK_INCLUSIVE) removes that named entry as well.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileUtil.clearFileDraft();
                if(STATE_SAVE == NON_SAVE){
                    getParentFragmentManager().popBackStack();
                }else{
                    // The stored class name is compared case-insensitively against five screens.
                    // When a saved fragment has no "root_fragment", it falls back to a single pop.
                    if(getArguments().containsKey("root_fragment")){
                        if(getArguments().getString("root_fragment").equalsIgnoreCase(FragmentFiles.class.getName())){
                            getParentFragmentManager().popBackStack(FragmentFiles.class.getName(),1);
                        }else
                            if(getArguments().getString("root_fragment").equalsIgnoreCase(FragmentHome.class.getName())){
                                getParentFragmentManager().popBackStack(FragmentHome.class.getName(),1);
                        }
                            else
                                if(getArguments().getString("root_fragment").equalsIgnoreCase(FragmentMain.class.getName())){
                                    getParentFragmentManager().popBackStack(FragmentMain.class.getName(),1);
                                }
                                else
                                    if(getArguments().getString("root_fragment").equalsIgnoreCase(FragmentTools.class.getName())){
                                        getParentFragmentManager().popBackStack(FragmentTools.class.getName(),1);
                                    }
                                    else
                                        if(getArguments().getString("root_fragment").equalsIgnoreCase(FragmentDetailFolder.class.getName())){
                                            getParentFragmentManager().popBackStack(FragmentDetailFolder.class.getName(),1);
                                        }
                    }
                    else getParentFragmentManager().popBackStack();
                }
            }
        });
        // Closes the open tool panel and unlocks the tabs. Values already applied to the model and
        // the draft stay as they are.
        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleDisplayNonEdit();
            }
        });
        // Leaves with a single pop, whatever the save state.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getParentFragmentManager().popBackStack();
            }
        });
        // Save goes through AdsManager.show. handleSave runs only from the callback passed to it,
        // so when the save starts depends on the ad manager.
        btnSave.setOnClickListener(view -> AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(),
                () -> handleSave()
        ));
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Dragging only updates the numeric label. The render waits for
                // onStopTrackingTouch, so a drag costs one render rather than one per step.
                tvProgress.setText(String.valueOf(seekParams.progress));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Each seekbar case first clears the draft and creates a new one. The render then
                // starts from that draft rather than from the already watermarked currentFile, so
                // the new watermark does not land on top of the old one.
                switch (TYPE_SELECT) {
                    case ROTATE:
                        fileUtil.clearFileDraft();
                        currentFile = fileUtil.createDraft(fileOffice);
                        // Progress is scaled by 3.6 into degrees, so 25 becomes 90 and 100 becomes
                        // 360. The int cast truncates, so 33 gives 118.8 and then 118.
                        float result = seekBar.getProgress() * 3.6f;
                        watermarkModel.setRotate((int) result);
                        break;
                    case MARGIN:
                        fileUtil.clearFileDraft();
                        currentFile = fileUtil.createDraft(fileOffice);
                        // Margin is stored as the raw progress. handleAddWatermark places the edge
                        // copies 100 - margin units in from each edge, so a larger value moves
                        // them closer to the edge.
                        watermarkModel.setMargin(seekBar.getProgress());
                        break;
                    case OPACITY:
                        fileUtil.clearFileDraft();
                        currentFile = fileUtil.createDraft(fileOffice);
                        // Progress is divided by 100 to give the fill alpha that
                        // handleAddWatermark applies, so 40 becomes 0.4.
                        watermarkModel.setOpacity((float) seekBar.getProgress() / 100.0f);
                        break;
                    case FONT_SIZE:
                        fileUtil.clearFileDraft();
                        currentFile = fileUtil.createDraft(fileOffice);
                        watermarkModel.setFontSize(seekBar.getProgress());
                    default:
                        break;
                }
                // Re-renders as a preview with the updated model once the finger is lifted.
                synHandleAddWatermark(TYPE_PREVIEW);
            }
        });
        imgSelectColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom picker reports the chosen int colour through onDone. The tag passed
                // to show is a single space.
                DialogColorPicker dialogFragment = new DialogColorPicker();
                dialogFragment.show(getChildFragmentManager(), " ");
                dialogFragment.setCancelable(true);
                dialogFragment.setOnClickAction(new DialogColorPicker.OnClickAction() {
                    @Override
                    public void onCancel() {
                        dialogFragment.dismiss();
                    }

                    @Override
                    public void onDone(int color) {
                        // Handled like a swatch: a fresh draft, the picked colour, opacity forced
                        // back to 1.0, then a preview render.
                        fileUtil.clearFileDraft();
                        currentFile = fileUtil.createDraft(fileOffice);
                        watermarkModel.setColor(color);
                        watermarkModel.setOpacity(1.0f);
                        dialogFragment.dismiss();
                        synHandleAddWatermark(TYPE_PREVIEW);
                    }
                });

            }
        });
        // Each swatch replaces the draft, stores its Color constant, resets opacity to fully
        // opaque and re-renders. Because of that reset, picking a colour discards any opacity set
        // earlier with the seekbar.
        viewRedColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileUtil.clearFileDraft();
                currentFile = fileUtil.createDraft(fileOffice);
                watermarkModel.setColor(Color.RED);
                watermarkModel.setOpacity(1.0f);
                synHandleAddWatermark(TYPE_PREVIEW);
            }
        });
        viewYellowColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileUtil.clearFileDraft();
                currentFile = fileUtil.createDraft(fileOffice);
                watermarkModel.setColor(Color.YELLOW);
                watermarkModel.setOpacity(1.0f);
                synHandleAddWatermark(TYPE_PREVIEW);
            }
        });
        viewGreenColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileUtil.clearFileDraft();
                currentFile = fileUtil.createDraft(fileOffice);
                watermarkModel.setColor(Color.GREEN);
                watermarkModel.setOpacity(1.0f);
                synHandleAddWatermark(TYPE_PREVIEW);
            }
        });
        viewCyanColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileUtil.clearFileDraft();
                currentFile = fileUtil.createDraft(fileOffice);
                watermarkModel.setColor(Color.CYAN);
                watermarkModel.setOpacity(1.0f);
                synHandleAddWatermark(TYPE_PREVIEW);
            }
        });
        viewBlueColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileUtil.clearFileDraft();
                currentFile = fileUtil.createDraft(fileOffice);
                watermarkModel.setColor(Color.BLUE);
                watermarkModel.setOpacity(1.0f);
                synHandleAddWatermark(TYPE_PREVIEW);
            }
        });
        viewGrayColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileUtil.clearFileDraft();
                currentFile = fileUtil.createDraft(fileOffice);
                watermarkModel.setColor(Color.GRAY);
                watermarkModel.setOpacity(1.0f);
                synHandleAddWatermark(TYPE_PREVIEW);
            }
        });
        viewBlackColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileUtil.clearFileDraft();
                currentFile = fileUtil.createDraft(fileOffice);
                watermarkModel.setColor(Color.BLACK);
                watermarkModel.setOpacity(1.0f);
                synHandleAddWatermark(TYPE_PREVIEW);
            }
        });
    }

    /**
     * Renders the watermark onto a fresh draft of fileOffice. When the render ends,
     * handleSaveRendered marks the fragment SAVED, builds the watermark file from currentFile
     * before the draft is cleared and broadcasts the result under the "watermark" action.
     */
    private void handleSave() {
        fileUtil.clearFileDraft();
        currentFile = fileUtil.createDraft(fileOffice);
        synHandleAddWatermark(TYPE_SAVE);
        // The edit controls are hidden as soon as the save starts, while the render is still
        // running in the background.
        frEdit.setVisibility(View.GONE);
    }

    private void handleSaveRendered() {
        // From here on, Back pops to the screen named in "root_fragment" instead of one level.
        STATE_SAVE = SAVED;
        File fileSaved = fileUtil.createFileWatermark(currentFile);
        fileUtil.clearFileDraft();
        // Wraps the saved file as a FileOffice so it can travel in the broadcast.
        fileOfficeResult = fileUtil.creteFileOfficeFile(fileSaved);
        Intent intent = new Intent("watermark");
        // The cast selects the Parcelable overload of putExtra. Receivers registered for the
        // "watermark" action read the result under "data".
        intent.putExtra("data", (Parcelable) fileOfficeResult);
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
        new StyleableToast.Builder(getContext())
                .text(getResources().getString(R.string.add_watermark_success))
                .textColor(ContextCompat.getColor(getContext(), R.color.white))
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_toast))
                .textBold()
                .show()
        ;
    }

    /**
     * Starts a render in the background. The seekbar stays disabled and the progress overlay
     * visible until the render ends.
     */
    private void synHandleAddWatermark(int i) {
        progressBar.setIndeterminateMode(true);
        frProgress.setVisibility(View.VISIBLE);
        seekBar.setEnabled(false);
        singleHandleAddWatermark(i).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Boolean success) {
                        seekBar.setEnabled(true);
                        progressBar.setIndeterminateMode(false);
                        frProgress.setVisibility(View.GONE);
                        // A save that returns false and a failed preview both just hide the
                        // overlay. A successful preview reloads the view from the rewritten draft,
                        // while a successful save skips the reload and finishes in
                        // handleSaveRendered.
                        if (success && i == TYPE_SAVE) {
                            handleSaveRendered();
                        } else if (success) {
                            // onPageChange updates the page counter when the file loads and as the
                            // user scrolls. 16 is the gap between pages, in dp for this viewer.
                            pdfView.fromFile(currentFile)
                                    .onPageChange(FragmentEditWatermark.this::onPageChange)
                                    .spacing(16)
                                    .load();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown by handleAddWatermark arrive here through
                        // Single.create. The controls are unlocked again, but the PDF view keeps
                        // showing the previous render.
                        seekBar.setEnabled(true);
                        progressBar.setIndeterminateMode(false);
                        frProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Marks a panel as open and shows the value area. It then sets the seekbar to the model's
     * current value, shows either the seekbar or the colour strip, and paints the chosen tab white
     * and the others in the unselected colour.
     */
    private void handleDisplayEdit(int type) {
        STATE_SELECT = IS_SELECT;
        frAction.setVisibility(View.VISIBLE);
        lnBtn.setVisibility(View.GONE);
        frValue.setVisibility(View.VISIBLE);
        switch (type) {
            case FONT_SIZE:
                seekBar.setProgress(watermarkModel.getFontSize());
                tvSelected.setText(R.string.font_size);
                lnSeekbar.setVisibility(View.VISIBLE);
                horizontalScrollView.setVisibility(View.GONE);
                imgFontSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
                tvFontSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
                imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgMargin.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvMargin.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgRotate.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvRotate.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgColor.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvColor.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                break;
            case OPACITY:
                // This is the inverse of the scaling in onStopTrackingTouch, so an opacity of 0.4
                // shows as 40.
                float result = watermarkModel.getOpacity() * 100.0f;
                seekBar.setProgress(result);
                tvSelected.setText(R.string.opacity);
                lnSeekbar.setVisibility(View.VISIBLE);
                horizontalScrollView.setVisibility(View.GONE);

                imgFontSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvFontSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
                tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
                imgMargin.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvMargin.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgRotate.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvRotate.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgColor.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvColor.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                break;
            case MARGIN:
                seekBar.setProgress(watermarkModel.getMargin());
                tvSelected.setText(R.string.margin);
                lnSeekbar.setVisibility(View.VISIBLE);
                horizontalScrollView.setVisibility(View.GONE);
                imgFontSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvFontSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgMargin.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
                tvMargin.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
                imgRotate.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvRotate.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgColor.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvColor.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                break;
            case ROTATE:
                // Converts degrees back to seekbar progress, so 90 degrees shows as 25. A
                // truncated value such as 118 comes back as about 32.8 rather than the 33 that
                // produced it.
                float resultRotate = (float) (watermarkModel.getRotate() / 3.6);
                seekBar.setProgress(resultRotate);
                tvSelected.setText(R.string.rotate);
                lnSeekbar.setVisibility(View.VISIBLE);
                horizontalScrollView.setVisibility(View.GONE);
                imgFontSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvFontSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgMargin.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvMargin.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgRotate.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
                tvRotate.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
                imgColor.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvColor.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                break;
            // Colour has no seekbar. The swatch strip and the custom picker button take its place,
            // and the seekbar progress is left unchanged.
            case COLOR:

                tvSelected.setText(R.string.color);
                lnSeekbar.setVisibility(View.GONE);
                horizontalScrollView.setVisibility(View.VISIBLE);
                imgFontSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvFontSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgMargin.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvMargin.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgRotate.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvRotate.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgColor.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
                tvColor.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
                break;
            default:
                break;
        }
    }

    /**
     * Unlocks the tool tabs, hides the value panel, brings back the Cancel and Save buttons and
     * resets every tab to white.
     */
    private void handleDisplayNonEdit() {
        STATE_SELECT = NON_SELECT;
        frAction.setVisibility(View.GONE);
        lnBtn.setVisibility(View.VISIBLE);
        frValue.setVisibility(View.GONE);
        imgFontSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
        tvFontSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
        imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
        tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
        imgMargin.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
        tvMargin.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
        imgRotate.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
        tvRotate.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
        imgColor.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
        tvColor.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
    }

    /**
     * Wraps the blocking render so that synHandleAddWatermark can run it off the main thread.
     * Nothing is emitted once the subscriber has disposed, and anything thrown inside is delivered
     * to onError.
     */
    Single<Boolean> singleHandleAddWatermark(int i) {
        return Single.create(emitter -> {
            if (!(emitter.isDisposed())) {
                emitter.onSuccess(handleAddWatermark(i));
            }
        });
    }

    /**
     * Returns rows times columns origins, row by row, in page units starting at 0,0. The counts
     * never drop below two, so the (count - 1) divisors are never zero. Example: a 600 by 800 page
     * with a 100 by 300 box gives 5 columns, since 600/100 is 6 capped at 5. It gives 2 rows,
     * since 800/300 truncates to 2. Spacing is (600-100)/4 = 125 across and (800-300)/1 = 500
     * down, so y is 0 or 500.
     */
    public static List<PointF> calculateWatermarkPositions(float pageWidth, float pageHeight, float watermarkWidth, float watermarkHeight) {
        List<PointF> watermarkPositions = new ArrayList<>();

        // Số watermark theo chiều ngang từ 2 đến 5, theo chiều dọc từ 2 đến 3
        int watermarksNumberOfHorizon = Math.min(5, Math.max(2, (int) (pageWidth / watermarkWidth)));
        int watermarksNumberOfVertical = Math.min(3, Math.max(2, (int) (pageHeight / watermarkHeight)));
        // Khoảng cách giữa các watermark trên trục x (ngang)
        float spaceHorizontal = (pageWidth - watermarkWidth) / (watermarksNumberOfHorizon - 1);
        // Khoảng cách giữa các watermark trên trục y (dọc)
        float spaceVertical = (pageHeight - watermarkHeight) / (watermarksNumberOfVertical - 1);
        // The first row sits at y = 0 and the last at pageHeight - watermarkHeight, so boxes stay
        // inside the page whenever the box fits.
        for (int i = 0; i < watermarksNumberOfVertical; i++) {
            for (int j = 0; j < watermarksNumberOfHorizon; j++) {
                float y = i * spaceVertical;
                float x;
                // Even columns are measured from the left and odd columns mirrored from the right.
                // With the numbers above, x comes out as 0, 375, 250, 125 and 500: the same five
                // evenly spaced slots, visited in a zig-zag order.
                if (j % 2 == 0) {
                    x = j * spaceHorizontal;
                } else {
                    x = pageWidth - watermarkWidth - (j * spaceHorizontal);
                }

                watermarkPositions.add(new PointF(x, y));
            }
        }

        return watermarkPositions;
    }

    /**
     * Draws the watermark text five times on every page (centre, top, bottom, left, right) and
     * saves the result back into currentFile. Each call adds to whatever that file already holds.
     * Returns false only when saving fails; load, font and stream errors are rethrown
     * as RuntimeException.
     */
    private Boolean handleAddWatermark(int type) {
        // PDFBox on Android needs its resource loader initialised with a context before fonts are
        // used. This runs on every render, on the IO thread.
        PDFBoxResourceLoader.init(requireActivity().getApplicationContext());
        PDDocument document = null;
        try {
            // A load failure escapes before the try/finally, so there is no document to close.
            document = PDDocument.load(currentFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        try {
            // Drops the encryption settings on save, so a protected input can be written back
            // without its security handler.
            document.setAllSecurityToBeRemoved(true);
            // A standard Type 1 font, used without embedding. showText throws for characters
            // outside its encoding, and that exception reaches onError as a RuntimeException.
            PDFont font = PDType1Font.TIMES_BOLD;
            // Despite its name, this ends up holding the rendered width of the text. For example,
            // a string width of 2500 glyph units at size 40 gives 2500 / 1000 * 40 = 100 units.
            float newFontSizeWatermark = 0;
            try {
                // Glyph widths are in 1/1000 text space units
                newFontSizeWatermark = (float) font.getStringWidth(strWatermark) / 1000.0f * watermarkModel.getFontSize();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // The height comes from the font bounding box with the same scaling, so a box 1000
            // units tall at size 40 gives 40.
            float heightText = (float) font.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * watermarkModel.getFontSize();
            // Unpacks the ARGB int into 0 to 255 channels, so Color.RED (0xFFFF0000) gives 255, 0,
            // 0. The alpha byte is dropped, because opacity comes from the model's alpha instead.
            int red = (watermarkModel.getColor() >> 16) & 0xff;
            int green = (watermarkModel.getColor() >> 8) & 0xff;
            int blue = watermarkModel.getColor() & 0xff;
            // The model stores degrees, while the PDFBox text rotation takes radians.
            double angleRadians = Math.toRadians(watermarkModel.getRotate());
            try {
                // Center of the page
                for (PDPage page : document.getPages()) {
                    PDPageContentStream contentStream = null;
                    try {
                        // APPEND adds after the page's existing content. The middle true
                        // compresses the new stream. The last true resets the graphics context, so
                        // transforms left by the original content do not shift the watermark.
                        contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    // A constant non-stroking alpha applies to the filled text, which gives the
                    // watermark its opacity. Each page gets a fresh state object.
                    PDExtendedGraphicsState graphicsState = new PDExtendedGraphicsState();
                    graphicsState.setNonStrokingAlphaConstant(watermarkModel.getOpacity());
                    float pageWidth = page.getCropBox().getWidth();
                    float pageHeight = page.getCropBox().getHeight();
                    float centerX = pageWidth / 2;
                    float centerY = pageHeight / 2;
                    double halfWidth = newFontSizeWatermark / 2;
                    contentStream.setGraphicsStateParameters(graphicsState);
                    contentStream.setNonStrokingColor(red, green, blue);
                    // Steps back along the rotated baseline by half the text width, so the
                    // midpoint of the text lands on the page centre. On a 600 by 800 page with
                    // text 200 wide, 0 degrees starts at (200, 400). At 90 degrees it starts at
                    // (300, 300) and the text runs up to 500.
                    float positionNewWatermark_Width = (float) (centerX - Math.cos(angleRadians) * halfWidth);
                    float positionNewWatermark_Height = (float) (centerY - halfWidth * Math.sin(angleRadians));
                    contentStream.beginText();
                    contentStream.setFont(font, watermarkModel.getFontSize());
                    // Rotation and translation go into one text matrix. Adding the crop box's
                    // lower-left corner keeps positions relative to the visible area when the crop
                    // box does not start at 0,0.
                    contentStream.setTextRotation(angleRadians, positionNewWatermark_Width + page.getCropBox().getLowerLeftX(), positionNewWatermark_Height + page.getCropBox().getLowerLeftY());
                    contentStream.showText(strWatermark);
                    contentStream.endText();
                    // Each stream is closed before the next one is opened. The five passes leave
                    // five appended streams on every page.
                    contentStream.close();
                }

                // Top edge
                for (PDPage page : document.getPages()) {
                    PDPageContentStream contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true);
                    PDExtendedGraphicsState graphicsState = new PDExtendedGraphicsState();
                    graphicsState.setNonStrokingAlphaConstant(watermarkModel.getOpacity());
                    float centerX = page.getCropBox().getWidth() / 2;
                    float newPositionWatermarkWidth = (float) (centerX - newFontSizeWatermark / 2 * Math.cos(angleRadians));
                    // Starts the baseline the full text width times sin below the top edge, so a
                    // rotated line still ends near the top. It then drops a further half text
                    // height.
                    float newPositionWatermarkHeight = (float) (page.getCropBox().getHeight() - newFontSizeWatermark * Math.sin(angleRadians)) - heightText / 2;
                    contentStream.setGraphicsStateParameters(graphicsState);
                    contentStream.setNonStrokingColor(red, green, blue);
                    contentStream.beginText();
                    contentStream.setFont(font, watermarkModel.getFontSize());
                    // The (100 - margin) shift moves the top copy down into the page. Margin 100
                    // leaves it where computed, and margin 0 moves it 100 units lower.
                    contentStream.setTextRotation(angleRadians, newPositionWatermarkWidth + page.getCropBox().getLowerLeftX(), newPositionWatermarkHeight + page.getCropBox().getLowerLeftY() - (100 - watermarkModel.getMargin()));
                    contentStream.showText(strWatermark);
                    contentStream.endText();
                    contentStream.close();
                }

                // Bottom edge
                for (PDPage page : document.getPages()) {
                    PDPageContentStream contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true);
                    PDExtendedGraphicsState graphicsState = new PDExtendedGraphicsState();
                    graphicsState.setNonStrokingAlphaConstant(watermarkModel.getOpacity());
                    // The bottom copy starts 100 - margin units above the crop box bottom, so
                    // margin 30 puts it 70 units up.
                    float newPositionWatermarkHeight = 100 - watermarkModel.getMargin();
                    float centerX = page.getCropBox().getWidth() / 2;
                    float newPositionWatermarkWidth = (float) (centerX - newFontSizeWatermark / 2 * Math.cos(angleRadians));
                    contentStream.setGraphicsStateParameters(graphicsState);
                    contentStream.setNonStrokingColor(red, green, blue);
                    contentStream.beginText();
                    contentStream.setFont(font, watermarkModel.getFontSize());
                    contentStream.setTextRotation(angleRadians, newPositionWatermarkWidth + page.getCropBox().getLowerLeftX(), newPositionWatermarkHeight + page.getCropBox().getLowerLeftY());
                    contentStream.showText(strWatermark);
                    contentStream.endText();
                    contentStream.close();
                }

                // Left edge
                for (PDPage page : document.getPages()) {
                    PDPageContentStream contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true);
                    PDExtendedGraphicsState graphicsState = new PDExtendedGraphicsState();
                    graphicsState.setNonStrokingAlphaConstant(watermarkModel.getOpacity());

                    float centerY = page.getCropBox().getHeight() / 2;
                    // The left copy starts 100 - margin units in from the left edge, plus half the
                    // text height. Its y is centred with the same half-width sine offset as the
                    // centre copy.
                    float xPositionNewWatermark = 100 - watermarkModel.getMargin() + heightText / 2 ;
                    float yPositionNewWatermark = (float) (centerY - newFontSizeWatermark / 2 * Math.sin(angleRadians));

                    contentStream.setGraphicsStateParameters(graphicsState);

                    contentStream.setNonStrokingColor(red, green, blue);
                    contentStream.beginText();
                    contentStream.setFont(font, watermarkModel.getFontSize());
                    contentStream.setTextRotation(angleRadians, xPositionNewWatermark + page.getCropBox().getLowerLeftX(), yPositionNewWatermark + page.getCropBox().getLowerLeftY());

                    contentStream.showText(strWatermark);
                    contentStream.endText();
                    contentStream.close();
                }

                // Right edge
                for (PDPage page : document.getPages()) {
                    PDPageContentStream contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true);
                    PDExtendedGraphicsState graphicsState = new PDExtendedGraphicsState();
                    graphicsState.setNonStrokingAlphaConstant(watermarkModel.getOpacity());

                    float centerY = page.getCropBox().getHeight() / 2;
                    float yPositionOfWatermarkText = (float) (centerY - newFontSizeWatermark / 2 * Math.sin(angleRadians));
                    // The right copy starts the full rotated text width left of the right edge, so
                    // at 0 degrees the text ends at the edge. The 100 - margin shift is then
                    // subtracted when the text matrix is set.
                    float xPositionOfWatermarkText = (float) (page.getCropBox().getWidth() - newFontSizeWatermark * Math.cos(angleRadians));
                    contentStream.setGraphicsStateParameters(graphicsState);
                    contentStream.setNonStrokingColor(red, green, blue);

                    contentStream.beginText();
                    contentStream.setFont(font, watermarkModel.getFontSize());
                    contentStream.setTextRotation(angleRadians, xPositionOfWatermarkText + page.getCropBox().getLowerLeftX() - (100 - watermarkModel.getMargin()), yPositionOfWatermarkText + page.getCropBox().getLowerLeftY());
                    contentStream.showText(strWatermark);
                    contentStream.endText();
                    contentStream.close();
                }

            } catch (IOException e) {
                throw new RuntimeException(e);
            }


            try {
                // Overwrites the draft in place. The preview reload and handleSaveRendered both
                // read currentFile after this.
                document.save(currentFile);
                return true;
            } catch (IOException e) {
                return false;
            }
        } finally {
            try {
                // Runs on every path after a successful load, including the rethrown
                // RuntimeExceptions. A failure while closing is ignored.
                document.close();
            } catch (IOException ignored) {
            }
        }

    }

    private void onPageChange(int currentPage, int totalPage) {
        // currentPage is zero-based, so the first page of three shows as the page word, 1, the
        // "of" word, then 3.
        tvPageCount.setText(String.format(strPage + " %s " + strOf + " %s", currentPage + 1, totalPage));
    }
}
