/*
 * Shows a strip of small previews of one image, each drawn with the saturation, contrast, warmth
 * and brightness of its own ImageFilter, so the user can pick a filter by tapping. Tapping a
 * preview passes its ImageFilter and current position to OnClickItem, which must be set before any
 * tap. Data comes in through setData.
 */
package com.briteto.word.converter.presentation.adapter.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.model.ImageFilter;

import java.util.List;

public class SlideFilterAdapter extends RecyclerView.Adapter<SlideFilterAdapter.SlideImageViewHolder> {
    private List<ImageFilter> list;
    private OnClickItem onClickItem;

    public void setData(List<ImageFilter> data){
        list = data;
        notifyDataSetChanged();
    }

    public void setOnClickItem(OnClickItem onClickItem){
        this.onClickItem = onClickItem;
    }

    @NonNull
    @Override
    public SlideImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_filter, parent,false);
        SlideImageViewHolder holder = new SlideImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SlideImageViewHolder holder, int position) {
        final ImageFilter imageFilter = list.get(position);
        if (imageFilter == null){
            return;
        }

        // ImageFilterView applies these color adjustments to the image it displays, so each
        // preview differs only by these four values.
        holder.imageView.setSaturation(imageFilter.getSaturation());
        holder.imageView.setContrast(imageFilter.getContrast());
        holder.imageView.setWarmth(imageFilter.getWarmth());
        holder.imageView.setBrightness(imageFilter.getBrightness());

        // Caching is off both in memory and on disk, so every bind decodes the image again from
        // its URI. override limits that decode to 100 by 100 pixels to keep it cheap.
        Glide.with(holder.imageView.getContext())
                        .load(imageFilter.getUriImage())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(100, 100)
                        .into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time and is RecyclerView.NO_POSITION if the item has
                // been removed.
                onClickItem.onClick(imageFilter,holder.getAbsoluteAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list before setData counts as empty.
        if (list == null){
            return 0;
        }
        return list.size();
    }

    public class SlideImageViewHolder extends RecyclerView.ViewHolder{
        private ImageFilterView imageView;
        public SlideImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_item_filter);
        }
    }

    public interface OnClickItem{
        void onClick(ImageFilter imageFilter,int position);
    }
}
