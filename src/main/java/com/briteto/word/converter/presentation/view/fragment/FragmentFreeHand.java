/*
 * A freehand signature screen: the user draws on a SignatureView and sets pen width, opacity and
 * colour from a toolbar. The toolbar has two modes. In non-edit mode the bottom buttons show. In
 * edit mode a seekbar or a row of colour swatches shows, with cancel and done controls. The
 * committed values preOpacity, prePenSize and preColor are the shared state. While a panel is
 * open, changes are previewed live on the SignatureView; cancel restores from the committed values
 * and done copies the preview into them. Continue saves the drawing through SignatureUtils and
 * opens FragmentAddDigitalSignature, while the gallery button opens FragmentChooseLogo; both pass
 * this fragment's arguments tagged with "type_from" = "free_hand".
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.comvert.ui.common.SignatureView;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.pdfdigitalsignature.Signature.SignatureUtils;
import com.briteto.word.converter.presentation.util.FileUtil;
import com.briteto.word.converter.presentation.view.dialog.DialogColorPicker;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;

public class FragmentFreeHand extends Fragment {

    private View rootView;

    /**
     * Committed opacity as a percentage from 0 to 100, turned into an alpha by multiplying by 2.55
     * and truncating: 100 gives 255 and 50 gives 127 (127.5 cut down).
     */
    private int preOpacity = 100;
    /**
     * Committed pen size in seekbar progress units; the stroke width drawn is 20% of it,
     * truncated, so the default 20 gives a width of 4.
     */
    private int prePenSize = 20;
    /**
     * Committed stroke colour; after Done it holds whatever the SignatureView reports as its
     * stroke colour, alpha included.
     */
    private int preColor = Color.BLACK;

    /**
     * Holds NON_SELECT or IS_SELECT; the three panel buttons open a panel only while it is
     * NON_SELECT, so tapping another tab cannot swap out an open panel before cancel or done
     * closes it.
     */
    private int STATE_SELECT = 0;
    private final int TYPE_PREVIEW = 1;
    private final int TYPE_SAVE = 2;
    private ImageView imgBack;
    private ImageView imgPenSize;
    private ImageView imgOpacity;
    private ImageView imgColor;
    private ImageView imgDone;
    private ImageView imgSelectColor;

    private TextView tvHeader;
    private TextView tvPenSize;
    private TextView tvOpacity;
    private TextView tvColor;
    private TextView tvSelected;
    private FrameLayout frOpacity;
    private FrameLayout frColor;


    /**
     * Which property the open panel edits (FONT_SIZE, OPACITY or COLOR), read by the cancel, done
     * and seekbar listeners. It keeps its last value after the panel closes and starts at 0, which
     * matches no case in those switches.
     */
    private int TYPE_SELECT;
    /**
     * NON_SELECT and IS_SELECT are the values of STATE_SELECT; FONT_SIZE, OPACITY and COLOR are
     * the values of TYPE_SELECT.
     */
    private static final int NON_SELECT = 0, IS_SELECT = 1, FONT_SIZE = 2, OPACITY = 3, COLOR = 4;

    private File originFile;
    private File currentFile;
    private FileUtil fileUtil;
    private FileOffice fileOffice;

    private LinearLayout lnBtn;
    private FrameLayout frAction;

    private FrameLayout frValue;
    private LinearLayout lnSeekbar;
    private TextView tvProgress;
    private FrameLayout frEdit;
    private IndicatorSeekBar seekBar;
    private SignatureView signatureView;
    private HorizontalScrollView horizontalScrollView;
    private ImageView imgCancel;

    private View viewRedColor;
    private View viewYellowColor;
    private View viewGreenColor;
    private View viewCyanColor;
    private View viewBlueColor;
    private View viewGrayColor;
    private View viewBlackColor;

    private ImageView imgRedo;
    private ImageView imgUndo;
    private FrameLayout frPenSize;
    private AppCompatButton btnGallery;
    private AppCompatButton btnContinue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of the three calls matters: initView must bind every view before initUI and
        // initOnClick dereference them.
        rootView = inflater.inflate(R.layout.layout_fragment_freehand, container, false);
        initView();
        initUI();
        initOnClick();
        return rootView;
    }


    /**
     * Binds every view from the inflated layout and obtains the FileUtil that the back button
     * later uses to clear draft files.
     */
    private void initView() {
        imgCancel = rootView.findViewById(R.id.img_cancel);
        signatureView = rootView.findViewById(R.id.signature_view);


        imgUndo = rootView.findViewById(R.id.ic_undo);
        imgRedo = rootView.findViewById(R.id.ic_redo);

        frPenSize = rootView.findViewById(R.id.frame_pen_size);

        imgBack = rootView.findViewById(R.id.img_back);
        imgPenSize = rootView.findViewById(R.id.img_pen_size);
        imgOpacity = rootView.findViewById(R.id.img_opacity);
        imgColor = rootView.findViewById(R.id.img_color);
        imgDone = rootView.findViewById(R.id.img_done);
        imgSelectColor = rootView.findViewById(R.id.img_select_color);
        tvHeader = rootView.findViewById(R.id.tv_header);
        tvPenSize = rootView.findViewById(R.id.tv_pen_size);
        tvOpacity = rootView.findViewById(R.id.tv_opacity);
        tvColor = rootView.findViewById(R.id.tv_color);
        tvSelected = rootView.findViewById(R.id.tv_selected);
        frOpacity = rootView.findViewById(R.id.frame_opacity);
        frColor = rootView.findViewById(R.id.frame_color);

        viewRedColor = rootView.findViewById(R.id.view_red_color);
        viewYellowColor = rootView.findViewById(R.id.view_yellow_color);
        viewGreenColor = rootView.findViewById(R.id.view_green_color);
        viewCyanColor = rootView.findViewById(R.id.view_cyan_color);
        viewBlueColor = rootView.findViewById(R.id.view_blue_color);
        // The view with id view_white_color is held in viewGrayColor; initUI tints it white and
        // its listener applies white.
        viewGrayColor = rootView.findViewById(R.id.view_white_color);
        viewBlackColor = rootView.findViewById(R.id.view_black_color);

        // The btn_cancel button is bound as the gallery button and btn_save as the continue
        // button; their listeners open the gallery or save.
        btnGallery = rootView.findViewById(R.id.btn_cancel);
        btnContinue = rootView.findViewById(R.id.btn_save);

        seekBar = rootView.findViewById(R.id.seekbar);
        imgDone = rootView.findViewById(R.id.img_done);
        lnBtn = rootView.findViewById(R.id.ln_contain_btn);
        frAction = rootView.findViewById(R.id.frame_contain_action_of_edit_watermark);
        frValue = rootView.findViewById(R.id.frame_value);
        lnSeekbar = rootView.findViewById(R.id.ln_contain_seekbar);
        tvProgress = rootView.findViewById(R.id.tv_progress_seek_bar_of_edit_picture);
        frEdit = rootView.findViewById(R.id.frame_edit);
        horizontalScrollView = rootView.findViewById(R.id.horizon_contain_color);

        fileUtil = FileUtil.constanceFolder(getContext());
    }

    /**
     * Tints each swatch with its colour, whitens the undo and redo icons, applies the committed
     * pen defaults to the SignatureView and starts in non-edit mode.
     */
    private void initUI() {
        viewRedColor.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
        viewYellowColor.setBackgroundTintList(ColorStateList.valueOf(Color.YELLOW));
        viewGreenColor.setBackgroundTintList(ColorStateList.valueOf(Color.GREEN));
        viewCyanColor.setBackgroundTintList(ColorStateList.valueOf(Color.CYAN));
        viewBlueColor.setBackgroundTintList(ColorStateList.valueOf(Color.BLUE));
        viewGrayColor.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        viewBlackColor.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));

        imgRedo.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
        imgUndo.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));

        // With the default pen size of 20 this gives 20 * 0.2 = 4.
        int strokeWidth = (int) (prePenSize * 0.2f);
        signatureView.setStrokeWidth(strokeWidth);

        // Opacity is a percentage (0-100), alpha ranges 0-255
        float alphaF = preOpacity * 2.55F;
        int alphaInt = (int) alphaF;

        int currentColor = preColor;
        // With the defaults, black with alpha 255 is set first.
        int color = ColorUtils.setAlphaComponent(currentColor, alphaInt);
        signatureView.setStrokeColor(color);
        // This second call replaces the colour set just above, so the starting stroke is preColor
        // with its own alpha, which is opaque black by default.
        signatureView.setStrokeColor(preColor);

        handleDisplayNonEdit();
    }

    private void initOnClick() {
        frPenSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel opens only when no other panel is open; while one is shown, taps on
                // the tab frames are ignored.
                if (STATE_SELECT == NON_SELECT) {
                    TYPE_SELECT = FONT_SIZE;
                    handleDisplayEdit(TYPE_SELECT);
                }
            }
        });

        frOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (STATE_SELECT == NON_SELECT) {
                    TYPE_SELECT = OPACITY;
                    handleDisplayEdit(TYPE_SELECT);
                }
            }
        });

        frColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (STATE_SELECT == NON_SELECT) {
                    TYPE_SELECT = COLOR;
                    handleDisplayEdit(TYPE_SELECT);
                }
            }
        });

        // Back discards draft files through FileUtil and pops this fragment without saving the
        // signature.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileUtil.clearFileDraft();
                getParentFragmentManager().popBackStack();
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel rolls the preview back for the property being edited using only the
                // committed fields, which it never changes; if no panel has ever opened,
                // TYPE_SELECT is 0, nothing matches and only the panel closes.
                switch (TYPE_SELECT) {
                    case FONT_SIZE:
                        int strokeWidth = (int) (prePenSize * 0.2f);
                        signatureView.setStrokeWidth(strokeWidth);
                        break;
                    case OPACITY:
                        // Rebuilds the committed alpha over preColor; preOpacity 50 gives alpha
                        // 127.
                        float alphaF = preOpacity * 2.55F;
                        int alphaInt = (int) alphaF;

                        int currentColor = preColor;
                        int color = ColorUtils.setAlphaComponent(currentColor, alphaInt);
                        signatureView.setStrokeColor(color);
                        break;
                    case COLOR:
                        // Restores the committed colour exactly, including whatever alpha preColor
                        // carries.
                        signatureView.setStrokeColor(preColor);
                        break;
                }
                handleDisplayNonEdit();
            }
        });

        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done copies the seekbar progress into the committed field of the property being
                // edited; the COLOR panel has no seekbar value to copy.
                switch (TYPE_SELECT) {
                    case FONT_SIZE:
                        prePenSize = seekBar.getProgress();
                        break;
                    case OPACITY:
                        preOpacity = seekBar.getProgress();
                        break;
                }
                // This runs for every panel type, so preColor takes on the view's current stroke
                // colour with its alpha. That alpha comes from an opacity preview or from a swatch
                // or picker choice, and this is how a colour pick gets committed.
                preColor = signatureView.getStrokeColor();
                handleDisplayNonEdit();
            }
        });

        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSaveSignature();
            }
        });

        imgUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo and redo are delegated entirely to the SignatureView and do not touch the
                // committed pen settings.
                signatureView.undo();
            }
        });

        imgRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.redo();
            }
        });

        // Gives a live preview while dragging: the label shows the raw progress and the stroke
        // changes for the property being edited, but nothing is committed until Done.
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                tvProgress.setText(String.valueOf(seekParams.progress));
                switch (TYPE_SELECT) {
                    case FONT_SIZE:
                        // Progress 35 gives a stroke width of (int) 7.0 = 7.
                        int strokeWidth = (int) (seekBar.getProgress() * 0.2f);
                        signatureView.setStrokeWidth(strokeWidth);
                        break;
                    case OPACITY:
                        // Progress 80 gives 204.0, so alpha 204. It is applied over the committed
                        // preColor, not over a colour previewed but not yet committed.
                        float alphaF = seekBar.getProgress() * 2.55F;
                        int alphaInt = (int) alphaF;

                        int currentColor = preColor;
                        int color = ColorUtils.setAlphaComponent(currentColor, alphaInt);
                        signatureView.setStrokeColor(color);
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        imgSelectColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a colour picker as a child dialog. Its onDone result gets the alpha of the
                // committed opacity and becomes the stroke colour as a preview, and Done later
                // commits it into preColor.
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
                        // With preOpacity 60 the picked colour gets alpha (int) 153.0 = 153.
                        signatureView.setStrokeColor(ColorUtils.setAlphaComponent(color, (int) (preOpacity * 2.55f)));
                        dialogFragment.dismiss();
                    }
                });
            }
        });

        viewRedColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each swatch sets its colour with the alpha of the committed opacity; with the
                // default 100 that is 255, fully opaque. The choice stays a preview until Done
                // reads it back into preColor.
                int color = ColorUtils.setAlphaComponent(Color.RED, (int) (preOpacity * 2.55f));
                signatureView.setStrokeColor(color);
            }
        });

        viewYellowColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = ColorUtils.setAlphaComponent(Color.YELLOW, (int) (preOpacity * 2.55f));
                signatureView.setStrokeColor(color);
            }
        });

        viewGreenColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = ColorUtils.setAlphaComponent(Color.GREEN, (int) (preOpacity * 2.55f));
                signatureView.setStrokeColor(color);
            }
        });

        viewCyanColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = ColorUtils.setAlphaComponent(Color.CYAN, (int) (preOpacity * 2.55f));
                signatureView.setStrokeColor(color);
            }
        });

        viewBlueColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = ColorUtils.setAlphaComponent(Color.BLUE, (int) (preOpacity * 2.55f));
                signatureView.setStrokeColor(color);
            }
        });

        viewGrayColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = ColorUtils.setAlphaComponent(Color.WHITE, (int) (preOpacity * 2.55f));
                signatureView.setStrokeColor(color);
            }
        });

        viewBlackColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = ColorUtils.setAlphaComponent(Color.BLACK, (int) (preOpacity * 2.55f));
                signatureView.setStrokeColor(color);
            }
        });
    }

    private void handleSaveSignature() {
        // An empty ink list means nothing has been drawn, so the user gets a toast and stays on
        // this screen.
        if (signatureView.getSaveInkList().isEmpty()) {
            Toast.makeText(getContext(), "Empty signature.", Toast.LENGTH_SHORT).show();
        } else {
            // The drawing is saved through SignatureUtils with the application context before
            // moving to the next screen.
            SignatureUtils.saveSignature(requireActivity().getApplicationContext(), signatureView);
            FragmentAddDigitalSignature fragment = new FragmentAddDigitalSignature();
            // The next fragment reuses this fragment's own argument Bundle with "type_from" added;
            // when there are no arguments, the new fragment gets none.
            Bundle bundle = getArguments();
            if (bundle != null) {
                bundle.putString("type_from", "free_hand");
                fragment.setArguments(bundle);
            }
            FragmentManager fm = getParentFragmentManager();
            // Replaces the content of frame_fragment_main2 with slide animations and adds the
            // transaction to the back stack under this class name, so pressing back returns to
            // this drawing screen.
            fm.beginTransaction().setCustomAnimations(
                    R.anim.anim_slide_in_right_fragment,
                    R.anim.anim_slide_out_left_fragment,
                    R.anim.anim_slide_in_left_fragment,
                    R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragment).addToBackStack(FragmentFreeHand.class.getName()).commit();
        }
    }

    /**
     * Enters edit mode: it marks a panel as open, shows the action and value frames and hides the
     * bottom buttons. The FONT_SIZE and OPACITY cases load the seekbar with the committed value so
     * the preview starts from it; COLOR leaves the seekbar alone and shows the swatches. The
     * active tab is tinted white and the other two take the non-selected colour.
     */
    private void handleDisplayEdit(int typeEdit) {
        STATE_SELECT = IS_SELECT;
        frAction.setVisibility(View.VISIBLE);
        lnBtn.setVisibility(View.GONE);
        frValue.setVisibility(View.VISIBLE);

        switch (typeEdit) {
            case FONT_SIZE:
                seekBar.setProgress(prePenSize);
                tvSelected.setText(R.string.font_size);
                lnSeekbar.setVisibility(View.VISIBLE);
                horizontalScrollView.setVisibility(View.GONE);

                imgPenSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
                tvPenSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
                imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgColor.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvColor.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                break;
            case OPACITY:
                seekBar.setProgress(preOpacity);
                tvSelected.setText(R.string.opacity);
                lnSeekbar.setVisibility(View.VISIBLE);
                horizontalScrollView.setVisibility(View.GONE);

                imgPenSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvPenSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
                tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
                imgColor.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvColor.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));

                break;
            case COLOR:
                tvSelected.setText(R.string.color);
                lnSeekbar.setVisibility(View.GONE);
                horizontalScrollView.setVisibility(View.VISIBLE);

                imgPenSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvPenSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_non_select_ic_of_edit_picture));
                imgColor.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
                tvColor.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));

                break;
        }
    }

    /**
     * Leaves edit mode: it marks no panel as open, hides the action and value frames, shows the
     * bottom buttons and tints all three tabs white again.
     */
    private void handleDisplayNonEdit() {
        STATE_SELECT = NON_SELECT;
        frAction.setVisibility(View.GONE);
        lnBtn.setVisibility(View.VISIBLE);
        frValue.setVisibility(View.GONE);

        imgPenSize.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
        tvPenSize.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
        imgOpacity.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
        tvOpacity.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
        imgColor.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
        tvColor.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
    }


    /**
     * Moves to FragmentChooseLogo with the same animations and back-stack entry as saving. It
     * writes "type_from" into this fragment's own argument Bundle before handing it on.
     */
    private void openGallery() {
        FragmentChooseLogo fragment = new FragmentChooseLogo();
        Bundle bundle = getArguments();
        bundle.putString("type_from", "free_hand");
        fragment.setArguments(bundle);
        FragmentManager fm = getParentFragmentManager();
        fm.beginTransaction().setCustomAnimations(
                R.anim.anim_slide_in_right_fragment,
                R.anim.anim_slide_out_left_fragment,
                R.anim.anim_slide_in_left_fragment,
                R.anim.anim_slide_out_right_fragment).replace(R.id.frame_fragment_main2, fragment).addToBackStack(FragmentFreeHand.class.getName()).commit();
    }
}
