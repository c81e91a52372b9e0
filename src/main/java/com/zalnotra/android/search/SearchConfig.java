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
      return com.alibaba.android.dingtalk.diagnosis.utils.b_2.a(LazGlobal.application);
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

}
