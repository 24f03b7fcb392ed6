/*
 * Shows device images in a three-column grid, lets the user pick one and hands it to
 * FragmentTextOcr. The "type" argument chooses the adapter: "fragment_camera" uses
 * SelectImageCameraAdapter, and any other value uses SelectImageAdapter, which also offers a
 * camera entry that opens FragmentCamera. In both cases Storage.singleImage() loads the images on
 * an io thread and delivers them to the adapter on the main thread. A click records currentImage
 * and currentPosition. Continue, or the expand action on an image, then calls handleContinue,
 * which adds the image's Uri and path to the arguments and replaces this fragment.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.SelectImageAdapter;
import com.briteto.word.converter.presentation.adapter.recyclerview.SelectImageCameraAdapter;
import com.briteto.word.converter.presentation.data_storage.Storage;
import com.briteto.word.converter.presentation.model.ImageStorage;
import com.briteto.word.converter.presentation.util.BarUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentSelectImage extends Fragment {
    private View rootView;
    private ImageView imgBack;
    private AppCompatButton btnContinue;

    private RecyclerView recyclerView;
    private String typeConvert;

    private static final boolean IS_SELECT = true;
    private static final boolean NON_SELECT = false;
    private boolean STATE_SELECT = NON_SELECT;

    /**
     * Holds the loaded images once the Single succeeds. It stays null until then, and on an error
     * it becomes an empty list only in the camera case.
     */
    private List<ImageStorage> list;
    private ImageStorage currentImage;
    /**
     * Position of the selected image in the grid, or -1 until the first click; Continue does
     * nothing while it is -1.
     */
    private int currentPosition = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_select_image, container, false);
        // Sets the status bar to draw dark icons each time the view is created.
        BarUtils.setAppearanceLightStatusBars(requireActivity().getWindow(), true);
        initView();
        setupUI();
        initOnClick();
        return rootView;
    }

    private void initView() {
        imgBack = rootView.findViewById(R.id.img_back_of_select_image);
        btnContinue = rootView.findViewById(R.id.btn_continue_of_select_image);
        recyclerView = rootView.findViewById(R.id.rcv_select_image);
    }

    private void setupUI() {
        // The arguments must hold a non-null "type", since equalsIgnoreCase is called on it
        // directly.
        String tagReceive = getArguments().getString("type");
        if (tagReceive.equalsIgnoreCase("fragment_camera")) {
            SelectImageCameraAdapter adapter = new SelectImageCameraAdapter(getContext());
            Storage storage = new Storage(getContext());
            SingleObserver<List<ImageStorage>> listObserver = new SingleObserver<List<ImageStorage>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onSuccess(@NonNull List<ImageStorage> folderImages) {
                    // In the camera case the first loaded entry is dropped before the list is
                    // stored and shown, so this call needs at least one entry.
                    folderImages.remove(0);
                    list = folderImages;
                    adapter.setData(folderImages);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    list = new ArrayList<>();
                    if (getContext() != null) {
                        Toast.makeText(getContext(), com.jalnolin.docxreader.wordeditor.R.string.load_images_fails, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // The adapter is attached right after subscribing and receives its data later in
            // onSuccess, so the grid starts empty until loading finishes.
            storage.singleImage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listObserver);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(adapter);
            adapter.setOnClickItem(new SelectImageCameraAdapter.OnClickItem() {
                @Override
                public void onClick(ImageStorage imageStorage, int pos) {
                    // Unticks the old image only when a different one is clicked. Going from
                    // position 4 to 7 clears image 4's flag, redraws row 4 and stores 7; clicking
                    // 4 again leaves its state to the adapter.
                    if (currentPosition != -1){
                        if (currentPosition != pos){
                            currentImage.setSelect(false);
                            adapter.notifyItemChanged(currentPosition);
                        }
                    }
                    STATE_SELECT = IS_SELECT;
                    // Tints Continue as active; nothing in this class sets the tint back.
                    btnContinue.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_end_gradient_goto_premium));
                    currentImage = imageStorage;
                    currentPosition = pos;
                }

                @Override
                public void onClickExpand(ImageStorage imageStorage) {
                    // Expanding an image skips the selection and goes straight to the OCR screen
                    // with that image.
                    handleContinue(imageStorage, 0);
                }
            });
        } else {
            SelectImageAdapter adapter = new SelectImageAdapter(getContext());
            Storage storage = new Storage(getContext());
            SingleObserver<List<ImageStorage>> listObserver = new SingleObserver<List<ImageStorage>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onSuccess(@NonNull List<ImageStorage> folderImages) {
                    list = folderImages;
                    adapter.setData(folderImages);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), com.jalnolin.docxreader.wordeditor.R.string.load_images_fails, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            storage.singleImage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listObserver);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(adapter);
            adapter.setOnClickItem(new SelectImageAdapter.OnClickItem() {
                @Override
                public void onClickItem(ImageStorage imageStorage,int pos) {
                    if (currentPosition != -1){
                        if (currentPosition != pos){
                            currentImage.setSelect(false);
                            adapter.notifyItemChanged(currentPosition);
                        }
                    }
                    STATE_SELECT = IS_SELECT;
                    btnContinue.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_end_gradient_goto_premium));
                    currentImage = imageStorage;
                    currentPosition = pos;
                }

                @Override
                public void onClickCamera() {
                    FragmentCamera fragment = new FragmentCamera();
                    // The camera screen gets this fragment's own arguments bundle, so it sees the
                    // same "type" and every other key.
                    fragment.setArguments(getArguments());
                    // Replaces the main frame and adds the transaction to the back stack, so Back
                    // returns to this grid.
                    getParentFragmentManager().beginTransaction().
                            setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                            .replace(R.id.frame_fragment_main2, fragment)
                            .addToBackStack(FragmentSelectImage.class.getName())
                            .commit();
                }

                @Override
                public void onClickExpand(ImageStorage imageStorage) {
                    handleContinue(imageStorage,0);
                }
            });
        }
    }

    private void initOnClick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStack();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition!= -1){
                    handleContinue(currentImage,currentPosition);
                }
            }
        });
    }

    /**
     * Builds a content Uri for the image through FileProvider and falls back to a file Uri if that
     * throws. The Uri stays null when the path isn't a regular file. It then writes "data", "path"
     * and "type_from" into this fragment's own arguments bundle and passes that same bundle on, so
     * the keys also appear in this fragment's arguments afterwards.
     */
    private void handleContinue(ImageStorage imageStorage,int pos) {
        File file = new File(imageStorage.getPath());
        Uri uri = null;
        if (file.isFile()) {
            try {
                // FileProvider throws IllegalArgumentException when the file lies outside the
                // roots configured for the authority, and the catch then uses a plain file Uri
                // instead.
                uri = FileProvider.getUriForFile(getContext(), "com.word.convert.pdf.provider", file);
            } catch (Exception e) {
                uri = Uri.fromFile(file);
            }
        }
        FragmentTextOcr fragmentTextOcr = new FragmentTextOcr();
        Bundle data = getArguments();
        data.putParcelable("data", uri);
        data.putString("path",imageStorage.getPath());
        // Tells FragmentTextOcr that the image came from this screen.
        data.putString("type_from", FragmentSelectImage.class.getName());
        fragmentTextOcr.setArguments(data);
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_right_fragment, R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment, R.anim.anim_slide_out_right_fragment)
                .replace(R.id.frame_fragment_main2, fragmentTextOcr)
                .addToBackStack(FragmentSelectImage.class.getName())
                .commit();
    }

}
