/*
 * Lets the user pick a destination folder from a list and moves the file given in the "file_move"
 * argument into it. onCreateView binds the views first, then builds the adapter, then wires the
 * buttons, because the adapter callback and the click handlers both use the bound views. The
 * adapter callback keeps a single selection in currentPos, currentFile and STATE_SELECT. Save
 * reads that selection, calls FileUtil.moveFile and tells other screens about the result through
 * local broadcasts. A folder made in the create dialog is inserted at the top of the list, and the
 * stored selection index is shifted to match.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.FolderSelectorAdapter;
import com.briteto.word.converter.presentation.enums.StorageType;
import com.briteto.word.converter.presentation.item.ItemFolder;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.util.FileUtil;
import com.briteto.word.converter.presentation.view.dialog.DialogCreateFolder;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentSelectFolder extends Fragment {
    public static final boolean IS_SELECT = true;
    public static final boolean NON_SELECT = false;
    /**
     * True while a folder is checked; Save does nothing unless this equals IS_SELECT.
     */
    private boolean STATE_SELECT = NON_SELECT;
    private FileOffice currentFile;
    private View rootView;
    private LinearLayout lnNoFolder;
    private RecyclerView recyclerView;
    private ImageView imgCreateFolder;
    private AppCompatButton btnCancel, btnSave;
    private FileOffice fileMove, fileFolder;


    /**
     * Index in list of the checked folder, or -1 when none is checked.
     */
    private int currentPos =-1;
    private int prePos = -1;

    private FolderSelectorAdapter adapter;
    private List<IFlexible> list = new ArrayList<>();

    /**
     * Copies the given items into this fragment's own list, so the removals and insertions below
     * leave the caller's list unchanged.
     */
    public FragmentSelectFolder(List<IFlexible> list) {
        this.list.addAll(list);
    }

    /**
     * With this constructor the list stays empty, so the screen shows the no-folder message.
     */
    public FragmentSelectFolder() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_select_folder, container, false);
        initView();
        setupRcv();
        initOnClick();
        return rootView;
    }

    private void initView() {
        lnNoFolder = rootView.findViewById(R.id.ln_message_null_folder);
        recyclerView = rootView.findViewById(R.id.rcv_of_fragment_select_folder);
        imgCreateFolder = rootView.findViewById(R.id.img_create_folder_of_fragment_select_folder);
        btnCancel = rootView.findViewById(R.id.btn_cancel_of_fragment_select_folder);
        btnSave = rootView.findViewById(R.id.btn_save_of_fragment_select_folder);
        // Arguments must be set before the view is created, since getArguments() is dereferenced
        // here without a check.
        fileMove = (FileOffice) getArguments().getSerializable("file_move");
    }

    private void setupRcv() {
        if (list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            lnNoFolder.setVisibility(View.VISIBLE);
        } else {
            // "file_folder" is only read when the list is non-empty. On an empty list fileFolder
            // stays null, and Save then sends no "change_folder_origin" broadcast.
            if (getArguments().containsKey("file_folder")) {
                fileFolder = (FileOffice) getArguments().getSerializable("file_folder");
                // Drops the folder whose path matches fileFolder, ignoring case, so the folder the
                // file already sits in can't be chosen. The loop breaks right after the removal
                // because going on with a for-each over a list it just changed would throw
                // ConcurrentModificationException.
                for (IFlexible f : list) {
                    if (f instanceof ItemFolder) {
                        if (((ItemFolder) f).getFileOffice().getPath().equalsIgnoreCase(fileFolder.getPath())) {
                            list.remove(f);
                            break;
                        }
                    }
                }
            }
            recyclerView.setVisibility(View.VISIBLE);
            lnNoFolder.setVisibility(View.GONE);
        }
        // The callback gets the item's new checked state. On a check it unticks the previously
        // checked item so that only one stays selected: checking item 3 while item 1 is checked
        // sets prePos to 1, clears item 1's flag, redraws row 1 and leaves currentPos at 3. On an
        // uncheck it resets the selection to none. It casts list entries to ItemFolder, so every
        // item must be an ItemFolder.
        adapter = new FolderSelectorAdapter(list, new FolderSelectorAdapter.OnCheckboxItemClick() {
            @Override
            public void onClickCheckboxItemFolder(FileOffice fileOffice, int position, boolean isSelect) {
                if (isSelect) {
                    if (currentPos != -1) {
                        prePos = currentPos;
                        ((ItemFolder)list.get(prePos)).getFileOffice().setSelect(false);
                        // Redraws only the old row, passing 2 to the adapter as a change payload.
                        adapter.notifyItemChanged(prePos, Integer.valueOf(2));
                    }
                    // The Save button gets the highlighted tint and white text while a folder is
                    // checked, and the gray look again after an uncheck.
                    btnSave.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(),R.color.color_end_gradient_goto_premium));
                    btnSave.setTextColor(ContextCompat.getColor(requireActivity(),R.color.white));
                    currentPos = position;
                    currentFile = fileOffice;
                    STATE_SELECT = true;
                }else {
                    STATE_SELECT = false;
                    btnSave.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(),R.color.color_bg_gray_btn));
                    btnSave.setTextColor(ContextCompat.getColor(requireActivity(),R.color.color_text_gray_btn));
                    currentFile = null;
                    currentPos = -1;
                    prePos = -1;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void initOnClick() {
        imgCreateFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogCreateFolder();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStack();
                // Clears the select flag on the chosen FileOffice so the object isn't left marked
                // when the list is shown again.
                if (currentFile != null){
                    currentFile.setSelect(false);
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of steps: the move runs first, then the destination broadcast carries
                // currentFile, then the flag is cleared and the screen is popped. The origin
                // broadcast follows only when fileFolder was supplied, and the remove broadcast
                // only when the move reported internal storage.
                if (STATE_SELECT == IS_SELECT){
                    StorageType storageType =  FileUtil.constanceFolder(getContext()).moveFile(fileMove,currentFile);
                    Intent intentDestination = new Intent("change_folder_destination");
                    // FileOffice is sent as a Parcelable extra under the key "data", the same key
                    // every broadcast here uses.
                    intentDestination.putExtra("data", (Parcelable) currentFile);
                    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intentDestination);
                    currentFile.setSelect(false);
                    getParentFragmentManager().popBackStack();
                    if (fileFolder != null){
                        Intent intent = new Intent("change_folder_origin");
                        intent.putExtra("data", (Parcelable) fileFolder);
                        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
                    }
                    // Only an INTERNAL storage result sends "remove_item" carrying the moved file.
                    if (storageType == StorageType.INTERNAL){
                        Intent intent1 = new Intent("remove_item");
                        intent1.putExtra("data", (Parcelable) fileMove);
                        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent1);
                    }
                }
            }
        });
    }

    /**
     * Shows the create-folder dialog as a child of this fragment. On Create it makes the folder on
     * disk, adds it to the top of the list and broadcasts it.
     */
    private void openDialogCreateFolder(){
        DialogCreateFolder dialogFragment = new DialogCreateFolder();
        dialogFragment.show(getChildFragmentManager(),dialogFragment.getTag());
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickButton(new DialogCreateFolder.OnClickButton() {
            @Override
            public void onClickCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void onClickCreate(String pathName) {
                File folder = FileUtil.constanceFolder(getContext()).createFolder(pathName);
                // A null folder ends the callback early, leaving the list unchanged and sending no
                // broadcast.
                if (folder == null) return;
                FileOffice fileOffice = FileUtil.constanceFolder(getContext()).creteFileFolder(folder);
                // Switches from the empty message to the list before the first folder is added.
                if (list.size() == 0){
                    lnNoFolder.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                list.add(0,new ItemFolder(fileOffice));
                adapter.addItem(0, list.get(0));
                // Inserting at index 0 pushes every row down by one, so a checked index of 2
                // becomes 3 and still points at the same folder. prePos needs no shift because it
                // is always reloaded from currentPos before it is read.
                if (currentPos != -1) {
                    currentPos++;
                }
                Intent intent = new Intent("create_new_folder");
                intent.putExtra("data", (Parcelable) fileOffice);
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
            }
        });
    }
}
