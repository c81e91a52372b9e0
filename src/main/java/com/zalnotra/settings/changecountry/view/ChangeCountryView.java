/*
 * Drives the combined country-and-language picker: two RecyclerViews share one area and are
 * swapped visible, a two-tab TabLayout switches between them through CountryTabListener, and a
 * debounced next button forwards confirmation to the callback set by setPresenter. The constructor
 * only binds views and builds the tabs; initAdapters must run before any method that touches the
 * adapters, because it creates them, attaches the tab listener and opens the country page. Page
 * titles and button text are looked up in the locale of the chosen country, and page switches also
 * send tracking events and may swap the background image.
 */
package com.zalnotra.settings.changecountry.view;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.diagnosis.utils.AppUtils;
import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.launcher.usertrack.UserTrackHelper;
import com.zalnotra.settings.SettingActivity;
import com.zalnotra.settings.changecountry.model.CountriesModelAdapter;
import com.zalnotra.settings.changecountry.model.LanguagesModelAdapter;
import com.zalnotra.settings.changecountry.presenter.BaseChangeCountryPresenterImpl;
import com.zalnotra.settings.changecountry.presenter.LauncherCountryPresenter;
import com.zalnotra.settings.changecountry.presenter.SettingsChangeCountryPresenterImpl;
import com.zaldelio.android.R;
import com.taobao.phenix.request.SchemeInfo;

import java.util.Locale;

/**
 * MVP - View
 */
public final class ChangeCountryView extends BaseChangeCountryView {
    /**
     * The country and language lists occupy the same area; showCountryPage and showError each make
     * one visible and hide the other.
     */
    private final RecyclerView countryList;
    private final RecyclerView languageList;
    /**
     * Set by setPresenter and read only by the next button; distinct from presenter, which
     * initAdapters sets.
     */
    private ChangeCountryCallback callback;

    /**
     * Time of the last next-button tap, refreshed even when the tap was ignored.
     */
    private long lastClickTime = 0;
    private Button nextButton;
    private ImageView closeButton;
    private TUrlImageView backgroundImage;
    private final FontTextView locationText;
    private LoadingDialog loadingDialog;
    private LanguagesAdapter languagesAdapter;
    private CountriesAdapter countriesAdapter;
    private LanguagesModelAdapter languagesModelAdapter;
    private CountriesModelAdapter countriesModelAdapter;
    /**
     * Stored by initAdapters; the value "launcher" selects onboarding tracking in showCountryPage,
     * and any other value selects member-settings tracking.
     */
    private String sourcePage;
    private ChangeCountryPresenter presenter;
    /**
     * Main-thread handler used by showLoading to post ShowTabsRunnable.
     */
    private Handler handler;
    /**
     * Package-private so ShowTabsRunnable can re-enable and select its tabs.
     */
    TabLayout tabLayout;

    public ChangeCountryView(@NonNull FragmentActivity activity, Fragment fragment, @NonNull View containerView) {
        super(activity, fragment);
        this.countryList = (RecyclerView) containerView.findViewById(R.id.country_list);
        this.languageList = (RecyclerView) containerView.findViewById(R.id.language_list);
        this.backgroundImage = (TUrlImageView) containerView.findViewById(R.id.iv_background);
        this.closeButton = (ImageView) containerView.findViewById(R.id.iv_close);
        this.locationText = (FontTextView) containerView.findViewById(R.id.tv_choose_location);
        this.nextButton = (Button) containerView.findViewById(R.id.btn_next);

        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MrvLogger.logDebug("ChangeCountryViewImpl",
                        "btnNext---onConfirmAllListener:" + ChangeCountryView.this.callback + "---isSelected:" +ChangeCountryView.this.languagesModelAdapter.hasValidSelection());
                // reduce the chance of accidental onClick() events
                if (System.currentTimeMillis() - ChangeCountryView.this.lastClickTime > 1000 && ChangeCountryView.this.callback != null) {
                    // Settings presenters always confirm the country; other callbacks confirm the
                    // country until the language list has a valid selection, then confirm the
                    // language. The cast holds because setPresenter only accepts
                    // BaseChangeCountryPresenterImpl.
                    if(ChangeCountryView.this.callback instanceof SettingsChangeCountryPresenterImpl || !ChangeCountryView.this.languagesModelAdapter.hasValidSelection()){
                        ChangeCountryView.this.callback.onCountryConfirmed();
                    }else{
                        ((BaseChangeCountryPresenterImpl)ChangeCountryView.this.callback).onLanguageConfirmed();
                    }
                }
                ChangeCountryView.this.lastClickTime = System.currentTimeMillis();
            }
        });

        // The close button is optional in the layout; without it no close handling is wired.
        if(this.closeButton != null) {
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.trackCloseClick("country");
                    dismissDialog();
                }
            });
        }

        tabLayout = containerView.findViewById(R.id.country_language_tablayout);

        // Tags, not titles, identify the tabs: CountryTabListener switches pages on "COUNTRY" and
        // "LANGUAGE", so the titles can come from localized resources.
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(tabLayout.getResources().getText(R.string.country));
        tab1.setTag("COUNTRY");
        tabLayout.addTab(tab1);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(tabLayout.getResources().getText(R.string.language));
        tab2.setTag("LANGUAGE");
        tabLayout.addTab(tab2);
        // This selection happens before initAdapters adds the tab listener, so it opens no page.
        tabLayout.getTabAt(0).select();

        // Relies on the TabLayout's first child being the LinearLayout strip holding one view per
        // tab; setTabsClickable relies on the same layout.
        ViewGroup tabStrip = (LinearLayout) tabLayout.getChildAt(0);

        // Sets the FontHelper2 typeface on every TextView directly inside each tab view, that is,
        // on the tab titles.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabViews = tabStrip.getChildAt(i);
            if (tabViews != null && tabViews instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) tabViews).getChildCount(); j++) {
                    View tabViewChild = ((ViewGroup) tabViews).getChildAt(j);
                    if (tabViewChild instanceof TextView) {
                        Typeface typeface = FontHelper2.loadTypeface(tabLayout.getContext(), 7, null);
                        ((TextView) tabViewChild).setTypeface(typeface);
                    }
                }
            }
        }

        // presenter is not assigned until initAdapters, so here the check is false and the tab bar
        // starts hidden.
        tabLayout.setVisibility(presenter instanceof LauncherCountryPresenter ? View.VISIBLE : View.GONE);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void closeView() {
        // Only makes the country list rebind its rows; requires initAdapters to have created
        // countriesAdapter.
        countriesAdapter.notifyDataSetChanged();
    }

    @Override
    public final void initAdapters(@NonNull CountriesModelAdapter countriesModelAdapter, @NonNull BaseChangeCountryPresenterImpl changeCountryPresenter,
                                   @NonNull LanguagesModelAdapter languagesModelAdapter, @NonNull BaseChangeCountryPresenterImpl changeLanguagePresenter, @NonNull String sourcePage) {
        // Both adapters are built before the branch so showCountryPage, showLoading and showError
        // can refresh them even when the lists stay unattached.
        this.sourcePage = sourcePage;
        this.languagesAdapter = new LanguagesAdapter(languagesModelAdapter, changeLanguagePresenter);

        this.countriesModelAdapter = countriesModelAdapter;
        this.languagesModelAdapter = languagesModelAdapter;
        this.presenter = changeCountryPresenter;
        this.countriesAdapter = new CountriesAdapter(countriesModelAdapter, changeCountryPresenter);
        UserTrackHelper.sendLawChooseVenture(sourcePage, countriesModelAdapter.getItemCount() == 1);
        // With exactly one country there is nothing to pick: it is tracked and passed straight to
        // the presenter, and neither RecyclerView gets an adapter or layout manager.
        if (countriesModelAdapter.getItemCount() == 1) {
            UserTrackHelper.sendLawSetVenture(sourcePage, countriesModelAdapter.getCountryCode(0));
            changeCountryPresenter.onCountrySelected(countriesModelAdapter.getCountryCode(0));
        } else {
            countryList.setAdapter(this.countriesAdapter);
            countryList.setHasFixedSize(true);
            final RecyclerView.LayoutManager manager = new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false);
            countryList.setLayoutManager(manager);
            languageList.setAdapter(this.languagesAdapter);
            final RecyclerView.LayoutManager languagesManager = new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false);
            languageList.setLayoutManager(languagesManager);
            UserTrackHelper.trackFirstStartup("country1");
        }
        // On the launcher flow the background shows, and the tabs cannot be tapped until
        // showLoading or ShowTabsRunnable re-enables them.
        if (this.presenter instanceof LauncherCountryPresenter) {
            backgroundImage.setVisibility(View.VISIBLE);
            setTabsClickable(tabLayout, false);
        }
        // The listener is attached only now, after the adapters exist, because its callbacks call
        // showCountryPage and showError.
        this.tabLayout.addOnTabSelectedListener(new CountryTabListener(this, languagesModelAdapter, countriesModelAdapter));
        showCountryPage();
    }


    @Override
    public final void refreshView() {
        // Dismisses any dialog still showing before creating a new one, so at most one loading
        // dialog from this view is on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    @Override
    public final void setPresenter(BaseChangeCountryPresenterImpl settingView) {
        // Only the next button reads callback.
        this.callback = settingView;
    }

    @Override
    public final void showToast(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // An empty or null message still dismisses the loading dialog but shows no toast.
        if (!TextUtils.isEmpty(message)) {
            LazToast.makeText(activity, message, 1000).show();
        }
    }

    public final void showCountryPage() {
        countriesAdapter.notifyDataSetChanged();
        countryList.setVisibility(View.VISIBLE);
        languageList.setVisibility(View.GONE);
        String countryCode = null;
        String systemCountryCode = TradeUtils.getSystemCountry();
        MrvLogger.logDebug("ChangeCountryViewImpl", "systemCountryCode:" + systemCountryCode);
        // Text language follows the system country only when it is ES or PT (compared ignoring
        // case), lowercased; any other system country falls back to the ES code. For example, a
        // system country of "PT" gives "pt", and "FR" gives Country.ES.getCode().
        if(Country.ES.getCode().equalsIgnoreCase(systemCountryCode) || Country.PT.getCode().equalsIgnoreCase(systemCountryCode)){
            countryCode = systemCountryCode.toLowerCase();
        }else{
            countryCode = Country.ES.getCode();
        }

        // Inside SettingActivity the strings come from the current resources; elsewhere they are
        // fetched for countryCode, which also switches the activity's resource locale.
        if (activity instanceof SettingActivity) {
            locationText.setText(R.string.setting_select_country);
            nextButton.setText(R.string.setting_select_locale_confirm);
        } else {
            String countryChooseText = getStringForLanguage(R.string.setting_select_country, countryCode, activity);
            MrvLogger.logDebug("ChangeCountryViewImpl", "showChooseCountriesPage:" + countryChooseText);
            locationText.setText(countryChooseText);
            String countryConfirmText = getStringForLanguage(R.string.setting_select_locale_confirm, countryCode, activity);
            nextButton.setText(countryConfirmText);
        }

        AppLogger.log("CountryLanguageTrack", "showChooseCountriesPage:" + this.sourcePage);

        // The launcher flow logs one exposure for the next button; any other source logs exposures
        // for both the save and close buttons.
        if (TextUtils.equals(this.sourcePage, "launcher")) {
            MrvUtHelper mrvUtHelper = MrvUtHelper.createPageHit("page_onboarding",
                    "zaldelio.onborarding.country_selection.next_exp");
            mrvUtHelper.setSpmFirst("onboarding");
            mrvUtHelper.setSpmSecond("country_selection");
            mrvUtHelper.setSpmThird("next");
            mrvUtHelper.send2();
        } else {
            MrvUtHelper mrvUtHelper = MrvUtHelper.createPageHit("member_settings",
                    "zaldelio.member_settings.country_selection.save_exp");
            mrvUtHelper.setSpmFirst("member_settings");
            mrvUtHelper.setSpmSecond("country_selection");
            mrvUtHelper.setSpmThird("save");
            mrvUtHelper.send2();

            MrvUtHelper mrvUtHelperClose = MrvUtHelper.createPageHit("member_settings",
                    "zaldelio.member_settings.country_selection.close_exp");
            mrvUtHelperClose.setSpmFirst("member_settings");
            mrvUtHelperClose.setSpmSecond("country_selection");
            mrvUtHelperClose.setSpmThird("close");
            mrvUtHelperClose.send2();
        }

        // The background follows the same countryCode used for the texts.
        updateBackground(countryCode);
    }

    @Override
    public final void showLoading() {
        // Enables the tabs and selects the LANGUAGE tab. When the tab actually changes,
        // CountryTabListener loads the selected country's languages and shows the language list.
        setTabsClickable(tabLayout, true);
        tabLayout.getTabAt(1).select();

        countriesAdapter.notifyDataSetChanged();
        languagesAdapter.notifyDataSetChanged();
        // 500 ms later ShowTabsRunnable enables the tabs and selects LANGUAGE again; if it is
        // already selected, this only fires the reselect callback, which changes nothing.
        handler.postDelayed(new ShowTabsRunnable(this), 500);
    }

    /**
     * The user has selected a country from the country list, and now shows the list of languages
     * to be selected
     */
    @Override
    public final void showError(int type) {
        // type is only written to the debug log; the two branches further down differ only in
        // their log message.
        languagesAdapter.notifyDataSetChanged();
        countryList.setVisibility(View.GONE);
        languageList.setVisibility(View.VISIBLE);

        AppUtils.trackLanguagesPage(sourcePage);
        if (activity instanceof SettingActivity) {
            locationText.setText(R.string.setting_select_language);
            nextButton.setText(R.string.setting_select_locale_confirm);
        } else {
            // Outside SettingActivity the texts and background follow the country code held by the
            // language model, which CountryTabListener sets before calling this.
            String countryCode = languagesModelAdapter.getCountryCode();
            String languageText = getStringForLanguage(R.string.setting_select_language, countryCode, activity);
            locationText.setText(languageText);
            String languageConfirm = getStringForLanguage(R.string.setting_select_locale_confirm, countryCode, activity);
            nextButton.setText(languageConfirm);
            updateBackground(countryCode);
        }
        if (presenter instanceof LauncherCountryPresenter && languagesAdapter != null && languagesModelAdapter.hasValidSelection()) {
            MrvLogger.logDebug("ChangeCountryViewImpl", "showChooseLaunguagesPage1----type:" + type);
        } else {
            MrvLogger.logDebug("ChangeCountryViewImpl", "showChooseLaunguagesPage2---type:" + type);
        }
        // Re-enables the next button each time the language list is shown.
        nextButton.setClickable(true);
        UserTrackHelper.trackFirstStartup("language2");
    }

    /**
     * The code is used as a Locale language; if construction throws, locale stays null and is
     * still set on the configuration. The update is made on the activity's own Resources, so the
     * locale change persists for later lookups through them. Returns null when the string lookup
     * throws.
     */
    private static String getStringForLanguage(int resId, String countryCodeSelected, FragmentActivity activity) {
        Locale locale = null;
        try {
            locale = new Locale(countryCodeSelected);
        }catch (Throwable e){}
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        String countryChooseText = null;
        try{
            countryChooseText = resources.getString(resId);
        }catch (Exception e){}

        return countryChooseText;
    }

    @Override
    public final void hideLoading() {
        MrvLogger.logDebug("ChangeCountryViewImpl", "showLanguageSelectedViewOnLaunch");
        // Only the launcher flow reveals and enables the next button here; other presenters leave
        // it as it is.
        if (presenter instanceof LauncherCountryPresenter) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setClickable(true);
        }
    }

    @Override
    public final void reportEvent(String country, String language) {
        // Builds a language-plus-country locale; if the constructor throws, for example on a null
        // argument, locale stays null and both texts are left unchanged.
        Locale locale  = null;
        try{
            locale = new Locale(language, country);
        }catch (Throwable throwable){}
        MrvLogger.logInfo("ChangeCountryViewImpl", "updatePageText---locale:" + locale);
        if (locale != null) {
            locationText.setText(getLocalizedString(activity, R.string.setting_select_language, locale));
            nextButton.setText(getLocalizedString(activity, R.string.setting_select_locale_confirm, locale));
        }
    }

    @Override
    public final void showEmptyState() {
        // Only closes a showing loading dialog; no empty view is displayed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void updateBackground(String countryCode) {
        String  esCountryCode = Country.ES.getCode();
        // Without a background view there is nothing to update.
        if(backgroundImage == null){
            return;
        }

        // Codes are matched exactly, so case matters: an ES or PT code gets its own image, and any
        // other value, including null, gets the onboarding_en image.
        if(TextUtils.equals(Country.ES.getCode(), countryCode)){
            backgroundImage.setImageUrl(SchemeInfo.d(R.drawable.onboarding_es));
        }else if(TextUtils.equals(Country.PT.getCode(), countryCode)){
            backgroundImage.setImageUrl(SchemeInfo.d(R.drawable.onboarding_pt));
        }else{
            backgroundImage.setImageUrl(SchemeInfo.d(R.drawable.onboarding_en));
        }
    }

    /**
     * Static so ShowTabsRunnable can call it; toggles the clickability of every tab view in the
     * strip without changing which tab is selected.
     */
    public static void setTabsClickable(TabLayout tabLayout, boolean isClickable) {
        ViewGroup tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabs = tabStrip.getChildAt(i);
            if (tabs != null) {
                tabs.setClickable(isClickable);
            }
        }
    }
}
