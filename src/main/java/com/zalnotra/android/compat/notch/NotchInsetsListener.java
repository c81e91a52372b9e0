/*
 * Measures the notch height when the decor view receives window insets, then reports it. It first
 * asks the vendor class WindowManagerEx, through reflection, for a safe-inset rectangle. If that
 * yields a rectangle, its top becomes NotchUtil.notchHeight; otherwise the top safe inset of the
 * platform DisplayCutout is used. When no positive height results, NotchUtil's top size is set
 * from its status-bar-based estimate and the height is reset to zero. The result goes into
 * NotchUtil's shared static fields before the callback is notified, and the insets are returned
 * unchanged.
 */
package com.zalnotra.android.compat.notch;


import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

final class NotchInsetsListener implements View.OnApplyWindowInsetsListener {
    final Activity activity;
    /**
     * May be null, because notifyNotchListener skips a null callback.
     */
    final NotchUtil.OnNotchSizeListener callback;

    NotchInsetsListener(Activity activity, NotchUtil.OnNotchSizeListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        AppLogger.info("NotchUtil", "onApplyWindowInsets");
        if (insets != null) {
            Rect ret = null;
            // Huawei devices report the safe insets through their vendor window manager extension
            try {
                // Any failure here, such as the class or method not existing or the result not
                // being a Rect, is swallowed by the catch below. ret then stays null and the
                // cutout path runs instead.
                Class<?> hwWMClass = Class.forName("com.huawei.android.view.WindowManagerEx");
                for (Class<?> nested : hwWMClass.getDeclaredClasses()) {
                    if ("LayoutParamsEx".equals(nested.getSimpleName())) {
                        Method m = nested.getDeclaredMethod("getDisplaySafeInsets", WindowInsets.class);
                        if (m != null) {
                            m.setAccessible(true);
                            ret = (Rect) m.invoke(nested, insets);
                            break;
                        }
                    }
                }
            } catch (Throwable ignored) {}
            if (ret != null) {
                // On this path the top edge of the returned safe-inset rectangle becomes the
                // notch height.
                NotchUtil.notchHeight = ret.top;
            } else {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout == null) {
                    AppLogger.warn("NotchUtil", "cutout==null, is not notch screen");
                } else {
                    List<Rect> rects = cutout.getBoundingRects();
                    if (rects == null || rects.size() == 0) {
                        AppLogger.warn("NotchUtil", "rects==null || rects.size()==0, is not notch screen");
                    } else {
                        AppLogger.info("NotchUtil", UtTrackHelper.startBuilder("rect size:").append(rects.size()).toString());
                        // Each bounding rect triggers reads of all four safe insets. Only the
                        // top-inset read after the loop changes notchHeight.
                        for (Rect r : rects) {
                            NotchTopInsetProbe.readSafeInsetTop(cutout);
                            NotchBottomInsetProbe.readSafeInsetBottom(cutout);
                            NotchLeftInsetProbe.readSafeInsetLeft(cutout);
                            NotchRightInsetProbe.readSafeInsetRight(cutout);
                            Objects.toString(r);
                        }
                        NotchUtil.notchHeight = NotchTopInsetValue.getSafeInsetTop(cutout);
                        NotchBottomInsetProbe.readSafeInsetBottom(cutout);
                    }
                }
            }
        }
        // This is also reached when insets are null or no cutout exists. notchHeight then keeps
        // its earlier value, for example the initial -1, so the fallback top size is set and the
        // height is normalised to 0.
        if (NotchUtil.notchHeight <= 0) {
            NotchUtil.setNotchTopSize(NotchUtil.getNotchHeight(this.activity));
            NotchUtil.notchHeight = 0;
        }
        android.taobao.windvane.jsbridge.api.BuilderLogger.appendAndLog(UtTrackHelper.startBuilder("notch size:"), NotchUtil.notchHeight, "NotchUtil");
        NotchUtil.notifyNotchListener(this.callback);
        return insets;
    }
}
