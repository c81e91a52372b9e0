/*
 * Hosts the account settings screen. Each time its view is created it builds a SettingViewImpl, a
 * SettingNavigator and a SettingPresenterImpl, then starts the presenter. It releases the current
 * presenter when a new view replaces it and when the fragment is destroyed. The presenter field is
 * its only state and stays null until the first view is created.
 */
package com.zalnotra.settings.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zalnotra.settings.BaseSettingFragment;
import com.zalnotra.settings.setting.presenter.SettingPresenter;
import com.zalnotra.settings.setting.presenter.SettingPresenterImpl;
import com.zalnotra.settings.setting.router.SettingNavigator;
import com.zalnotra.settings.setting.view.SettingViewImpl;
import com.zaldelio.android.R;

public class SettingFragment extends BaseSettingFragment {
    private SettingPresenter presenter;

    @Override
    protected int getTitleId() {
        return R.string.title_account_setting;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_setting, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that is destroyed before any view was created.
        if (this.presenter != null) {
            ((SettingPresenterImpl) this.presenter).handleOnDestroy();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A view recreated from the back stack replaces the previous presenter, so release that one
        // before the new view registers its listeners.
        SettingPresenter previousPresenter = this.presenter;
        if (previousPresenter != null) {
            ((SettingPresenterImpl) previousPresenter).handleOnDestroy();
        }
        com.ali.ha.fulltrace.logger.a_2 logger = new com.ali.ha.fulltrace.logger.a_2();
        SettingViewImpl settingView = new SettingViewImpl(getActivity(), this, view);
        FragmentActivity activity = getActivity();
        getTransitionManager();
        SettingPresenterImpl settingPresenterImpl = new SettingPresenterImpl(logger, settingView, new SettingNavigator(activity));
        this.presenter = settingPresenterImpl;
        // Storing the presenter before start means a later onViewCreated or onDestroy can release
        // whatever start registered.
        settingPresenterImpl.start();
    }
}
