/*
 * Floating mission icon added on top of an activity's decor view, placed by default against the
 * right edge of the screen. attachRootView must run first: it inflates the child layout that
 * assigns the image, text and progress views, positions the view and adds it to the window.
 * bindData then fills those views from the mission's floating icon config, starts an optional
 * countdown and slides the icon in. dismiss, also wired to the close button, records a close
 * event, stops the countdown and hides the view.
 */
package com.zalnotra.android.interaction.accspush;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.taobao.windvane.jsbridge.api.e_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ali.ha.fulltrace.a_2;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.widget.listener.AbsSingleClickListener;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.interaction.missions.service.bean.MissionAccBean;
import com.zalnotra.android.interaction.missions.service.bean.MissionAccExtraBean;
import com.zalnotra.android.interaction.shake.tracking.MissionAnalytics;
import com.zalnotra.android.interaction.utils.ColorParser;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.Map;

public final class FloatingIconView extends FrameLayout {
    /**
     * Read once in the constructor and not updated afterwards.
     */
    protected int screenWidth;

    private TUrlImageView backgroundImage;

    private TUrlImageView iconImage;

    private TUrlImageView closeImage;

    private FontTextView titleText;

    private FontTextView subTitleText;

    private ProgressBar progressBar;

    private int iconHeight;

    private int iconWidth;

    private int defaultX;

    private int defaultY;

    private MissionAccBean missionBean;

    /**
     * lastX and lastY are set only by updateSafeLocation; bindData uses lastX as the end point of
     * its slide-in.
     */
    private float lastX;

    private float lastY;

    /**
     * Null until a bind with a positive timer; dismiss cancels it but keeps the reference.
     */
    private ValueAnimator countdownAnimator;

    public FloatingIconView(Activity context) {
        super(context, null, 0);
        setVisibility(VISIBLE);
        getStatusBarHeight();
        setClickable(true);

        screenWidth = ScreenUtils2.getScreenWidth(getContext());

        iconWidth = getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_100dp);
        iconHeight = getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_44dp);

        // Example: screen width 1080 and icon width 300 give defaultX 780, so the icon's right
        // side meets the screen edge.
        defaultX = screenWidth - iconWidth;
        defaultY = getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_228dp);
    }

    private void updateSafeLocation() {
        e_2.c(a_2.a("updateSafeLocation---defaultLocationX:").append(defaultX).append("---defaultLocationY:"),
                defaultY, "FloatingMagnetView");
        // lastX and lastY mirror the position just applied.
        setX(defaultX);
        setY(defaultY);

        lastX = defaultX;
        lastY = defaultY;
    }


    public final void attachRootView(Activity activity) {
        try {
            // The inner catch reports failures while building and adding the icon, the outer one
            // failures while looking up the window's root view.
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            try {
                // Clears earlier children so attaching again does not stack a second inflated icon
                // layout.
                removeAllViews();

                // The view's size is fixed to the two dimension resources read in the constructor.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(iconWidth, iconHeight);
                setLayoutParams(layoutParams);

                addView(createIconView(activity));

                updateSafeLocation();

                rootView.addView(this);
            } catch (Exception e) {
                MrvLogger.reportException("FloatingMagnetView", "AccsIconFloatIconView.attachRootView", e);
            }
        } catch (Exception e) {
            MrvLogger.reportException("FloatingMagnetView", "AccsIconFloatIconView.attachRootView", e);
        }
    }


    /**
     * Must follow attachRootView, since the image, text and progress fields are assigned only in
     * createIconView.
     */
    public final void bindData(MissionAccBean missionAccBean) {
        MrvLogger.logInfo("FloatingMagnetView", "bindData");
        this.missionBean = missionAccBean;
        // With no bean, popup bean or floating config nothing is shown, yet missionBean is still
        // replaced, which changes what dismiss later reports.
        if (missionAccBean != null && missionAccBean.getMissionPopupShowInAppBean() != null) {

            MissionAccExtraBean.ExtraFloatingIconConfig extraFloatingIconConfig = missionBean.getMissionPopupShowInAppBean().getExtraFloatingIconConfig();

            if (extraFloatingIconConfig == null) {
                return;
            }

            Map<String, Object> trackParams = missionAccBean.getUserTrack();

            MissionAnalytics.trackFloatShow(extraFloatingIconConfig.floatingIconCtaUrl, trackParams);

            setVisibility(VISIBLE);

            if (extraFloatingIconConfig.timerByMilliSecond > 0) {
                progressBar.setVisibility(VISIBLE);
                subTitleText.setVisibility(VISIBLE);
                ProgressBar timerProgress = progressBar;
                FontTextView timerText = subTitleText;
                // Cancelling the old animator keeps a second bind from running two countdowns on
                // the same progress bar.
                if (countdownAnimator != null) {
                    countdownAnimator.cancel();
                    countdownAnimator = null;
                }

                setVisibility(VISIBLE);

                long timerByMilliSecond = extraFloatingIconConfig.timerByMilliSecond;

                timerText.setTextColor(ColorParser.parseColor(extraFloatingIconConfig.floatingTimerColor, -1));
                if (timerByMilliSecond > 0) {
                    timerProgress.getProgressDrawable().setColorFilter(ColorParser.parseColor(extraFloatingIconConfig.floatingProgressBarColor, -1), PorterDuff.Mode.SRC_IN);
                    timerProgress.setBackgroundColor(ColorParser.parseColor(extraFloatingIconConfig.floatingProgressBarBgColor, -1));
                    // Max 1000 matches the animator range 0..1000; the duration is
                    // timerByMilliSecond times 1000 ms, so a value of 5 runs 5000 ms and advances
                    // 200 steps per second.
                    timerProgress.setMax(1000);
                    countdownAnimator = ValueAnimator.ofInt(0, 1000);
                    countdownAnimator.setDuration(timerByMilliSecond * 1000);
                    countdownAnimator.addUpdateListener(new CountdownUpdateListener(this, timerProgress, timerByMilliSecond, timerText));
                    countdownAnimator.start();
                }
            }

            String iconTitle;

            Language language = I18NMgt.getInstance(LazGlobal.application).getENVLanguage();
            // ES_ES picks the ES title, PT_PT the PT title, and any other language the EN title.
            if (Language.ES_ES == language) {
                iconTitle = extraFloatingIconConfig.floatingIconTitleES;
            } else if (Language.PT_PT == language) {
                iconTitle = extraFloatingIconConfig.floatingIconTitlePT;
            } else {
                iconTitle = extraFloatingIconConfig.floatingIconTitleEN;
            }

            //title
            titleText.setTextColor(ColorParser.parseColor(extraFloatingIconConfig.floatingIconTitleColor, -1));
            // The title color is always applied, but the text and visibility change only when the
            // title is non-empty; otherwise the layout's defaults remain.
            if (!TextUtils.isEmpty(iconTitle)) {
                titleText.setVisibility(VISIBLE);
                titleText.setText(iconTitle);
            }

            String iconImgUrl = extraFloatingIconConfig.floatingIconImgUrl;
            String bgUrl = extraFloatingIconConfig.floatingIconBgImgUrl;

            // Each image is shown and loaded only when its URL is non-empty.
            if (!TextUtils.isEmpty(bgUrl)) {
                backgroundImage.setVisibility(VISIBLE);
                backgroundImage.setImageUrl(bgUrl);
            }

            if (!TextUtils.isEmpty(iconImgUrl)) {
                iconImage.setVisibility(VISIBLE);
                iconImage.setImageUrl(iconImgUrl);
            }
            // Slides in from one icon width right of lastX to lastX over 400 ms; with lastX 780
            // and width 300, translationX runs from 1080 to 780.
            ObjectAnimator translationAnim = ObjectAnimator.ofFloat(this, "translationX", new float[]{getLastX() + iconWidth, getLastX()});
            translationAnim.setDuration(400);
            translationAnim.start();

        }

    }


    private View createIconView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.interaction_mission_float_view, null);
        backgroundImage = view.findViewById(R.id.iv_bg);
        iconImage = view.findViewById(R.id.iv_icon);
        closeImage = view.findViewById(R.id.iv_close);
        titleText = view.findViewById(R.id.tv_title);
        subTitleText = view.findViewById(R.id.tv_sub_title);
        progressBar = view.findViewById(R.id.progressbar);


        // The close button ends in dismiss, which sends the close tracking event.
        closeImage.setOnClickListener(new AbsSingleClickListener() {
            @Override
            public final void onSingleClick(View clickedView) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Looks up the platform dimension by name and returns 0 when no such resource exists.
     */
    private int getStatusBarHeight() {
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public final void dismiss() {
        // Without a bean or popup bean this is a no-op, and the view is not hidden.
        if (missionBean != null && missionBean.getMissionPopupShowInAppBean() != null) {

            MissionAccExtraBean.ExtraFloatingIconConfig extraFloatingIconConfig = missionBean.getMissionPopupShowInAppBean().getExtraFloatingIconConfig();
            if (extraFloatingIconConfig != null) {
                Map<String, Object> trackParams = missionBean.getUserTrack();
                MissionAnalytics.trackFloatClose(extraFloatingIconConfig.timerByMilliSecond, extraFloatingIconConfig.floatingIconCtaUrl, trackParams);
            }
            if (countdownAnimator != null) {
                countdownAnimator.cancel();
            }
            // GONE hides the view without taking layout space; it stays attached to the root view.
            setVisibility(GONE);
        }
    }

    public float getLastX() {
        return lastX;
    }

    public float getLastY() {
        return lastY;
    }

    /**
     * Package-level accessor for the countdown animator; returns null before any bind with a
     * positive timer.
     */
    static ValueAnimator getCountdownAnimator(FloatingIconView view) {
        return view.countdownAnimator;
    }
}
