/*
 * Defines how a splash UI is created against an activity, given a material, resumed, stopped and
 * animated. Skip, click, sponsor-tag and remaining-time events go back through SplashViewListener.
 */
package com.zalnotra.android.splash.ui;

import android.app.Activity;
import android.view.View;

import com.zalnotra.android.splash.db.MaterialVO;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

/**
 * 开屏 UI View 接口
 *
 */
public interface ISplashView {

    interface SplashViewListener {

        void onSkipClick(long remainingMills);

        void onSplashClick();

        void onSponsorTagClick();

        void onIntervalUpdate(long remainingTime);
    }

    View   createSplashView(Activity activity, SplashViewListener listener);

    void   doScaleAnimation(boolean useAnimation, float startFrom);

    int    getLayoutResource();

    TUrlImageView getTUrlImageView();

    void   onResume();

    void   onStop();

    boolean updateView(MaterialVO materialVO);
}
