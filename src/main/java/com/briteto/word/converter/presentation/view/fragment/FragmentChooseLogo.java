/*
 * Lists stored images in a three-column grid, lets the user pick one, and hands it to either the
 * logo editor or the digital-signature screen. The image list loads on the io scheduler and fills
 * the adapter on the main thread. The click callback tracks the pick in currentImage and
 * currentPosition and clears the previous item's select flag. Continue acts only once something is
 * picked, while the expand action continues at once with the tapped item. handleContinue chooses
 * the target screen by whether the arguments hold a "type_from" key.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.SelectLogoAdapter;
import com.briteto.word.converter.presentation.data_storage.Storage;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.model.ImageStorage;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class FragmentChooseLogo extends Fragment {
    private static final boolean IS_SELECT = true;
    private static final boolean NON_SELECT = false;
    private boolean STATE_SELECT = NON_SELECT;
    /**
     * -1 means nothing is picked. Continue checks this before touching currentImage, which is null
     * until the first pick.
     */
    private int currentPosition = -1;
    private View rootView;
    private RecyclerView recyclerView;
    private SelectLogoAdapter adapter;
    private List<ImageStorage> list;
    private ImageView imgBack;
    private AppCompatButton btnContinue;
    private ImageStorage currentImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_select_logo, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.rcv_of_fragment_select_logo);
        imgBack = rootView.findViewById(R.id.img_back_of_select_logo);
        btnContinue = rootView.findViewById(R.id.btn_continue_of_fragment_select_logo);

        adapter = new SelectLogoAdapter(getContext());
        // The pick is reset each time the view is built, because fields survive when the fragment
        // returns from the back stack and only its view is recreated.
        currentPosition = -1;
        currentImage = null;
        STATE_SELECT = NON_SELECT;


        // On error, the grid stays empty and no item can be picked.
        new Storage(getContext()).singleImage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<ImageStorage>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull List<ImageStorage> imageStorages) {
                        list = imageStorages;
                        adapter.setData(imageStorages);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);

        adapter.setOnClickItem(new SelectLogoAdapter.OnClickItem() {
            @Override
            public void onClickItem(ImageStorage imageStorage, int position) {

                // The old item's flag is cleared and its cell rebound only when a different item
                // was picked before. Tapping the same item again changes nothing. Example: tap 2,
                // then 5: item 2 gets setSelect(false), cell 2 is refreshed, and currentPosition
                // becomes 5.
                if(currentPosition!=-1){
                    if(currentPosition!=position){
                        currentImage.setSelect(false);
                        adapter.notifyItemChanged(currentPosition);
                    }
                }
                STATE_SELECT = IS_SELECT;
                // Tints Continue to the gradient colour on the first pick; later picks set the
                // same tint again.
                btnContinue.setBackgroundTintList(ContextCompat.getColorStateList(getContext(),R.color.color_end_gradient_goto_premium));
                currentImage = imageStorage;
                currentPosition = position;
            }

            @Override
            public void onClickExpand(ImageStorage imageStorage) {
                // Expand skips the selection state and continues straight away with the tapped
                // image.
                handleContinue(imageStorage);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStack();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a pick there is nothing to continue with, so the tap is ignored.
                if (currentPosition != -1) {
                    handleContinue(currentImage);
                }
            }
        });
    }

    /**
     * Without "type_from", the chosen image goes to FragmentEditLogo with the file stored under
     * "data_file_office". With "type_from", it goes to FragmentAddDigitalSignature and "type_from"
     * is overwritten with "from_gallery". Both branches write into and forward this fragment's own
     * arguments Bundle and add the step to the back stack.
     */
    private void handleContinue(ImageStorage imageStorage) {
        if(!getArguments().containsKey("type_from")){
            FileOffice fileOffice =(FileOffice) getArguments().get("data");
            FragmentEditLogo fragmentEditLogo = new FragmentEditLogo();
            Bundle bundle = getArguments();
            // The FileOffice from "data" is copied to "data_file_office", and "data_image" carries
            // the chosen ImageStorage. Both are stored as Serializable extras.
            bundle.putSerializable("data_file_office",fileOffice);
            bundle.putSerializable("data_image", imageStorage);
            fragmentEditLogo.setArguments(bundle);
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_slide_in_right_fragment,R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment,R.anim.anim_slide_out_right_fragment)
                    .replace(R.id.frame_fragment_main2,fragmentEditLogo)
                    .addToBackStack(FragmentChooseLogo.class.getName())
                    .commit();
        }else{

            FragmentAddDigitalSignature fragmentAddDigitalSignature = new FragmentAddDigitalSignature();
            Bundle bundle = getArguments();
            FileOffice fileOffice =(FileOffice) getArguments().get("data");
            bundle.putSerializable("data_image", imageStorage);
            // "data" is written back with the value just read, so the signature screen finds the
            // file under the same key this screen received it.
            bundle.putSerializable("data", fileOffice);
            bundle.putString("type_from", "from_gallery");
            fragmentAddDigitalSignature.setArguments(bundle);
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                    .replace(R.id.frame_fragment_main2, fragmentAddDigitalSignature)
                    .addToBackStack(FragmentChooseLogo.class.getName())
                    .commit();
        }
    }
}
