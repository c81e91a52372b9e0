package com.zalnotra.settings;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.zalnotra.settings.presenter.NavigationPresenter;

/**
 * Base of the pages shown in {@link SettingActivity}: a page names its title, which goes on the
 * screen's toolbar each time the page comes to the front.
 */
public abstract class BaseSettingFragment extends Fragment {

    /**
     * The string resource put on the toolbar each time this page resumes.
     */
    @StringRes
    protected abstract int getTitleId();

    /** The host's navigation (back, close, title), or null outside the settings screen. */
    protected NavigationPresenter getTransitionManager() {
        return getActivity() instanceof SettingActivity ? ((SettingActivity) getActivity()).getNavigationPresenter() : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigationPresenter navigationPresenter = getTransitionManager();
        // Null when the page is hosted outside SettingActivity; such a page sets no title.
        if (navigationPresenter != null) {
            navigationPresenter.showMessage(getTitleId());
        }
    }
}
