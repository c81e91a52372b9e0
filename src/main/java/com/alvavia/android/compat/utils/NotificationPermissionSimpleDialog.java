/*
 * Shows a bottom-anchored, undimmed dialog with allow and do-not-allow buttons for notification
 * permission. Both buttons go through onClick, which acts only once a callback has been set with
 * setCallback. It sends a click tracking event, marks the dialog handled and dismisses it through
 * NotificationUtils. The allow button also opens the notification settings.
 */
package com.alvavia.android.compat.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.HashMap;

/**
 * 通知权限简易弹窗
 */
public final class NotificationPermissionSimpleDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Read only in onClick. PermissionClickCallback declares no methods, so the scene and context
     * come from the ShareCallbackImpl fields.
     */
    private PermissionClickCallback callback;

    public NotificationPermissionSimpleDialog(Context context) {
        super(context, 0);
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.notification_permission_dialog, null);
        FontTextView btnDoNotAllow = contentView.findViewById(R.id.btnDoNotAllow);
        FontTextView btnAllow = contentView.findViewById(R.id.btnAllow);
        btnDoNotAllow.setOnClickListener(this);
        btnAllow.setOnClickListener(this);
        setContentView(contentView);
        // The back button can close the dialog, but a touch outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.dimAmount = 0f;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btnDoNotAllow) {
            if (this.callback != null) {
                // The callback must be a ShareCallbackImpl; any other
                // implementation causes a ClassCastException. With no callback set, clicks do
                // nothing.
                ShareCallbackImpl handler = (ShareCallbackImpl) this.callback;
                // Each click sends event 2101 under the callback's scene, named
                // "/<scene>.app_native_notification_permission_setting_dialog.click", with the map
                // built here attached as parameters. Example: scene page_home gives
                // "/page_home.app_native_notification_permission_setting_dialog.click".
                HashMap map = android.taobao.windvane.jsbridge.k_2.b("click_type", "disagree");
                String pageName = handler.shareScene;
                String eventName = String.format("/%s.app_native_notification_permission_setting_dialog.click", pageName);
                MrvUtHelper utHelper = new MrvUtHelper(pageName, 2101, eventName);
                utHelper.addParams(map);
                utHelper.send();
                // The dialog is first marked handled, then dismissed through NotificationUtils
                // rather than through its own dismiss().
                NotificationUtils.markPermissionDialogHandled();
                NotificationUtils.dismissPermissionDialog();
            }
        } else if (id == R.id.btnAllow) {
            if (this.callback != null) {
                ShareCallbackImpl handler = (ShareCallbackImpl) this.callback;
                HashMap map = android.taobao.windvane.jsbridge.k_2.b("click_type", "agree");
                String pageName = handler.shareScene;
                String eventName = String.format("/%s.app_native_notification_permission_setting_dialog.click", pageName);
                MrvUtHelper utHelper = new MrvUtHelper(pageName, 2101, eventName);
                utHelper.addParams(map);
                utHelper.send();
                NotificationUtils.markPermissionDialogHandled();
                NotificationUtils.dismissPermissionDialog();
                // Only the allow branch opens the settings screen, using the context held by the
                // callback.
                NotificationUtils.openNotificationSettings(handler.shareContext);
            }
        }
    }

    public void setCallback(final PermissionClickCallback callback) {
        this.callback = callback;
    }

    public interface PermissionClickCallback {
    }
}
