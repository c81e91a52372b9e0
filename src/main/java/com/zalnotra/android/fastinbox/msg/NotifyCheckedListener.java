/*
 * Handles a toggle of the bar switch that NotificationAccessManager binds, for either the
 * notification bar or the newsletter bar, then records a click hit with that bar's page name, spm
 * and event id.
 */
package com.zalnotra.android.fastinbox.msg;

import android.content.Context;
import android.widget.CompoundButton;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.msg.utils.NoticationUtils;
import com.zalnotra.msg.track.TrackUtils;

final class NotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationAccessManager manager;
    /**
     * Fixed when the listener is bound: true for the notification bar, false for the newsletter
     * bar.
     */
    final boolean isNotify;

    NotifyCheckedListener(NotificationAccessManager manager, boolean isNotify) {
        this.manager = manager;
        this.isNotify = isNotify;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MrvLogger.logInfo("NotificationAccessManager",
                "onCheckedChanged(), isChecked = " + isChecked + ", isNotify = " + isNotify);

        String pageName;
        String spm;
        String eventId;
        if (isNotify) {
            // Turning the switch on marks notifyEnabled and opens system notification settings;
            // turning it off changes nothing but is still tracked.
            if (isChecked) {
                Context context = manager.fragment.getContext();
                if (context == null) {
                    // Without a context the handler stops before tracking.
                    return;
                }
                manager.notifyEnabled = true;
                NoticationUtils.openNotificationSetting(context);
            }

            pageName = manager.fragment.getPageName();
            spm = TrackUtils.join("a2a4p",
                    manager.fragment.getPageSpmB(),
                    "message_notification_bar");
            eventId = "/msg.message_notification_bar_click";
        } else {
            // Both on and off are sent to the server for the newsletter bar.
            manager.saveAuthorization(manager, isChecked);

            pageName = manager.fragment.getPageName();
            spm = TrackUtils.join("a2a4p",
                    manager.fragment.getPageSpmB(),
                    "newsletter_notification_bar");
            eventId = "/msg.newsletter_notification_bar_click";
        }

        //消息通知：敞开通知消息栏权限埋点
        manager.trackClickEvent(pageName, eventId,spm);
    }
}
