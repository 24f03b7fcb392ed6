/*
 * Serves a ViewPager with one page per PreBanner in the given list, in list order. Each page is
 * inflated fresh in instantiateItem, filled with the banner's image and two texts, added to the
 * pager's container and returned as its own key. destroyItem removes that same view, and
 * isViewFromObject matches keys to pages by identity.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.velnotro.jalnolin.docxreader.wordeditor.model.PreBanner;
import com.jalnolin.docxreader.wordeditor.R;

import java.util.List;

public class PreBannerAdapter extends PagerAdapter {
    private final Context mContext;

    private final List<PreBanner> preBannerList;

    public PreBannerAdapter(Context mContext, List<PreBanner> preBannerList) {
        this.mContext = mContext;
        this.preBannerList = preBannerList;
    }

    @Override
    public int getCount() {
        return preBannerList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The context must be an Activity, since it is cast here to reach its inflater; any other
        // Context throws ClassCastException.
        LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.layout_pre_banner_item, container, false);

        ImageView preBanner = view.findViewById(R.id.pre_banner);
        TextView tvPreBanner1 = view.findViewById(R.id.tv_pre_banner1);
        TextView tvPreBanner2 = view.findViewById(R.id.tv_pre_banner2);

        PreBanner banner = preBannerList.get(position);

        // Boxing the resource id makes Glide treat it as a drawable resource to load into the
        // image view.
        Glide.with(mContext)
                .load(Integer.valueOf(banner.getResourceId()))
                .into(preBanner);

        tvPreBanner1.setText(banner.getTxtBanner1());
        tvPreBanner2.setText(banner.getTxtBanner2());

        // The view that is added is also the returned key, which is what lets destroyItem cast it
        // back to a View and isViewFromObject compare it directly.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
