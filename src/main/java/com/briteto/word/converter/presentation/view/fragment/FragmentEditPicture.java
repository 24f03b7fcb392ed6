/*
 * Lets the user crop, rotate, filter and adjust a photo read from the app cache, then hands it on
 * to the text recognition screen. The working picture is tracked in currentImageUri. initView and
 * createFile point it at the taken picture, crop and rotate replace it with the uCrop output file,
 * and a filter save replaces it with a JPEG rendered from the ImageFilterView. WHICH_SELECT
 * records which tool is open: the tool buttons set it and show the matching panel through
 * displayStateEditPicture and displaySelect, and the done button dispatches on it in handleDone
 * before clearing it. The STATE_ flags record whether crop, rotate or filter were used, which
 * decides whether setupUCropView makes a new output file and whether setupFilter rebuilds its
 * list.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.FileProvider;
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
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.SlideFilterAdapter;
import com.briteto.word.converter.presentation.model.ImageFilter;
import com.briteto.word.converter.presentation.util.FileUtil;
import com.briteto.word.converter.presentation.view.dialog.DialogDeletePicture;
import com.ixronia.app.helper.admob.AdsManager;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views bound once in initView plus the mutable editing state that all the click
 * handlers and uCrop callbacks share.
 */
public class FragmentEditPicture extends Fragment {


    /**
     * Set from uCropView only in setupUCropView; the rotate buttons and both done handlers use it,
     * so a crop or rotate tool must have been opened before they run.
     */
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    private View rootView;
    private AppCompatButton btnContinue;
    private FrameLayout frAdjustment, frBright, frContrast,
            frSubFilter, frContainBtnSave, frRotateLeft, frRotateRight, frameLayout, frCrop, frRotate, frFilter, frDelete, frContainBtn, frState;
    private LinearLayout lnAdjustment, lnMainOption, lnRotate, lnOptionFilter, lnOptionSubFilter;
    private CircularProgressBar progressBar;
    private UCropView uCropView;
    private ImageView imgAdjustment, imgContrast, imgBright, imgSubFilter, imgCrop, imgRotate, imgFilter, imgBin, imgCancel, imgDone, imgBack, imgCancelHighlight;
    private TextView tvAdjustment, tvContrast, tvBright, tvSubFilter, tvCrop, tvRotate, tvFilter, tvDelete, tvStateSelect, tvHeader, tvProgressSeekBar;
    /**
     * Plain preview of the last saved result; displayStateNonEditPicture shows it and hides the
     * editing views whenever a tool closes.
     */
    private ImageView imageTaken;
    /**
     * Live preview used by filter and adjustment; its brightness, contrast, warmth and saturation
     * are both what presets and seek bars change and what handleSaveFilter draws into the saved
     * bitmap.
     */
    private ImageFilterView imageFilterView;
    private String typeConvert;
    /**
     * Tool ids stored in WHICH_SELECT and passed to displaySelect; 6 and 7 are sub-modes of the
     * adjustment panel, kept in STATE_ADJUSTMENT.
     */
    private final static int IS_NON_SELECT = 0;
    private final static int IS_SELECT_CROP = 1;
    private final static int IS_SELECT_ROTATE = 2;
    private final static int IS_SELECT_FILTER = 3;
    private final static int IS_SELECT_SUB_FILTER = 4;
    private final static int IS_SELECT_ADJUSTMENT = 5;
    private final static int IS_SELECT_BRIGHT = 6;
    private final static int IS_SELECT_CONTRAST = 7;
    /**
     * Only STATE_ADJUSTMENT gets an explicit initial value (6, bright); the other four default to
     * 0, which equals IS_NON_SELECT and the NOT_YET_ flags, so the screen starts with no tool open
     * and nothing used.
     */
    private int WHICH_SELECT, STATE_CROP, STATE_ROTATE, STATE_FILTER, STATE_ADJUSTMENT = IS_SELECT_BRIGHT;
    /**
     * Values for STATE_CROP, STATE_ROTATE and STATE_FILTER. The crop and rotate handlers set 1
     * when a save starts and put back the previous value if uCrop reports failure; STATE_FILTER
     * becomes 1 when the filter tool is first opened.
     */
    private final static int NOT_YET_CROP = 0;
    private final static int USED_CROP = 1;
    private final static int NOT_YET_ROTATE = 0;
    private final static int USED_ROTATE = 1;
    private final static int NOT_YET_FILTER = 0;
    private final static int USED_FILTER = 1;
    private RecyclerView recyclerView;
    /**
     * Replaced by createData on every adapter build; the scroll listeners index into it by visible
     * position, so it has to match the adapter's data.
     */
    private List<ImageFilter> listImageFilter;
    /**
     * Last filter position picked by tap or scroll; setupFilter scrolls back to it when the list
     * is rebuilt after a crop or rotate.
     */
    private int currentPositionRecyclerView;
    /**
     * Their progress values are divided by 33.3333 in setupAdjustment to get the factor applied to
     * the view.
     */
    private IndicatorSeekBar seekBarBright, seekBarContrast;
    /**
     * The picture every tool reads. handleDoneForCrop, handleDoneForRotate and handleSaveFilter
     * replace it, and the continue button passes it on under "data".
     */
    private Uri currentImageUri;
    private final static boolean IS_SELECT = true;
    private final static boolean NON_SELECT = false;
    private boolean STATE_SELECT = NON_SELECT;

    String TAG = "dfdf";
    /**
     * Output file for uCrop; createFile reserves the first one, and setupUCropView reserves a new
     * temp file once crop or rotate has been used.
     */
    private Uri destinationUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same clearImageCropped call runs again on the back icon and in onDestroy, so it
        // brackets the life of this screen.
        FileUtil.constanceFolder(requireContext()).clearImageCropped();

    }

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; the view lookups happen in onViewCreated through the kept rootView.
        rootView = inflater.inflate(R.layout.layout_fragment_edit_picture, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initView binds the fields that initAttrView, initOnClick and
        // createFile use, and createFile may then overwrite the currentImageUri that initView set.
        initView();
        initAttrView();
        initOnClick();
        createFile();
    }

    private void initView() {
        btnContinue = rootView.findViewById(R.id.btn_continue_of_edit_picture);

        lnAdjustment = rootView.findViewById(R.id.ln_option_adjustment_of_edit_picture);
        tvAdjustment = rootView.findViewById(R.id.tv_adjustment_of_edit_picture);
        tvSubFilter = rootView.findViewById(R.id.tv_sub_filter_of_edit_picture);
        imgSubFilter = rootView.findViewById(R.id.img_sub_filter_of_edit_picture);
        imgAdjustment = rootView.findViewById(R.id.img_adjustment_of_edit_picture);
        lnOptionSubFilter = rootView.findViewById(R.id.ln_option_sub_filter_of_edit_picture);
        lnOptionFilter = rootView.findViewById(R.id.ln_contain_option_filter_of_edit_picture);
        frSubFilter = rootView.findViewById(R.id.frame_sub_filter_of_edit_picture);
        frAdjustment = rootView.findViewById(R.id.frame_adjustment_of_edit_picture);
        recyclerView = rootView.findViewById(R.id.rcv_filter_of_edit_picture);


        frRotateLeft = rootView.findViewById(R.id.frame_rotate_left_of_edit_picture);
        frRotateRight = rootView.findViewById(R.id.frame_rotate_right_of_edit_picture);
        imageTaken = rootView.findViewById(R.id.image_taken);
        imgCrop = rootView.findViewById(R.id.img_crop_of_edit_picture);
        imgRotate = rootView.findViewById(R.id.img_rotate_of_edit_picture);
        imgFilter = rootView.findViewById(R.id.img_filter_of_edit_picture);
        imgBin = rootView.findViewById(R.id.img_bin_of_edit_picture);
        imgCancel = rootView.findViewById(R.id.img_cancel_of_edit_picture);
        imgDone = rootView.findViewById(R.id.img_done_of_edit_picture);
        imgBack = rootView.findViewById(R.id.img_back_of_edit_picture);
        imgCancelHighlight = rootView.findViewById(R.id.img_cancel_highlight_of_edit_picture);
        tvCrop = rootView.findViewById(R.id.tv_crop_of_edit_picture);
        tvRotate = rootView.findViewById(R.id.tv_rotate_of_edit_picture);
        tvFilter = rootView.findViewById(R.id.tv_filter_of_edit_picture);
        tvDelete = rootView.findViewById(R.id.tv_delete_of_edit_picture);
        tvStateSelect = rootView.findViewById(R.id.tv_select_of_edit_picture);
        tvHeader = rootView.findViewById(R.id.tv_header_of_edit_picture);
        frCrop = rootView.findViewById(R.id.frame_crop_of_edit_picture);
        frRotate = rootView.findViewById(R.id.frame_rotate_of_edit_picture);
        frFilter = rootView.findViewById(R.id.frame_filter_of_edit_picture);
        frDelete = rootView.findViewById(R.id.frame_delete_of_edit_picture);
        frContainBtn = rootView.findViewById(R.id.frame_contain_btn_of_edit_picture);
        frState = rootView.findViewById(R.id.frame_contain_state_of_edit_picture);
        uCropView = rootView.findViewById(R.id.ucrop_view);
        imageFilterView = rootView.findViewById(R.id.image_filter_view_of_edit_picture);
        progressBar = rootView.findViewById(R.id.progressbar_of_edit_picture);
        lnMainOption = rootView.findViewById(R.id.ln_contain_option_of_edit_picture);
        lnRotate = rootView.findViewById(R.id.ln_contain_option_rotate);
        seekBarBright = rootView.findViewById(R.id.seekbar_bright_of_edit_picture);
        seekBarContrast = rootView.findViewById(R.id.seekbar_contrast_of_edit_picture);
        tvProgressSeekBar = rootView.findViewById(R.id.tv_progress_seek_bar_of_edit_picture);
        frBright = rootView.findViewById(R.id.frame_bright_of_edit_picture);
        frContrast = rootView.findViewById(R.id.frame_contrast_of_edit_picture);
        imgBright = rootView.findViewById(R.id.img_bright_of_edit_picture);
        imgContrast = rootView.findViewById(R.id.img_contrast_of_edit_picture);
        tvBright = rootView.findViewById(R.id.tv_bright_of_edit_picture);
        tvContrast = rootView.findViewById(R.id.tv_contrast_of_edit_picture);
        // getArguments() must not be null here or this throws, so the fragment has to be created
        // with a Bundle that carries "type_convert".
        typeConvert = getArguments().getString("type_convert");
        // Starts with the ImageFilterView shown and the plain preview hidden;
        // displayStateNonEditPicture swaps them back after any tool closes.
        imageTaken.setVisibility(View.GONE);
        imageFilterView.setVisibility(View.VISIBLE);
        // Same cache path that createFile later checks for the taken picture.
        File takenImageFile = new File(requireActivity().getCacheDir() + "/picture_taken",
                "takenPicture.jpeg");
        // Tries a content Uri through FileProvider with a fixed authority; if that throws, for
        // example because the path or authority is not configured, it falls back to a plain file
        // Uri.
        try {
            currentImageUri = FileProvider.getUriForFile(requireContext(), "com.word.convert.pdf.provider",
                    takenImageFile);
        } catch (Exception e) {
            currentImageUri = Uri.fromFile(takenImageFile);
        }
        imageFilterView.setImageURI(currentImageUri);
    }

    private void initAttrView() {
        // Animates the ring to 60 over 1000 ms; the done button later switches it to indeterminate
        // mode while a crop or rotate is being saved.
        progressBar.setProgressWithAnimation(60f, 1000L);// =1s
        progressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_LEFT);
        progressBar.setIndeterminateMode(false);

    }

    private void initOnClick() {
        // Opening crop is skipped when crop is already the current tool, so repeated taps don't
        // reload the uCrop view and reset the crop frame.
        frCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WHICH_SELECT != IS_SELECT_CROP) {
                    WHICH_SELECT = IS_SELECT_CROP;
                    displayStateEditPicture();
                    displaySelect(IS_SELECT_CROP);
                    setupUCropView();
                }
            }
        });

        frRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the filter and delete buttons, this acts only while crop is not the open
                // tool.
                if (WHICH_SELECT != IS_SELECT_CROP) {
                    WHICH_SELECT = IS_SELECT_ROTATE;
                    displayStateEditPicture();
                    displaySelect(IS_SELECT_ROTATE);
                    setupUCropView();
                }
            }
        });

        // STATE_FILTER is set after setupFilter, so the first opening builds the filter list and
        // later openings reuse it unless crop or rotate has changed the picture.
        frFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WHICH_SELECT != IS_SELECT_CROP) {
                    WHICH_SELECT = IS_SELECT_FILTER;
                    displayStateEditPicture();
                    displaySelect(IS_SELECT_FILTER);
                    setupFilter();
                    STATE_FILTER = USED_FILTER;
                }
            }
        });

        frDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WHICH_SELECT != IS_SELECT_CROP) {
                    // Shows a confirmation dialog; cancelling only closes it, and deleting pops
                    // this fragment off the back stack before closing it.
                    DialogDeletePicture dialogFragment = new DialogDeletePicture();
                    dialogFragment.show(getChildFragmentManager(), " ");
                    dialogFragment.setCancelable(true);
                    dialogFragment.setOnClickButton(new DialogDeletePicture.OnClickButton() {
                        @Override
                        public void onClickCancel() {
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onClickDelete() {
                            getParentFragmentManager().popBackStack();
                            dialogFragment.dismiss();
                        }
                    });
                }

            }
        });

        // Both cancel icons close the tool panels without saving; neither handleDone nor any file
        // write runs.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayStateNonEditPicture();
            }
        });

        imgCancelHighlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayStateNonEditPicture();
            }
        });

        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crop and rotate save asynchronously through uCrop, so only they swap the done
                // icon for a spinning ring; their callbacks swap it back on success and on
                // failure.
                if (WHICH_SELECT == IS_SELECT_CROP || WHICH_SELECT == IS_SELECT_ROTATE) {
                    progressBar.setVisibility(View.VISIBLE);
                    imgDone.setVisibility(View.GONE);
                    progressBar.setIndeterminateMode(true);
                }

                // WHICH_SELECT is cleared only after handleDone has dispatched on it; with these
                // two lines reversed, handleDone would match no branch.
                handleDone();
                WHICH_SELECT = IS_NON_SELECT;


            }
        });

        frRotateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the image by -90 degrees and then recomputes the overlay crop bounds for
                // the new orientation; mGestureCropImageView is set by setupUCropView when the
                // rotate tool opens, before these buttons are shown.
                mGestureCropImageView.postRotate(-90F);
                mOverlayView.setupCropBounds();
            }
        });

        frRotateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGestureCropImageView.postRotate(90F);
                mOverlayView.setupCropBounds();
            }
        });


        frSubFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from the adjustment panel back to the preset list; unlike frFilter it
                // leaves STATE_FILTER unchanged.
                WHICH_SELECT = IS_SELECT_SUB_FILTER;
                displayStateEditPicture();
                displaySelect(IS_SELECT_SUB_FILTER);
                setupFilter();
            }
        });

        frAdjustment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the adjustment panel on its brightness tab: it registers the seek bar
                // listeners, then seeds the bar from the view's current brightness. With
                // brightness 1.0 the bar and label show (int)(1.0 × 33.33333) = 33.
                STATE_ADJUSTMENT = IS_SELECT_BRIGHT;
                WHICH_SELECT = IS_SELECT_ADJUSTMENT;
                displayStateEditPicture();
                displaySelect(IS_SELECT_ADJUSTMENT);
                setupAdjustment();
                displaySelect(IS_SELECT_BRIGHT);
                seekBarBright.setProgress((int) (imageFilterView.getBrightness() * 33.33333));
                tvProgressSeekBar.setText(String.valueOf((int) (imageFilterView.getBrightness() * 33.33333)));
            }
        });

        frBright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the brightness tab and re-reads the value from the view, so the bar
                // reflects any preset or earlier slide.
                STATE_ADJUSTMENT = IS_SELECT_BRIGHT;
                displayStateEditPicture();
                displaySelect(IS_SELECT_BRIGHT);
                seekBarBright.setProgress((int) (imageFilterView.getBrightness() * 33.33333));
                tvProgressSeekBar.setText(String.valueOf((int) (imageFilterView.getBrightness() * 33.33333)));
            }
        });

        frContrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // displaySelect seeds the contrast bar from the view's current contrast before
                // STATE_ADJUSTMENT is updated.
                displayStateEditPicture();
                displaySelect(IS_SELECT_CONTRAST);
                STATE_ADJUSTMENT = IS_SELECT_CONTRAST;
            }
        });


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen and runs the same cleanup as onCreate and onDestroy.
                getParentFragmentManager().popBackStack();
                FileUtil.constanceFolder(getContext()).clearImageCropped();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The next screen is opened only inside the callback passed to AdsManager.show.
                AdsManager.getInstance().show("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", requireActivity(), () -> {
                    FragmentTextOcr fragmentTextOcr = new FragmentTextOcr();
                    // Reuses this fragment's own argument Bundle, so "type_convert" travels along
                    // and the added "data" and "type_from" keys also appear in this fragment's
                    // arguments.
                    Bundle extras = getArguments();
                    extras.putParcelable("data", currentImageUri);
                    extras.putString("type_from", FragmentEditPicture.class.getName());

                    fragmentTextOcr.setArguments(extras);
                    // Replaces the main container and adds a back stack entry named after this
                    // class, so the back action returns to this screen.
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_right_fragment,
                                    R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment,
                                    R.anim.anim_slide_out_right_fragment)
                            .replace(R.id.frame_fragment_main2, fragmentTextOcr)
                            .addToBackStack(FragmentEditPicture.class.getName())
                            .commit();

                });


            }
        });
    }

    /**
     * Both listeners turn seek progress into a view factor by dividing by 33.3333, the inverse of
     * the ×33.33333 used when seeding the bars: progress 100 gives about 3.0, 33 gives about 0.99,
     * and 0 gives 0.
     */
    private void setupAdjustment() {
        seekBarBright.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                tvProgressSeekBar.setText(String.valueOf(seekParams.progress));
                // seekParams.progress is an int, but dividing by a double keeps the fraction, for
                // example 50 / 33.3333 ≈ 1.5 rather than 1.
                imageFilterView.setBrightness((float) (seekParams.progress / 33.3333));
                Log.e(TAG, "onSeeking brightness: " + (float) (seekParams.progress / 33.3333));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        seekBarContrast.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Both bars write to the same progress label; displaySelect makes only one of them
                // visible at a time.
                tvProgressSeekBar.setText(String.valueOf(seekParams.progress));
                imageFilterView.setContrast((float) (seekParams.progress / 33.3333));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });


    }

    /**
     * Shows the filter panels and the live ImageFilterView loaded with the current picture. The
     * preset list is built on the first call and rebuilt on later calls only if crop or rotate has
     * ever completed; otherwise the existing adapter and its listeners stay.
     */
    private void setupFilter() {
        lnOptionSubFilter.setVisibility(View.VISIBLE);
        lnMainOption.setVisibility(View.GONE);
        lnOptionFilter.setVisibility(View.VISIBLE);
        frState.setVisibility(View.VISIBLE);
        imageTaken.setVisibility(View.GONE);
        imageFilterView.setVisibility(View.VISIBLE);
        // Reloading the Uri here makes the preview show the latest cropped, rotated or filtered
        // file.
        imageFilterView.setImageURI(currentImageUri);

        if (STATE_FILTER != USED_FILTER) {
            SlideFilterAdapter filterAdapter = new SlideFilterAdapter();
            // createData also replaces listImageFilter, which the listeners below read.
            filterAdapter.setData(createData());
            recyclerView.setAdapter(filterAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            // The snap helper settles one card in place after a fling; it is attached only on this
            // first build.
            LinearSnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
            //scroll đến vị trí đầu tiên
            recyclerView.smoothScrollToPosition(0);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When the scroll state changes, the first visible card is taken as the chosen
                    // filter and its four values are applied to the preview; with several cards on
                    // screen this is the leftmost one.
                    int positionCurrent = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    ImageFilter currentImageFilter = listImageFilter.get(positionCurrent);
                    imageFilterView.setContrast(currentImageFilter.getContrast());// độ tương phản
                    imageFilterView.setBrightness(currentImageFilter.getBrightness());// độ sáng
                    imageFilterView.setWarmth(currentImageFilter.getWarmth());// độ ấm
                    imageFilterView.setSaturation(currentImageFilter.getSaturation()); // độ bão hòa màu
                    currentPositionRecyclerView = positionCurrent;
                }
            });

            filterAdapter.setOnClickItem(new SlideFilterAdapter.OnClickItem() {
                @Override
                public void onClick(ImageFilter img, int position) {
                    // A tap scrolls the card into place and applies its values at once, without
                    // waiting for the scroll listener.
                    recyclerView.smoothScrollToPosition(position);
                    imageFilterView.setContrast(img.getContrast());// độ tương phản
                    imageFilterView.setBrightness(img.getBrightness());// độ sáng
                    imageFilterView.setWarmth(img.getWarmth());// độ ấm
                    imageFilterView.setSaturation(img.getSaturation()); // độ bão hòa màu
                    currentPositionRecyclerView = position;
                }
            });

        } else if (STATE_CROP == USED_CROP || STATE_ROTATE == USED_ROTATE) {
            // Reached when filters were opened before and crop or rotate has since been used. The
            // list is rebuilt so each card previews the new currentImageUri, and it scrolls back
            // to the last chosen filter. No snap helper is attached on this path.
            SlideFilterAdapter filterAdapter = new SlideFilterAdapter();
            filterAdapter.setData(createData());
            recyclerView.setAdapter(filterAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.smoothScrollToPosition(currentPositionRecyclerView);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Same selection rule as in the first build: the leftmost visible card's
                    // values are applied and remembered.
                    int positionCurrent = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    ImageFilter currentImageFilter = listImageFilter.get(positionCurrent);
                    imageFilterView.setContrast(currentImageFilter.getContrast());// độ tương phản
                    imageFilterView.setBrightness(currentImageFilter.getBrightness());// độ sáng
                    imageFilterView.setWarmth(currentImageFilter.getWarmth());// độ ấm
                    imageFilterView.setSaturation(currentImageFilter.getSaturation()); // độ bão hòa màu
                    currentPositionRecyclerView = positionCurrent;

                }
            });

            filterAdapter.setOnClickItem(new SlideFilterAdapter.OnClickItem() {
                @Override
                public void onClick(ImageFilter img, int position) {
                    recyclerView.smoothScrollToPosition(position);
                    imageFilterView.setContrast(img.getContrast());// độ tương phản
                    imageFilterView.setBrightness(img.getBrightness());// độ sáng
                    imageFilterView.setWarmth(img.getWarmth());// độ ấm
                    imageFilterView.setSaturation(img.getSaturation()); // độ bão hòa màu
                    currentPositionRecyclerView = position;
                }
            });
        }
    }

    /**
     * Builds six presets that all point at the current picture, so each card previews it. Position
     * 0 is the all-1.0 entry that setupFilter scrolls to on first build. The float order follows
     * the ImageFilter constructor.
     */
    private List<ImageFilter> createData() {
        listImageFilter = new ArrayList<>();
        ImageFilter none = new ImageFilter(currentImageUri, 1.0F, 1.0F, 1.0F, 1.0F);// mặc định
        ImageFilter op1 = new ImageFilter(currentImageUri, 2F, 0, 0.5F, 1F);
        ImageFilter op2 = new ImageFilter(currentImageUri, 2.5F, 1.5F, 0.5F, 1.5F);
        ImageFilter op3 = new ImageFilter(currentImageUri, 0.5F, 0.8F, 2.5F, 1.5F);
        ImageFilter op4 = new ImageFilter(currentImageUri, 1.4F, 2.2F, 1.1F, 2.2F);
        ImageFilter op5 = new ImageFilter(currentImageUri, 1.6F, 2.2F, 0.7F, 0.8F);
        listImageFilter.add(none);
        listImageFilter.add(op1);
        listImageFilter.add(op2);
        listImageFilter.add(op3);
        listImageFilter.add(op4);
        listImageFilter.add(op5);

        return listImageFilter;
    }

    /**
     * Routes the done tap by the open tool. Filter, adjustment and sub-filter all end in the same
     * bitmap save, and IS_NON_SELECT or the bright and contrast ids match no branch.
     */
    private void handleDone() {
        if (WHICH_SELECT == IS_SELECT_CROP) {
            handleDoneForCrop();
        } else if (WHICH_SELECT == IS_SELECT_ROTATE) {
            handleDoneForRotate();
        } else if (WHICH_SELECT == IS_SELECT_FILTER || WHICH_SELECT == IS_SELECT_ADJUSTMENT || WHICH_SELECT == IS_SELECT_SUB_FILTER) {
            handleFilter();
        }
    }

    private void handleDoneForCrop() {
        // Crop is marked as used before the asynchronous save, so setupUCropView will reserve a
        // fresh output file next time; the earlier value is kept so onCropFailure can put it back.
        final int previousStateCrop = STATE_CROP;
        STATE_CROP = USED_CROP;
        // Writes the cropped region as a quality-100 JPEG to the destination Uri set in
        // setupUCropView, then reports through one of the two callbacks.
        mGestureCropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                Log.e(TAG, "onClick: " + resultUri.getPath());

                // resultUri becomes the working picture for later tools; the preview loads
                // destinationUri, the output file uCrop was given.
                currentImageUri = resultUri;
                progressBar.setIndeterminateMode(false);
                progressBar.setVisibility(View.GONE);
                imgDone.setVisibility(View.VISIBLE);
                imageTaken.setImageURI(destinationUri);
                displayStateNonEditPicture();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                Log.e(TAG, "onCropFailure: " + 0);
                // Putting the flag back keeps setupUCropView and setupFilter behaving as if this
                // crop never happened; currentImageUri is left unchanged.
                STATE_CROP = previousStateCrop;
                progressBar.setIndeterminateMode(false);
                progressBar.setVisibility(View.GONE);
                imgDone.setVisibility(View.VISIBLE);
                displayStateNonEditPicture();
            }
        });
    }

    private void handleDoneForRotate() {
        final int previousStateRotate = STATE_ROTATE;
        STATE_ROTATE = USED_ROTATE;
        // Rotation is saved the same way as a crop: uCrop writes the rotated image within the
        // current crop frame, which the rotate tool keeps fixed.
        mGestureCropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                currentImageUri = resultUri;
                progressBar.setIndeterminateMode(false);
                progressBar.setVisibility(View.GONE);
                imgDone.setVisibility(View.VISIBLE);
                imageTaken.setImageURI(destinationUri);
                displayStateNonEditPicture();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                Log.e("dfdf", "onCropFailure: " );
                STATE_ROTATE = previousStateRotate;
                progressBar.setIndeterminateMode(false);
                progressBar.setVisibility(View.GONE);
                imgDone.setVisibility(View.VISIBLE);
                displayStateNonEditPicture();
            }
        });
    }

    /**
     * Closes the tool panels, then renders and saves the filtered picture synchronously, which is
     * why the done button shows no progress ring for this path.
     */
    private void handleFilter() {
        displayStateNonEditPicture();
        handleSaveFilter();
    }

    private void handleSaveFilter() {
        // The bitmap is drawn before currentImageUri changes, because drawableToBitmap2 reads the
        // size of the current picture to choose the output size.
        Bitmap bitmap = drawableToBitmap2(imageFilterView);
        // Save to cache
        File directory = new File(requireActivity().getCacheDir(), "image_filtered");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        try {
            File imageFile = new File(directory, "imageFiltered" + ".jpeg");
            // Only one file name is used, so each save deletes and overwrites the previous
            // filtered picture.
            if (imageFile.exists()) {
                imageFile.delete();
            }

            imageFile.createNewFile();
            // Compresses into memory at quality 100, then writes the bytes to the file in one go;
            // any IOException is rethrown unchecked.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

            // Chuyển Bitmap thành mảng byte
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            // Lưu mảng byte vào tệp tin
            FileOutputStream fos = new FileOutputStream(imageFile);
            fos.write(byteArray);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Builds the Uri the same way initView does: FileProvider first, and a plain file Uri if
        // that throws.
        File file = new File(requireContext().getCacheDir() + "/image_filtered",
                "imageFiltered.jpeg");
        file.exists();


        try {
            currentImageUri = FileProvider.getUriForFile(requireContext(), "com.word.convert.pdf.provider",
                    file);
        } catch (Exception e) {
            currentImageUri = Uri.fromFile(file);
        }
        // The preview gets the in-memory bitmap directly rather than reloading the file.
        imageTaken.setImageBitmap(bitmap);
    }

    /**
     * Shows the uCrop view over the other previews and loads currentImageUri into it with
     * destinationUri as output. Gestures are turned off on both paths, so only the overlay frame
     * changes the crop and the rotate buttons turn the image.
     */
    private void setupUCropView() {
        uCropView.setVisibility(View.VISIBLE);
        imageTaken.setVisibility(View.GONE);
        imageFilterView.setVisibility(View.GONE);
        // After a completed crop or rotate, a new temp file is reserved for the output, so the
        // next save does not write into the file currentImageUri may now point at; the view is
        // reset before the new image is loaded.
        if (STATE_CROP == USED_CROP || STATE_ROTATE == USED_ROTATE) {
            File croppedFileDirectory = new File(requireActivity().getCacheDir(), "picture_cropped");
            if (!croppedFileDirectory.exists()) {
                croppedFileDirectory.mkdirs();
            }
            File croppedFileName;
            try {
                croppedFileName = File.createTempFile("cropped_image", ".jpeg", croppedFileDirectory);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            destinationUri = Uri.fromFile(croppedFileName);
            uCropView.resetCropImageView();

            mGestureCropImageView = uCropView.getCropImageView();
            mOverlayView = uCropView.getOverlayView();
            try {
                mGestureCropImageView.setImageUri(currentImageUri, destinationUri);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            mOverlayView.setFreestyleCropMode(OverlayView.FREESTYLE_CROP_MODE_ENABLE);
            mGestureCropImageView.setGestureEnabled(false);
        } else {
            // First use: the output file reserved in createFile is reused.
            mGestureCropImageView = uCropView.getCropImageView();
            mOverlayView = uCropView.getOverlayView();
            try {
                mGestureCropImageView.setImageUri(currentImageUri, destinationUri);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            mOverlayView.setFreestyleCropMode(OverlayView.FREESTYLE_CROP_MODE_ENABLE);
            mGestureCropImageView.setGestureEnabled(false);
        }
        // Rotate mode also locks the crop frame, so saving keeps the frame as it is and the result
        // differs only by rotation.
        if (WHICH_SELECT == IS_SELECT_ROTATE) {
            mOverlayView.setFreestyleCropMode(OverlayView.FREESTYLE_CROP_MODE_DISABLE);
            mGestureCropImageView.setGestureEnabled(false);
        }

    }


    /**
     * Hides the main button area and the back icon and shows the tool header with its highlighted
     * cancel icon; which tool panel appears is left to displaySelect.
     */
    private void displayStateEditPicture() {
        frContainBtn.setVisibility(View.GONE);
        frState.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.GONE);
        imgCancelHighlight.setVisibility(View.VISIBLE);

    }

    /**
     * Returns every panel to the no-tool layout: tool option rows hidden, main toolbar and back
     * icon shown, the plain preview in place of the filter and crop views, and all four main icons
     * painted white.
     */
    private void displayStateNonEditPicture() {
        lnOptionSubFilter.setVisibility(View.GONE);
        lnOptionFilter.setVisibility(View.GONE);
        lnAdjustment.setVisibility(View.GONE);
        frContainBtn.setVisibility(View.VISIBLE);
        frState.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        imgCancelHighlight.setVisibility(View.GONE);
        imageTaken.setVisibility(View.VISIBLE);
        imageFilterView.setVisibility(View.GONE);
        uCropView.setVisibility(View.GONE);
        lnRotate.setVisibility(View.GONE);
        lnMainOption.setVisibility(View.VISIBLE);
        imgCrop.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
        tvCrop.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        imgRotate.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
        tvRotate.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        imgFilter.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
        tvFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        imgBin.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
        tvDelete.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Paints the chosen tool white and the others in the non-select color, sets the header texts
     * and shows that tool's panel. The bright and contrast ids only switch which seek bar is
     * visible and seed it from the view. Every call ends by hiding the back icon and showing the
     * highlighted cancel icon.
     */
    private void displaySelect(int currentSelect) {
        if (currentSelect == IS_SELECT_CROP) {
            tvStateSelect.setText(R.string.crop);
            tvHeader.setText(R.string.resize);
            imgCrop.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
            tvCrop.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            imgRotate.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            tvRotate.setTextColor(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            imgFilter.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            tvFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            imgBin.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            tvDelete.setTextColor(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));

        } else if (currentSelect == IS_SELECT_ROTATE) {
            lnRotate.setVisibility(View.VISIBLE);
            lnMainOption.setVisibility(View.GONE);
            tvStateSelect.setText(R.string.rotate);
            tvHeader.setText(R.string.rotate);
            imgCrop.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            tvCrop.setTextColor(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            imgRotate.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
            tvRotate.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            imgFilter.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            tvFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            imgBin.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            tvDelete.setTextColor(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));

        } else if (currentSelect == IS_SELECT_FILTER) {
            lnOptionFilter.setVisibility(View.VISIBLE);
            lnMainOption.setVisibility(View.GONE);
            lnOptionSubFilter.setVisibility(View.GONE);
            tvStateSelect.setText(R.string.filter);
            tvHeader.setText(R.string.filter);
            tvSubFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            imgSubFilter.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));// màu sáng
            tvAdjustment.setTextColor(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            imgAdjustment.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));

        } else if (currentSelect == IS_SELECT_SUB_FILTER) {
            tvStateSelect.setText(R.string.filter);
            tvHeader.setText(R.string.filter);
            lnAdjustment.setVisibility(View.GONE);
            tvSubFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            imgSubFilter.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
            tvAdjustment.setTextColor(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            imgAdjustment.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));

        } else if (currentSelect == IS_SELECT_ADJUSTMENT) {
            tvStateSelect.setText(R.string.adjustment);
            tvHeader.setText(R.string.adjustment);
            lnOptionSubFilter.setVisibility(View.GONE);
            lnAdjustment.setVisibility(View.VISIBLE);
            imageTaken.setVisibility(View.GONE);
            imageFilterView.setVisibility(View.VISIBLE);
            tvSubFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            imgSubFilter.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            tvAdjustment.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            imgAdjustment.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
            tvContrast.setTextColor(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            imgContrast.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            tvBright.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            imgBright.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));

        } else if (currentSelect == IS_SELECT_BRIGHT) {
            // Seeding scales by 33.33333 and truncates: brightness 1.5 gives (int)49.99… = 49, and
            // 49 later maps back to 49 / 33.3333 ≈ 1.47.
            tvProgressSeekBar.setText(String.valueOf((int) (imageFilterView.getBrightness() * 33.33333)));
            seekBarBright.setProgress((int) (imageFilterView.getBrightness() * 33.33333));
            seekBarContrast.setVisibility(View.GONE);
            seekBarBright.setVisibility(View.VISIBLE);
            tvContrast.setTextColor(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            imgContrast.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            tvBright.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            imgBright.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));

        } else if (currentSelect == IS_SELECT_CONTRAST) {
            // Same scaling as brightness; a preset contrast of 2.2 shows as (int)73.33 = 73.
            seekBarContrast.setProgress((int) (imageFilterView.getContrast() * 33.33333));
            tvProgressSeekBar.setText(String.valueOf((int) (imageFilterView.getContrast() * 33.33333)));
            seekBarContrast.setVisibility(View.VISIBLE);
            seekBarBright.setVisibility(View.GONE);
            lnOptionSubFilter.setVisibility(View.GONE);
            tvContrast.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            imgContrast.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
            tvBright.setTextColor(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
            imgBright.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_non_select_ic_of_edit_picture));
        }
        imgBack.setVisibility(View.GONE);
        imgCancelHighlight.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the cache folders for taken and cropped pictures and reserves an empty temp file as
     * the first crop output. If takenPicture.jpeg exists, it loads it into the preview and makes
     * it the working picture; when the file is missing only a log line is written, and
     * currentImageUri stays as initView set it.
     */
    private void createFile() {
        File directory = new File(requireActivity().getCacheDir(), "picture_taken");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File croppedFileDirectory = new File(requireActivity().getCacheDir(), "picture_cropped");
        if (!croppedFileDirectory.exists()) {
            croppedFileDirectory.mkdirs();
        }

        File croppedFileName;
        try {
            // createTempFile adds a unique part to the name, so each call yields a new empty file.
            croppedFileName = File.createTempFile("cropped_image", ".jpeg", croppedFileDirectory);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        destinationUri = Uri.fromFile(croppedFileName);

        File imageFile = new File(directory, "takenPicture.jpeg");
        boolean isFileExists = imageFile.exists();
        if (isFileExists) {
            // Unlike initView, the authority here is the package name plus ".provider" and there
            // is no fallback, so an exception from FileProvider is not caught.
            Uri photoURI = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", imageFile);
            currentImageUri = photoURI;
            imageTaken.setImageURI(photoURI);
        } else {
            Log.e("dfdf", "file not exists: ");
        }

    }

    /**
     * Reads the current picture's size without decoding its pixels, then draws the given view into
     * a bitmap whose short side is 1000 and whose long side keeps the picture's aspect ratio. The
     * view is laid out at exactly that size before drawing, so the ImageFilterView renders its
     * current effects at the output size.
     */
    public Bitmap drawableToBitmap2(View view) {
        int WIDTH = 1000;
        int HEIGHT = 1000;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // inJustDecodeBounds fills only outWidth and outHeight. The stream is closed by
            // try-with-resources, and open or read errors become unchecked exceptions.
            try (InputStream boundsStream = getContext().getContentResolver().openInputStream(currentImageUri)) {
                BitmapFactory.decodeStream(boundsStream, null, options);
            }
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        Bitmap bitmap;
        if (options.outWidth > options.outHeight) {
            // Landscape: for a 4000×3000 picture HEIGHT becomes (4000/3000)×1000 = 1333 and the
            // bitmap is 1333 wide by 1000 high, so here HEIGHT holds the width.
            HEIGHT = (int) (((float) options.outWidth / options.outHeight) * WIDTH);//tỉ lệ h/w (có thể thay đổi chút chút so với ảnh gốc)

            bitmap = Bitmap.createBitmap(HEIGHT, WIDTH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, HEIGHT, WIDTH);
            view.draw(canvas);
        } else if (options.outWidth < options.outHeight) {
            // Portrait: for a 3000×4000 picture WIDTH becomes 1333 and the bitmap is 1000 wide by
            // 1333 high.
            WIDTH = (int) (((float) options.outHeight / options.outWidth) * WIDTH);//fix theo ảnh gốc
            bitmap = Bitmap.createBitmap(HEIGHT, WIDTH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, HEIGHT, WIDTH);
            view.draw(canvas);
        } else {
            // Any picture whose two bounds come back equal gives a 1000×1000 bitmap.
            bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, WIDTH, HEIGHT);
            view.draw(canvas);
        }

        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same cleanup as in onCreate and on the back icon, run when the fragment is destroyed.
        FileUtil.constanceFolder(getContext()).clearImageCropped();
    }

}
