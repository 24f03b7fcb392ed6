package com.velnotro.jalnolin.docxreader.wordeditor.adapters;

import android.content.Context;

import com.velnotro.jalnolin.docxreader.wordeditor.model.FileAssetModel;

import java.util.ArrayList;

/**
 * Template grid of the Word screen: the same rows, headers and clicks as CreateFileXLSAdapter.
 */
public class CreateFileAdapter extends CreateFileXLSAdapter {

    public CreateFileAdapter(ArrayList<FileAssetModel> filePaths, Context context, onItemClickAssetListener listener) {
        super(filePaths, context, listener);
    }
}
