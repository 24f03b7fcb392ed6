/*
 * Shows ImageStorage pictures loaded with Glide in cards, where each adapter position maps
 * directly to the same list index. Each card's styling follows the picture's select flag. Tapping
 * a card sets the flag, restyles the card at once and reports it through OnClickItem. The check
 * icon, shown only on unselected pictures, reports an expand request for that picture.
 */
package com.briteto.word.converter.presentation.adapter.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.model.ImageStorage;

import java.util.List;

public class SelectImageCameraAdapter extends RecyclerView.Adapter<SelectImageCameraAdapter.SelectImageCameraViewHolder> {

    private Context mContext;
    private List<ImageStorage> list;
    private OnClickItem onClickItem;

    public SelectImageCameraAdapter(Context context) {
        mContext = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<ImageStorage> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    /**
     * onClick gets the picture and its current position, and onClickExpand only the picture; the
     * listener must be set before any tap.
     */
    public interface OnClickItem {
        void onClick(ImageStorage imageStorage, int position);

        void onClickExpand(ImageStorage imageStorage);
    }

    @NonNull
    @Override
    public SelectImageCameraViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_select, parent, false);
        return new SelectImageCameraViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectImageCameraViewHolder holder, int position) {
        ImageStorage imageStorage = list.get(position);
        // A null entry skips binding, leaving whatever the recycled holder showed before.
        if (imageStorage == null) {
            return;
        }

        Glide.with(mContext).load(imageStorage.getPath()).centerCrop().into(holder.imgItem);

        // Selected cards get 5px padding on a primary-coloured background, which shows as a
        // border, and hide the check icon; unselected cards have no padding, a white background
        // and a visible check icon.
        if (imageStorage.isSelect()) {
            holder.cvImage.setContentPadding(5, 5, 5, 5);
            holder.cvImage.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.color_primary));
            holder.imgCheckSelect.setVisibility(View.GONE);
        } else {
            holder.cvImage.setContentPadding(0, 0, 0, 0);
            holder.cvImage.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.imgCheckSelect.setVisibility(View.VISIBLE);
        }

        holder.cvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only sets selection, never clears it; the model and the view are updated
                // directly, so a later rebind draws the same selected style.
                imageStorage.setSelect(true);
                holder.imgCheckSelect.setVisibility(View.GONE);
                holder.cvImage.setContentPadding(5, 5, 5, 5);
                holder.cvImage.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.color_primary));
                onClickItem.onClick(imageStorage, holder.getAbsoluteAdapterPosition());
            }
        });

        holder.imgCheckSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem.onClickExpand(imageStorage);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no list set yet, the grid reports zero items.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    public class SelectImageCameraViewHolder extends RecyclerView.ViewHolder {

        private CardView cvImage;
        private ImageView imgItem;
        private ImageView imgCheckSelect;

        public SelectImageCameraViewHolder(@NonNull View itemView) {
            super(itemView);
            cvImage = itemView.findViewById(R.id.cv_item_of_select_image);
            imgItem = itemView.findViewById(R.id.img_of_image_select);
            imgCheckSelect = itemView.findViewById(R.id.img_check_select);
        }
    }
}
