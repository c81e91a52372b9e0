package com.zalnotra.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnotra.core.backstack.FragmentBackStack;
import com.zalnotra.settings.presenter.NavigationPresenter;
import com.zalnotra.settings.setting.SettingFragment;
import com.zalnotra.settings.view.SettingPageToolbarView;
import com.zaldelio.android.R;

/**
 * The settings screen: a header toolbar over the container that shows {@link SettingFragment}.
 * Back pops a page of the container, or closes the screen when only the settings page is left.
 * A change of country or language in here restarts the app (see SettingPageDelegate).
 */
public class SettingActivity extends AppCompatActivity {

    private NavigationPresenter navigationPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The toolbar view gets a back stack whose root page is SettingFragment.
        SettingPageToolbarView toolbarView = new SettingPageToolbarView(this, new FragmentBackStack(this, SettingFragment.class));
        navigationPresenter = new NavigationPresenter(toolbarView);
        // A recreated screen gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            navigationPresenter.closeScreen();
        }
    }

    /**
     * The pages reach it through BaseSettingFragment; it is null before onCreate has run.
     */
    public NavigationPresenter getNavigationPresenter() {
        return navigationPresenter;
    }

    @Override
    public void onBackPressed() {
        // The default back handling is never called here; the presenter pops a page or closes the
        // screen.
        navigationPresenter.onBackPressed();
    }
}
