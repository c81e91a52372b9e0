/*
 * Keeps the app-wide current country and language in a lazily created singleton. Construction
 * starts from Country.DEFAULT and Language.DEFAULT and records the phone's language. Then init
 * reads the stored code from the "_i18n_" preferences, parses it with code2CounttyAndLanguage and
 * applies the resulting Locale to the context. set validates and commits a new choice before it
 * updates the fields. A commit under the watched key can also reach onSharedPreferenceChanged,
 * which parses the code again and sends a local I18N_CHANGED_ACTION broadcast.
 */
package com.zalnotra.android.i18n;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.support.v4.media.d_2;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.ha.fulltrace.a_2;

import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

/**
 * I18NManager
 */

public final class I18NMgt implements SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Name of the preferences file that stores the choice; it is also the prefix of the
     * I18N_NATION, I18N_LANGUAGE and I18N_REGION_ID keys.
     */
    public static final String I18N_KEY = "_i18n_";
    public static final String I18N_KEY_VENTURE = "venture";
    public static final String I18N_CHANGED_ACTION = "com.zalnotra.anroid.action.I18N_CHANGED_ACTION";

    /**
     * Preferences key holding the choice as "language-COUNTRY", e.g. "es-ES", in the form
     * formatTag writes.
     */
    private static final String SP_APP_CURRENT_I18N_CODE = "_i18n_code_";
    public static final String I18N_NATION = I18N_KEY + ".nation";
    public static final String I18N_LANGUAGE = I18N_KEY + ".language";
    public static final String I18N_REGION_ID = I18N_KEY + ".regionID";

    private static final String REGION_ID = "regionID";
    private static final String LANGUAGE = "language";
    public static final String I18N_MTOP_NATION = "x-i18n-nation";
    public static final String I18N_MTOP_LANGUAGE = "x-i18n-language";
    public static final String I18N_MTOP_REGION_ID = "x-i18n-regionID";

    /**
     * Only Spain and Portugal are listed, so getCountryByCode and getSupportedCountries never see
     * FR.
     */
    private static final Country[] COUNTRIES = new Country[] {Country.ES, Country.PT};
    private static final String SIMPLIFIED_CHINESE_VALUE = "zh";
    private static final String I18N_CODE_SPLIT = "-";
    private static final String AKAMI_CDN_DOMAIN = "-live.static-cdn.example";
    private static final String ALI_CDN_DOMAIN = "gw.image-cdn.example";
    private static final String TAG = "I18N";
    private static LocaleList sLocaleList;

    static {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sLocaleList = LocaleListHelper.getDefaultLocaleList();
            }
        } catch (Throwable e) {}
    }

    private Country mCountry;
    private String mVenture;
    private Language mLanguage;
    /**
     * True once init parsed a stored code or updateLocale set a pair.
     */
    private boolean isSelected;

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile I18NMgt mSingleton;
    private Context mContext;

    private SharedPreferences sharedPreferences;

    private Locale mLocale;
    private volatile boolean mStarted;
    private String phoneLanguage;
    private I18NReporter mReporter;

    /**
     * The editor is committed only when the language is in the country's scope; otherwise the
     * reporter is told and an Exception is thrown with nothing written, so set stops before any
     * field changes.
     */
    private void saveLocalToSP(Country country, Language language) throws Exception{
        sharedPreferences = mContext.getSharedPreferences(I18N_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (country.checkScope(language)) {
            editor.putString(SP_APP_CURRENT_I18N_CODE,
                    formatTag(country, language));
        } else {
            mReporter.erroInfo(TAG, a_2.a("set language[").append(language.getSubtag()).append(" is't ")
                    .append(country.getName()).append(" service scope").toString());
            throw new Exception(language.getSubtag() + " is't " + country.getName() + " service scope");
        }
        editor.commit();
    }

    /**
     * A subtag without a hyphen gets the upper-cased country code appended, so subtag "es" with
     * code "es" gives "es-ES"; a subtag that already has a hyphen comes back unchanged.
     */
    private String formatTag(Country country, Language language) {
        country.getName();
        language.getTag();
        String code = language.getSubtag();
        if (code.indexOf(I18N_CODE_SPLIT) < 0) {
            code = String.format("%s-%s", code, country.getCode().toUpperCase());
        }

        return code;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            boolean updateWebViewContext = false;
            // Only the stored choice key is handled; the broadcast, limited to this app's package,
            // goes out only when the new value parsed into a known language and country.
            if(TextUtils.equals(key, SP_APP_CURRENT_I18N_CODE)) {
                updateWebViewContext = code2CounttyAndLanguage(sharedPreferences.getString(SP_APP_CURRENT_I18N_CODE, null));
                if (updateWebViewContext) {
                    Intent intent = new Intent(I18N_CHANGED_ACTION);
                    intent.setPackage(mContext.getPackageName());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }

                mReporter.erroInfo(TAG, "onSharedPreferenceChanged[" + key + "] successfully");
            }
        } catch (Throwable e) {
            // Any failure, including one from the broadcast, goes to the reporter instead of
            // propagating.
            mReporter.erroInfo(TAG, d_2.c("onSharedPreferenceChanged[", key, "]"), e);
        }
    }

    /**
     * Builds a Locale from the language subtag and the upper-cased country code, writes it into
     * the context's resource configuration and returns a context created from that configuration;
     * if anything throws, the original context is returned.
     */
    public final Context setLocale(Context context) {
        Context ret = context;
        Objects.toString(context);
        try {
            String language = mLanguage.getSubtag();
            String nation = mCountry.getCode().toUpperCase();
            mLocale = new Locale(language, nation);
            mLocale.toString();
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(mLocale);
            } else {
                config.locale = mLocale;
            }

            resources.updateConfiguration(config, dm);
            resources.getConfiguration().toString();
            ret = context.createConfigurationContext(config);
        } catch (Throwable e) {
            mLanguage.getTag();
        }

        return ret;
    }
    /**
     * Defaults are set first so init has a valid pair to fall back to and log. Init runs while the
     * reporter is still NoOpReporter, so its messages are dropped.
     */
    private I18NMgt(Context context) {
        mCountry = Country.DEFAULT;
        mLanguage = Language.DEFAULT;
        mVenture = "es";
        isSelected = false;
        mStarted = false;
        phoneLanguage = "unknown";
        mReporter = new NoOpReporter();
        mContext = context;
        beforeInit();
        init();
    }

    /**
     * Takes the first device locale's language, or the default Locale's on older versions; on
     * failure phoneLanguage stays "unknown".
     */
    private void beforeInit() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                phoneLanguage = LocaleListHelper.getDefaultLocaleList().get(0).getLanguage();
            } else {
                phoneLanguage = Locale.getDefault().getLanguage();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Requires exactly two hyphen-separated parts. For "es-ES", the whole string is matched as a
     * language code and "es" as a country code; for "zh-ES", only "zh" is matched for the
     * language. Empty input returns false without reporting, and "a-b-c" is reported and returns
     * false.
     */
    private final boolean code2CounttyAndLanguage(String code) {
        boolean ret = false;
        if (TextUtils.isEmpty(code)) {
            return ret;
        }

        String[] infos = code.split(I18N_CODE_SPLIT);

        if (infos == null || 2 != infos.length) {
            mReporter.erroInfo(TAG, "init language[" + code + "] illegality");
        } else {
            Language language = null;
            Country country = null;
            try {
                language = TextUtils.equals(SIMPLIFIED_CHINESE_VALUE, infos[0]) ?
                        Language.valueOfTag(infos[0]) : Language.valueOfTag(code);
                // An unknown country or language makes the result false and keeps the current
                // country and language.
                country = Country.valueOfCode(infos[1].toLowerCase());
            } catch (Throwable e) {
                mReporter.erroInfo(TAG, "code2CounttyAndLanguage", e);
            }

            if (language == null || country == null) {
                ret = false;
            } else {
                mLanguage = language;
                mCountry = country;
                ret = true;
            }
        }

        return ret;
    }

    /**
     * The context is used only by the call that creates the instance; later arguments are ignored.
     */
    public static I18NMgt getInstance(Context context) {
        if (mSingleton == null) {
            synchronized (I18NMgt.class) {
                if (mSingleton == null) {
                    mSingleton = new I18NMgt(context);
                }
            }
        }

        return mSingleton;
    }

    /**
     * Marks the choice as explicit and reapplies the locale to the stored context.
     */
    private void updateLocale(Country country, Language language) {
        mCountry = country;
        mLanguage = language;
        isSelected = true;
        setLocale(mContext);
    }


    /**
     * Applies the new pair to the stored context and then to the given context's resources.
     */
    public final void fix(Country country, Language language, Context context) {
        updateLocale(country, language);
        setLocale(context);
    }

    /**
     * Puts the current country code in front, so "es" gives "es-live.static-cdn.example".
     */
    public final String getAkamaiCDNDomain() {
        String prefix = mCountry.getCode();
        return prefix + AKAMI_CDN_DOMAIN;
    }

    public final String getAliCDNDomain() {
        return ALI_CDN_DOMAIN;
    }

    /**
     * Exact, case-sensitive match against the two COUNTRIES; returns null otherwise.
     */
    public Country getCountryByCode(String code) {
        for (Country country: COUNTRIES) {
            if (country.getCode().equals(code))
                return country;
        }

        return null;
    }

    public final String getENVCDNDomain() {
        return "img.image-cdn.example";
    }

    public final Country getENVCountry() {
        return mCountry;
    }

    @Deprecated
    public final String getENVFontTypeFace() {
        return null;
    }

    public final Language getENVLanguage() {
        return mLanguage;
    }

    public final String getENVMtopDomain() {
        return "acs-m.marketplace.example";
    }

    public final String getENVString(String key, String expand) {
        return null;
    }

    public String getEVNVenture() {
        return mVenture;
    }

    /**
     * Produces {"language": tag, "regionID": country code} from the current pair, or null if
     * building it throws.
     */
    public String getI18nJSONStr() {
        try {
            JSONObject i18NObject = new JSONObject();
            i18NObject.put(LANGUAGE, getENVLanguage().getTag());
            i18NObject.put(REGION_ID, getENVCountry().getCode());
            return i18NObject.toString();
        } catch (Throwable e) {
            return null;
        }

    }

    public final Locale getLocale() {
        return mLocale;
    }

    public final String getPhoneLanguage() {
        return phoneLanguage;
    }

    public final String getPreENVMtopDomain() {
        return "pre-acs-m.marketplace.example";
    }

    /**
     * Delegates to Country.getDomain, so the host follows the current country's domain suffix.
     */
    public final String getStaticPageDomain() {
        return mCountry.getDomain("pages.marketplace");
    }

    public Country[] getSupportedCountries() {
        return COUNTRIES;
    }

    /**
     * Registering the listener here makes later commits to this file reach
     * onSharedPreferenceChanged. isSelected becomes true only when a stored code parses into a
     * known pair; either way the locale is applied to the stored context, and every exception is
     * swallowed.
     */
    public final void init() {
        try {
            sharedPreferences = mContext.getSharedPreferences(I18N_KEY, Context.MODE_PRIVATE);
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
            isSelected = code2CounttyAndLanguage(sharedPreferences.getString(SP_APP_CURRENT_I18N_CODE, null));
            if (isSelected) {
                mReporter.info(TAG, "init successfully sp_value [" + mCountry.getCode() + "][" + mLanguage.getTag() + "]");
            } else {
                mReporter.erroInfo(TAG, "init failed default_value [" + mCountry.getCode() + "][" + mLanguage.getTag() + "]");
            }
            setLocale(mContext);
        } catch (Throwable e) {
        }
    }

    public final boolean isSelected() {
        return isSelected;
    }


    /**
     * Saving comes first, so an out-of-scope language throws and leaves the country, language and
     * isSelected unchanged.
     */
    public final void set(Country country, Language language) throws Exception{
        saveLocalToSP(country, language);
        updateLocale(country, language);
    }

    /**
     * A null reporter is ignored and the current one is kept.
     */
    public final void setReporter(I18NReporter reporter) {
        if (reporter != null) {
            this.mReporter = reporter;
        }
    }

    /**
     * Later calls return at the flag check; the only lasting effect is setting mStarted.
     */
    public final void start() {
        if (mStarted) {
            return;
        }

        mCountry.getCode();
        mLanguage.getTag();
        mStarted = true;
    }

    public final void update(String venture) {
    }
}
