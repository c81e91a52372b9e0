/*
 * Backs a ViewPager with one zoomable photo view per image url. The adapter keeps its own list,
 * filled by setItems. Each page view is built on demand and also serves as the page's key.
 */
package com.zalnotra.android.pdp.module.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the full-screen image gallery opened with a list of image urls: one zoomable photo
 * view per url.
 */
public class GalleryPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> urls = new ArrayList<String>();

    public GalleryPagerAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the pages; a null list leaves none. */
    public void setItems(List<String> newUrls) {
        // Copies the urls into the adapter's own list, so later changes to the caller's list do
        // not change the pages.
        urls.clear();
        if (newUrls != null) {
            urls.addAll(newUrls);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so a page matches only its own view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PdpPhotoView photoView = new PdpPhotoView(context, null);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setImageUrl(urls.get(position));
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so
        // setItems always shows the new urls.
        return POSITION_NONE;
    }
}
