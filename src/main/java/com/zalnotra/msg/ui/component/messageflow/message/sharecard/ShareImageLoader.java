/*
 * A Runnable posted by ShareCardBinder that sets the image height to 9/16 of the measured width.
 * It then loads the URL with the same default drawable passed for both drawable arguments.
 */
package com.zalnotra.msg.ui.component.messageflow.message.sharecard;

import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.taobao.highway.JsonFieldReader;

final class ShareImageLoader implements Runnable {
    final View itemView;
    final MessageUrlImageView imageView;
    final String imageUrl;

    ShareImageLoader(View itemView, MessageUrlImageView imageView, String imageUrl) {
        this.itemView = itemView;
        this.imageView = imageView;
        this.imageUrl = imageUrl;
    }


    @Override
    public final void run() {
        int width = itemView.getMeasuredWidth();
        // 16:9 image area
        int height = (width * 9) / 16;

        // A width of 320 gives height 180. An unmeasured width of 0, or a width of 1 whose height
        // rounds down to 0, skips the resize and keeps the current height.
        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        }

        // Runs whether or not the height was changed.
        JsonFieldReader.setImageUrl(imageView, this.imageUrl, R.drawable.icon_im_share_image_default, R.drawable.icon_im_share_image_default);
    }
}
