/*
 * Keeps process-wide notch measurements in static fields and hands them to activities, and manages
 * a view that fills the notch area. requestNotchSize reports cached values at once when
 * notchHeight is already set. Otherwise, on Android P and later it installs a NotchInsetsListener
 * on the decor view to measure them, and below P it uses the status bar height with a zero notch
 * height. The placeholder setters add or remove an image view at index 0 of the decor view, sized
 * by getNotchHeight. requestNotchSize, notifyNotchListener and both setters do nothing unless
 * isNotchEnabled returns true.
 */
package com.zalnotra.android.compat.notch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.CompatFlags;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.PhenixEventListener;

import java.util.Objects;

public final class NotchUtil {
    /**
     * A value of -1 means not yet measured; requestNotchSize treats any value above -1 as cached.
     * It is written by NotchInsetsListener and by the pre-P branch below.
     */
    static int notchHeight = -1;
    /**
     * The top size reported to listeners. While it is below 0, getNotchHeight computes an estimate
     * instead of returning it.
     */
    private static int notchTopSize = -1;
    /**
     * Status bar height in px. It stays -1 until the system dimen resource is found, so the lookup
     * is retried on each call until then.
     */
    private static int statusBarHeightCache = -1;

    public interface OnNotchSizeListener {
        /**
         * Receives the two static values as they stand when notifyNotchListener runs. On P and
         * later, notchTopSize can still be -1 when a positive notch height was measured, since
         * only the fallback path sets it.
         */
        void onGetNotchSize(int notchTopSize, int notchHeight);
    }

    public static void requestNotchSize(Activity activity, OnNotchSizeListener callback) {
        if (!isNotchEnabled() || activity == null) return;

        if (notchHeight > -1) {
            notifyNotchListener(callback);
            return;
        }

        // On P and later, the result waits for the decor view's next insets dispatch, so the
        // callback fires later. A second call before then replaces the earlier listener and its
        // callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.getWindow()
                    .getDecorView()
                    .setOnApplyWindowInsetsListener(new NotchInsetsListener(activity, callback));
        } else {
            // Below P no cutout API is consulted. The top size is the status bar height, which is
            // 0 for a null context and -1 when the system dimen is not found.
            notchTopSize = getStatusBarHeight(activity);
            notchHeight = 0;
            android.taobao.windvane.jsbridge.api.BuilderLogger.appendAndLog(
                    UtTrackHelper.startBuilder("notch size:"), notchHeight, "NotchUtil");
            notifyNotchListener(callback);
        }
    }

    static void setNotchTopSize(int size) {
        notchTopSize = size;
    }

    static void notifyNotchListener(OnNotchSizeListener callback) {
        if (callback != null && isNotchEnabled()) {
            callback.onGetNotchSize(notchTopSize, notchHeight);
        }
    }

    public static void setPlaceholderDrawable(Activity activity, int res) {
        Objects.toString(activity);

        if (!isNotchEnabled()) return;
        if (res != 0) {
            // toggleNotchFill returns null when the content view is absent; the resulting
            // exception is absorbed by the catch below.
            TUrlImageView view = toggleNotchFill(activity, true);
            try {
                view.setPlaceHoldForeground(
                        activity.getApplicationContext().getResources().getDrawable(res));
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            toggleNotchFill(activity, false);
        }
    }

    public static void setPlaceholderUrl(Activity activity, String url) {
        Objects.toString(activity);

        if (!isNotchEnabled()) return;
        if (url != null) {
            final TUrlImageView fillView = toggleNotchFill(activity, true);
            fillView.setScaleType(ImageView.ScaleType.MATRIX);
            fillView.setImageUrl(url);
            final Matrix imgMatrix = fillView.getMatrix();
            // The scale fits the image width to the view width, anchored at the top-left corner.
            // For example, a 1080 px view showing a 540 px-wide drawable gives a scale of 2.
            float initScale = fillView.getWidth() / (float)
                    fillView.getDrawable().getIntrinsicWidth();
            // A ratio that is not positive means the view has no width yet or the drawable has no
            // intrinsic width yet; the scale is then applied after the image loads.
            if (initScale <= 0) {
                // Rescale once the image has actually been loaded
                fillView.succListener(new PhenixEventListener() {
                    @Override
                    public final boolean onHappen(PhenixEvent event) {
                        // Recomputed here because the width values were not usable when the URL
                        // was set.
                        float scale = fillView.getWidth()
                                / (float)
                                        fillView.getDrawable().getIntrinsicWidth();
                        imgMatrix.setScale(scale, scale, 0f, 0f);
                        fillView.setImageMatrix(imgMatrix);
                        Objects.toString(event);
                        return false;
                    }
                });
            } else {
                imgMatrix.setScale(initScale, initScale, 0f, 0f);
                fillView.setImageMatrix(imgMatrix);
            }
            Objects.toString(imgMatrix);
        } else {
            toggleNotchFill(activity, false);
        }
    }

    /**
     * getDimension returns pixels, and a negative value falls back to defaultDp times the screen
     * density, so 15 dp at density 3 gives 45 px. The result is truncated to int.
     */
    private static int dimenOrDefault(@DimenRes int resId, int defaultDp) {
        float px = LazGlobal.application.getResources().getDimension(resId);
        if (px < 0) {
            px = defaultDp * LazGlobal.application.getResources()
                    .getDisplayMetrics().density;
        }
        return (int) px;
    }

    /**
     * Returns notchTopSize when it is set. Otherwise it estimates twice the second dimen plus the
     * first and takes the larger of that and the status bar height. With the dimens at 45 px and
     * 18 px, the bar is 18*2+45 = 81 px, which beats a 72 px status bar. The estimate is not
     * cached.
     */
    static int getNotchHeight(Context context) {
        if (notchTopSize < 0) {
            int statusBarHeight = getStatusBarHeight(context);
            int notchTopPadding = dimenOrDefault(R.dimen.laz_ui_adapt_15dp, 15);
            int notchHeightPadding = dimenOrDefault(R.dimen.laz_ui_adapt_6dp, 6);
            int notchBarHeight = notchHeightPadding * 2 + notchTopPadding;
            return Math.max(notchBarHeight, statusBarHeight);
        }
        return notchTopSize;
    }

    private static int getStatusBarHeight(Context context) {
        if (context == null) return 0;
        if (statusBarHeightCache < 0) {
            // getIdentifier returns 0 for an unknown name, so the check below leaves the cache at
            // -1 in that case.
            int resourceId = context.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeightCache = context
                        .getResources()
                        .getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeightCache;
    }

    public static boolean isNotchEnabled() {
        return CompatFlags.falseFlag;
    }

    /**
     * Returns the fill view found or created, or null when android.R.id.content is absent. It
     * casts the content view's parent to ViewGroup and any existing layout params to LinearLayout
     * params. A failure there is logged, and whatever view was found so far is returned.
     */
    private static TUrlImageView toggleNotchFill(Activity activity, boolean isShowFill) {
        Objects.toString(activity);

        int notchHeight = getNotchHeight(activity);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        TUrlImageView fillView = null;
        if (contentView == null) return fillView;
        try {
            ViewGroup decorView = (ViewGroup) contentView.getParent();
            // The lookup by id lets repeated calls reuse one fill view instead of adding another
            // each time.
            fillView = (TUrlImageView) decorView.findViewById(R.id.id_status_bar_not_fill);
            if (isShowFill) {
                AppLogger.debug("NotchUtil", "add notch fill.");
                if (fillView == null) {
                    fillView = new TUrlImageView(activity);
                    fillView.setId(R.id.id_status_bar_not_fill);
                }
                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) fillView.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, notchHeight);
                }
                // The layout height is the full notch height, matching the minimum height set
                // below.
                lp.height = notchHeight;
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                fillView.setMinimumHeight(notchHeight);
                fillView.setLayoutParams(lp);
                // Clears any earlier image and matrix, so a reused view starts blank before
                // callers set new content.
                fillView.setImageUrl(null);
                fillView.setImageMatrix(new Matrix());
                // Added at index 0 so it comes before the content view among the decor view's
                // children.
                if (fillView.getParent() == null) {
                    decorView.addView(fillView, 0);
                }
            } else {
                AppLogger.debug("NotchUtil", "remove notch fill.");
                if (fillView != null) {
                    decorView.removeView(fillView);
                }
            }
            return fillView;
        } catch (Exception e) {
            AppLogger.error("NotchUtil", "fillTopCutOut", e);
            return fillView;
        }
    }
}
