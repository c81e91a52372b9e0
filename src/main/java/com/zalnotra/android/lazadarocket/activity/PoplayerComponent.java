package com.zalnotra.android.lazadarocket.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

/**
 * Asks PopLayer for the popups of the web page an activity shows: start() sends the app-local
 * "com.alibaba.poplayer.PopLayer.action.POP" broadcast with the page uri as its event (as the
 * other PopLayer triggers of the app do); pause() and stop() end the page's turn, so a later
 * start() asks again.
 */
public class PoplayerComponent {

    public static final String ACTION_POP = "com.alibaba.poplayer.PopLayer.action.POP";

    /**
     * Weak so an ended activity is not kept alive; start() does nothing until attach() gives an
     * activity.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private PoplayerParams params = new PoplayerParams();
    private boolean started;

    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setParams(PoplayerParams params) {
        // Null becomes empty params, so params is never null and start() only checks uri.
        this.params = params != null ? params : new PoplayerParams();
    }

    public void start() {
        Activity activity = activityRef.get();
        // One broadcast per turn: repeated start() calls before pause() or stop() send nothing.
        if (started || activity == null || params.uri == null) {
            return;
        }
        started = true;
        Intent intent = new Intent(ACTION_POP);
        intent.putExtra("event", params.uri.toString());
        // LocalBroadcastManager reaches only receivers registered in this process; the application
        // context keeps the activity out of its singleton.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
    }

    public void pause() {
        started = false;
    }

    public void stop() {
        started = false;
        // After stop() a new attach() is needed before start() sends again.
        activityRef.clear();
    }

    public static class PoplayerParams {
        /**
         * Package-private so start() reads it directly; null means nothing is sent.
         */
        Uri uri;

        public void reset() {
            uri = null;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }
    }
}
