package com.zalnotra.android.interaction.shake.ui.mission;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotra.android.interaction.shake.bean.Reminder;
import com.zalnotra.android.interaction.shake.ui.HoverView2;

/**
 * Builds the hover view of a mission reminder and listens to it: the reminder is given first
 * (setReminder / attachReminder), then the view is created (createView / createHoverView) and shown
 * with this proxy as its listener. The listener callbacks do nothing unless a proxy needs them.
 */
public abstract class MissionHoverViewProxy implements HoverView2.HoverViewListener {

    /**
     * Empty by default. A subclass keeps here what createHoverView needs, so it must be called
     * before createView.
     */
    public void setReminder(@NonNull Context context, @NonNull Reminder reminder) {
    }

    /**
     * Only forwards to setReminder, so overriding setReminder covers both entry points.
     */
    public void attachReminder(@NonNull Context context, @NonNull Reminder reminder) {
        setReminder(context, reminder);
    }

    /**
     * Only forwards to createHoverView. The result may be null, so callers must check it before
     * showing.
     */
    public HoverView2 createView(@NonNull Context context) {
        return createHoverView(context);
    }

    /** The view of this reminder type; none by default. */
    public HoverView2 createHoverView(@NonNull Context context) {
        return null;
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onReleaseTo(float x, float y) {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSlideClose() {
    }
}
