/*
 * Holds the text and image shown by the notification permission dialog and builds the two built-in
 * variants. ofAlert and ofDefault fill a bean from string resources and a fixed image URL.
 * doFilter may then swap the image for a configured animation. isValid decides whether a bean
 * supplied by the caller can be used instead of a built-in one.
 */
package com.zalnotra.msg.permission;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zalnotra.config.PushConfigManager;
import com.zalnotra.msg.utils.NoticationUtils;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;

import java.io.Serializable;

public class NotificationPermGuideBean implements Serializable {

    public String title;
    public String iconUrl;
    public Drawable icon;
    public String text;
    public String confirmText;
    public String cancelText;

    /**
     * Requires a title, body text, and either a drawable or an image URL; the button labels are
     * optional because the dialog keeps its layout text when they are empty.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(this.title)) {
            return false;
        }
        if (this.icon == null && TextUtils.isEmpty(this.iconUrl)) {
            return false;
        }
        if (TextUtils.isEmpty(this.text)) {
            return false;
        }
        return true;
    }

    /**
     * Changes the given bean in place and returns that same bean. The animated image replaces
     * iconUrl only while system notifications are off and the permission_guide_anim_switch config
     * is on. A drawable set in icon still takes precedence when the dialog binds the image.
     */
    public static NotificationPermGuideBean doFilter(@NonNull Context context, NotificationPermGuideBean bean) {
        if (!NoticationUtils.isNotificationEnabled(context) &&
                PushConfigManager.getConfig("permission_guide_anim_switch", false)) {
            bean.iconUrl = PushConfigManager.getConfig("permission_guide_anim_url",
                    "https://img.cdn.example/g/tps/imgextra/i4/O1CN01CwPHUo1copXPm2Dop_!!6000000003648-1-tps-795-444.gif");
        }
        return bean;
    }

    public static NotificationPermGuideBean ofAlert(@NonNull Context context) {
        NotificationPermGuideBean bean = new NotificationPermGuideBean();
        bean.title = context.getString(R.string.laz_msg_push_popup_alert_title);
        bean.iconUrl = "https://img.cdn.example/g/tps/imgextra/i3/O1CN019gWbm91ssyxu2JrYQ_!!6000000005823-2-tps-530-296.png";
        bean.text = context.getString(R.string.laz_msg_push_popup_alert_content);
        bean.confirmText = context.getString(R.string.laz_msg_push_popup_alert_ok);
        bean.cancelText = context.getString(R.string.laz_msg_push_popup_cancel);

        // Starts the download early so the image can be ready by the time the dialog displays it.
        if (!TextUtils.isEmpty(bean.iconUrl)) {
            // prefetch image
            Phenix.instance().load(bean.iconUrl).fetch();
        }
        return bean;
    }

    public static NotificationPermGuideBean ofDefault(@NonNull Context context) {
        NotificationPermGuideBean bean = new NotificationPermGuideBean();
        bean.title = context.getString(R.string.laz_msg_push_popup_title);
        bean.iconUrl = "https://img.cdn.example/g/tps/imgextra/i2/O1CN01V64rpZ1PGOlF63UvE_!!6000000001813-2-tps-530-296.png";
        bean.text = context.getString(R.string.laz_msg_push_popup_content);
        bean.confirmText = context.getString(R.string.laz_msg_push_popup_ok);
        bean.cancelText = context.getString(R.string.laz_msg_push_popup_cancel);

        if (!TextUtils.isEmpty(bean.iconUrl)) {
            // prefetch image
            Phenix.instance().load(bean.iconUrl).fetch();
        }
        return bean;
    }
}
