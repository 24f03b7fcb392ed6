/*
 * Shows the PDF passed in the arguments under "data" as a FileOffice, with its file name and a
 * page counter, and offers to share it through a dialog. onCreateView runs the steps in a fixed
 * order: views are looked up, then the arguments are read and the PDF is loaded, then click
 * handlers are attached, and last the dialog opens with the FileOffice that was read. The back
 * button pops the parent back stack either down to the fragment named under "root_fragment" or by
 * one entry.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.view.dialog.DialogMergeDone;
import com.github.barteksc.pdfviewer.PDFView;

import io.github.muddz.styleabletoast.StyleableToast;

import java.io.File;

public class FragmentPdfView extends Fragment {

    private View rootView;
    private TextView tvName, tvPageCount;
    private PDFView pdfView;
    private ImageView imgBack, imgInfo;
    /**
     * Set in initData from the "data" argument, and handed to each DialogMergeDone that openDialog
     * creates.
     */
    private FileOffice fileOffice;
    /**
     * Localized words for the page counter, read once in initData so onPageChange does not look
     * them up on every page turn.
     */
    private String strPage, strOf;

    public FragmentPdfView() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.layout_fragment_view_pdf, container, false);
        initView();
        initData();
        initOnClick();
        // Must come after initData, because the dialog is built with the fileOffice read there.
        openDialog();

        return rootView;
    }

    private void openDialog() {
        // A new dialog is created on each call, at startup and on every info tap.
        DialogMergeDone dialogFragment = new DialogMergeDone(fileOffice);
        dialogFragment.show(getChildFragmentManager(), " ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogMergeDone.OnClickButton() {
            @Override
            public void onClickShareNow(FileOffice fileOffice) {
                File file = new File(fileOffice.getPath());
                // The authority must match a FileProvider declared for the app, and getUriForFile
                // throws IllegalArgumentException if the file lies outside that provider's
                // configured paths.
                Uri uri = FileProvider.getUriForFile(getContext(), "com.word.convert.pdf.provider", file);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The MIME type is fixed to PDF, because this screen only loads files through the
                // PDF viewer.
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });

    }

    private void initOnClick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "root_fragment" value is compared, ignoring case, with known class names.
                // For example, if it equals FragmentHome's name, popBackStack with
                // POP_BACK_STACK_INCLUSIVE removes every entry down to and including the one added
                // under that name.
                if (getArguments().containsKey("root_fragment")) {
                    if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentFiles.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentFiles.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentHome.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentHome.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentMain.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentMain.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentTools.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentTools.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentDetailFolder.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentDetailFolder.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (getArguments().getString("root_fragment").equalsIgnoreCase(FragmentSearch.class.getName())) {
                        getParentFragmentManager().popBackStack(FragmentSearch.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        // An unrecognized name falls back to popping a single entry.
                        getParentFragmentManager().popBackStack();
                    }
                } else {
                    getParentFragmentManager().popBackStack();
                }
            }
        });

        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog();
            }
        });
    }

    private void initView() {
        pdfView = rootView.findViewById(R.id.pdfView);
        tvName = rootView.findViewById(R.id.tv_name_file);
        imgBack = rootView.findViewById(R.id.img_back);
        tvPageCount = rootView.findViewById(R.id.tv_count_page);
        imgInfo = rootView.findViewById(R.id.img_info);

    }

    private void initData() {
        strPage = getResources().getString(R.string.page);
        strOf = getResources().getString(R.string.of);

        if (getArguments() == null) {
            Log.e("dfdf", "initData: bundle null");
        }
        if (getArguments().containsKey("data")) {
            fileOffice = (FileOffice) getArguments().get("data");

            // Zoom runs from 0.5x to 5x, with 2x as the middle step.
            pdfView.setMinZoom(0.5f);
            pdfView.setMidZoom(2.0f);
            pdfView.setMaxZoom(5.0f);
            File file = new File(fileOffice.getPath());
            tvName.setText(file.getName());
            // Page changes update the counter, and load errors show a toast. Pages are drawn 16
            // apart.
            pdfView.fromFile(file).onPageChange(this::onPageChange).onError(t -> {
                handleFileOpeningError(t);
            }).spacing(16).load();
        }
    }

    private void onPageChange(int page, int pageCount) {
        // The viewer reports zero-based pages, so for the first of 12 pages this shows strPage 1
        // strOf 12.
        tvPageCount.setText(String.format(strPage + " %s " + strOf + " %s", page + 1, pageCount));
    }

    private void handleFileOpeningError(Throwable t) {
        // The toast text is fixed, and the Throwable's details are not shown.
        new StyleableToast.Builder(requireActivity()).text("File Error").textColor(ContextCompat.getColor(requireActivity(), R.color.white)).backgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_bg_toast)).textBold().show();
    }
}
