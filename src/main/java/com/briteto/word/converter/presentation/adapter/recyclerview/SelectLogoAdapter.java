/*
 * Shows stored images for picking a logo, loading each thumbnail with Glide from its path. The
 * selected flag on each ImageStorage decides how its card looks: a selected item gets a 5-pixel
 * primary-colored frame and hides the small icon, while an unselected item gets no frame, a white
 * card and the icon. Tapping a card marks that item selected, restyles it at once, then reports it
 * through OnClickItem. Tapping the icon reports an expand request instead. The caller supplies
 * data with setData and must set the listener before the first tap.
 */
package com.briteto.word.converter.presentation.adapter.recyclerview;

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

public class SelectLogoAdapter extends RecyclerView.Adapter<SelectLogoAdapter.SelectLogoViewHolder> {
    /**
     * Held by reference, not copied; it is null until setData is called, and getItemCount treats
     * that as an empty list.
     */
    private List<ImageStorage> list;

    private Context mContext;
    private OnClickItem onClickItem;

    public SelectLogoAdapter(Context context){
        mContext = context;
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public void setData(List<ImageStorage> data){
        list = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SelectLogoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_select, parent,false);
        SelectLogoViewHolder holder = new SelectLogoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectLogoViewHolder holder, int position) {
        // A null entry returns early, so the recycled holder keeps the image, styling and click
        // listeners it last had.
        final ImageStorage imageStorage = list.get(position);
        if (imageStorage == null){
            return;
        }

        Glide.with(mContext).load(imageStorage.getPath()).centerCrop().into(holder.imgItem);

        if (imageStorage.isSelect()){
            // setContentPadding takes pixels, so the primary-colored card background shows as a
            // 5-pixel border around the image.
            holder.cvImage.setContentPadding(5,5,5,5);
            holder.cvImage.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.color_primary));
            holder.imgCheckSelect.setVisibility(View.GONE);
        }else {
            holder.cvImage.setContentPadding(0,0,0,0);
            holder.imgCheckSelect.setVisibility(View.VISIBLE);
            holder.cvImage.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
        }

        holder.cvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this item's flag and card change here. Other items keep their flags and are
                // not redrawn by the adapter, so any change to them must come from the listener.
                imageStorage.setSelect(true);
                holder.imgCheckSelect.setVisibility(View.GONE);
                holder.cvImage.setContentPadding(5,5,5,5);
                holder.cvImage.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.color_primary));
                // The position is read at tap time, so it follows moves made since binding. It is
                // RecyclerView.NO_POSITION if the item has been removed.
                onClickItem.onClickItem(imageStorage,holder.getAbsoluteAdapterPosition());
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
        if (list == null){
            return 0;
        }
        return list.size();
    }

    public class SelectLogoViewHolder extends RecyclerView.ViewHolder{
        private ImageView imgItem;
        private ImageView imgCheckSelect;
        private CardView cvImage;
        public SelectLogoViewHolder(@NonNull View itemView) {
            super(itemView);
            cvImage = itemView.findViewById(R.id.cv_item_of_select_image);
            imgItem = itemView.findViewById(R.id.img_of_image_select);
            imgCheckSelect = itemView.findViewById(R.id.img_check_select);
        }
    }

    public interface OnClickItem{
        void onClickItem(ImageStorage imageStorage,int position);
        void onClickExpand(ImageStorage imageStorage);
    }
}
