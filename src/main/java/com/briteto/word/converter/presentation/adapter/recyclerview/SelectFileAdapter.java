/*
 * Lists FileOffice entries as cards showing name, date/time, size and a type icon, and reports
 * card taps to an OnClickFile listener. setData swaps the list reference and refreshes every row,
 * and getItemCount treats a null list as empty. onBindViewHolder fills the text fields and leaves
 * the choice of icon to checkIcon.
 */
package com.briteto.word.converter.presentation.adapter.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.model.FileOffice;

import java.util.List;

public class SelectFileAdapter extends RecyclerView.Adapter<SelectFileAdapter.SelectFileViewHolder> {

    private Context mContext;
    private List<FileOffice> list;
    private OnClickFile onClickFile;

    public void setOnClickFile(OnClickFile onClickFile) {
        this.onClickFile = onClickFile;
    }

    /**
     * Receives the tapped file and its current position; it must be set before a card is tapped,
     * since the handler calls it directly.
     */
    public interface OnClickFile {
        void onClickFile(FileOffice fileOffice, int position);
    }

    public SelectFileAdapter(Context context) {
        mContext = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<FileOffice> list) {
        // The list is kept by reference, so later outside edits show only after another notify
        // call.
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SelectFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file2, parent, false);
        return new SelectFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectFileViewHolder holder, int position) {
        // A null entry skips binding, so a recycled holder keeps the text and listener from the
        // row it last showed.
        FileOffice fileOffice = list.get(position);
        if (fileOffice == null) {
            return;
        }

        checkIcon(fileOffice, holder);

        holder.tvName.setText(fileOffice.getName());
        holder.tvDateTime.setText(fileOffice.getDateTime());
        holder.tvSize.setText(fileOffice.getSize());

        holder.cvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at click time, so it stays correct if rows moved after
                // binding.
                onClickFile.onClickFile(fileOffice, holder.getAbsoluteAdapterPosition());
            }
        });

    }

    // Picks the icon for the document type code
    private void checkIcon(FileOffice fileOffice, SelectFileViewHolder holder) {
        // Codes 3 through 7 each set their own drawable; any other code falls to default and sets
        // nothing, leaving the layout's icon or the one from the holder's previous row.
        switch (fileOffice.getTypeDoc()){
            case 3:
                holder.imgIcon.setImageResource(R.drawable.ic_type_doc);
                break;
            case 4:
                holder.imgIcon.setImageResource(R.drawable.ic_type_pdf);
                break;
            case 5:
                holder.imgIcon.setImageResource(R.drawable.ic_type_xls);
                break;
            case 6:
                holder.imgIcon.setImageResource(R.drawable.ic_type_ppt);
                break;
            case 7:
                holder.imgIcon.setImageResource(R.drawable.ic_type_txt);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The list is null until setData is called, so the RecyclerView sees zero rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public class SelectFileViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgIcon;
        private TextView tvName;
        private TextView tvDateTime;
        private TextView tvSize;

        private CardView cvItem;

        /**
         * Views are looked up once per holder, so repeated binds avoid findViewById.
         */
        public SelectFileViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_ic_of_item_file);
            tvName = itemView.findViewById(R.id.tv_name_file_of_item_file);
            tvDateTime = itemView.findViewById(R.id.tv_date_time_of_item_file);
            tvSize = itemView.findViewById(R.id.tv_size_of_item_file);
            cvItem = itemView.findViewById(R.id.cv_item_file);
        }
    }
}
