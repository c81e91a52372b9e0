package com.zalnotra.android.search;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;

/**
 * Search settings as static members. The spm fields are mutable and read when building request
 * params.
 */
public final class SearchConfig {
    public static String spmUrl = "";
    public static String spmPre = "";
    public static String spmUrlB;
    /** Sub-scenario of the current search (the "subScenario" page parameter), set by the search pages. */
    public static String subScenario;
    public static String getAppKey() {
      return com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
    }

    public static String getLanguageTag() {
      return I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag();
    }

    public static String getUserId() {
      return LazAccountProvider.getInstance().getId();
    }

    public static String getTraceId() {
      return com.ali.ha.fulltrace.d_2.a.h().c();
    }


    /** The country code of the current venture (the request's region_id). */
    public static String getRegionId() {
      return I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode();
    }

    /** The venture's country code in lower case. */
    public static String getRegion() {
      String id = getRegionId();
      return id == null ? "" : id.toLowerCase(java.util.Locale.ROOT);
    }

    public static String getCountryId() {
      return getRegionId();
    }

    /** The current language's code. */
    public static String getLanguage() {
      return I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode();
    }

    public static String getUtdid() {
      return com.ut.device.UTDevice.getUtdid(LazGlobal.application);
    }

    /** The prefix of the search pages' preference keys. */
    public static String getSearchScene() {
      return "lazada_search";
    }

    /** Per-venture JSON configs (links, switches, search bar settings) are keyed by the venture's country code. */
    public static String getLinkKey() {
      return getRegion();
    }

    public static String getSwitchKey() {
      return getRegion();
    }

    public static String getConfigKey() {
      return getRegion();
    }
}
