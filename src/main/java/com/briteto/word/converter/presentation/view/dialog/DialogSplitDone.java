/*
 * Shows a bottom sheet that lists the files produced by a split and lets the user share them all
 * at once. The list given to the constructor feeds both the MergeDoneAdapter and the share button.
 * The button turns each file path into a content URI and hands all of them to a chooser in one
 * send-multiple intent.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.converter.presentation.adapter.recyclerview.MergeDoneAdapter;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.jalnolin.docxreader.wordeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialogSplitDone extends DialogFragment {
    private RecyclerView recyclerView;
    private AppCompatButton btnShareNow;
    /**
     * Held by reference, not copied, so the share button uses whatever the list contains at the
     * moment of the tap.
     */
    private List<FileOffice> list;

    public DialogSplitDone() {
        // An empty list shows no rows and makes the share button do nothing.
        this.list = new ArrayList<>();
    }

    public DialogSplitDone(List<FileOffice> listFile) {
        this.list = listFile;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_split_done, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap on the root view that no child handles closes the sheet.
        view.setOnClickListener(view1 -> dismiss());
        btnShareNow = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_share);
        recyclerView = view.findViewById(com.briteto.word.comvert.ui.R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        MergeDoneAdapter doneAdapter = new MergeDoneAdapter();
        doneAdapter.setData(list);
        recyclerView.setAdapter(doneAdapter);

        btnShareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty list the tap is ignored and no chooser opens.
                if(list.size() > 0) {
                    List<Uri> uris = new ArrayList<>();
                    for (FileOffice fileOffice : list) {
                        File pathShare = new File(fileOffice.getPath());
                        // FileProvider builds a content URI under this fixed authority. It throws
                        // IllegalArgumentException if no provider with that authority covers the
                        // file's path, which stops the loop and the share.
                        Uri contentUri = FileProvider.getUriForFile(getContext(), "com.word.convert.pdf.provider", pathShare);
                        uris.add(contentUri);
                    }

                    Intent shareAction = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareAction.setType("*/*");
                    // putParcelableArrayListExtra takes an ArrayList, so the List is copied into
                    // one, and EXTRA_STREAM then carries every URI.
                    shareAction.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(uris));
                    // The chooser lets the user pick the receiving app each time, under this
                    // title.
                    startActivity(Intent.createChooser(shareAction, "Share via"));
                }

            }
        });
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        return dialog;
    }
}
