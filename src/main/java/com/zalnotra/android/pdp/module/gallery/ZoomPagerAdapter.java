/*
 * Feeds a ViewPager with one zoomable photo view per gallery item, loading each from the item's
 * url. setItems replaces the adapter's own list and refreshes the pager. getItem gives the
 * bounds-checked item that both page building and callers use.
 */
package com.zalnotra.android.pdp.module.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alvavia.android.pdp.sections.gallery.GalleryItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the full-screen gallery: one zoomable photo view per image, loaded from the item's
 * url.
 */
public class ZoomPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<GalleryItemModel> items = new ArrayList<GalleryItemModel>();

    public ZoomPagerAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the pages; a null list leaves none. */
    public void setItems(List<GalleryItemModel> newItems) {
        // Copies the items into the adapter's own list, so later changes to the caller's list do
        // not change the pages.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /** The item of the page, or null outside the pages. */
    public GalleryItemModel getItem(int position) {
        // Any position below 0 or at or past the size gives null, for example position 3 of 3
        // items.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their own view, which instantiateItem returns.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PdpPhotoView photoView = new PdpPhotoView(context, null);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GalleryItemModel item = getItem(position);
        // A null item still gets a page, just without an image, so the page count stays equal to
        // getCount.
        if (item != null) {
            photoView.setImageUrl(item.url);
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager rebuild all pages after notifyDataSetChanged, so a new
        // list from setItems always shows.
        return POSITION_NONE;
    }
}
