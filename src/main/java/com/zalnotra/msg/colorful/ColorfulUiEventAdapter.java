/*
 * Passes ColorfulEngine UI events on to a ColorfulCallback. Ready views go to onRendered with the
 * small and possibly null big RemoteViews. Any custom event becomes onFinish, and errors pass
 * their message unchanged to onError.
 */
package com.zalnotra.msg.colorful;

import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.colorful.ColorfulEngine;

final class ColorfulUiEventAdapter implements ColorfulEngine.UIEvent {

    final ColorfulLayoutLoader.ColorfulCallback callback;

    ColorfulUiEventAdapter(ColorfulLayoutLoader.ColorfulCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onViewsReady(@NonNull RemoteViews smallViews, @Nullable RemoteViews bigViews) {
        callback.onRendered(smallViews, bigViews);
    }

    @Override
    public @Nullable void onCustomEvent(String message) {
        callback.onFinish();
    }

    @Override
    public void onError(String message) {
        callback.onError(message);
    }
}
