/*
 * First stage of a two-step image load for a notification: it receives the large bitmap, then
 * either chains a load of the small bitmap or builds the notification parameters at once. Every
 * value needed for the final NotificationParam is captured in a final field at construction.
 * SmallPictureCallback reads those fields through its parent reference, so both paths hand the
 * listener the same data.
 */
package com.zalnotra.android.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.CompatLogger;
import com.zalnotra.android.launcher.notification.NotificationParam;
import com.zalnotra.android.launcher.notification.ParseListener;
import com.zaldelio.android.R;

final class BigPictureCallback
        implements NotificationHelper.BitmapCallback {
    final NotificationHelper helper;
    final RemoteViews bigViews;
    final String smallPicUrl;
    final RemoteViews smallViews;
    final int typeCode;
    final String text;
    final JSONObject data;
    final String channel;
    final int priority;
    final long startTime;
    final long endTime;
    final String taskId;
    final ParseListener listener;

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // The big view is filled before the branch, so the parameters built on either path carry
        // the loaded large image.
        this.bigViews.setImageViewBitmap(R.id.iv_big_picture, bitmap);
        // With a small picture URL the result is deferred: the listener is called from
        // SmallPictureCallback once that bitmap arrives, not here.
        if (!TextUtils.isEmpty(this.smallPicUrl)) {
            CompatLogger.logDebug("NotificationManagerUtils", com.ali.ha.fulltrace.a_2.a("smallPicUrl---1:").append(this.smallPicUrl).toString());
            NotificationHelper.BitmapLoadTask bitmapLoadTask = new NotificationHelper.BitmapLoadTask(new SmallPictureCallback(this));
            bitmapLoadTask.execute(new String[]{this.smallPicUrl});
        } else {
            // With no small picture, smallViews go out as built and the listener gets the
            // parameters right away.
            NotificationParam param = NotificationHelper.newNotificationParam(helper,this.typeCode, this.text, this.data, this.channel, this.priority, this.smallViews, this.bigViews, this.startTime, this.endTime, this.taskId);
            listener.onSuccess(param);
        }
    }

    BigPictureCallback(NotificationHelper helper, RemoteViews bigViews, String smallPicUrl, RemoteViews smallViews,  int typeCode, String text, JSONObject data, String channel, int priority, long startTime, long endTime, String taskId, Intent intent, ParseListener listener) {
        this.helper = helper;
        this.bigViews = bigViews;
        this.smallPicUrl = smallPicUrl;
        this.smallViews = smallViews;
        this.typeCode = typeCode;
        this.text = text;
        this.data = data;
        this.channel = channel;
        this.priority = priority;
        this.startTime = startTime;
        this.endTime = endTime;
        this.taskId = taskId;
        this.listener = listener;
    }
}
