/*
 * Shows the source choices for a conversion: camera, gallery image, or file. Choices that don't
 * apply to the "type_convert" argument are hidden. Each tap calls AdsManager.show with the
 * activity and does its navigation inside the callback passed to it. That navigation disables the
 * tapped row, then replaces the current fragment with the matching screen, forwarding this
 * fragment's arguments. All three transitions go on the back stack under FragmentCategory's class
 * name, so back returns here.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.view.viewutils.DisableClick;
import com.ixronia.app.helper.admob.AdsManager;

public class FragmentCategory extends Fragment {
    private View rootView;
    private LinearLayout lnCamera, lnImage, lnFile;
    private ImageView imgBack;
    private String typeConvert;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_category, container, false);
        initView();
        initOnClick();
        return rootView;
    }

    private void initView() {
        imgBack = rootView.findViewById(R.id.img_back_of_category);
        lnCamera = rootView.findViewById(R.id.camera_of_category);
        lnImage = rootView.findViewById(R.id.ln_image_of_category);
        lnFile = rootView.findViewById(R.id.ln_file_of_category);
        // The "type_convert" argument must be present. The checks below compare
        // case-insensitively, so "img_to_pdf" matches "Img_To_PDF".
        typeConvert = (String) getArguments().get("type_convert");

        // The three image-based types get camera and gallery but no file row. Every other type
        // hides camera and gallery and leaves the file row at its layout visibility.
        if (typeConvert.equalsIgnoreCase("Img_To_PDF")
                || typeConvert.equalsIgnoreCase("Image_To_Word")
                || typeConvert.equalsIgnoreCase("Img_To_XLS")) {
            lnCamera.setVisibility(View.VISIBLE);
            lnImage.setVisibility(View.VISIBLE);
            lnFile.setVisibility(View.GONE);

        } else {
            lnCamera.setVisibility(View.GONE);
            lnImage.setVisibility(View.GONE);
        }

    }
    private void initOnClick() {
        lnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs inside the callback given to AdsManager.show rather than
                // directly in onClick. The tapped row is passed to DisableClick before the
                // transaction is built.
                AdsManager.getInstance().show("YOUR_AD_UNIT_ID", requireActivity(), () -> {
                    DisableClick.disableClick(v);
                    FragmentCamera fragmentCamera = new FragmentCamera();
                    // The same arguments Bundle is handed on, so the camera sees type_convert and
                    // the other extras unchanged.
                    fragmentCamera.setArguments(getArguments());
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                            .replace(R.id.frame_fragment_main2, fragmentCamera)
                            .addToBackStack(FragmentCategory.class.getName())
                            .commit();
                });

            }
        });
        lnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsManager.getInstance().show("YOUR_AD_UNIT_ID", requireActivity(), () -> {
                    DisableClick.disableClick(v);
                    FragmentSelectImage fragmentSelectImage = new FragmentSelectImage();
                    Bundle data = getArguments();
                    // Adds "type" = "fragment_category" to the shared Bundle. FragmentCamera sets
                    // the same key to "fragment_camera" when it opens the picker, so the value
                    // records which screen opened it.
                    data.putString("type", "fragment_category");
                    fragmentSelectImage.setArguments(data);
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                            .replace(R.id.frame_fragment_main2, fragmentSelectImage)
                            .addToBackStack(FragmentCategory.class.getName())
                            .commit();

                });
            }
        });
        lnFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsManager.getInstance().show("YOUR_AD_UNIT_ID", requireActivity(), () -> {
                    DisableClick.disableClick(v);
                    FragmentSelectFile selectFile = new FragmentSelectFile();
                    Bundle bundle = getArguments();
                    // The file picker gets the arguments unchanged, with no "type" key added here.
                    selectFile.setArguments(bundle);
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                            .replace(R.id.frame_fragment_main2, selectFile)
                            .addToBackStack(FragmentCategory.class.getName())
                            .commit();
                });
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top back-stack entry, returning to whatever screen pushed this one.
                getParentFragmentManager().popBackStack();
            }
        });

    }
}
