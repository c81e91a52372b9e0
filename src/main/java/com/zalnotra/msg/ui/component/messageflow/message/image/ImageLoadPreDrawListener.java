/*
 * Runs the image load that ImageMessageView.trackMessage defers until after it has resized the
 * view. On the next pre-draw it unregisters itself and writes the strategy's key into the view's
 * image_url tag; trackMessage compares against that tag to skip rebinding the same image. It then
 * starts the load chosen by LoadStragety.stragegy.
 */
package com.zalnotra.msg.ui.component.messageflow.message.image;

import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.listener.GetResultListener;

final class ImageLoadPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final Drawable placeholder;
    final ImageContent content;
    final Drawable errorDrawable;
    final GetResultListener resultListener;
    final MessageUrlImageView imageView;
    final LoadStragety strategy;

    ImageLoadPreDrawListener(MessageUrlImageView messageUrlImageView, LoadStragety loadStragety, ImageContent imageContent, CircularProgressDrawable circularProgressDrawable, Drawable drawable, GetResultListener getResultListener) {
        this.imageView = messageUrlImageView;
        this.strategy = loadStragety;
        this.content = imageContent;
        this.placeholder = circularProgressDrawable;
        this.errorDrawable = drawable;
        this.resultListener = getResultListener;
    }

    @Override
    public final boolean onPreDraw() {
        String url;
        GetResultListener listener;
        // Removing itself first means each instance acts once; trackMessage registers a fresh
        // instance each time it needs a load.
        this.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Strategy 1 loads the local file through setLocalImageUrl. Strategies 2 and 3 pass
        // webImgUrl or imageUrl with no listener. Strategy 4 passes a null url together with
        // resultListener, the UrlResultCallback built by trackMessage.
        if (this.strategy.stragegy == 1) {
            this.imageView.setTag(R.id.image_url, LoadStragety.buildKey(this.content.ossUrl, this.content.localUrl));
            this.imageView.setLocalImageUrl(this.content.ossUrl, this.content.localUrl, this.placeholder, this.errorDrawable);
            return false;
        } else if (this.strategy.stragegy == 2) {
            this.imageView.setTag(R.id.image_url, LoadStragety.buildKey(this.content.ossUrl, this.content.webImgUrl));
            url = this.content.webImgUrl;
            listener = null;
        } else if (this.strategy.stragegy == 3) {
            this.imageView.setTag(R.id.image_url, LoadStragety.buildKey(this.content.ossUrl, this.content.imageUrl));
            url = this.content.imageUrl;
            listener = null;
        } else if (this.strategy.stragegy != 4) {
            return false;
        } else {
            this.imageView.setTag(R.id.image_url, LoadStragety.buildKey(this.content.ossUrl));
            url = null;
            listener = this.resultListener;
        }
        this.imageView.setImageUrl(this.content.ossUrl, url, this.placeholder, this.errorDrawable, listener);
        // Every branch returns false, which tells Android to cancel the current drawing pass.
        return false;
    }
}
