/*
 * Supplies a ViewPager with one zoomable photo page per image URL. instantiateItem inflates a
 * page, starts loading its URL through Phenix into the PhotoView and adds the page to the
 * container. It returns the page view itself as the key, which isViewFromObject compares by
 * identity and destroyItem removes. setTapListener affects only pages built after it is called.
 */
package com.zalnotra.android.logistics.received;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zalnotra.android.logistics.widget.PhotoView;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagesZoomPagerAdapter extends PagerAdapter
{

    private final ArrayList items = new ArrayList<String>();
    private final LayoutInflater inflater;
    private PhotoViewAttacher.OnViewTapListener tapListener;

    public ImagesZoomPagerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.laz_logistics_image_gallery_image_item,
                container, false);
        final PhotoView photoView = (PhotoView) itemView.findViewById(com.facebook.R.id.image);
        Phenix.instance().load((String) items.get(position))
                .into(photoView);
        container.addView(itemView);
        // Pages already in the container keep whatever listener they got when created.
        if (tapListener != null) {
            photoView.setOnViewTapListener(tapListener);
        }

        return itemView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setItems(List<String> values) {
        // The list is cleared before addAll runs, so a null values list leaves the adapter empty
        // before the exception.
        items.clear();
        items.addAll(values);
        notifyDataSetChanged();
    }

    public void setTapListener(PhotoViewAttacher.OnViewTapListener tapListener) {
        this.tapListener = tapListener;
    }
}
