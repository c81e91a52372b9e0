/*
 * Sizes a view inside a ConstraintLayout so it matches a video's aspect ratio, using the screen
 * size from ScreenUtils2. Both methods compare the width/height ratio with common ratios, within a
 * tolerance of 0.023, then write width, height and dimensionRatio back with setLayoutParams. The
 * container's layout params are cast to ConstraintLayout.LayoutParams, so it must be a direct
 * child of a ConstraintLayout.
 */
package com.zalnotra.android.videoproduction.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.android.videosdk.utils.ScreenUtils2;

public class SizeUtils {

    public static void resize(Context context, int videoWidth, int videoHeight, View container) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        double ratio = videoWidth * 1.0 / videoHeight;
        // The tolerance absorbs near-square sizes: 720x704 has a ratio of about 1.0227 and is
        // treated as 1:1.
        if (Math.abs(ratio - 1 * 1.0d) < 0.023d) {
            layoutParams.width = ScreenUtils2.getScreenWidth(context);
            layoutParams.height = layoutParams.width;
            layoutParams.dimensionRatio = "1:1";
            layoutParams.verticalBias = 0.2721519f;
        } else if (Math.abs(ratio - (9 * 1.0d / 16)) < 0.023d){
            layoutParams.width = ScreenUtils2.getScreenWidth(context);
            layoutParams.height = ScreenUtils2.getScreenHeight(context);
            layoutParams.dimensionRatio = "9:16";
        } else {
            layoutParams.width = ScreenUtils2.getScreenWidth(context);
            // Any other ratio takes the screen width, and the height is found with integer
            // division: on a 1080-wide screen, 1920x1080 video gives 1080*1080/1920 = 607.
            layoutParams.height = videoHeight * layoutParams.width / videoWidth;
            layoutParams.dimensionRatio = videoWidth + ":" + videoHeight;
        }
        container.setLayoutParams(layoutParams);
    }

    /**
     * Fits the video into the screen height minus bottomDistance. A zero width or height returns
     * before any change. A ratio outside the listed ones keeps the current width and height but
     * still reapplies the params.
     */
    public static void fixSize(Context context, int videoWidth, int videoHeight, View container, int bottomDistance) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        double ratio = videoWidth * 1.0 / videoHeight;
        // A square takes the smaller of the available height and the screen width. With 900 px
        // available on a 1080-wide screen it becomes 900x900. Otherwise the height becomes the
        // screen width and the width stays MATCH_PARENT.
        if (Math.abs(ratio - 1 * 1.0d) < 0.023d) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtils2.getScreenHeight(context) - bottomDistance;
            if (layoutParams.height < ScreenUtils2.getScreenWidth(context)) {
                layoutParams.width = layoutParams.height;
            } else {
                layoutParams.height = ScreenUtils2.getScreenWidth(context);
            }
            layoutParams.dimensionRatio = "1:1";
        } else if (Math.abs(ratio - (9 * 1.0d / 16)) < 0.023d || Math.abs(ratio - (3 * 1.0d / 4)) < 0.023d) {
            // Portrait 9:16 and 3:4 fill the available height and derive the width: 1940 px
            // available for 720x1280 gives 1940*720/1280 = 1091.
            layoutParams.height = ScreenUtils2.getScreenHeight(context) - bottomDistance;
            layoutParams.width = layoutParams.height * videoWidth / videoHeight;
            layoutParams.dimensionRatio = videoWidth + ":" + videoHeight;
        } else if (Math.abs(ratio - (16 * 1.0d / 9)) < 0.023d || Math.abs(ratio - (4 * 1.0d / 3)) < 0.023d) {
            // Landscape 16:9 and 4:3 fill the screen width and derive the height with integer
            // division.
            layoutParams.width = ScreenUtils2.getScreenWidth(context);
            layoutParams.height = layoutParams.width * videoHeight / videoWidth;
            layoutParams.dimensionRatio = videoWidth + ":" + videoHeight;
        }
        container.setLayoutParams(layoutParams);
    }
}
