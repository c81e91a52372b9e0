/*
 * Tracks whether sizable ImageViews hold a drawable, keyed by each view's position and size. It
 * reports when fewer than 30% of at least four distinct image slots ever showed one. Along the way
 * it collects notes from string tags stored under key -308 and puts them into the report's detail
 * text.
 */
package com.taobao.monitor.terminator.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;
import android.taobao.windvane.util.WvUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.taobao.monitor.terminator.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class UiImageAnalyzer implements UiAnalyzer {

    private static final String ERROR = "ERROR";
    private static final String START = "START";
    private static final int APM_UI_KEY = -308;
    private static final int DP50 = WvUtils.dpToPx(50.0f);
    private final List<String> errors = new ArrayList<>();
    private final Map<String, Boolean> viewFeatures = new HashMap<>();

    /**
     * Only the ERROR and START tag values are recorded; any other string is ignored.
     */
    private void analysisToken(View view, String token) {
        if (ERROR.equals(token)) {
            errors.add(view.getClass().getSimpleName());
        } else if (START.equals(token)) {
            errors.add("IMAGE_ERROR" + view.getClass().getSimpleName());
        }
    }

    /**
     * Concatenates x, y, width and height without separators into one key, so the same slot
     * visited twice maps to the same entry.
     */
    private String view2Feature(View view) {
        view.getRootView();
        int screenWidth = DisplayUtils.screenWidth;
        int[] intArray = new int[2];
        view.getLocationInWindow(intArray);
        return "" + intArray[0] + intArray[1] + view.getWidth() + view.getHeight();
    }

    /**
     * A slot that ever had a drawable stays true; a later empty visit never flips it back to
     * false.
     */
    private void analysisBitmap(View view, Drawable drawable) {
        String feature = view2Feature(view);
        Boolean jud = viewFeatures.get(feature);
        if (jud == null) {
            if (drawable == null) {
                viewFeatures.put(feature, false);
            } else {
                viewFeatures.put(feature, true);
            }
        } else {
            if (!jud && drawable != null) {
                viewFeatures.put(feature, true);
            }
        }
    }

    /**
     * Unwraps one DrawableWrapper layer on API 23 and up, where that class exists.
     */
    private Drawable getRealDrawable(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawable instanceof DrawableWrapper) {
            return ((DrawableWrapper) drawable).getDrawable();
        }
        return drawable;
    }

    private boolean isImage(View view) {

        // HImageView is excluded by simple name before the ImageView check.
        if (view.getClass().getSimpleName().equals("HImageView")) {
            return false;
        }
        return (view instanceof ImageView);
    }

    private boolean isSmallView(View view) {
        // Views whose area is below 50dp by 50dp are ignored and never enter viewFeatures.
        return (view.getWidth() * view.getHeight()) < (DP50 * DP50);
    }

    @Override
    public void analysis(View view) {

        if (isImage(view)) {
            // 记录每个位置的图片是否有 drawable
            if (isSmallView(view)) {
                return;
            }
            Drawable drawable = getRealDrawable(((ImageView) view).getDrawable());
            analysisBitmap(view, drawable);

            Object tag = view.getTag(APM_UI_KEY);
            if (tag instanceof String) {
                analysisToken(view, (String) tag);
            }
        }

    }

    @Override
    public UiAnalyzerResult result() {
        int succCnt = 0;
        int total = viewFeatures.size();
        for (Boolean value : viewFeatures.values()) {
            if (value != null && value) {
                succCnt += 1;
            }
        }
        // Example: five slots with one drawable give a rate of 0.2, which is below 0.3, so the
        // report lists the collected tag notes followed by the counts. With only three slots the
        // method returns null whatever the rate.
        float rate = succCnt * 1.0f / total;
        if (total < 4) {
            return null;
        }
        if (rate < 0.3f) {
            StringBuilder sb = new StringBuilder();
            for (String error : errors) {
                sb.append(error).append(" ");
            }
            sb.append(String.format("the images not show!(imageCount:%s;validImageCount:%s)", total, succCnt));
            return new UiAnalyzerResult(
                    "70%以上的图片空白",
                    sb.toString()
            );
        }
        return null;
    }

}
