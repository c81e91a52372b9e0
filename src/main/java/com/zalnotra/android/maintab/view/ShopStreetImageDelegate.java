/*
 * Supplies Lottie image assets for the shop-street tab by asking the tab's assetDelegate for a
 * bitmap by file name and scaling it to exactly 200 by 200 pixels; a missing bitmap stays null.
 */
package com.zalnotra.android.maintab.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

final class ShopStreetImageDelegate implements ImageAssetDelegate {
    final ShopStreetTab tab;

    @Override
    public final Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
        ShopStreetTab.FeedAssetDelegate assetDelegate = this.tab.assetDelegate;
        Bitmap bitmap = assetDelegate.getBitmap(lottieImageAsset.getFileName());
        if (bitmap == null) {
            bitmap = null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth = 200;
            int newHeight = 200;
            Matrix matrix = new Matrix();
            // Each axis is scaled on its own, so the aspect ratio is not kept: a 400x100 source
            // gives factors 0.5 and 2.0, and both sides come out at 200.
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }

        return bitmap;
    }

    ShopStreetImageDelegate(ShopStreetTab shopStreetTab) {
        this.tab = shopStreetTab;
    }
}
