/*
 * Shows a grid of ImageStorage pictures loaded with Glide, with a fixed camera cell at adapter
 * position 0. Tapping a picture marks it selected, restyles its card at once and reports it to
 * OnClickItem. The small check icon, visible only on unselected pictures, triggers the expand
 * callback instead. The item count equals the list size, and positions above 0 read the list at
 * the same index, so the list element at index 0 is never displayed.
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

public class SelectImageAdapter extends RecyclerView.Adapter<SelectImageAdapter.SelectImageViewHolder> {

    private Context mContext;
    private List<ImageStorage> list;
    private OnClickItem onClickItem;

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<ImageStorage> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    /**
     * Item taps, camera taps and expand taps all go through this listener; it must be set before
     * the grid is tapped.
     */
    public interface OnClickItem {
        void onClickItem(ImageStorage item, int position);

        void onClickCamera();

        void onClickExpand(ImageStorage imageStorage);
    }

    public SelectImageAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public SelectImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_select, parent, false);
        return new SelectImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectImageViewHolder holder, int position) {
        switch (position) {
            // The first cell is the camera shortcut
            case 0: {
                // Position 0 may reuse a holder that showed a picture, so the check icon, padding
                // and background are reset explicitly.
                holder.imgCheckSelect.setVisibility(View.GONE);
                holder.cvImage.setContentPadding(0, 0, 0, 0);
                holder.cvImage.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.color_background_camera));
                // Clearing cancels any Glide load still pending on this recycled view, so a late
                // picture cannot replace the camera icon.
                Glide.with(mContext).clear(holder.imgItem);
                holder.imgItem.setImageResource(R.drawable.ic_camera);
                // Pictures are drawn with centerCrop, so the icon is centred unscaled instead.
                holder.imgItem.setScaleType(ImageView.ScaleType.CENTER);
                holder.cvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickItem.onClickCamera();
                    }
                });
                break;
            }
            default: {
                ImageStorage imageStorage = list.get(position);

                if (imageStorage == null) {
                    // A null entry returns early, so the holder keeps its previous image and click
                    // handlers.
                    return;
                }

                Glide.with(mContext).load(imageStorage.getPath()).centerCrop().into(holder.imgItem);

                if (imageStorage.isSelect()) {
                    // A selected picture gets 5px content padding on a primary-coloured card,
                    // which shows as a coloured border, and its check icon is hidden; an
                    // unselected one gets no padding, a white card and a visible check icon.
                    holder.cvImage.setContentPadding(5, 5, 5, 5);
                    holder.cvImage.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.color_primary));
                    holder.imgCheckSelect.setVisibility(View.GONE);
                } else {
                    holder.cvImage.setContentPadding(0, 0, 0, 0);
                    holder.imgCheckSelect.setVisibility(View.VISIBLE);
                    holder.cvImage.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                }

                holder.cvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only ever selects: the model flag and the card styling change at
                        // once without a notify, and nothing in this handler deselects.
                        imageStorage.setSelect(true);
                        holder.imgCheckSelect.setVisibility(View.GONE);
                        holder.cvImage.setContentPadding(5, 5, 5, 5);
                        holder.cvImage.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.color_primary));
                        onClickItem.onClickItem(imageStorage, holder.getAbsoluteAdapterPosition());
                    }
                });

                holder.imgCheckSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the item is passed, with no position.
                        onClickItem.onClickExpand(imageStorage);
                    }
                });
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setData, gives zero cells, so even the camera cell is not shown.
        if (list == null) {
            return 0;
        }

        return list.size();
    }

    public class SelectImageViewHolder extends RecyclerView.ViewHolder {

        private CardView cvImage;
        private ImageView imgItem;
        private ImageView imgCheckSelect;

        public SelectImageViewHolder(@NonNull View itemView) {
            super(itemView);
            cvImage = itemView.findViewById(R.id.cv_item_of_select_image);
            imgItem = itemView.findViewById(R.id.img_of_image_select);
            imgCheckSelect = itemView.findViewById(R.id.img_check_select);
        }
    }
}
