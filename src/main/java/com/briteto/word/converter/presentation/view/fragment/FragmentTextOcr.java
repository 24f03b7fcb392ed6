/*
 * Shows an image passed in through the arguments next to the text that ML Kit reads from it, and
 * lets the user copy that text, save it as text, or schedule a conversion of the image to another
 * format. onCreateView inflates the layout, then initView binds the views and labels the save
 * button from "type_convert", setupUI fills the image and the two tabs and starts recognition, and
 * initOnClick wires the buttons; each later step uses views the earlier ones found. Recognition is
 * asynchronous: Glide decodes the Uri to a bitmap and ML Kit reads it, and only a non-empty result
 * sets the display state that enables copy and save-as-text. Both save actions pop the back stack
 * toward the entry named by "root_fragment" and send a LocalBroadcastManager intent.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.convert.task.ConvertManager;
import com.briteto.word.converter.presentation.convert.task.ConvertType;
import com.briteto.word.converter.presentation.util.BarUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.ixronia.app.helper.admob.AdsManager;

import io.github.muddz.styleabletoast.StyleableToast;

import java.io.File;

public class FragmentTextOcr extends Fragment {
    /**
     * The tab at position 0 shows the image and the tab at position 1 shows the recognized text;
     * the selection listener in setupUI maps positions to views by these indexes.
     */
    private TabLayout tabLayout;
    private AppCompatButton btnSaveAsType;
    private AppCompatButton btnSaveAsTxt;
    private ImageView image;
    private TextView tvOcr;
    private ScrollView scrollTextOcr;
    private Uri uri;
    /**
     * Holds the "type_convert" argument, or stays null when that key is absent; the save-as-type
     * button matches it case-insensitively against the same three strings initView uses.
     */
    private String typeConvert;
    private ImageView imgBack;
    private FrameLayout frRetake;
    private FrameLayout frCopy;
    private View rootView;
    /**
     * Values for STATE_DISPLAY_TEXT_OCR; only the OCR success callback moves the state to
     * DISPLAYED_TEXT_OCR, and no shown code moves it back.
     */
    private final int NOT_YET_DISPLAY_TEXT_OCR = 0;
    private final int DISPLAYED_TEXT_OCR = 1;
    /**
     * Gates copying and saving as text, so taps before recognition has produced non-empty text do
     * nothing.
     */
    private int STATE_DISPLAY_TEXT_OCR = NOT_YET_DISPLAY_TEXT_OCR;
    private String TAG = "dfdf";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_text_ocr, container, false);
        BarUtils.setAppearanceLightStatusBars(requireActivity().getWindow(), true);
        initView();
        setupUI();
        initOnClick();
        return rootView;
    }

    /**
     * Must run after rootView is inflated, because every lookup here searches that view.
     */
    private void initView() {
        tabLayout = rootView.findViewById(R.id.tab_layout_of_edit_picture);
        btnSaveAsTxt = rootView.findViewById(R.id.btn_save_as_txt_of_text_ocr);
        btnSaveAsType = rootView.findViewById(R.id.btn_save_as_type_convert_of_text_ocr);
        image = rootView.findViewById(R.id.img_of_text_ocr);
        tvOcr = rootView.findViewById(R.id.tv_of_text_ocr);
        imgBack = rootView.findViewById(R.id.img_back_of_text_ocr);
        scrollTextOcr = rootView.findViewById(R.id.scroll_view_text_ocr);
        frRetake = rootView.findViewById(R.id.frame_retake_of_text_ocr);
        frCopy = rootView.findViewById(R.id.frame_copy_text_ocr);

        // A "type_convert" value that matches none of the three strings leaves the button with
        // whatever text the layout gives it.
        if (getArguments().containsKey("type_convert")) {
            typeConvert = getArguments().getString("type_convert");
            if (typeConvert.equalsIgnoreCase("Image_To_Word")) {
                btnSaveAsType.setText(R.string.save_as_doc);
            } else if (typeConvert.equalsIgnoreCase("Img_To_XLS")) {
                btnSaveAsType.setText(R.string.save_as_xls);
            } else if (typeConvert.equalsIgnoreCase("Img_To_PDF")) {
                btnSaveAsType.setText(R.string.save_as_pdf);
            }
        }
    }

    private void setupUI() {
        // The "data" argument is read as a Uri; the same Uri feeds the ImageView, the Glide load
        // for recognition and any scheduled conversion.
        uri = (Uri) getArguments().get("data");
        Log.e("dfdf", "setupUI: " + uri);
        image.setImageURI(uri);
        // Builds exactly two tabs: i = 0 becomes the image tab and i = 1 the text tab; each is
        // added with setSelected false and then given a custom title view.
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            if (i == 0) {
                tab.setText(R.string.image);
                tabLayout.selectTab(tab);
            } else if (i == 1) {
                tab.setText(R.string.text);
            }
            tabLayout.addTab(tab, false);

            // Inflating with a null parent works only because the root of tab_title is a TextView,
            // as the cast requires; no layout params from a parent are applied.
            TextView tabTitle = (TextView) LayoutInflater.from(requireContext()).inflate(R.layout.tab_title, null);
            tabLayout.getTabAt(i).setCustomView(tabTitle);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // The listener is attached after both tabs exist, so the visibility switching below runs
        // only on later selection changes and the starting visibility comes from the layout.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    image.setVisibility(View.VISIBLE);
                    scrollTextOcr.setVisibility(View.GONE);
                    tvOcr.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    image.setVisibility(View.GONE);
                    tvOcr.setVisibility(View.VISIBLE);
                    scrollTextOcr.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setupTextOcr();
        // Unlike the other argument checks, "type_from" is compared with case-sensitive equals;
        // when the key is absent the retake frame keeps its layout visibility.
        if (getArguments().containsKey("type_from")) {
            if (((String) getArguments().get("type_from")).equals(FragmentSelectImage.class.getName())) {
                // hide button retake
                frRetake.setVisibility(View.GONE);
            } else {
                // show button retake
                frRetake.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupTextOcr() {
        // Recognition needs a Bitmap, so Glide decodes the Uri first; submit() starts the load
        // without a view target and the result arrives only through the listener.
        Glide.with(requireContext()).asBitmap()
                .load(uri)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Log.e(TAG, "onLoadFailed: ", e);
                        // Returning false lets Glide go on with its normal failure handling; no
                        // toast is shown here, so a decode failure only reaches the log.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // A new recognizer with the default Latin options is created for each
                        // decoded bitmap; the rotation of 0 treats the bitmap as already upright.
                        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
                        recognizer.process(InputImage.fromBitmap(resource, 0))
                                .addOnSuccessListener(new OnSuccessListener<Text>() {
                                    @Override
                                    public void onSuccess(Text text) {
                                        // The user may have left the screen while it was read.
                                        if (!isAdded()) {
                                            return;
                                        }
                                        String str = text.getText();
                                        Log.e(TAG, "onSuccess: " + str);
                                        // An empty result leaves the state at
                                        // NOT_YET_DISPLAY_TEXT_OCR, so copy and save-as-text stay
                                        // inert and only the toast reports it.
                                        if (str.isEmpty()) {
                                            new StyleableToast.Builder(requireContext())
                                                    .text("Cannot scan text with this image")
                                                    .textColor(ContextCompat.getColor(requireContext(), R.color.white))
                                                    .backgroundColor(ContextCompat.getColor(requireContext(), R.color.color_bg_toast)).textBold().show();
                                        } else {
                                            tvOcr.setText(str);
                                            // The state flips only after the text is in tvOcr, so
                                            // later taps that read tvOcr always get the recognized
                                            // text.
                                            STATE_DISPLAY_TEXT_OCR = DISPLAYED_TEXT_OCR;
                                            btnSaveAsTxt.setBackgroundTintList(ContextCompat.getColorStateList(requireContext(), R.color.color_end_gradient_goto_premium));
                                        }
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // Same guard as the success path: requireContext would
                                        // throw once the fragment is detached.
                                        if (!isAdded()) {
                                            return;
                                        }
                                        new StyleableToast.Builder(requireContext())
                                                .text("Cannot scan text with this image")
                                                .textColor(ContextCompat.getColor(requireContext(), R.color.white))
                                                .backgroundColor(ContextCompat.getColor(requireContext(), R.color.color_bg_toast)).textBold().show();
                                    }
                                });
                        // Returning true tells Glide the listener has consumed the bitmap, so it
                        // is not passed on to the target created by submit().
                        return true;
                    }
                }).submit();
    }

    private void initOnClick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens if "root_fragment" is missing or names none of Tools, Home and Main.
                // POP_BACK_STACK_INCLUSIVE also removes the entry named by the class name, so that
                // fragment must have been added to the back stack under its class name.
                if (getArguments().containsKey("root_fragment")) {
                    if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentTools.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentTools.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentHome.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentHome.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentMain.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentMain.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            }
        });

        btnSaveAsType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an activity the conversion steps run inside the callback handed to
                // AdsManager.show; without one the same steps run directly in the else branch.
                if (getActivity() != null) {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), () -> {
                        // Nothing at all happens when "path" is absent: no conversion, no
                        // navigation and no broadcast.
                        if (getArguments().containsKey("path")) {
                            String pathOfFile = getArguments().getString("path");
                            // Only the last name segment of "path" is used, as the output name;
                            // for "/storage/scans/photo.jpg" that is "photo.jpg", while the image
                            // content itself comes from uri.
                            File file = new File(pathOfFile);
                            if (typeConvert.equalsIgnoreCase("Image_To_Word")) {
                                ConvertManager.getInstance().scheduleConvertSpec(uri, ConvertType.IMG_TO_DOC, file.getName());
                            } else if (typeConvert.equalsIgnoreCase("Img_To_XLS")) {
                                ConvertManager.getInstance().scheduleConvertSpec(uri, ConvertType.IMG_TO_XLS, file.getName());
                            } else if (typeConvert.equalsIgnoreCase("Img_To_PDF")) {
                                ConvertManager.getInstance().scheduleConvertSpec(uri, ConvertType.IMG_TO_PDF, file.getName());
                            }
                            // Here "root_fragment" is read without a containsKey check; a value
                            // naming none of the three roots falls through to a plain popBackStack
                            // that removes only the top entry.
                            if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentTools.class.getName())) {
                                getParentFragmentManager().popBackStack(FragmentTools.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentHome.class.getName())) {
                                getParentFragmentManager().popBackStack(FragmentHome.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentMain.class.getName())) {
                                getParentFragmentManager().popBackStack(FragmentMain.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            } else {
                                getParentFragmentManager().popBackStack();
                            }
                            Intent intent = new Intent("transaction_to_home");
                            // The extra is the four-letter string "null", not a null value.
                            intent.putExtra("data", "null");
                            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
                        }
                    });
                } else {
                    // Mirrors the callback above step for step, so a change to one branch has to
                    // be made in both.
                    if (getArguments().containsKey("path")) {
                        String pathOfFile = getArguments().getString("path");
                        File file = new File(pathOfFile);
                        if (typeConvert.equalsIgnoreCase("Image_To_Word")) {
                            ConvertManager.getInstance().scheduleConvertSpec(uri, ConvertType.IMG_TO_DOC, file.getName());
                        } else if (typeConvert.equalsIgnoreCase("Img_To_XLS")) {
                            ConvertManager.getInstance().scheduleConvertSpec(uri, ConvertType.IMG_TO_XLS, file.getName());
                        } else if (typeConvert.equalsIgnoreCase("Img_To_PDF")) {
                            ConvertManager.getInstance().scheduleConvertSpec(uri, ConvertType.IMG_TO_PDF, file.getName());
                        }
                        if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentTools.class.getName())) {
                            getParentFragmentManager().popBackStack(FragmentTools.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentHome.class.getName())) {
                            getParentFragmentManager().popBackStack(FragmentHome.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentMain.class.getName())) {
                            getParentFragmentManager().popBackStack(FragmentMain.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        } else {
                            getParentFragmentManager().popBackStack();
                        }
                        Intent intent = new Intent("transaction_to_home");
                        intent.putExtra("data", "null");
                        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
                    }
                }
            }
        });

        btnSaveAsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    // The tap does nothing until recognition has filled tvOcr with non-empty text.
                    if (STATE_DISPLAY_TEXT_OCR == DISPLAYED_TEXT_OCR) {
                        AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), () -> {
                            // Without a "root_fragment" key, or with a value naming none of the
                            // three roots, no pop happens, but the broadcast below is still sent.
                            if (getArguments().containsKey("root_fragment")) {
                                if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentTools.class.getName())) {
                                    getParentFragmentManager().popBackStack(FragmentTools.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentHome.class.getName())) {
                                    getParentFragmentManager().popBackStack(FragmentHome.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentMain.class.getName())) {
                                    getParentFragmentManager().popBackStack(FragmentMain.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                }
                            }
                            // Uses its own action, apart from "transaction_to_home", and carries
                            // the recognized text rather than a file name.
                            Intent intent = new Intent("transaction_to_home_img_to_txt");
                            intent.putExtra("data", tvOcr.getText().toString());
                            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
                        });
                    }
                } else {
                    // Same steps as the callback above, run directly when there is no activity.
                    if (STATE_DISPLAY_TEXT_OCR == DISPLAYED_TEXT_OCR) {
                        if (getArguments().containsKey("root_fragment")) {
                            if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentTools.class.getName())) {
                                getParentFragmentManager().popBackStack(FragmentTools.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentHome.class.getName())) {
                                getParentFragmentManager().popBackStack(FragmentHome.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentMain.class.getName())) {
                                getParentFragmentManager().popBackStack(FragmentMain.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                        }
                        Intent intent = new Intent("transaction_to_home_img_to_txt");
                        intent.putExtra("data", tvOcr.getText().toString());
                        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
                    }
                }
            }
        });

        frRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops inclusively to the entry named after FragmentCamera, so the camera screen
                // must be on the back stack under that name; setupUI hides this frame when the
                // image came from FragmentSelectImage.
                getParentFragmentManager().popBackStack(FragmentCamera.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        frCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast follows every tap, including taps before text is ready, when
                // copyTextToClipboard writes nothing.
                copyTextToClipboard();
                showToast();
            }
        });
    }

    /**
     * Uses the same toast styling as the OCR failure messages, with the text taken from a string
     * resource.
     */
    private void showToast() {
        new StyleableToast.Builder(requireContext())
                .text(getResources().getString(R.string.copied_to_clipboard))
                .textColor(ContextCompat.getColor(requireContext(), R.color.white))
                .backgroundColor(ContextCompat.getColor(requireContext(), R.color.color_bg_toast))
                .textBold().show();
    }

    private void copyTextToClipboard() {
        // Copies only once recognition has succeeded, so the clipboard is never overwritten with
        // an empty or placeholder text.
        if (STATE_DISPLAY_TEXT_OCR == DISPLAYED_TEXT_OCR) {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The label "text" describes the clip; the copied content is whatever tvOcr currently
            // shows.
            ClipData clip = ClipData.newPlainText("text", tvOcr.getText().toString());
            clipboard.setPrimaryClip(clip);
        }
    }
}
