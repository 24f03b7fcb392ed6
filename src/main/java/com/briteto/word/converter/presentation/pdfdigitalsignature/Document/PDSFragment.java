/*
 * Shows one page of the document held by FragmentAddDigitalSignature inside a PDSPageViewer.
 * newInstance stores the page index in the arguments. onCreateView finds the host fragment in
 * frame_fragment_main2 of NewMainActivity, builds a viewer for that page and wraps it in a
 * LinearLayout. onDestroyView cancels rendering and drops the viewer.
 */
package com.briteto.word.converter.presentation.pdfdigitalsignature.Document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.view.activity.NewMainActivity;
import com.briteto.word.converter.presentation.view.fragment.FragmentAddDigitalSignature;

public class PDSFragment extends Fragment {

    PDSPageViewer mPageViewer = null;

    public static PDSFragment newInstance(int pageNum) {
        PDSFragment newFragment = new PDSFragment();

        Bundle args = new Bundle();
        // onCreateView reads the page index back under this same "pageNum" key.
        args.putInt("pageNum", pageNum);
        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        LinearLayout linearLayout = new LinearLayout(requireContext());
        // Any failure, such as a host that is not NewMainActivity, a missing fragment or a null
        // container, is only printed. An empty layout is returned and mPageViewer stays null.
        try {
            FragmentAddDigitalSignature pdokListFragment = (FragmentAddDigitalSignature) ((NewMainActivity) getContext()).getSupportFragmentManager().findFragmentById(R.id.frame_fragment_main2);
            mPageViewer = new PDSPageViewer(viewGroup.getContext(), pdokListFragment, pdokListFragment.getDocument().getPage(getArguments().getInt("pageNum")));
            linearLayout.addView(mPageViewer);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return linearLayout;
    }

    @Override
    public void onDestroyView() {
        // The viewer is null if creation failed. Cancelling here stops rendering once the view is
        // gone.
        if (mPageViewer != null) {
            mPageViewer.cancelRendering();
            mPageViewer = null;
        }
        super.onDestroyView();
    }


    /**
     * Returns null before the view is created, after it is destroyed, or when creation failed.
     */
    public PDSPageViewer getPageViewer() {
        return mPageViewer;
    }
}
