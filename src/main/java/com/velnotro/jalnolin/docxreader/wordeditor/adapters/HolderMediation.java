/*
 * Holds the views of one native ad row. The adapter sets styles and a NativeAd on itemNative,
 * shows it, and hides shimmerFrameLayout once an ad has loaded.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.adapters;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnotro.jalnolin.docxreader.wordeditor.ads.AdMobNativeTemplate;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalnolin.docxreader.wordeditor.R;

public class HolderMediation extends RecyclerView.ViewHolder {

    public ShimmerFrameLayout shimmerFrameLayout;
    public AdMobNativeTemplate itemNative;
    public FrameLayout flNative;
    public CardView itemCard;
    /**
     * Looks up all four views by id in the inflated ad layout.
     */
    public HolderMediation(@NonNull View itemView) {
        super(itemView);
        itemCard = itemView.findViewById(R.id.itemCard);
        itemNative = itemView.findViewById(R.id.itemNative);
        shimmerFrameLayout = itemView.findViewById(R.id.loading_view);
        flNative = itemView.findViewById(R.id.fl_native);
    }
}
