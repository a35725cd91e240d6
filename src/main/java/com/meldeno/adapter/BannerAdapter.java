/*
 * Feeds an auto-image slider. Each page inflates c_banner, and binding hands the banner's file
 * name to Glide, which loads it asynchronously into that page's imgBannerSlide view. getCount
 * reads the list's size on each call, so the page count follows the shared list.
 */
package com.meldeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meldeno.R;
import com.meldeno.model.Model_Banner;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

/**
 * Slider pages: one image per banner, loaded from the banner's file name (a URL).
 */
public class BannerAdapter extends SliderViewAdapter<BannerAdapter.SliderAdapterVH> {
    public Context context;
    public List<Model_Banner> itemList;

    public BannerAdapter(Context context, List<Model_Banner> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_banner, parent, false);
        return new SliderAdapterVH(v);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        Model_Banner banner = itemList.get(position);
        // Glide.with(itemView) ties the load to the view's lifecycle. into() on a reused ImageView
        // replaces any load still pending for it, so a recycled page does not end up showing the
        // previous banner.
        Glide.with(viewHolder.itemView).load(banner.getBannerFileName()).into(viewHolder.imgBanner);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    public class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        public ImageView imgBanner;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imgBanner = itemView.findViewById(R.id.imgBannerSlide);
        }
    }
}
