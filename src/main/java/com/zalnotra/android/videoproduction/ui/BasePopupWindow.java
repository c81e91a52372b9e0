/*
 * Extends PopupWindow so that showing it first sets the hosting activity window's alpha, and
 * dismissing it sets that alpha back to 1.0. Each show method checks that the activity is neither
 * finishing nor destroyed, applies the stored alpha and only then shows the popup; with a dead
 * activity the call does nothing. Dismissal runs through OnDismissListenerWrapper, which restores
 * the alpha before any listener runs. setBackgroundAlpha, withCallback and withDismissListener
 * return the popup so calls can be chained.
 */
package com.zalnotra.android.videoproduction.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of PopupWindow.
 * <ul>
 * <li>Set alpha to activity window when show the popup. You can customize the alpha value by
 * using {@link #setBackgroundAlpha(float)}</li>
 * <li>Restores the activity window alpha when the popup is dismissed.</li>
 * </ul>
 *
 */
public class BasePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private static final float DEFAULT_ALPHA = 1.0F;
    private final Activity activity;
    /**
     * Alpha applied to the activity window by each show call; the default of 1.0 also means no dim
     * flag is set.
     */
    private float alpha = DEFAULT_ALPHA;
    private Callback callback;

    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        // Focusable and outside-touchable with a transparent background lets a touch outside close
        // the popup. Registering this popup as its own listener goes through the overridden
        // setOnDismissListener, so the wrapper is in place from the start.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(this);
    }

    public static BasePopupWindow create(@NonNull Activity activity) {
        return new BasePopupWindow(activity);
    }

    private boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private BasePopupWindow setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    private BasePopupWindow setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Set alpha
     *
     * @param alpha window alpha, {@code 1.0f} restores the default
     */
    private void setWindowAlpha(Activity activity, float alpha) {
        // Writes alpha into the window's layout params and toggles FLAG_DIM_BEHIND: exactly 1.0
        // clears it, and any other value, for example 0.5, adds it. setAttributes comes last so
        // the changed params take effect.
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        if (alpha == DEFAULT_ALPHA) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(params);
    }

    /**
     * The wrapper calls this after restoring the alpha, either directly or as the registered
     * listener, unless the registered listener is a different BasePopupWindow. It is empty here so
     * subclasses can override it.
     */
    @Override
    public void onDismiss() {
    }

    /**
     * Customize the alpha value on showing.
     *
     * @param alpha window alpha applied while the popup is shown
     */
    public BasePopupWindow setBackgroundAlpha(float alpha) {
        return setAlpha(alpha);
    }

    /**
     * Every listener, null included, is wrapped. A listener given later through
     * withDismissListener replaces the constructor's one, but it still has the alpha restored and
     * this popup's onDismiss called before it runs.
     */
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(new OnDismissListenerWrapper(onDismissListener));
    }

    @Override
    public void showAsDropDown(final View anchor) {
        // The alpha is set before super.showAsDropDown so the window change and the popup appear
        // together. If the activity is finishing or destroyed, nothing is shown and the alpha
        // stays as it was; the other show overloads follow the same order.
        if (isActivityAlive()) {
            setWindowAlpha(activity, alpha);
            super.showAsDropDown(anchor);
        }
    }

    @Override
    public void showAsDropDown(final View anchor, final int xOff, final int yOff) {
        if (isActivityAlive()) {
            setWindowAlpha(activity, alpha);
            super.showAsDropDown(anchor, xOff, yOff);
        }
    }

    @Override
    public void showAsDropDown(final View anchor, final int xOff, final int yOff, final int gravity) {
        if (isActivityAlive()) {
            setWindowAlpha(activity, alpha);
            super.showAsDropDown(anchor, xOff, yOff, gravity);
        }
    }

    @Override
    public void showAtLocation(View parent, final int gravity, final int x, final int y) {
        if (isActivityAlive()) {
            setWindowAlpha(activity, alpha);
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    public BasePopupWindow withCallback(@Nullable Callback callback) {
        return setCallback(callback);
    }

    public BasePopupWindow withDismissListener(@Nullable OnDismissListener onDismissListener) {
        setOnDismissListener(onDismissListener);
        return this;
    }

    /**
     * Popup window dismiss callback.
     */
    public interface Callback {

        void onDismiss(boolean fromUser);
    }

    /**
     * Simple implementation of callback.
     */
    public static class SimpleCallback implements Callback {
        @Override
        public void onDismiss(boolean fromUser) {
        }
    }

    /**
     * An inner class, so it can reach the popup's activity and its onDismiss.
     */
    private class OnDismissListenerWrapper implements OnDismissListener {
        private final OnDismissListener onDismissListener;

        OnDismissListenerWrapper(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
        }

        @Override
        public void onDismiss() {
            if (activity != null) {
                // Restored before any listener runs, so a listener that throws cannot leave the
                // activity window at the show-time alpha.
                setWindowAlpha(activity, DEFAULT_ALPHA);
            }
            // call BasePopupWindow#onDismiss()
            if (!(onDismissListener instanceof BasePopupWindow)) {
                // Skipped when the registered listener is a BasePopupWindow, as with the
                // constructor's setOnDismissListener(this), because that listener's own onDismiss
                // runs below and this would run it twice.
                BasePopupWindow.this.onDismiss();
            }
            // call registered onDismissListener
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        }
    }
}
