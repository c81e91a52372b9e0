/*
 * Routes back, close and title actions of a settings page to one toolbar view that serves as both
 * back stack and page view; the casts assume the object passed to the constructor is also a
 * DefaultBackStackView.
 */
package com.zalnotra.settings.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.zalnotra.core.backstack.view.BackStackView;
import com.zalnotra.core.backstack.view.DefaultBackStackView;
import com.zalnotra.settings.view.SettingPageToolbarView;
import com.zalnotra.settings.view.SettingPageView;

public final class NavigationPresenter implements Presenter {
    @NonNull
    private final BackStackView backStackView;
    @NonNull
    private final SettingPageView settingView;

    /**
     * Pops one level when the back stack allows it; otherwise finishes the hosting activity.
     */
    public void onBackPressed() {
        if (((DefaultBackStackView) backStackView).canPop()) {
            ((SettingPageToolbarView) backStackView).goBack();
        } else {
            ((DefaultBackStackView) backStackView).finishActivity();
        }
    }

    public void closeScreen() {
        ((DefaultBackStackView) this.backStackView).showFragment();
    }

    /**
     * The toolbar is initialized before its title is set from the given string resource.
     */
    public void showMessage(@StringRes int i) {
        ((SettingPageToolbarView) settingView).initToolbar();
        ((SettingPageToolbarView) settingView).setTitleRes(i);
    }

    public NavigationPresenter(@NonNull SettingPageToolbarView settingPageToolbarView) {
        this.backStackView = settingPageToolbarView;
        this.settingView = settingPageToolbarView;
    }
}
