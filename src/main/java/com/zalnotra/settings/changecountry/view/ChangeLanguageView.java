/*
 * Shows a language-only picker: it hides the language list and the tab bar, and reuses the
 * country_list RecyclerView for the languages adapter. initAdapters attaches that adapter and,
 * when just one country exists, selects it through the country presenter; showLoading then applies
 * the first language through the language presenter. The debounced next button always confirms a
 * language through the callback from setPresenter, and reportEvent relocalizes the title and
 * button for the chosen language.
 */
package com.zalnotra.settings.changecountry.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.diagnosis.utils.AppUtils;
import com.zalnotra.launcher.usertrack.UserTrackHelper;
import com.zalnotra.settings.changecountry.model.CountriesModelAdapter;
import com.zalnotra.settings.changecountry.model.LanguagesModelAdapter;
import com.zalnotra.settings.changecountry.presenter.BaseChangeCountryPresenterImpl;
import com.zalnotra.settings.changecountry.presenter.LauncherCountryPresenter;
import com.zalnotra.settings.setting.view.SettingViewBase;
import com.zaldelio.android.R;

import java.util.Locale;

public final class ChangeLanguageView extends BaseChangeCountryView {
    /**
     * Despite its name, this list shows languages; initAdapters gives it the LanguagesAdapter.
     */
    private final RecyclerView countryList;
    private ChangeCountryCallback callback;

    private long lastClickTime = 0;
    private Button nextButton;
    private ImageView closeButton;
    private LanguagesAdapter languagesAdapter;
    private TextView locationText;
    private LanguagesModelAdapter languagesModel;
    /**
     * Holds the language presenter passed to initAdapters, stored under this type and cast back in
     * showLoading.
     */
    private SettingViewBase settingView;
    /**
     * The country presenter; hideLoading checks whether it is a LauncherCountryPresenter.
     */
    private ChangeCountryPresenter presenter;

    public ChangeLanguageView(@NonNull FragmentActivity activity, Fragment fragment, @NonNull View containerView) {
        super(activity, fragment);
        AppLogger.log("ChangeLanguageViewImpl", "ChangeLanguageViewImpl");
        this.countryList = (RecyclerView) containerView.findViewById(R.id.country_list);
        ((RecyclerView) containerView.findViewById(R.id.language_list)).setVisibility(View.GONE);
        countryList.setVisibility(View.VISIBLE);
        this.closeButton = (ImageView) containerView.findViewById(R.id.iv_close);
        containerView.findViewById(R.id.country_language_tablayout).setVisibility(View.GONE);
        this.locationText = (TextView) containerView.findViewById(R.id.tv_choose_location);
        this.nextButton = (Button) containerView.findViewById(R.id.btn_next);

        // Uses the same 1000 ms debounce as the country view, with lastClickTime refreshed on
        // every tap, but a counted tap always confirms the language. The cast holds because
        // setPresenter only takes BaseChangeCountryPresenterImpl.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reduce the chance of accidental onClick() events
                if (System.currentTimeMillis() - ChangeLanguageView.this.lastClickTime > 1000 && ChangeLanguageView.this.callback != null) {
                    ((BaseChangeCountryPresenterImpl) ChangeLanguageView.this.callback).onLanguageConfirmed();
                }
                ChangeLanguageView.this.lastClickTime = System.currentTimeMillis();
            }
        });

        // Close handling is wired only when the layout has a close button.
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AppUtils.trackCloseClick("language");
                    ChangeLanguageView.this.dismissDialog();
                }
            });
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // These default texts come from the current resources until reportEvent relocalizes them.
        this.locationText.setText(R.string.setting_select_language);
        this.nextButton.setText(R.string.setting_select_locale_confirm);
    }

    @Override
    public final void hideLoading() {
        // presenter is set in initAdapters; before that, or for other presenters, the button is
        // left unchanged.
        if (presenter instanceof LauncherCountryPresenter) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setClickable(true);
        }
    }

    @Override
    public final void initAdapters(@NonNull CountriesModelAdapter countriesModelAdapter, @NonNull BaseChangeCountryPresenterImpl changeCountryPresenter, @NonNull LanguagesModelAdapter languagesModelAdapter, @NonNull BaseChangeCountryPresenterImpl changeLanguagePresenter, @NonNull String sourcePage) {
        // The adapter and layout manager are attached before the single-country check, so the
        // language list is in place whichever branch runs.
        this.languagesAdapter = new LanguagesAdapter(languagesModelAdapter, changeLanguagePresenter);
        languagesModel = languagesModelAdapter;
        presenter = changeCountryPresenter;
        settingView = changeLanguagePresenter;
        UserTrackHelper.sendLawChooseVenture(sourcePage, countriesModelAdapter.getItemCount() == 1);

        final RecyclerView.LayoutManager manager = new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false);
        countryList.setLayoutManager(manager);
        countryList.setAdapter(this.languagesAdapter);

        // A single country is tracked and handed straight to the country presenter; otherwise only
        // the startup step is tracked.
        if (countriesModelAdapter.getItemCount() == 1) {
            UserTrackHelper.sendLawSetVenture(sourcePage, countriesModelAdapter.getCountryCode(0));
            changeCountryPresenter.onCountrySelected(countriesModelAdapter.getCountryCode(0));
        } else {
            UserTrackHelper.trackFirstStartup("country1");
        }
        // The languages page is tracked on every initAdapters call, since this view shows no
        // country page.
        AppUtils.trackLanguagesPage(sourcePage);
    }

    @Override
    public final void setPresenter(BaseChangeCountryPresenterImpl presenter) {
        this.callback = presenter;
    }

    /**
     * Does nothing here, as do showToast, showEmptyState, refreshView and closeView.
     */
    @Override
    public final void showError(int type) {

    }

    @Override
    public final void showLoading() {
        // Selects position 0 in the model, then asks the language presenter to apply that language
        // for the model's country. The adapter is notified before and after, so the rows reflect
        // the new selection.
        this.languagesAdapter.notifyDataSetChanged();
        languagesModel.setSelectedPosition(0);
        ((BaseChangeCountryPresenterImpl) settingView).changeLanguage(0, languagesModel.getCountryCode());
        languagesAdapter.notifyDataSetChanged();
        countryList.setVisibility(View.VISIBLE);
        UserTrackHelper.trackFirstStartup("language2");
    }

    @Override
    public final void showToast(String message) {

    }

    @Override
    public final void reportEvent(String country, String language) {
        // A null language or country makes the Locale constructor throw; locale then stays null
        // and the texts keep their current values.
        Locale locale = null;
        try {
            locale = new Locale(language, country);
        }catch (Throwable throwable){}
        AppLogger.log("ChangeLanguageViewImpl", "updatePageText---locale:" + locale);
        if (locale != null) {
            locationText.setText(getLocalizedString(activity, R.string.setting_select_language, locale));
            nextButton.setText(getLocalizedString(activity, R.string.setting_select_locale_confirm, locale));
        }
    }

    @Override
    public final void showEmptyState() {

    }

    @Override
    public final void refreshView() {

    }

    @Override
    public final void closeView() {

    }
}
