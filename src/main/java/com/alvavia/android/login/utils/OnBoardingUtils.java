/*
 * Returns "true" or "false" for whether the new onboarding applies, deciding once and then reusing
 * the answer. The first call reads the launcher preference, and if nothing is stored it takes
 * AbTestHelper.isInBucket and persists the answer with apply. The result is then held in a static
 * field for the rest of the process.
 */
package com.alvavia.android.login.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;

public final class OnBoardingUtils {

    private static String cachedNewOnBoarding = "";

    public static String getNewOnBoarding() {
        if (TextUtils.isEmpty(cachedNewOnBoarding)) {
            boolean isNewOnBoarding = false;

            Context context = LazGlobal.application.getApplicationContext();
            try {
                if (TextUtils.isEmpty(cachedNewOnBoarding)) {
                    final SharedPreferences preference = context.getSharedPreferences("launcher", Context.MODE_PRIVATE);
                    cachedNewOnBoarding = preference.getString("isNewOnBoarding", "");
                    if (TextUtils.isEmpty(cachedNewOnBoarding)) {
                        cachedNewOnBoarding = (AbTestHelper.isInBucket(100) ? "true" : "false");
                        preference.edit().putString("isNewOnBoarding", cachedNewOnBoarding).apply();
                    }
                }

                isNewOnBoarding = "true".equals(cachedNewOnBoarding);
            } catch (Exception e) {
                MrvLogger.reportException("login", "ABUtils.isNewOnBoarding", e);
            }

            // Normalizes the cache to true or false: any stored text other than "true", or an
            // exception, becomes "false". The cache is then no longer empty, so later calls return
            // it without retrying.
            cachedNewOnBoarding = isNewOnBoarding + "";
            android.taobao.windvane.jsbridge.api.d_2.b(com.ali.ha.fulltrace.a_2.a("isNewOnBoarding"),
                    cachedNewOnBoarding, "ABUtils");

        }

        return cachedNewOnBoarding;
    }

}
