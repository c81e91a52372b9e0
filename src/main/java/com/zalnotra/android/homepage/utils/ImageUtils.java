/*
 * Image helpers for TUrlImageView: one loads a URL through Phenix and fits the bitmap to a target
 * height, and the others choose GIF handling by looking for "gif" in the URL.
 */
package com.zalnotra.android.homepage.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * Both listeners are registered before fetch starts the request. On success the bitmap is
     * rescaled to maxHeight with its aspect ratio kept; on failure a non-zero failureDrawableId is
     * shown as a wrapped resource URL, and a zero id leaves the view unchanged.
     */
    public static void adapterBitmapToWidget(final TUrlImageView imageView, String url, final int maxHeight, @DrawableRes final int failureDrawableId) {
        PhenixCreator imageRequest = Phenix.instance().load(url);
        imageRequest.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (event != null && event.getDrawable() != null) {
                    Bitmap bitmap = event.getDrawable().getBitmap();
                    if (bitmap == null)
                        return false;
                    int bitmapHeight = bitmap.getHeight();
                    //已经很接近了，小于2px不必进入
                    if (Math.abs(maxHeight - bitmapHeight) > 2) {
                        // Scaling is skipped when the height is within 2 px of maxHeight;
                        // otherwise a 200×100 bitmap with maxHeight 50 gives ratio 2.0 and a
                        // 100×50 result.
                        int bitmapWidth = bitmap.getWidth();
                        float ratio = bitmapWidth / (float)bitmapHeight;

                        int newWidth = (int) (ratio * maxHeight);
                        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, maxHeight, true);
                    }
                    imageView.setImageBitmap(bitmap);
                }
                return true;
            }
        });
        imageRequest.failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                if (failureDrawableId != 0) {
                    imageView.setImageUrl(SchemeInfo.wrapRes(failureDrawableId));
                }
                return false;
            }
        });
        imageRequest.fetch();
    }

    public static void dealWithGifImage(final String imgUrl, final TUrlImageView imageView) {
        if(imageView == null || TextUtils.isEmpty(imgUrl)) return;
        // indexOf > 0 needs "gif" after the first character, matched case-insensitively anywhere
        // in the URL, query included; GIF URLs skip auto sizing and all others turn it back on.
        if(imgUrl.toLowerCase().indexOf("gif") > 0) {
            imageView.setSkipAutoSize(true);
        } else {
            imageView.setSkipAutoSize(false);
        }
    }

  /**
   * Forces static display only for URLs that pass the same "gif" test and leaves other views
   * untouched.
   */
  public static void stopGifPlay(final String imgUrl, final TUrlImageView imageView) {
    if(imageView == null || TextUtils.isEmpty(imgUrl)) return;
    if(imgUrl.toLowerCase().indexOf("gif") > 0) {
      imageView.setForceAnimationStatic(true);
    }
  }
}
