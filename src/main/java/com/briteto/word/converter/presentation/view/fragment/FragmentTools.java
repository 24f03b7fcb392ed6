/*
 * Shows a grid of document tools and routes each tap to the screen that handles it, after a
 * storage-permission check and an ad step. onCreateView inflates the layout, binds the tiles in
 * initView, attaches handlers in initOnClick, then runs requestPer. requestPer sets
 * STATE_PERMISSION, which every handler reads later to choose its path. If it is DENIED, the
 * handler opens FragmentAskPermission. Otherwise it calls AdsManager.show and builds the next
 * fragment only inside the callback it passes. That fragment gets a Bundle naming the operation
 * and this class, and is swapped into frame_fragment_main2 with a back-stack entry so Back returns
 * here.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.application.App;
import com.briteto.word.converter.presentation.permission.PermissionUtils;
import com.briteto.word.converter.presentation.view.viewutils.DisableClick;
import com.ixronia.app.helper.admob.AdsManager;

/**
 * Holds no data of its own beyond view references and the cached permission flag; every navigation
 * target is created fresh on each tap.
 */
public class FragmentTools extends Fragment {

    /**
     * Marker for STATE_PERMISSION meaning storage access was confirmed, either by PermissionUtils
     * or by the allow callback.
     */
    private static final int GRANTED = 1;
    /**
     * Marker for STATE_PERMISSION meaning access was missing at the last check; only this value
     * sends a tap to the permission screen.
     */
    private static final int DENIED = 2;
    /**
     * Inflated layout from onCreateView; initView looks up every tile in it, so initView must run
     * after inflation.
     */
    private View rootView;
    private LinearLayout ImgToWord;
    private LinearLayout wordToPdf;
    private FrameLayout pdfToWord;
    private FrameLayout xlsToPdf;
    private FrameLayout pptToPdf;
    private LinearLayout imgToXls;
    private FrameLayout imgToPdf;
    private LinearLayout lnWatermark;
    private FrameLayout signature;
    private FrameLayout split;
    private FrameLayout merge;
    private LinearLayout lnLock;
    /**
     * Starts at 0 and is set to GRANTED or DENIED by requestPer during onCreateView, before any
     * click handler can run. Handlers test only for DENIED, so any other value, GRANTED included,
     * takes the ad-and-navigate path.
     */
    private int STATE_PERMISSION;

    /**
     * Empty public no-argument constructor, the form the fragment framework uses when it recreates
     * the fragment.
     */
    public FragmentTools() {

    }

    /**
     * Returns the tools layout with views bound and listeners attached.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_tools, container, false);
        // The order matters: initOnClick dereferences the fields that initView fills, so swapping
        // these two calls would hit null tiles.
        initView();
        initOnClick();
        // Runs last, so the handlers already exist when the permission screen may be pushed on
        // top.
        requestPer();
        return rootView;
    }

    /**
     * Reads the current grant once and caches it in STATE_PERMISSION. For example, if
     * isGrantStoragePermission returns false, the state becomes DENIED and FragmentAskPermission
     * is pushed at once. If it returns true, nothing is shown.
     */
    private void requestPer() {
        if (PermissionUtils.isGrantStoragePermission(requireActivity())){
            STATE_PERMISSION = GRANTED;
        }else {
            STATE_PERMISSION = DENIED;
        }
        // Because the flag was just set from the same check, this branch is the same as the else
        // branch above, and it is the only automatic prompt.
        if (STATE_PERMISSION == DENIED){
            openRequestPermission();
        }
    }

    /**
     * Shared by requestPer and every tile handler whose state is DENIED.
     */
    private  void openRequestPermission(){
        // The instance is kept in a local so the allow listener can be attached to it after the
        // transaction is queued.
        FragmentAskPermission fragment = new FragmentAskPermission();
        // Uses the parent fragment manager and tags the back-stack entry with FragmentHome's class
        // name, unlike the tile handlers, which tag theirs with FragmentTools.
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                .replace(R.id.frame_fragment_main2, fragment)
                .addToBackStack(FragmentHome.class.getName())
                .commit();
        // FragmentManager.commit schedules the transaction instead of running it immediately, so
        // this listener is in place on the same object before the new fragment starts.
        fragment.setOnAllowPermission(new FragmentAskPermission.OnAllowPermission() {
            @Override
            public void onAllow() {
                // Flips the cached flag without calling PermissionUtils again. Later taps then
                // skip the permission screen and go straight to the ad step.
                STATE_PERMISSION = GRANTED;
            }
        });
    }

    /**
     * Binds twelve tiles from rootView. Six are held as LinearLayout and the others as
     * FrameLayout. The field types must match the view classes in layout_fragment_tools, or the
     * implicit cast from findViewById fails at runtime.
     */
    private void initView(){
        ImgToWord = rootView.findViewById(R.id.frame_image_to_word_of_fragment_tools);
        imgToXls = rootView.findViewById(R.id.frame_img_to_xls_of_fragment_tools);
        wordToPdf =  rootView.findViewById(R.id.frame_word_to_pdf_of_fragment_tools);
        pdfToWord = rootView.findViewById(R.id.frame_pdf_to_word_of_fragment_tools);
        xlsToPdf  = rootView.findViewById(R.id.frame_xls_to_pdf_of_fragment_tools);
        pptToPdf  = rootView.findViewById(R.id.frame_ppt_to_pdf_of_fragment_tools);
        imgToPdf  = rootView.findViewById(R.id.frame_img_to_pdf_of_fragment_tools);
        lnWatermark = rootView.findViewById(R.id.ln_watermark);
        lnLock = rootView.findViewById(R.id.ln_lock);
        signature = rootView.findViewById(R.id.fr_digital_signature);
        split = rootView.findViewById(R.id.fr_split);
        merge = rootView.findViewById(R.id.fr_merge);
    }

    /**
     * Attaches one handler per tile. All except merge share a pattern: call DisableClick, log a
     * tracking event, check STATE_PERMISSION, then, inside the AdsManager callback, push either
     * FragmentCategory or FragmentSelectFile. The Bundle always carries root_fragment set to this
     * class's name. Apart from merge, type_convert names the tool.
     */
    private void initOnClick() {
        ImgToWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receives the tapped view; DisableClick is called on it at the start of each
                // handler. Some handlers log the tracking event first instead.
                DisableClick.disableClick(v);
                // Tracking label sent through App.trackingEvent. These strings differ from the
                // type_convert values passed to the next screen.
                App.trackingEvent("img to word");
                // Any tap while DENIED reopens the permission screen rather than proceeding, so
                // the user can grant access later.
                if (STATE_PERMISSION == DENIED){
                    openRequestPermission();
                }else {
                    // Navigation lives inside the callback given to AdsManager.show. The fragment
                    // transaction happens only when AdsManager invokes that lambda, not directly
                    // on the click.
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000",requireActivity(),()->{
                        // Local name aside, this is a FragmentCategory, the same target used by
                        // the other conversion tiles.
                        FragmentCategory fragmentTools = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        // type_convert tells the next screen which conversion to run. Here it is
                        // "Image_To_Word". The other tiles pass "PDF_To_Word", "Word_To_PDF",
                        // "XLS_TO_PDF", "PPT_To_PDF", "Img_To_XLS" and "Img_To_PDF", with mixed
                        // casing that must be matched exactly by the reader of these arguments.
                        bundle.putString("type_convert","Image_To_Word");
                        // Records which screen started the flow, as a fully qualified class name
                        // string.
                        bundle.putString("root_fragment",FragmentTools.class.getName());
                        fragmentTools.setArguments(bundle);
                        // Goes through the activity's fragment manager, whereas
                        // openRequestPermission and transactionMerge use getParentFragmentManager.
                        // Both target the frame_fragment_main2 container. The four animations
                        // cover enter, exit, pop-enter and pop-exit, so Back slides the other way.
                        requireActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                                .replace(R.id.frame_fragment_main2, fragmentTools)
                                .addToBackStack(FragmentTools.class.getName())
                                .commit();
                    });
                }
            }
        });

        // Same flow as the image-to-word tile, passing "PDF_To_Word" to FragmentCategory.
        pdfToWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                App.trackingEvent("pdf to word");
                if (STATE_PERMISSION == DENIED){
                    openRequestPermission();
                }else {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000",requireActivity(),()->{
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert","PDF_To_Word");
                        bundle.putString("root_fragment",FragmentTools.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                                .replace(R.id.frame_fragment_main2, fragmentCategory)
                                .addToBackStack(FragmentTools.class.getName())
                                .commit();
                    });
                }
            }
        });

        // Same flow, passing "Word_To_PDF" to FragmentCategory.
        wordToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                App.trackingEvent("word to pdf");
                if (STATE_PERMISSION == DENIED){
                    openRequestPermission();
                }else {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000",requireActivity(),()->{
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert","Word_To_PDF");
                        bundle.putString("root_fragment",FragmentTools.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                                .replace(R.id.frame_fragment_main2, fragmentCategory)
                                .addToBackStack(FragmentTools.class.getName())
                                .commit();
                    });
                }
            }
        });

        // Same flow, passing "XLS_TO_PDF", the only fully upper-case value among the conversion
        // tiles.
        xlsToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                App.trackingEvent("xls to pdf");
                if (STATE_PERMISSION == DENIED){
                    openRequestPermission();
                }else {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000",requireActivity(),()->{
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert","XLS_TO_PDF");
                        bundle.putString("root_fragment",FragmentTools.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                                .replace(R.id.frame_fragment_main2, fragmentCategory)
                                .addToBackStack(FragmentTools.class.getName())
                                .commit();
                    });
                }
            }
        });

        // Same flow, passing "PPT_To_PDF" to FragmentCategory.
        pptToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                App.trackingEvent("ppt to pdf");
                if (STATE_PERMISSION == DENIED){
                    openRequestPermission();
                }else {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000",requireActivity(),()->{
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert","PPT_To_PDF");
                        bundle.putString("root_fragment",FragmentTools.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                                .replace(R.id.frame_fragment_main2, fragmentCategory)
                                .addToBackStack(FragmentTools.class.getName())
                                .commit();
                    });
                }
            }
        });

        // Same flow, passing "Img_To_XLS". Here the tracking call comes before DisableClick.
        imgToXls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.trackingEvent("img to xls");
                DisableClick.disableClick(v);
                if (STATE_PERMISSION == DENIED){
                    openRequestPermission();
                }else {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000",requireActivity(),()->{
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert","Img_To_XLS");
                        bundle.putString("root_fragment",FragmentTools.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                                .replace(R.id.frame_fragment_main2, fragmentCategory)
                                .addToBackStack(FragmentTools.class.getName())
                                .commit();
                    });
                }
            }
        });

        // Same flow, passing "Img_To_PDF" to FragmentCategory.
        imgToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                App.trackingEvent("img to pdf");
                if (STATE_PERMISSION == DENIED){
                    openRequestPermission();
                }else {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000",requireActivity(),()->{
                        FragmentCategory fragmentCategory = new FragmentCategory();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert","Img_To_PDF");
                        bundle.putString("root_fragment",FragmentTools.class.getName());
                        fragmentCategory.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                                .replace(R.id.frame_fragment_main2, fragmentCategory)
                                .addToBackStack(FragmentTools.class.getName())
                                .commit();
                    });
                }
            }
        });
        // Targets FragmentSelectFile instead of FragmentCategory. The signature, split and lock
        // tiles do the same, and for these type_convert holds a lowercase operation name, here
        // "watermark".
        lnWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.trackingEvent("watermark");
                DisableClick.disableClick(v);
                if (STATE_PERMISSION == DENIED){
                    openRequestPermission();
                }else {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000",requireActivity(),()->{
                        FragmentSelectFile selectFileFragment = new FragmentSelectFile();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert","watermark");
                        bundle.putString("root_fragment",FragmentTools.class.getName());
                        selectFileFragment.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                                .replace(R.id.frame_fragment_main2, selectFileFragment)
                                .addToBackStack(FragmentTools.class.getName())
                                .commit();
                    });
                }
            }
        });

        // Sends "signature" to FragmentSelectFile through the same ad-gated path.
        signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                App.trackingEvent("signature");
                if (STATE_PERMISSION == DENIED){
                    openRequestPermission();
                }else {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000",requireActivity(),()->{
                        FragmentSelectFile selectFileFragment = new FragmentSelectFile();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert","signature");
                        bundle.putString("root_fragment",FragmentTools.class.getName());
                        selectFileFragment.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                                .replace(R.id.frame_fragment_main2, selectFileFragment)
                                .addToBackStack(FragmentTools.class.getName())
                                .commit();
                    });
                }
            }
        });

        // Sends "split" to FragmentSelectFile. Tracking is logged before DisableClick, as with the
        // watermark and image-to-XLS tiles.
        split.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.trackingEvent("split");
                DisableClick.disableClick(v);
                if (STATE_PERMISSION == DENIED){
                    openRequestPermission();
                }else {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000",requireActivity(),()->{
                        FragmentSelectFile selectFileFragment = new FragmentSelectFile();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert","split");
                        bundle.putString("root_fragment",FragmentTools.class.getName());
                        selectFileFragment.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                                .replace(R.id.frame_fragment_main2, selectFileFragment)
                                .addToBackStack(FragmentTools.class.getName())
                                .commit();
                    });
                }
            }
        });

        // The only handler that delegates. It logs no event itself, because transactionMerge
        // records "merge" once the permission check has passed.
        merge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                if (STATE_PERMISSION == DENIED){
                    openRequestPermission();
                }else {
                    // Reached only when STATE_PERMISSION is not DENIED, so the merge event is
                    // never logged for taps that open the permission screen.
                    transactionMerge();
                }
            }
        });

        // Sends "lock" to FragmentSelectFile through the same ad-gated path.
        lnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                App.trackingEvent("lock");
                if (STATE_PERMISSION == DENIED){
                    openRequestPermission();
                }else {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000",requireActivity(),()->{
                        FragmentSelectFile selectFileFragment = new FragmentSelectFile();
                        Bundle bundle = new Bundle();
                        bundle.putString("type_convert","lock");
                        bundle.putString("root_fragment",FragmentTools.class.getName());
                        selectFileFragment.setArguments(bundle);
                        requireActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                                .replace(R.id.frame_fragment_main2, selectFileFragment)
                                .addToBackStack(FragmentTools.class.getName())
                                .commit();
                    });
                }
            }
        });
    }

    /**
     * Pushes FragmentMergeSelect after the AdsManager callback runs. It logs "merge" before the ad
     * call, so the event is recorded even if the callback never fires.
     */
    private void transactionMerge() {
        App.trackingEvent("merge");
            AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000",requireActivity(),()->{
                FragmentMergeSelect selectFragment = new FragmentMergeSelect();
                Bundle bundle = new Bundle();
                // Only root_fragment is set. No type_convert is passed, since the target screen
                // handles a single operation.
                bundle.putString("root_fragment",FragmentTools.class.getName());
                selectFragment.setArguments(bundle);
                // Uses the parent fragment manager and the same container, animations and
                // back-stack tag as the other tiles.
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                        .replace(R.id.frame_fragment_main2, selectFragment)
                        .addToBackStack(FragmentTools.class.getName())
                        .commit();
            });
    }

    /**
     * Only defers to the base class. STATE_PERMISSION is not re-checked here, so it keeps whatever
     * requestPer or the allow callback last set.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only defers to the base class. No listeners or cached views are released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
