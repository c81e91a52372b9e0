/*
 * Turns a server-pushed mission bean into on-screen effects over the current top activity.
 * jumpCoinPage opens either a Chameleon web dialog for the floating-icon CTA URL or a Dragon
 * navigation to the action URL. Before that it asks isBlackPage, which checks the web fragment's
 * original URL through MissionOrangeConfig; on a match it only calls back triggerOnUpdate.
 * showFloatCart instead keeps one FloatingIconView across calls, flies a temporary icon from the
 * claim button into it along a curve, and then sends a MissionRegainMtopRequest. instanceId holds
 * the last non-null mission passed to jumpCoinPage until resetInstanceId clears it.
 */
package com.zalnotra.android.interaction.service;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.CompatLog;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.UrlDialogParams;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.interaction.accspush.FloatingIconView;
import com.zalnotra.android.interaction.manager.CurrentActivityProvider;
import com.zalnotra.android.interaction.missions.service.MissionRegainMtopRequest;
import com.zalnotra.android.interaction.missions.service.bean.MissionAccBean;
import com.zalnotra.android.interaction.missions.service.bean.MissionAccExtraBean;
import com.zalnotra.android.interaction.shake.config.MissionOrangeConfig;
import com.zalnotra.android.interaction.utils.StringUtil;
import com.zalnotra.android.utils.NavIntentBuilder;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.core.utils.LazRes;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

public final class PoplayerTrigger {

    /**
     * The temporary image view made for the latest fly animation, or null when no top activity was
     * found or adding the view threw.
     */
    private ImageView floatingIcon;
    /**
     * Created on the first showFloatCart call that has a top activity on a page that is not
     * black-listed, then reused by later calls. It stays attached to that first activity, and its
     * click listener keeps that first call's bean and config.
     */
    private FloatingIconView floatCart;
    private final Callback2 callback;
    private final CurrentActivityProvider activityProvider;
    /**
     * Mission instance id of the last non-null bean given to jumpCoinPage; 0 before any call and
     * after resetInstanceId.
     */
    private long instanceId;

    public PoplayerTrigger(Callback2 callback, CurrentActivityProvider activityProvider) {
        this.callback = callback;
        this.activityProvider = activityProvider;
    }

    /**
     * The trigger argument is not read. Messages that StringUtil.isEmpty rejects are dropped, and
     * the toast uses the application context, so it does not need an activity.
     */
    static void showToast(PoplayerTrigger trigger, String msg) {
        if (StringUtil.isEmpty(msg)) {
            return;
        }
        LazToast.makeText(LazGlobal.application, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a mission that the server pushed: opens its reward page (or the floating icon's page)
     * over the top activity, unless that page is black-listed for it.
     */
    public void showMissionPoplayer(MissionAccBean accBean) {
        jumpCoinPage(accBean);
    }

    /**
     * Static entry point that forwards to the private jumpCoinPage of the given trigger.
     */
    static void triggerJumpCoinPage(PoplayerTrigger trigger, MissionAccBean accBean) {
        trigger.jumpCoinPage(accBean);
    }

    // Shows the floating cart and flies an icon from the claim button into it, then requests the mission again
    static void showFloatCart(PoplayerTrigger trigger, View view, MissionAccBean accBean) {
        // With a floating-icon config the cart-and-fly path runs; without one the mission page is
        // opened directly through jumpCoinPage. Each path that completes without throwing sends
        // exactly one regain request, either at one of the early returns or at the end.
        if (accBean.getMissionPopupShowInAppBean().getExtraFloatingIconConfig() != null) {
            MissionAccExtraBean.ExtraFloatingIconConfig extraFloatingIconConfig = null;
            if (accBean.getMissionPopupShowInAppBean() != null) {
                extraFloatingIconConfig = accBean.getMissionPopupShowInAppBean().getExtraFloatingIconConfig();
            }
            if (extraFloatingIconConfig != null) {
                Activity topActivity = trigger.activityProvider.getCurrentActivity();
                if (topActivity == null) {
                    CompatLog.logError("IR-PoplayerTrigger", "initFloatCart--topActivity null");
                } else if (!trigger.isBlackPage(topActivity, accBean)){
                    CompatLog.logInfo("IR-PoplayerTrigger", "initFloatCart");
                    // The cart is built only once, so a later call on a different activity still
                    // uses the view attached to the earlier one.
                    if (trigger.floatCart == null) {
                        trigger.floatCart = new FloatingIconView(topActivity);
                        trigger.floatCart.attachRootView(topActivity);
                        trigger.floatCart.setOnClickListener(
                                new FloatingIconClickListener(trigger, accBean, extraFloatingIconConfig));
                    }
                }
            }
            // Runs even when the cart was not created in this call (null top activity or a
            // black-listed page), so it uses a cart left over from an earlier call, if any.
            if (trigger.floatCart == null) {
                // Without a cart there is nothing to fly into, so the regain request is sent here
                // and the return skips the one at the end, keeping it to a single request.
                MissionRegainMtopRequest request = new MissionRegainMtopRequest(accBean.getMissionInstanceId(), accBean.getMissionTemplateId());
                request.startPostRequest(new MissionRegainListener(trigger));
                return;
            }
            // The cart is rebound with the current bean, even though its click listener may still
            // hold the bean from the call that created it.
            trigger.floatCart.bindData(accBean);
            if (trigger.floatingIcon != null) {
                trigger.floatingIcon = null;
            }
            Activity topActivity = trigger.activityProvider.getCurrentActivity();
            ImageView mAnimatedView = null;
            if (topActivity == null) {
                CompatLog.logError("IR-PoplayerTrigger","initFloatCart--topActivity null");
            } else {
                View resAddCartAnimView;
                // The passed view must contain mission_claim_btn: findViewById sits outside the
                // try, so a missing button throws at getLocationOnScreen.
                resAddCartAnimView = view.findViewById(R.id.mission_claim_btn);
                int[] location = new int[2];
                resAddCartAnimView.getLocationOnScreen(location);
                // The start point is the button's bottom-right corner moved 60dp left and 30dp up.
                // For example, a button at (100, 800) sized 300x120 px, with 60dp = 180 px and
                // 30dp = 90 px, gives startX = 100 + 300 - 180 = 220 and startY = 800 + 120 - 90 =
                // 830.
                int startX = (int) (location[0] + resAddCartAnimView.getWidth() - LazRes.getResources().getDimension(R.dimen.laz_ui_adapt_60dp));
                int startY = (int) (location[1] + resAddCartAnimView.getHeight() - LazRes.getResources().getDimension(R.dimen.laz_ui_adapt_30dp));
                CompatLog.logInfo("IR-PoplayerTrigger", "initAnimView---startX:" + startX + "---startY:" + startY + "---location[0]:" + location[0] + "---location[1]:" + location[1]);
                try {
                    // Adding to the decor view's root draws the icon above the activity content;
                    // setX and setY then place it relative to that root using the screen
                    // coordinates computed above.
                    ViewGroup mContentView = (ViewGroup) topActivity.getWindow().getDecorView().getRootView();
                    ImageView imageView = new ImageView(topActivity);
                    // A fixed 40dp square icon.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            LazRes.getDimensionPixelSize(R.dimen.laz_ui_adapt_40dp),
                            LazRes.getDimensionPixelSize(R.dimen.laz_ui_adapt_40dp)
                    );
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.drawable.icon_popup_to_float);

                    mContentView.addView(imageView);
                    mAnimatedView = imageView;
                    mAnimatedView.setX(startX);
                    mAnimatedView.setY(startY);
                } catch (Exception e) {
                    CompatLog.logException("IR-PoplayerTrigger", "PoplayerTrigger.initAnimView", e);
                }
            }
            // Stays null if there is no top activity or adding the view threw, and then the
            // animation steps below are skipped.
            trigger.floatingIcon = mAnimatedView;
            // Same early exit as the missing-cart case: one regain request is sent, then the
            // method returns.
            if (trigger.floatingIcon == null) {
                MissionRegainMtopRequest request = new MissionRegainMtopRequest(accBean.getMissionInstanceId(), accBean.getMissionTemplateId());
                request.startPostRequest(new MissionRegainListener(trigger));
                return;
            }

            // 获取渐变动画的起点和终点位置
            int[] location1 = new int[2];
            // The curve starts from the icon's position as reported on screen after it was placed,
            // not from startX and startY directly.
            trigger.floatingIcon.getLocationOnScreen(location1);
            int startXUp = location1[0];
            int startYUp = location1[1];
            // The curve ends at the cart's last recorded position, shifted 3dp down.
            float endX = trigger.floatCart.getLastX();
            float endY = trigger.floatCart.getLastY() + LazRes.getResources().getDimension(R.dimen.laz_ui_adapt_3dp);
            // The control point lies 10 px right of the start and 100 px above the end, which
            // bends the path. For example, start (220, 830) and end (900, 400) give control (230,
            // 300).
            float controlX = startXUp + 10;
            float controlY = endY - 100;
            CompatLog.logInfo("IR-PoplayerTrigger", "startParabolicAnimation---startX:" + startXUp + "---startY:" + startYUp + "---endX:" + endX + "---endY:" + endY + "---controlX:" + controlX + "---controlY:" + controlY);
            Path path = new Path();
            path.moveTo(startXUp, startYUp);
            path.quadTo(controlX, controlY, endX, endY);

            // 创建渐变动画
            ObjectAnimator gradientAnimator = ObjectAnimator.ofFloat(trigger.floatingIcon, "x", "y", path).setDuration(700);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(trigger.floatingIcon, "scaleX", 1f, 0.1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(trigger.floatingIcon, "scaleY", 1f, 0.1f);
            scaleXAnimator.setDuration(700);
            scaleYAnimator.setDuration(700);
            // A blink that fades 1 to 0 in 100 ms and reverses endlessly; it is also handed to the
            // listener on the path animator, with the start coordinates.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(100);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            ImageView finalMAnimatedView = mAnimatedView;
            gradientAnimator.addListener(new AlphaFadeEndListener(alphaAnimation, finalMAnimatedView, startXUp, startYUp));

            // 创建渐变透明度变化动画
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(trigger.floatingIcon, "alpha", 1f, 0f)
                    .setDuration(700);
            // 创建动画集合
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(gradientAnimator).with(scaleXAnimator).with(scaleYAnimator);

            // A view animation holding only the blink; it runs on the view alongside the property
            // animators started just before it.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);

            // 启动动画
            animatorSet.start();
            finalMAnimatedView.startAnimation(animationSet);
        } else {
            trigger.jumpCoinPage(accBean);
        }
        // Reached after the animation starts or after jumpCoinPage, so these paths send their
        // regain request here.
        MissionRegainMtopRequest request = new MissionRegainMtopRequest(accBean.getMissionInstanceId(), accBean.getMissionTemplateId());
        request.startPostRequest(new MissionRegainListener(trigger));
    }


    /**
     * A null bean does nothing. Otherwise the id is recorded, a black-listed page only triggers
     * the callback, and a missing activity stops the method. Then one URL is opened, chosen by
     * whether a floating-icon config exists.
     */
    private void jumpCoinPage(MissionAccBean accBean) {
        if (accBean == null) {
            return;
        }
        Activity topActivity = activityProvider.getCurrentActivity();

        // Recorded before any check, so a black-listed page or a missing activity still updates
        // getInstanceId.
        this.instanceId = accBean.getMissionInstanceId();
        // Runs before the null check on topActivity; isBlackPage catches its own exceptions and
        // then answers false.
        if (isBlackPage(topActivity, accBean)) {
            callback.triggerOnUpdate(accBean.getMissionInstanceId());
            return;
        }
        if (topActivity == null) {
            return;
        }
        // Tags the log line by which URL was empty: .1 for the CTA URL and .3 for the action URL;
        // .2 marks a navigation exception.
        String errorStage;
        if (accBean.getMissionPopupShowInAppBean() != null
                && accBean.getMissionPopupShowInAppBean().getExtraFloatingIconConfig() != null) {
            // With a floating-icon config only its CTA URL is used; the bean's action URL is not
            // consulted as a fallback.
            String jumpUrl = accBean.getMissionPopupShowInAppBean().getExtraFloatingIconConfig().floatingIconCtaUrl;
            if (!StringUtil.isEmpty(jumpUrl)) {
                Chameleon mRenderView = new Chameleon("promotion");
                UrlDialogParams chameleonParam = new UrlDialogParams("PoplayerTriggerWebDialogId");
                chameleonParam.setUrl(jumpUrl);
                // Options for the Chameleon dialog: match_parent in both directions, bottom
                // position, cancelable, no default close button or loading view, and open_new_page
                // set.
                JSONObject configObject = new JSONObject();
                configObject.put("position", "bottom");
                configObject.put("useDefaultEdge", false);
                configObject.put("cancelable", true);
                configObject.put("bottomSheet", false);
                configObject.put("heightLayoutMode", "match_parent");
                configObject.put("widthLayoutMode", "match_parent");
                configObject.put("showDefaultCloseButton", false);
                configObject.put("show_loading", false);
                configObject.put("open_new_page", true);
                chameleonParam.setConfig(configObject);
                mRenderView.showPendingDialog(topActivity, chameleonParam);
                return;
            }
            errorStage = "PoplayerTrigger.jumpCoinPage.1";
        } else {
            String jumpUrl = accBean.getActionUrl();
            if (!StringUtil.isEmpty(jumpUrl)) {
                try {
                    // The _ariver_appid query parameter marks the two applet ids; for those the
                    // method returns without navigating.
                    String appId = Uri.parse(jumpUrl).getQueryParameter("_ariver_appid");
                    // these applets are not opened from here
                    if (!StringUtil.isEmpty(appId) &&
                            ("PROMISE_GAME_APP_ID".equals(appId) || "MINI_GAME_APP_ID".equals(appId))) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("missionInstanceId", accBean.getMissionInstanceId());
                        return;
                    }
                    NavIntentBuilder tBuilder = NavIntentBuilder.create();
                    tBuilder.setUri(Uri.parse(jumpUrl));
                    // The flag goes into the builder's extras, which are passed to the navigation
                    // on the next line.
                    tBuilder.putBoolean("is_mrv_half_rokcet", true);
                    Dragon.navigate(topActivity, tBuilder.getUri().toString()).putExtras(tBuilder.getExtras()).start();
                    return;
                } catch (Exception e) {
                    CompatLog.logErrorMessage("IR-PoplayerTrigger", "PoplayerTrigger.jumpCoinPage.2", e.getMessage());
                    return;
                }
            }
            errorStage = "PoplayerTrigger.jumpCoinPage.3";
        }
        // Reached only when the chosen URL was empty.
        CompatLog.logErrorMessage("IR-PoplayerTrigger", errorStage, "actionUrl is null");
    }

    /**
     * jumpCoinPage calls triggerOnUpdate when it skips a black-listed page, and isWebActivity
     * decides whether isBlackPage inspects the web fragment at all.
     */
    public interface Callback2 {
        void triggerOnUpdate(long instanceId);

        boolean isWebActivity(Activity topActivity);
    }

    /**
     * Only a web activity can be black-listed. The method casts it to AppCompatActivity, finds the
     * FRAGMENT_WEB fragment and passes its __original_url__ argument to MissionOrangeConfig. A
     * missing fragment or any exception, such as a failed cast or missing arguments, gives false,
     * so the popup goes ahead.
     */
    private boolean isBlackPage(Activity topActivity, MissionAccBean accBean) {
        try {
            if (callback.isWebActivity(topActivity)) {
                AppCompatActivity webActivity = (AppCompatActivity) topActivity;
                Fragment webFragment = webActivity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_WEB");
                if (webFragment == null) {
                    return false;
                }
                String url = webFragment.getArguments().getString("__original_url__");
                if (MissionOrangeConfig.isNotJumpBlackPage(url, accBean)) {
                    return true;
                }
            }
        } catch (Exception e) {
            CompatLog.logException("IR-PoplayerTrigger", "PoplayerTrigger.checkPoplayerBlackPage", e);
        }
        return false;
    }

    public final void resetInstanceId() {
        instanceId = 0;
    }

    public final long getInstanceId() {
        return instanceId;
    }
}
