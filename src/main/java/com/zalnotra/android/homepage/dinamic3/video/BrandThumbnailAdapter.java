/*
 * RecyclerView adapter for a strip of brand thumbnails. Each row shows an item's brandImgUrl,
 * highlights the row whose index equals selectedIndex, and reports an exposure when bound. Data
 * and selection arrive through setData and setSelected, and neither calls a notify method, so the
 * caller must refresh the adapter for changes to appear. Clicks are wired on each bind to a
 * ThumbnailClickListener built from the adapter and the row position. Methods check the static
 * ipChange hook first, as elsewhere in this package.
 */
package com.zalnotra.android.homepage.dinamic3.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.IpChange;
import com.zalnotra.android.component.base.widget.ImageBitmapProcessor;
import com.zalnotra.android.homepage.core.spm.SpmTracker;
import com.zalnotra.android.uikit.view.image.PhenixOptions;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandThumbnailAdapter extends RecyclerView.Adapter {

    public static volatile IpChange ipChange;

    OnThumbnailItemClickListener itemClickListener;
    /**
     * Null until setData runs. getItemCount and onBindViewHolder dereference it, so setData must
     * come before the RecyclerView queries the adapter.
     */
    private List<BrandItem> items;
    /**
     * Defaults to 0, so the first row is highlighted until setSelected changes it.
     */
    private int selectedIndex;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46687)) {
            return (ThumbnailViewHolder) aVar.b(46687, new Object[]{this, parent, new Integer(viewType)});
        }
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast runs before the hook check, so every holder passed in must be the
        // ThumbnailViewHolder type that onCreateViewHolder creates.
        ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46688)) {
            aVar.b(46688, new Object[]{this, viewHolder, new Integer(position)});
            return;
        }
        String imageUrl = items.get(position).brandImgUrl;
        viewHolder.imageView.setImageUrl(imageUrl,
                new PhenixOptions().bitmapProcessors(new ImageBitmapProcessor()));
        // A new listener is built on each bind with this row's position, so a recycled holder
        // clicks for the row it currently shows.
        viewHolder.imageView.setOnClickListener(new ThumbnailClickListener(this, position));

        // Both branches set both views because holders are recycled; a view left untouched would
        // keep the previous row's highlight state.
        if(selectedIndex == position ){
            viewHolder.indicatorView.setVisibility(View.VISIBLE);
            viewHolder.bgView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.indicatorView.setVisibility(View.GONE);
            viewHolder.bgView.setVisibility(View.GONE);
        }

        // exposure tracking
        BrandItem data = items.get(position);
        // This runs on every bind, so a row scrolled back into view or rebound after a refresh is
        // reported again. The spm is the brand prefix plus logoSpmd; for example, logoSpmd
        // "logo_2" gives a2a4p.homepage.brand.logo_2.
        Map<String, String> argsTrack = new HashMap<>();
        argsTrack.put("trackInfo", data.getTrackInfo());

        SpmTracker.trackExposure(
                "a2a4p.homepage.brand." + data.logoSpmd,
                "starbrand_exp",
                SpmTracker.mergeTrackingParams(argsTrack, data.getTrackingParam()));
    }

    @Override
    public int getItemCount() {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46689)) {
            return ((Number) aVar.b(46689, new Object[]{this})).intValue();
        }

        return items.size();
    }

    public void setData(List<BrandItem> items) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46686)) {
            aVar.b(46686, new Object[]{this, items});
            return;
        }
        // Keeps the caller's list by reference and triggers no redraw.
        this.items = items;
    }

    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public TUrlImageView imageView;
        public TUrlImageView bgView;
        public ImageView indicatorView;

        /**
         * Placeholder and CENTER_CROP are set once here, so they carry over to every later bind of
         * this holder.
         */
        public ThumbnailViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image_logo);
            indicatorView = itemView.findViewById(R.id.img_indicator);
            bgView = itemView.findViewById(R.id.item_image_bg);
            imageView.setPlaceHoldImageResId(R.drawable.arise_hp_category_default_place_holder);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public interface OnThumbnailItemClickListener {
        void onItemClick();
    }

    public void setOnItemClickListener(OnThumbnailItemClickListener listener) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46690)) {
            aVar.b(46690, new Object[]{this, listener});
            return;
        }

        this.itemClickListener = listener;
    }

    public void setSelected(int position) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46691)) {
            aVar.b(46691, new Object[]{this, new Integer(position)});
            return;
        }

        // Only records the index. The highlight changes on screen only once the affected rows are
        // bound again.
        selectedIndex = position;
    }
}
