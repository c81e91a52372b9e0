/*
 * Creates a zoomable PhotoView for each image page, loads the image path into it without a
 * placeholder, and removes the view when the pager discards the page. The page object is the view
 * itself, which isViewFromObject checks by identity. An optional tap listener is attached to each
 * page created while one is set.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.photoview.PhotoView;
import com.taobao.android.pissarro.photoview.PhotoViewAttacher;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    private Context context;
    private ImageOptions imageOptions;
    private PhotoViewAttacher.OnViewTapListener tapListener;
    private List<MediaImage> images;

    /**
     * The list is kept by reference, so the caller's changes affect getCount and the pages built
     * after notifyDataSetChanged.
     */
    public ImagePreviewAdapter(FragmentActivity context, List images) {
        ImageOptions.ImageOptionsBuilder imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
        imageOptionsBuilder.clearPlaceholder();
        imageOptions = new ImageOptions(imageOptionsBuilder);
        this.context = context;
        this.images = images;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        String path = images.get(position).getPath();
        PhotoView photoView = new PhotoView(context, null);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(photoView);
        Pissarro.getImageLoader().display(path, imageOptions, photoView);
        // Pages created before setOnViewTapListener is called keep no listener; only pages created
        // afterwards get it.
        PhotoViewAttacher.OnViewTapListener tapListener = this.tapListener;
        if (tapListener != null) {
            photoView.setOnViewTapListener(tapListener);
        }
        return photoView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
        // keeping the old views.
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        tapListener = listener;
    }
}
