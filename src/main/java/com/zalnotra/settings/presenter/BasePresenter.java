/*
 * Shared helpers for settings presenters. resolveLanguage maps a country plus a language index to
 * a language subtag, and saveCountry stores a country together with its first language. The track
 * methods pass screen, site-region and language updates to the tracker singleton. Subclasses call
 * these from their own screen logic; the constructor keeps the logger and does not keep the
 * delegate argument.
 */
package com.zalnotra.settings.presenter;

import androidx.annotation.NonNull;

import com.zalnotra.android.i18n.Language;
import com.zalnotra.core.service.settings.AppSettings;
import com.zalnotra.core.tracker.TrackerSetup;
import com.zalnotra.core.tracker.constants.TrackingScreenConstant;
import com.zalnotra.core.utils.CountryAndLngSaveUtils;
import com.zalnotra.settings.view.SettingPageDelegate;

import java.util.ArrayList;

public class BasePresenter {
    private final com.ali.ha.fulltrace.logger.a_2 logger;

    /**
     * A non-negative index picks from the country's subtag list and falls back to the default
     * language when it is past the end; a negative index returns the country's first language
     * code. Example: with subtags [en, th], index 1 gives th and index 2 gives the default subtag.
     */
    @NonNull
    protected static String resolveLanguage(int language, @NonNull String country){
        AppSettings.getInstance();
        ArrayList<String> languageSubtags = AppSettings.getLanguageSubtags(country);
        if (language>=0){
            return languageSubtags.size() <= language?Language.DEFAULT.getSubtag():languageSubtags.get(language);
        } else {
            AppSettings.getInstance();
            return AppSettings.getFirstLanguageCode(country);
        }
    }

    protected static void saveCountry(@NonNull String country){
        // Passing -1 selects the country's first language code.
        String language = resolveLanguage(-1, country);
        new Throwable();
        AppSettings.getInstance();
        CountryAndLngSaveUtils.saveCountryAndLng(country, language);
    }

    protected final void trackWelcomeScreen() {
        logger.getClass();
        TrackerSetup tracker = TrackerSetup.getInstance();
        TrackingScreenConstant.TrackerScreen trackingScreenConstant$TrackerScreen = TrackingScreenConstant.TrackerScreen.SCREEN_WELCOME;
        tracker.getClass();
        tracker.trackScreen(trackingScreenConstant$TrackerScreen, new Object());
    }

    protected final void trackEvent(String siteRegion) {
        logger.getClass();
        TrackerSetup.getInstance().setSiteRegion(siteRegion);
    }

    protected final void trackPageShow() {
        logger.getClass();
        TrackerSetup.getInstance().refreshLanguage();
    }

    public BasePresenter(@NonNull com.ali.ha.fulltrace.logger.a_2 logger2, @NonNull SettingPageDelegate settingPageDelegate) {
        this.logger = logger2;
    }
}
