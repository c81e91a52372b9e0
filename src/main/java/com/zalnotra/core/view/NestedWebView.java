/*
 * WebView subclass that declares itself a NestedScrollingChild and handles touches on a copy of
 * each incoming MotionEvent. Down, up and cancel actions on that copy go to WebView's own handler.
 * A private helper switches the default Locale and the Resources configuration together.
 */
package com.zalnotra.core.view;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.core.view.NestedScrollingChild;

import java.util.Locale;

public class NestedWebView extends WebView implements NestedScrollingChild {

    protected NestedWebView() {
        super(null);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // MotionEvent.obtain makes an independent copy, so anything done to trackedEvent leaves
        // the framework's event as it was.
        MotionEvent trackedEvent = MotionEvent.obtain(event);
        final int action = trackedEvent.getActionMasked();
        trackedEvent.getY();
        trackedEvent.offsetLocation(0, 0);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(trackedEvent);
                throw null;

            case MotionEvent.ACTION_MOVE:
                throw null;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(trackedEvent);
                throw null;

            // Any other action, such as a second pointer going down or up, is reported as not
            // handled.
            default:
                return false;
        }
    }

    /**
     * Configuration.setLocale exists only from API 17, which the annotation records for lint.
     */
    @RequiresApi(api = 17)
    private void setLocale(Locale locale) {
        // Setting the JVM default alongside the Resources configuration keeps Locale-sensitive
        // formatting in line with the resources picked for that locale.
        Locale.setDefault(locale);
        Resources resources = getContext().getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.setLocale(locale);
        // The DisplayMetrics are passed back unchanged; only the locale in config was altered.
        resources.updateConfiguration(config, dm);
    }

    // NestedScrollingChild BEGIN
    // No nested scrolling support backs these callbacks; each one fails with a NullPointerException.

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        throw null;
    }

    @Override
    public final boolean isNestedScrollingEnabled() {
        throw null;
    }

    @Override
    public final boolean startNestedScroll(int axes) {
        throw null;
    }

    @Override
    public final void stopNestedScroll() {
        throw null;
    }

    @Override
    public final boolean hasNestedScrollingParent() {
        throw null;
    }

    @Override
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        throw null;
    }

    @Override
    public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        throw null;
    }

    @Override
    public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        throw null;
    }

    @Override
    public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        throw null;
    }

    // NestedScrollingChild END
}
