/*
 * Reads boolean A/B switches for the current country. The environment mode picks the prepare or
 * online parameter builder, and the uppercased country code is passed to it. The built component
 * and module are activated, then the keyed variation is read and compared with "1".
 */
package com.zalnotra.android.videoproduction.ab

import com.alibaba.ut.abtest.UTABTest
import com.alibaba.ut.abtest.Variation
import com.alvavia.android.review.core.network.LazUserMtopUtils
import com.zalnotra.android.common.LazGlobal
import com.zalnotra.android.i18n.I18NMgt

import java.util.Locale

import mtopsdk.mtop.domain.EnvModeEnum

/**
 * Example: for country "TH" the component is LAZADA_TH. An unmapped country gives a null
 * component, so the lookup relies on the module alone.
 */
fun getABTestStringAsBoolean(
        key: String,
        prepareModule: String,
        onlineModule: String,
        defaultValue: Boolean = false
) : Boolean {
    return getABTestStringAsBoolean(key, {
        ABTestParams(
                getCompoent(it),
                prepareModule)
    }
            ,
            {
                ABTestParams(
                        getCompoent(it),
                        onlineModule)
            }, defaultValue)
}

fun getABTestStringAsBoolean(key: String,
                             prepareParams: ((String) -> ABTestParams)?,
                             onlineParams: ((String) -> ABTestParams)?,
                             defaultValue: Boolean = false) : Boolean{
    // The default is passed as "1" or "0", so a missing value keeps the default; a null variation
    // also returns the default.
    return getABTestVariation(key, prepareParams, onlineParams)?.let { it.getValueAsString(if (defaultValue) "1" else "0").equals("1") } ?: defaultValue
}


fun getABTestVariation(key: String,
                       prepareParams: ((String) -> ABTestParams)?,
                       onlineParams: ((String) -> ABTestParams)?): Variation? {
    val country = I18NMgt.getInstance(LazGlobal.application).getENVCountry()?.code?.uppercase(Locale.getDefault()).orEmpty()
    // With no country there is no variation, so callers fall back to their default.
    if (country.isNullOrEmpty()) return null

    // Prepare mode uses prepareParams and any other mode uses onlineParams. Activation is skipped
    // when the chosen builder is null or when it yields an empty component and an empty module.
    return if (LazUserMtopUtils.getEnvMode() == EnvModeEnum.PREPARE) {
        prepareParams
    } else {
        onlineParams
    }?.let { it(country) }.takeIf { (it != null && (!it.component.isNullOrEmpty() || !it.module.isNullOrEmpty())) }?.let {
        val abTest = UTABTest.activate(it.component, it.module)
        val variation = abTest.getVariation(key)
        return variation
    }
}


fun getCompoent(venture:String): String? {
    return when (venture) {
        "ID" -> "LAZADA_ID"
        "MY" -> "LAZADA_MY"
        "PH" -> "LAZADA_PH"
        "SG" -> "LAZADA_SG"
        "TH" -> "LAZADA_TH"
        "VN" -> "LAZADA_VN"
        else -> null
    }
}
