/*
 * Shows a full-screen camera for taking photos. Users can toggle flash and switch between the
 * front and back lens. On capture, the JPEG is written to a fixed cache file and
 * FragmentEditPicture is pushed with that path. onCreateView inflates the layout, initView
 * configures the CameraView and loads one stored image path into a thumbnail off the main thread,
 * and initListener wires the buttons and the capture callback. The flash and lens choices live in
 * static fields, so they carry over to the next FragmentCamera created in the same process. The
 * camera is opened in onResume, closed in onPause and onStop, and destroyed in onDestroy.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.data_storage.Storage;
import com.briteto.word.converter.presentation.util.BarUtils;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.otaliastudios.cameraview.markers.DefaultAutoFocusMarker;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FragmentCamera extends Fragment {
    String TAG = "dfdf";
    /**
     * Holds FACE_CAMERA_BACK or FACE_CAMERA_FONT. Being static, the last chosen lens is read back
     * by initView when the fragment is created again.
     */
    private static int STATE_FACE_CAMERA = 1;
    private static final int FACE_CAMERA_BACK = 1;
    private static final int FACE_CAMERA_FONT = 2;

    private static final boolean FLASH_TURN_ON = true;
    private static final boolean FlASH_TURN_OFF = false;
    /**
     * Static like the lens state, so the flash setting also survives fragment recreation. initView
     * uses it to set both the camera flash and the icon.
     */
    private static boolean STATE_FLASH = false;
    private View rootView;
    private CameraView cameraView;
    private ImageView imgBack;
    private ImageView imgFlash;
    private ImageView imgTakenPicture;
    private ImageView imgRotate;
    private ImageView imgRecentStorage;
    private String typeConvert;
    /**
     * Kept so that onDestroyView can dispose of the thumbnail load if it has not finished when the
     * view goes away.
     */
    private Disposable disposableRecentStorage;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_camera,container,false);
        BarUtils.setAppearanceLightStatusBars(requireActivity().getWindow(), false);
        initView();
        initListener();

        return rootView;
    }

    private void initView() {
        imgRecentStorage = rootView.findViewById(R.id.img_recent_storage_of_fragment_camera);
        cameraView = rootView.findViewById(R.id.camera_view);
        imgBack = rootView.findViewById(R.id.img_back_of_camera_activity);
        imgFlash = rootView.findViewById(R.id.img_flash_of_camera_activity);
        imgTakenPicture = rootView.findViewById(R.id.img_taken_picture_of_camera_activity);
        imgRotate = rootView.findViewById(R.id.img_rotate_face_camera_of_camera_activity);
        // Binding CameraView to this fragment's lifecycle makes it follow the fragment's lifecycle
        // events, alongside the explicit open and close calls below.
        cameraView.setLifecycleOwner(this);
        cameraView.setMode(Mode.PICTURE);
        // Tap and long tap both trigger autofocus at the touched point, and DefaultAutoFocusMarker
        // draws the focus indicator there.
        cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
        cameraView.mapGesture(Gesture.LONG_TAP, GestureAction.AUTO_FOCUS);
        cameraView.setPictureFormat(PictureFormat.JPEG);
        cameraView.setAutoFocusMarker(new DefaultAutoFocusMarker());
        // Applies the static lens and flash state so a recreated fragment matches the last
        // toggles. The flash icon is synced to the same flag.
        cameraView.setFacing(STATE_FACE_CAMERA == FACE_CAMERA_BACK ? Facing.BACK : Facing.FRONT);
        cameraView.setFlash(STATE_FLASH ? Flash.ON : Flash.OFF);
        imgFlash.setImageResource(STATE_FLASH ? R.drawable.ic_flash_on_2 : R.drawable.ic_flash_off_2);

        // Storage delivers one image path, produced on the io scheduler and observed on the main
        // thread. Glide loads that path into the recent-images thumbnail. On error, nothing is
        // shown.
        new Storage(getContext()).singleAnImage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposableRecentStorage = d;

                    }

                    @Override
                    public void onSuccess(@NonNull String s) {
                        Glide.with(getContext())
                                .load(s)
                                .into(imgRecentStorage);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }


    private void initListener() {
        imgBack.setOnClickListener(v->{
            getParentFragmentManager().popBackStack();
        });

        // Switches between Flash.ON and Flash.OFF, updating the camera, the icon and the static
        // flag together so the three stay in step.
        imgFlash.setOnClickListener(v->{
            if(!STATE_FLASH){
                cameraView.setFlash(Flash.ON);
                imgFlash.setImageResource(R.drawable.ic_flash_on_2);
                STATE_FLASH = FLASH_TURN_ON;
            }else {
                cameraView.setFlash(Flash.OFF);
                imgFlash.setImageResource(R.drawable.ic_flash_off_2);
                STATE_FLASH = FlASH_TURN_OFF;
            }
        });
        // Flips the lens. Any state other than FACE_CAMERA_BACK is treated as front, so the next
        // tap switches to back.
        imgRotate.setOnClickListener(v->{
            if(STATE_FACE_CAMERA==FACE_CAMERA_BACK){
                cameraView.setFacing(Facing.FRONT);
                STATE_FACE_CAMERA = FACE_CAMERA_FONT;
            }else{
                cameraView.setFacing(Facing.BACK);
                STATE_FACE_CAMERA = FACE_CAMERA_BACK;
            }
        });
        imgTakenPicture.setOnClickListener(v->{
            // The picture is not returned here; it arrives asynchronously in onPictureTaken below.
            cameraView.takePicture();
        });
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                cameraView.setKeepScreenOn(false);
                // The bytes are written first so the path passed on points at this capture. Each
                // capture overwrites the previous file at the same path.
                File file = saveImageToInternal(result);
                result.getData();
                FragmentEditPicture fragmentEditPicture = new FragmentEditPicture();
                // This is the fragment's own arguments Bundle, so putting "path" into it also
                // changes FragmentCamera's arguments. Whatever the caller supplied is carried
                // forward to the editor.
                Bundle bundle = getArguments();
                bundle.putString("path",file.getAbsolutePath());
                fragmentEditPicture.setArguments(bundle);
                // Uses add rather than replace, so the camera fragment stays under the editor;
                // popping this back-stack entry returns to the live camera.
                requireActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.anim_slide_in_right_fragment,R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment,R.anim.anim_slide_out_right_fragment)
                        .add(R.id.frame_fragment_main2, fragmentEditPicture)
                        .addToBackStack(FragmentCamera.class.getName())
                        .commit();

            }
        });

        imgRecentStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentSelectImage fragmentSelectImage = new FragmentSelectImage();
                Bundle typeFrom = getArguments();
                // Tags the shared arguments with type "fragment_camera" before opening the image
                // picker on top of the camera.
                typeFrom.putString("type", "fragment_camera");
                fragmentSelectImage.setArguments(typeFrom);
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.anim_slide_in_right_fragment,R.anim.anim_slide_out_left_fragment, R.anim.anim_slide_in_left_fragment,R.anim.anim_slide_out_right_fragment)
                        .add(R.id.frame_fragment_main2,fragmentSelectImage)
                        .addToBackStack(FragmentCamera.class.getName())
                        .commit();
            }
        });
    }

    /**
     * Writes the captured bytes to cacheDir/picture_taken/takenPicture.jpeg. The folder is created
     * on first use; otherwise any old file is deleted first. On IOException the stack trace is
     * printed and the same File is still returned, so the caller gets the fixed path whether or
     * not the write succeeded.
     */
    private File saveImageToInternal(PictureResult result) {
        File imageFile = new File(requireActivity().getCacheDir(),"picture_taken");
        File imageFileSave = new File(imageFile,"takenPicture.jpeg");
        try {
            if(!imageFile.exists()){
                imageFile.mkdirs();
            }else{
                if(imageFileSave.exists()){
                    imageFileSave.delete();
                }
            }

            // try-with-resources closes the stream even when write throws.
            try (FileOutputStream  fileOutputStream = new FileOutputStream(imageFileSave)) {
                fileOutputStream.write(result.getData());
            }

        }catch (IOException e){
            e.printStackTrace();
        }
        return imageFileSave;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opened here and closed in onPause, so the camera is released whenever the fragment
        // leaves the foreground.
        cameraView.open();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.close();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposableRecentStorage != null) {
            disposableRecentStorage.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases CameraView's resources at the end of the fragment's life.
        cameraView.destroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        cameraView.close();
    }
}
