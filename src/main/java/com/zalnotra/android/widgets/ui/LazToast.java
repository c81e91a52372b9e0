/*
 * Wraps a system Toast built on the application context when one is available, and normalises the
 * duration before it reaches the Toast. show runs directly on the main thread and is otherwise
 * posted to a main-looper Handler, so it can be called from any thread. The other factory and show
 * methods all delegate to makeText and show; the setters pass straight through to the wrapped
 * Toast.
 */
package com.zalnotra.android.widgets.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/**
 * The app's toast: a system Toast shown on the main thread. The duration is Toast.LENGTH_SHORT,
 * Toast.LENGTH_LONG or a number of milliseconds (3 s and more give the long toast).
 */
public class LazToast {
    private final Toast toast;

    private LazToast(Toast toast) {
        this.toast = toast;
    }

    private static int duration(int duration) {
        // Toast.LENGTH_SHORT is 0 and Toast.LENGTH_LONG is 1, so those values pass through as they
        // are. Any other value is read as milliseconds: 2000 gives the short toast and 3500 gives
        // the long one.
        if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
            return duration;
        }
        return duration >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    public static LazToast makeText(Context context, CharSequence text, int duration) {
        // Using the application context keeps the toast from holding an activity; a null text is
        // shown as an empty string.
        Toast t = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text == null ? "" : text, duration(duration));
        return new LazToast(t);
    }

    public static LazToast makeText(Context context, int resId, int duration) {
        // The resource is resolved here with getText, which keeps any styling in the string.
        return makeText(context, context.getText(resId), duration);
    }

    public static LazToast makeTextRes(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static LazToast makeToast(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    /** Same as makeText. */
    public static LazToast b(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public void show() {
        // Toast.show is called directly only on the main looper; from any other thread it is
        // posted there instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.show();
        } else {
            new Handler(Looper.getMainLooper()).post(toast::show);
        }
    }

    public void showToast() {
        show();
    }

    /** Same as show. */
    public void c() {
        show();
    }

    public void cancel() {
        toast.cancel();
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @SuppressWarnings("deprecation")
    public void setView(View view) {
        toast.setView(view);
    }

    public void setText(CharSequence text) {
        toast.setText(text);
    }

    public void setDuration(int duration) {
        // Durations set later go through the same mapping, so a value of 5000 becomes LENGTH_LONG.
        toast.setDuration(duration(duration));
    }

    public Toast getToast() {
        return toast;
    }
}
