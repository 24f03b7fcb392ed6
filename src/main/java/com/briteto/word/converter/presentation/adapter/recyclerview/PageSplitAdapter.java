/*
 * Shows page previews for a split, each row pairing a PageModel's bitmap with its page label. The
 * whole list comes in through setData, which redraws every row; there is no click handling.
 */
package com.briteto.word.converter.presentation.adapter.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.model.PageModel;

import java.util.List;

public class PageSplitAdapter extends RecyclerView.Adapter<PageSplitAdapter.PageSplitViewHolder> {
    private List<PageModel> list;

    /**
     * Keeps the caller's list by reference and rebinds all rows at once.
     */
    public void setData(List<PageModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PageSplitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_page, parent, false);
        return new PageSplitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageSplitViewHolder holder, int position) {
        PageModel pageModel = list.get(position);
        if (pageModel == null) {
            return;
        }
        holder.tvPage.setText(pageModel.getNumberPage());
        // The bitmap is taken straight from the model on each bind, so each visible row holds a
        // reference to its page's bitmap.
        holder.imgPage.setImageBitmap(pageModel.getBitmapPage());
    }

    @Override
    public int getItemCount() {
        // Until setData runs the list is null and no rows are shown.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public class PageSplitViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgPage;
        private TextView tvPage;

        public PageSplitViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPage = itemView.findViewById(R.id.img_page);
            tvPage = itemView.findViewById(R.id.tv_page);
        }
    }
}
