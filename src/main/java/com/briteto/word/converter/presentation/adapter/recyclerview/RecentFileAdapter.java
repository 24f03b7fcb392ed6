/*
 * Binds FileOffice entries to file cards showing name, date, size and a type icon. Taps on the
 * card, the menu icon and the share icon each go to their own OnClickItem method, which
 * setOnClickItem must provide before a row is tapped.
 */
package com.briteto.word.converter.presentation.adapter.recyclerview;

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

public class RecentFileAdapter extends RecyclerView.Adapter<RecentFileAdapter.RecentFileViewHolder> {
    private List<FileOffice> list;
    private OnClickItem onClickItem;

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    @NonNull
    @Override
    public RecentFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_of_fragment_file, parent, false);
        return new RecentFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentFileViewHolder holder, int position) {
        FileOffice fileOffice = list.get(position);
        // Null entries are skipped and leave the row's views untouched.
        if (fileOffice == null) {
            return;
        }
        holder.nameFile.setText(fileOffice.getName());
        holder.dateTimeFile.setText(fileOffice.getDateTime());
        holder.sizeFile.setText(fileOffice.getSize());
        // getTypeDoc codes 3 through 7 pick the doc, pdf, xls, ppt and txt icons in that order, so
        // code 3 shows ic_type_doc; any other code leaves the image view unchanged.
        switch (fileOffice.getTypeDoc()) {
            case 3:
                holder.imgIconTypeFile.setImageResource(R.drawable.ic_type_doc);
                break;
            case 4:
                holder.imgIconTypeFile.setImageResource(R.drawable.ic_type_pdf);
                break;
            case 5:
                holder.imgIconTypeFile.setImageResource(R.drawable.ic_type_xls);
                break;
            case 6:
                holder.imgIconTypeFile.setImageResource(R.drawable.ic_type_ppt);
                break;
            case 7:
                holder.imgIconTypeFile.setImageResource(R.drawable.ic_type_txt);
                break;
        }

        // The card tap passes only the file, without a position.
        holder.cvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem.onClickItem(fileOffice);
            }
        });

        holder.imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu tap adds the position read at tap time, so it reflects later insertions
                // or removals above the row and is -1 once the row is gone.
                onClickItem.onClickMenu(fileOffice, holder.getAbsoluteAdapterPosition());
            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share, like a card tap, needs only the file.
                onClickItem.onClickShare(fileOffice);
            }
        });
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; the seven views are
     * looked up once when the row is inflated.
     */
    public class RecentFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIconTypeFile;
        private TextView nameFile;
        private TextView dateTimeFile;
        private TextView sizeFile;
        private ImageView imgShare;
        private ImageView imgMenu;
        private CardView cvItem;

        public RecentFileViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIconTypeFile = itemView.findViewById(R.id.img_ic_file_of_fragment_file);
            imgShare = itemView.findViewById(R.id.img_share_item_file_of_fragment_file);
            imgMenu = itemView.findViewById(R.id.img_menu_item_file_of_fragment_file);
            nameFile = itemView.findViewById(R.id.tv_name_item_file_of_fragment_file);
            dateTimeFile = itemView.findViewById(R.id.tv_date_time_item_file_of_item_file);
            sizeFile = itemView.findViewById(R.id.tv_size_item_file_of_fragment_file);
            cvItem = itemView.findViewById(R.id.cv_item_file_of_fragment_file);
        }
    }

    /**
     * Each method is called from the click listener of one row part: the card, the menu icon or
     * the share icon.
     */
    public interface OnClickItem {
        void onClickMenu(FileOffice fileOffice, int pos);

        void onClickShare(FileOffice fileOffice);

        void onClickItem(FileOffice fileOffice);
    }
}
