/*
 * Second stage after BigPictureCallback. It puts the small bitmap into iv_small_picture of the
 * parent's small views, then builds the NotificationParam from the parent's captured fields and
 * passes it to the parent's listener.
 */
package com.zalnotra.android.utils;

import android.graphics.Bitmap;

import com.zalnotra.android.launcher.notification.NotificationParam;
import com.zaldelio.android.R;

final class SmallPictureCallback implements NotificationHelper.BitmapCallback {
    final BigPictureCallback parent;

    SmallPictureCallback(BigPictureCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        this.parent.smallViews.setImageViewBitmap(R.id.iv_small_picture, bitmap);
        // Both views now hold their images, since the parent set the big one before starting this
        // load.
        NotificationParam param = NotificationHelper.newNotificationParam(parent.helper,this.parent.typeCode, this.parent.text, this.parent.data, this.parent.channel, this.parent.priority, this.parent.smallViews, this.parent.bigViews, this.parent.startTime, this.parent.endTime, this.parent.taskId);
        parent.listener.onSuccess(param);
    }
}
