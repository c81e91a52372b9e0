// Stand-in for the Facebook share dialog (com.facebook.share.widget.ShareDialog): no Facebook app or service
// here, so showing content answers cancelled (onCancel, on the main thread) to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    public enum Mode {
        AUTOMATIC,
        NATIVE,
        WEB,
        FEED,
    }

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        // The CallbackManager is ignored in this stub; the Facebook SDK routes the dialog's result
        // through it.
        this.callback = callback;
    }

    public void show(ShareContent content, Mode mode) {
        final FacebookCallback<Sharer.Result> c = callback;
        if (c != null) {
            new Handler(Looper.getMainLooper()).post(c::onCancel);
        }
    }
}
