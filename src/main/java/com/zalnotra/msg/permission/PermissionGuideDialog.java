/*
 * Builds and shows a bottom-anchored dialog that asks the user to turn notifications on, and
 * reports exposure and clicks to tracking. showIfNeeded picks the style from the current
 * notification state, while showForStyle takes one from the caller. Both pass the config switch
 * and the popup-frequency check before calling showDialog. showDialog chooses the content, wires
 * NotNowClickListener and TurnOnClickListener to the buttons, shows the dialog and records the
 * show time. The listeners reach back into this object for the shown dialog, the context, the page
 * name and the track map.
 */
package com.zalnotra.msg.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.core.utils.ContextProvider;
import com.zalnotra.msg.track.TrackUtils;
import com.zalnotra.msg.utils.NoticationUtils;
import com.zalnotra.msg.utils.PermissionGuideSwitch;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限引导弹框
 */
public final class PermissionGuideDialog {

    @NonNull
    final Context context;
    @NonNull
    final String pageName;
    /**
     * Set only after a dialog has been shown; the show methods and both click listeners check
     * isShowing on it.
     */
    @Nullable
    AlertDialog dialog;
    /**
     * Content supplied by the caller, used instead of the built-in variants when it passes
     * isValid.
     */
    @Nullable
    private NotificationPermGuideBean guideBean;
    /**
     * Shared by every tracking event of this dialog; see getTrackParams.
     */
    @Nullable
    private Map<String, String> trackParams;

    public PermissionGuideDialog(@NonNull Context context, @NonNull String pageName) {
        this.context = context;
        this.pageName = pageName;
    }

    /**
     * A null style means every switch and channel checked by getGuideStyle is already on, so
     * nothing is shown. Any exception is swallowed and simply means no dialog.
     */
    public void showIfNeeded() {
        try {
            if (dialog != null && dialog.isShowing()) {
                return;
            }

            PermissionGuide.Style style = PermissionGuideHelper.getGuideStyle(context);
            if (style == null) {
                return;
            }
            if (!PermissionGuideSwitch.isGuideAllowed(style)) {
                return;
            }
            // 检查弹窗频率
            if (!NoticationUtils.canShowPopup(style, pageName)) {
                return;
            }

            showDialog(style);
        } catch (Throwable e) {
        }
    }

    /**
     * Unlike showIfNeeded, this skips the dialog when the given style is already fully enabled at
     * all three layers.
     */
    public void showForStyle(@NonNull PermissionGuide.Style style) {
        try {
            if (dialog != null && dialog.isShowing()) {
                return;
            }

            if (!PermissionGuideSwitch.isGuideAllowed(style)) {
                return;
            }

            // 如果桌面通知已经打开，不再提示
            if (PermissionGuideHelper.isStyleEnabled(context, style)) {
                return;
            }
            // 检查弹窗频率
            if (!NoticationUtils.canShowPopup(style, pageName)) {
                return;
            }

            showDialog(style);
        } catch (Throwable e) {
        }
    }

    private void showDialog(@NonNull final PermissionGuide.Style style) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.laz_msg_push_popup, null);

        // Content priority: a valid bean from the caller, then the alerts variant for ALERTS, then
        // the default variant for every other style.
        NotificationPermGuideBean bean;
        if (guideBean != null && guideBean.isValid()) {
            bean = guideBean;
        } else if (style == PermissionGuide.Style.ALERTS) {
            bean = NotificationPermGuideBean.ofAlert(context);
        } else {
            bean = NotificationPermGuideBean.ofDefault(context);
        }
        NotificationPermGuideBean.doFilter(context, bean);

        TextView title = (TextView) view.findViewById(R.id.laz_msg_push_popup_title);
        TUrlImageView icon = (TUrlImageView) view.findViewById(R.id.laz_msg_push_popup_icon);
        TextView content = (TextView) view.findViewById(R.id.laz_msg_push_popup_content);
        TextView sureBtn = (TextView) view.findViewById(R.id.tv_sure);
        TextView cancelBtn = (TextView) view.findViewById(R.id.tv_cancel);
        TextView closeBtn = (TextView) view.findViewById(R.id.tv_close);

        // Each field overwrites the layout's own text or image only when it has a value.
        if (!TextUtils.isEmpty(bean.title)) {
            title.setText(bean.title);
        }
        if (bean.icon != null) {
            icon.setImageDrawable(bean.icon);
        } else if (!TextUtils.isEmpty(bean.iconUrl)) {
            // The placeholder keeps the view from being empty while the URL loads.
            Drawable defaultDrawable = ContextCompat.getDrawable(icon.getContext(), R.drawable.illustration_empty_default);
            icon.setImageDrawable(defaultDrawable);
            icon.setImageUrl(bean.iconUrl);
        }
        if (!TextUtils.isEmpty(bean.text)) {
            content.setText(bean.text);
        }
        if (!TextUtils.isEmpty(bean.confirmText)) {
            sureBtn.setText(bean.confirmText);
        }
        if (!TextUtils.isEmpty(bean.cancelText)) {
            cancelBtn.setText(bean.cancelText);
        }

        NotNowClickListener notNowClickListener = new NotNowClickListener(this, style);
        cancelBtn.setOnClickListener(notNowClickListener);
        closeBtn.setOnClickListener(notNowClickListener);
        sureBtn.setOnClickListener(new TurnOnClickListener(this, style));

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Touching outside does not dismiss the dialog, so it closes through a button or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                // Exposure event sent each time the dialog becomes visible, with the style and the
                // configured animation bucket added to the shared track map.
                Map map = getTrackParams(PermissionGuideDialog.this);
                map.put("style", style.name());

                String spm = TrackUtils.join("a2a4p", pageName, "pushoptinreminder.exposure");

                map.put("anim_bucket", PushConfigManager.getConfig("permission_guide_anim_bucket", ""));
                TrackUtils.sendCustomHitWithId(pageName, "pushoptinreminder_exposure", spm, map);
            }
        });
        dialog.show();
        try {
            // 记录弹框的时间
            SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(ContextProvider.INSTANCE);
            if (mPref != null) {
                SharedPreferences.Editor editor = mPref.edit();
                // One timestamp is stored under a global key and under a per-style key, so the
                // last show can be looked up either way.
                long curPrefTime = System.currentTimeMillis();
                editor.putLong("laz_msg_push_popup_time", curPrefTime);
                editor.putLong("laz_msg_push_popup_time_style_" + style.getSwitchName(), curPrefTime);
                editor.apply();
            }
        } catch (Throwable t) {
        }

        // 底部
        Window window = dialog.getWindow();
        // Window attributes are applied after show: the dialog is pinned to the bottom, stretched
        // to the screen width and given a transparent, unpadded frame so only the inflated layout
        // is visible.
        if (window != null) {
            window.setWindowAnimations(R.style.LazMsgPushPopupAnim);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.horizontalMargin = 0;
            window.setAttributes(params);

            window.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0,0,0,0);
        }

        this.dialog = dialog;
    }

    public void setGuideBean(@Nullable NotificationPermGuideBean guideBean) {
        this.guideBean = guideBean;
    }

    public void setTrackParams(@Nullable HashMap trackParams) {
        this.trackParams = trackParams;
    }

    /**
     * Returns the caller's map itself when one is set, so every put lands in it and earlier keys
     * such as result or guide_dest carry into later events. Without one, each call gets a new
     * empty map.
     */
    static Map getTrackParams(PermissionGuideDialog permissionDialog) {
        return permissionDialog.trackParams == null ? new HashMap() : permissionDialog.trackParams;
    }

    static Context getContext(PermissionGuideDialog permissionDialog) {
        return permissionDialog.context;
    }
}
