/*
 * Shows a full-height, top-anchored dialog with a notification-permission tip image picked by
 * business scene and app language. Builder holds the scene and the cancelable flag and passes them
 * to the constructor. The constructor inflates the layout, sets the tips block's top margin,
 * chooses the image and styles the window. The device brand check sets both the initial margin and
 * the animation target in show(), and updateTopMargin later moves matching devices to the standard
 * margin. show() builds its slide animation once and starts it half a second after the dialog
 * appears.
 */
package com.alvavia.android.compat.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

public final class NotificationPermissionDialog extends AppCompatDialog {
    private LinearLayout contentView;
    private TUrlImageView iconView;
    private LinearLayout tipsLayout;
    /**
     * Created on the first show() and reused afterwards, so its target value is fixed at that
     * point.
     */
    private ObjectAnimator animator; //trans animator
    private static boolean isRedmiDevice() {
        // True when the build brand, lowercased, contains the checked fragment, or when either
        // RomUtils check matches. An exception while reading the brand is reported, and the
        // RomUtils checks still decide the result.
        boolean isRedMiByBrand = false;
        try {
            final String brand = Build.BRAND;
            isRedMiByBrand = brand != null && brand.toLowerCase().contains("redmi");
        } catch (Exception ex) {
            MrvLogger.reportException("arise_compat", "RomUtils.isRedmiDevice", ex);
        }
        return isRedMiByBrand || RomUtils.matchesRedmiModel() || RomUtils.matchesRedmiRom();
    }
    /**
     * Constructing a Builder initializes ChameleonDimens with the application. cancelable stays
     * false unless enableCancelable is called, and a null bizScene selects the order image.
     */
    public static final class Builder {
        private boolean cancelable;
        private String bizScene;
        public Builder() {
            ChameleonDimens.init(LazGlobal.application);
        }
        public void setBizScene(final String scene) {
            this.bizScene = scene;
        }
        public void enableCancelable() {
            this.cancelable = true;
        }
        public NotificationPermissionDialog create(Context context) {
            NotificationPermissionDialog mrvPermissionDialog = new NotificationPermissionDialog(context, bizScene);
            mrvPermissionDialog.setCancelable(cancelable);
            return mrvPermissionDialog;
        }
    }
    public NotificationPermissionDialog(Context context, String bizScene) {
        super(context, R.style.MrvPermissionDesignDialogStyle);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.notification_permission_tips_dialog, null);
        iconView = (TUrlImageView)contentView.findViewById(R.id.iv_tips);
        tipsLayout = (LinearLayout)contentView.findViewById(R.id.ll_tips);
        ViewGroup.MarginLayoutParams tipsParams = (ViewGroup.MarginLayoutParams)tipsLayout.getLayoutParams();
        // Matching devices start with a fixed 35 px margin, and others get 177 converted through
        // CompatUtils.toAdaptedPx. updateTopMargin switches matching devices to the adapted value
        // later.
        tipsParams.topMargin = isRedmiDevice() ? 35 : com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.toAdaptedPx(LazGlobal.application, 177);
        tipsLayout.setLayoutParams(tipsParams);
        // The environment language picks the image variant: ES_ES and PT_PT have their own images,
        // and every other language gets the English one. A null or empty scene, page_home,
        // myaccount and payment_page all use the order image. Any scene outside those listed sets
        // no image, leaving whatever the layout provides.
        Language envLanguage = I18NMgt.getInstance(LazGlobal.application).getENVLanguage();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(NotificationPermissionDialog.class.getSimpleName(), "the bizScene is -> " + bizScene);
        //根据不同的场景、语言，设置不同的图片
        if (TextUtils.isEmpty(bizScene) || TextUtils.equals(bizScene, "page_home") || TextUtils.equals(bizScene, "myaccount") || TextUtils.equals(bizScene, "payment_page")) {
            //order
            this.iconView.setImageResource(Language.ES_ES == envLanguage ? R.drawable.icon_notification_tips_order_es :
                    (Language.PT_PT == envLanguage ? R.drawable.icon_notification_tips_order_pt : R.drawable.icon_notification_tips_order_en));
        } else if (TextUtils.equals(bizScene, "single_chat")) {
            //chat
            this.iconView.setImageResource(Language.ES_ES == envLanguage ? R.drawable.icon_notification_tips_chat_es :
                    (Language.PT_PT == envLanguage ? R.drawable.icon_notification_tips_chat_pt : R.drawable.icon_notification_tips_chat_en));
        } else if (TextUtils.equals(bizScene, "page_pdp")) {
            //price down
            this.iconView.setImageResource(Language.ES_ES == envLanguage ? R.drawable.icon_notification_tips_price_down_es :
                    (Language.PT_PT == envLanguage ? R.drawable.icon_notification_tips_price_down_pt : R.drawable.icon_notification_tips_price_down_en));
        }
        setContentView(contentView);
        Window window = this.getWindow();
        if (null != window) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Outside portrait the height is used instead, so the dialog width matches the
            // portrait screen width. Example: a landscape display of 2400x1080 gives a width of
            // 1080.
            int screenWidth = dm.widthPixels;
            //横屏
            if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                screenWidth = dm.heightPixels;
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            // No dimming, full height, the width computed above, and a top-center anchor. These
            // take effect through the setAttributes call at the end of this block.
            lp.dimAmount = 0.f;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = (int) (1.f * screenWidth);
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.horizontalMargin = 0;
            View decorView = window.getDecorView();
            // The layout flags let content extend under the status bar. The status bar, the decor
            // view and the window background all receive the same color resource.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//取消这个flag就无法设置状态栏颜色
            window.setStatusBarColor(getContext().getResources().getColor(R.color.color_bg_notification_permission));
            decorView.setBackgroundColor(getContext().getResources().getColor(R.color.color_bg_notification_permission));
            decorView.setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(R.color.color_bg_notification_permission);
            window.setAttributes(lp);
        }
    }
    /**
     * Changes only matching devices, moving their initial 35 px margin to the adapted 177 value
     * that other devices already have. On other devices this does nothing.
     */
    public void updateTopMargin() {
        if (isRedmiDevice()) {
            ViewGroup.MarginLayoutParams tipsParams = (ViewGroup.MarginLayoutParams)tipsLayout.getLayoutParams();
            tipsParams.topMargin = com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.toAdaptedPx(LazGlobal.application, 177);
            tipsLayout.setLayoutParams(tipsParams);
        } 
    }
    @Override
    public void show() {
        super.show();
        if (tipsLayout != null) { 
            try {
                // Built on the first show and reused, so later shows restart the same animation.
                // ofFloat with a single value animates translationY from its current value to that
                // value (120 px, or 35 on matching devices) over 500 ms.
                if (animator == null) {
                    float startY = 120;
                    if (isRedmiDevice()) {
                        startY = 35;
                    }
                    animator = ObjectAnimator.ofFloat(tipsLayout, "translationY", startY);
                    animator.setDuration(500);
                }
                // The start is posted to the UI thread 500 ms after the dialog appears. An
                // exception while scheduling is reported rather than escaping show().
                TaskExecutor.postUiDelayed(500, () -> {
                    animator.start();
                });
            } catch (Exception e) {
                MrvLogger.reportException("arise_compat", "NotificationDialog.startPopsAnimTrans", e);
            }
        }
    }
}
