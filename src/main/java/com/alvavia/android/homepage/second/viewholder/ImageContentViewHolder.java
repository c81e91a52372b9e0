/*
 * Extends the common content card so that binding an item adds a full-size, center-cropped network
 * image to the content container. The loading container stays visible until the image's success
 * event fires. Only the first URL of the item's image array is loaded, and attach and detach do
 * nothing because there is no playback to start or stop.
 */
package com.alvavia.android.homepage.second.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.taobao.phenix.intf.event.PhenixEvent;

public class ImageContentViewHolder extends CommonContentViewHolder {

    public ImageContentViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(CardItem cardItem) {
        super.bind(cardItem);
        // A new image view is created on each bind and added with MATCH_PARENT params, so it fills
        // the content container.
        TUrlImageView imageView = new TUrlImageView(getContentContainer().getContext());
        getLoadingContainer().setVisibility(View.VISIBLE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getContentContainer().addView(imageView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        JSONArray urlArray = cardItem.imgArray;
        // With a null or empty array no URL is set, so the placeholder stays visible.
        if (urlArray != null && !urlArray.isEmpty()) {
            imageView.setImageUrl(urlArray.getString(0));
        }
        // Hide the loading placeholder once the image has been loaded.
        imageView.succListener(new com.taobao.phenix.intf.event.a_2() {
            @Override
            public boolean onHappen(PhenixEvent succPhenixEvent) {
                if (getLoadingContainer() != null) {
                    getLoadingContainer().setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    @Override
    public void onAttach() {
    }

    @Override
    public final void onDetach() {
    }
}
