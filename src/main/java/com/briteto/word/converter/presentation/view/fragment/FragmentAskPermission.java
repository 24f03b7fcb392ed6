/*
 * Shows a prompt that asks for storage permission through PermissionUtils. When every requested
 * permission is granted, the registered listener is told and the prompt removes itself. A denial
 * leaves the prompt on screen, and the close icon dismisses it without asking.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.permission.PermissionUtils;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

public class FragmentAskPermission extends Fragment {
    private AppCompatButton btnAllow;
    private ImageView imgClose;
    /**
     * Optional; when it is left unset, a grant only closes the prompt.
     */
    private OnAllowPermission onAllowPermission;

    public void setOnAllowPermission(OnAllowPermission onAllowPermission){
        this.onAllowPermission = onAllowPermission;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_ask_for_permission, container, false);
        initView();
        return rootView;
    }

    private View rootView;

    private void initView() {
        btnAllow = rootView.findViewById(R.id.btn_allow_permission);
        imgClose = rootView.findViewById(R.id.img_close_permission);
        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.requestStoragePermission(requireActivity(), new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        // The listener runs before the pop, so it fires while this fragment is
                        // still attached.
                        if(allGranted){
                            if(onAllowPermission != null){
                                onAllowPermission.onAllow();
                            }
                            getParentFragmentManager().popBackStack();
                        }
                    }
                });
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Implemented by the caller to continue its work once storage access has been granted.
     */
    public interface OnAllowPermission{
        void onAllow();
    }
}
