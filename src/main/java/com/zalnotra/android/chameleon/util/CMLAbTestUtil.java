/*
 * Reads UT A/B test variations for the app key of the device's country. Only the Country.ES code
 * is mapped, so elsewhere the app key is null and every method falls back: getExperimentId returns
 * null, getConfig returns an empty string and activate does nothing. Failures from the A/B library
 * are caught and treated the same way.
 */
package com.zalnotra.android.chameleon.util;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;

import mtopsdk.mtop.domain.EnvModeEnum;

public final class CMLAbTestUtil {

    public static final int defaultValue = 0;

    private static ChameleonLogger logger = ChameleonLogger.getLogger("CMLAbTestUtil");

    /**
     * Maps a country code to an A/B app key; getAppKey looks it up on every call.
     */
    private static final ArrayMap abTestAppKeys;

    static {
        String code = Country.ES.getCode();
        abTestAppKeys = new ArrayMap();
        abTestAppKeys.put(code, "LAZADA_ES");
    }

    public static String getExperimentId() {
        String abTestId = "";
        // The PREPARE environment uses its own experiment id; every other environment uses the
        // second one.
        if(EnvModeEnum.PREPARE == LazUserMtopUtils.getEnvMode()){
            abTestId = "16619358381057";
        }else{
            abTestId = "16631397046333";
        }

        String experimentId = null;
        VariationSet variationSet = null;
        try {
            String appKey = getAppKey();
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(abTestId)) {
                variationSet = UTABTest.getVariations(appKey, abTestId);
                if (variationSet == null) {
                    logger.log("no variationSet");
                }
            }
        } catch (Throwable t) {

        }
        if (variationSet != null) {
            // Joins the experiment id and bucket id with an underscore, e.g. id "123" and bucket 7
            // give "123_7"; with no variation set the result stays null.
            experimentId = abTestId + "_" + variationSet.getExperimentBucketId();
        }
        return experimentId;
    }

    private static String getAppKey() {
        String code = CountryUtils.getCountryCode(LazGlobal.application);
        return (String) abTestAppKeys.get(code);
    }

    public static void activate(@NonNull String groupName) {
        String appKey = getAppKey();
        if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(appKey)) {
            UTABTest.activate(appKey, groupName);
        }
    }

    public static String getConfig(@NonNull String groupName, @NonNull String configKey) {

        try {
            String appKey = getAppKey();
            logger.log("getCMLAbTestConfig of %s, %s, %s", groupName, appKey, configKey);
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(configKey)) {
                VariationSet groupSet = UTABTest.getVariations(appKey, groupName);
                // If getVariations returns null, this call throws and the catch below makes the
                // result an empty string.
                Variation configValue = groupSet.getVariation(configKey);
                if (configValue != null) {
                    // A variation with no value also yields an empty string, which callers cannot
                    // tell apart from a missing one.
                    String groupValue = configValue.getValueAsString("");
                    logger.log("getCMLAbTestConfig groupValue\uff1a%s", groupValue);
                    return groupValue;
                } else {
                    logger.log("no variation");
                }
            }
        } catch (Throwable t) {

        }
        return "";
    }

}
