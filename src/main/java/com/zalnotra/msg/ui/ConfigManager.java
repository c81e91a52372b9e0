package com.zalnotra.msg.ui;

import java.util.Locale;

/**
 * Settings of the chat screens: which app this is (buyer or seller side), the platform and app
 * name sent with translation requests, and the translation switches. Values are held here as
 * set at start-up; until then the buyer-app defaults apply.
 */
public final class ConfigManager {

    /**
     * Created once when the class loads, so getInstance never returns null and every screen reads
     * the same settings.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Each field is volatile so a value set at start-up on one thread is seen by screens on
     * another; every field is read and written whole, without locking.
     */
    private volatile boolean sellerApp = false;
    private volatile boolean imBusinessTypeTwelve = false;
    private volatile boolean translationEnabled = false;
    private volatile boolean openTranslatePanel = false;
    private volatile boolean openTranslationBusiness = false;
    private volatile String platform = "android";
    private volatile String appName = "";
    /**
     * Null means not set yet; getTranslateAppLang then falls back to the device language.
     */
    private volatile String translateAppLang;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isSellerApp() {
        return sellerApp;
    }

    public void setSellerApp(boolean sellerApp) {
        this.sellerApp = sellerApp;
    }

    public boolean isImBusinessTypeTwelve() {
        return imBusinessTypeTwelve;
    }

    public void setImBusinessTypeTwelve(boolean imBusinessTypeTwelve) {
        this.imBusinessTypeTwelve = imBusinessTypeTwelve;
    }

    public boolean isTranslationEnabled() {
        return translationEnabled;
    }

    public void setTranslationEnabled(boolean translationEnabled) {
        this.translationEnabled = translationEnabled;
    }

    public boolean isOpenTranslatePanel() {
        return openTranslatePanel;
    }

    public void setOpenTranslatePanel(boolean openTranslatePanel) {
        this.openTranslatePanel = openTranslatePanel;
    }

    public boolean isOpenTranslationBusiness() {
        return openTranslationBusiness;
    }

    public void setOpenTranslationBusiness(boolean openTranslationBusiness) {
        this.openTranslationBusiness = openTranslationBusiness;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /** Language the translation panel works in; the device language until one is set. */
    public String getTranslateAppLang() {
        // The field is read once, so the null check and the returned value come from the same
        // read.
        String lang = translateAppLang;
        return lang != null ? lang : Locale.getDefault().getLanguage();
    }

    /**
     * Setting null goes back to the device language.
     */
    public void setTranslateAppLang(String translateAppLang) {
        this.translateAppLang = translateAppLang;
    }
}
