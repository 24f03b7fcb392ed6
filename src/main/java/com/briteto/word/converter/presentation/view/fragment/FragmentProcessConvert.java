/*
 * Lists the conversion jobs from ConvertManager and keeps each row current as updates arrive.
 * ConvertManager calls onChange for each update, and handleUpdateToView updates the row with the
 * same uuid or inserts a new row at the top. Row taps are handled by job state: a running job is
 * cancelled, a failed or cancelled job opens a dialog that deletes its record and schedules the
 * same conversion again, and a finished job opens a dialog to preview or share the output. Every
 * change to list is followed by an adapter notify call at the same index.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.FileUtility;
import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.ProcessConvertAdapter;
import com.briteto.word.converter.presentation.convert.room.ConvertDatabase;
import com.briteto.word.converter.presentation.convert.room.entity.ConvertSpec;
import com.briteto.word.converter.presentation.convert.task.ConvertManager;
import com.briteto.word.converter.presentation.view.dialog.DialogConvertCancelled;
import com.briteto.word.converter.presentation.view.dialog.DialogConvertFail;
import com.briteto.word.converter.presentation.view.dialog.DialogConvertSuccess;
import com.ixronia.app.helper.admob.AdsManager;

import java.io.File;
import java.util.List;
import java.util.stream.IntStream;

public class FragmentProcessConvert extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Filled from ConvertManager.getConvertSpecs() in initView. It is edited in place here, with
     * the adapter told of each insert, change or removal.
     */
    private List<ConvertSpec> list;
    private ProcessConvertAdapter adapter;
    private ImageView imgBack;

    public FragmentProcessConvert() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.layout_fragment_process_convert, container, false);
        initView();
        // Must run after initView, since the click setup uses the adapter and imgBack created
        // there.
        initOnClick();
        return rootView;
    }

    private void initOnClick(){
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getParentFragmentManager().popBackStack();
            }
        });

        // Phương thức lắng nghe sự thay đổi của dữ liệu giá trị convert
        ConvertManager.getInstance().setListenerForConvert(new ConvertManager.ListenerForFragmentConvert() {
            @Override
            public void onChange(ConvertSpec convertSpec) {
                // Every job update reported by ConvertManager comes through here to the list.
                handleUpdateToView(convertSpec);
            }
        });

        // The adapter reports which action was taken on a row. Each action maps to one handler
        // below, with the row position where removal is possible.
        adapter.setOnClickItem(new ProcessConvertAdapter.OnClickItem() {
            @Override
            public void onCancelWhenRunning(ConvertSpec convertSpec, int position) {
                handleCancelWhenRunning(convertSpec,position);
            }

            @Override
            public void onCancelWhenFailure(ConvertSpec convertSpec,int position) {
                openDialogFragmentWhenFailure(convertSpec,position);
            }

            @Override
            public void onClickWhenDone(ConvertSpec convertSpec) {
                openDialogFragmentWhenDone(convertSpec);
            }

            @Override
            public void onClickWhenCancel(ConvertSpec convertSpec, int position) {
                openDialogFragmentWhenCancel(convertSpec,position);
            }
        });
    }

    private void openDialogFragmentWhenCancel(ConvertSpec convertSpec, int position) {
        DialogConvertCancelled dialogFragment = new DialogConvertCancelled(convertSpec);
        dialogFragment.show(getChildFragmentManager()," ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogConvertCancelled.OnClickButton() {
            @Override
            public void onClickCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void onClickAgain(ConvertSpec convertSpec) {
                // Xóa khỏi cơ sở dữ liệu
                ConvertDatabase.getInstance(getContext()).convertSpecDao().delete(convertSpec);
                // update list
                list.remove(position);
                // The database record, the list entry and the row are removed before the job is
                // scheduled again. The new job then reaches the list through onChange, which
                // inserts it at the top if its uuid is not present.
                adapter.notifyItemRemoved(position);
                // get file
                File file = new File(convertSpec.getUri());
                // Text conversions use the overload with the extra true argument, and all others
                // use the three-argument form. The name passed is the last path segment of the
                // stored uri string.
                if(convertSpec.isFileToTxt()){
                    ConvertManager.getInstance().scheduleConvertSpec(Uri.parse(convertSpec.getUri()),convertSpec.getConvertType(),file.getName(),true);
                }
                else {
                    ConvertManager.getInstance().scheduleConvertSpec(Uri.parse(convertSpec.getUri()),convertSpec.getConvertType(),file.getName());
                }

                dialogFragment.dismiss();
            }
        });
    }

    private void handleCancelWhenRunning(ConvertSpec convertSpec, int position) {
        // A RUNNING job is cancelled through ConvertManager without removing its row. BLOCKED,
        // CANCELLED and FAILED rows are deleted from the database and from the list, and any other
        // state is ignored here.
        if(convertSpec.getState() == WorkInfo.State.RUNNING){
            ConvertManager.getInstance().cancelWork();
        }
        else if(convertSpec.getState() == WorkInfo.State.BLOCKED || convertSpec.getState() == WorkInfo.State.CANCELLED || convertSpec.getState() == WorkInfo.State.FAILED){
            ConvertDatabase.getInstance(getContext()).convertSpecDao().delete(convertSpec);
            // update list
            list.remove(position);
            adapter.notifyItemRemoved(position);
        }

    }

    private void openDialogFragmentWhenDone(ConvertSpec convertSpec){
        DialogConvertSuccess dialogFragment = new DialogConvertSuccess(convertSpec);
        // Unlike the other dialogs, this one is shown on the activity's fragment manager rather
        // than this fragment's child manager.
        dialogFragment.show(requireActivity().getSupportFragmentManager()," ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogConvertSuccess.OnClickButton() {
            @Override
            public void onClickPreview() {
                // An ad is shown first, and the converted file opens only in the callback passed
                // to show.
                AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), ()->{
                    FileUtility.openFile(requireActivity(),new File(convertSpec.getPathConverted()),0);
                });
            }

            @Override
            public void onClickShareNow() {
                File file = new File(convertSpec.getPathConverted());
                Uri uri = FileProvider.getUriForFile(getContext(),"com.word.convert.pdf.provider",file);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The MIME type comes from the content resolver for the output uri, since
                // converted files are not always PDFs.
                shareIntent.setType(getContext().getContentResolver().getType(uri));
                shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
                startActivity(Intent.createChooser(shareIntent,"Share via"));

            }
        });
    }

    /**
     * Works like the cancelled dialog: try again removes the job and schedules the same conversion
     * again, and cancel only dismisses.
     */
    private void openDialogFragmentWhenFailure(ConvertSpec convertSpec,int position) {
        DialogConvertFail dialogFragment = new DialogConvertFail(convertSpec);
        dialogFragment.show(getChildFragmentManager()," ");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogConvertFail.OnClickButton() {
            @Override
            public void onClickCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void onClickTryAgain(ConvertSpec convertSpec) {
                // Xóa khỏi cơ sở dữ liệu
                ConvertDatabase.getInstance(getContext()).convertSpecDao().delete(convertSpec);
                // update list
                list.remove(position);
                adapter.notifyItemRemoved(position);
                // get file
                File file = new File(convertSpec.getUri());
                if(convertSpec.isFileToTxt()){
                    ConvertManager.getInstance().scheduleConvertSpec(Uri.parse(convertSpec.getUri()),convertSpec.getConvertType(),file.getName(),true);
                }
                else {
                    ConvertManager.getInstance().scheduleConvertSpec(Uri.parse(convertSpec.getUri()),convertSpec.getConvertType(),file.getName());
                }
                dialogFragment.dismiss();

            }
        });
    }

    // Cập nhật mục có cùng uuid; nếu chưa có thì chèn vào đầu danh sách
    private void handleUpdateToView(ConvertSpec convertSpec){

        // Linear search for the first row whose uuid matches, giving -1 when none does. For
        // example, with three rows and a match in the last one, index is 2.
        int index = IntStream.range(0, list.size())
                .filter(i -> list.get(i).getUuid().equals(convertSpec.getUuid()))
                .findFirst()
                .orElse(-1);

        if(index >= 0){
            // cập nhật thông tin progress
            list.get(index).setProgress(convertSpec.getProgress());
            // Only progress, output path, output file name and state are copied onto the existing
            // object, so the row keeps its identity and position.
            list.get(index).setPathConverted(convertSpec.getPathConverted());
            list.get(index).setFileNameOutPut(convertSpec.getFileNameOutPut());
            list.get(index).setState(convertSpec.getState());
            adapter.notifyItemChanged(index);
        }
        else {
            // Unknown jobs go to the top, and the list scrolls there so the new row is visible.
            list.add(0,convertSpec);
            adapter.notifyItemInserted(0);
            recyclerView.scrollToPosition(0);
        }
    }

    private void initView(){
        recyclerView = rootView.findViewById(R.id.rcv_file_of_process_convert);
        imgBack = rootView.findViewById(R.id.img_back_of_process_convert);
        // Vertical layout, newest rows first, because new jobs are inserted at index 0.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        adapter = new ProcessConvertAdapter(getContext());
        list = ConvertManager.getInstance().getConvertSpecs();
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
    }
}
