/*
 * Holds the outcome of one UTABTest activation for the cronet experiment: its variation name/value
 * pairs and its experiment, release and bucket ids. The constructor seeds per-country lookup
 * tables. init runs once: it picks the component and module for the current country and
 * environment, activates the experiment and copies the results into fields, which the getters then
 * read. Before init, or when activation yields nothing, the getters give an empty map and -1 ids.
 */
package com.zalnotra.android.cronet4okhttp.abtest;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.cronet4okhttp.core.log.CronetLogger;
import com.zalnotra.android.i18n.Country;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.domain.EnvModeEnum;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CronetAbTestBase {
    /**
     * Only one country code is seeded, so for any other code all three lookups return null and
     * activation is skipped.
     */
    public CronetAbTestBase() {
        String defaultCountryCode = Country.ES.getCode();
        componentNames.put(defaultCountryCode, "LAZADA_ES");
        prepareModuleIds.put(defaultCountryCode,"16760097745864");
        moduleIds.put(defaultCountryCode,"16871568467428");
    }

    @NotNull
    private final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * All three tables are keyed by the same country code. componentNames gives the UTABTest
     * component; the other two give the module for the prepare environment and for every other
     * environment.
     */
    @NotNull
    private final LinkedHashMap<String/*countryCode*/, String/*ComponentName*/> componentNames = new LinkedHashMap<String, String>();

    @NotNull
    private final LinkedHashMap<String/*countryCode*/, String/*ModuleName*/> prepareModuleIds = new LinkedHashMap<String, String>();

    @NotNull
    private final LinkedHashMap<String/*countryCode*/, String/*ModuleName*/> moduleIds = new LinkedHashMap<String, String>();

    /**
     * Maps each variation name to its value as text; filled by init.
     */
    @NotNull
    private final LinkedHashMap<String, String> variations = new LinkedHashMap<String, String>();

    /**
     * -1 marks that no experiment was activated; the getters also turn null into -1.
     */
    @Nullable
    private Long experimentId = -1L;
    @Nullable
    private Long experimentReleaseId = -1L;
    //实验抽中的桶
    @Nullable
    private Long experimentBucketId = -1L;

    public final long getExperimentBucketId() {
        Long l_2 = experimentBucketId;
        return l_2 != null ? l_2 : (long) (-1);
    }

    /**
     * Returns the live map itself, not a copy, so callers see entries added later by init and may
     * change it.
     */
    @NotNull
    public final Map<String, String> getVariations() {
        return variations;
    }

    public final long getExperimentId() {
        Long l_2 = experimentId;
        return l_2 != null ? l_2 : (long) (-1);
    }

    public final long getExperimentReleaseId() {
        Long l_2 = experimentReleaseId;
        return l_2 != null ? l_2 : (long) (-1);
    }

    /**
     * Returns null when the component or module cannot be found. For example, in the PREPARE
     * environment with the seeded country, the component comes from componentNames and the module
     * from prepareModuleIds.
     */
    private final VariationSet activateVariationSet() {
        CronetLogger.LoggerHolder.getInstance().info("LazCronetUTABTest", "initUTABTestVariationSet");
        EnvModeEnum envMode = LazUserMtopUtils.getEnvMode();
        String countryCode = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
        String bizId = componentNames.get(countryCode);
        String moduleName = null;
        if (envMode == EnvModeEnum.PREPARE)
            moduleName = prepareModuleIds.get(countryCode);
        else {
            moduleName = moduleIds.get(countryCode);
        }

        // An uninitialised UTABTest is only logged; activation is still attempted.
        if (!UTABTest.isInitialized()) {
            CronetLogger.LoggerHolder.getInstance().error("LazCronetUTABTest", "initUTABTestVariationSet fail,UTABTest.isInitialized() = false");
        }
        VariationSet variationSet = null;
        if (!TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(moduleName)) {
            variationSet = UTABTest.activate(bizId, moduleName);
        } else {
            CronetLogger.LoggerHolder.getInstance().info("LazCronetUTABTest", "initUTABTestVariationSet fail,config didn't get " + "component= " + bizId + " , " + "module=" + moduleName);
            variationSet = null;
        }
        return variationSet;
    }


    public final void init(){
        // getAndSet makes init run once per instance. The flag stays set even when activation
        // throws, so a failed init is not retried.
        if (initialized.getAndSet(true)) {
            CronetLogger.LoggerHolder.getInstance().error("LazCronetUTABTest", "init,already init");
            return ;
        }

        try {
            long start = SystemClock.elapsedRealtime();

            VariationSet variationSet = activateVariationSet();

            CronetLogger.LoggerHolder.getInstance().info("LazCronetUTABTest", "init," + "cost:" + (SystemClock.elapsedRealtime() - start) + " variationSet is null?: " + (variationSet == null) + " variationSet size:" + (variationSet != null ? variationSet.size() : null));

            initialized.set(true);
            Iterable<Variation> variationsIterable = variationSet != null ? ((Iterable) variationSet) : null;
            if (variationsIterable != null) {
                Iterator iterator = variationsIterable.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Variation it = (Variation) iterator.next();
                        if (it != null) {
                            CronetLogger.LoggerHolder.getInstance().info("LazCronetUTABTest", "init," + "Variation: " + it.getName() + "$->" + it.getValueAsString(""));
                            String kString = it.getName();
                            String vString = it.getValueAsString("");
                            // getValueAsString is given "" as its default, and a repeated name
                            // overwrites the earlier value.
                            variations.put(kString, vString);
                        }
                    }
                }
            }

            // With no variation set, all three ids fall back to -1.
            experimentId = variationSet != null ? variationSet.getExperimentId() : -1L;
            experimentReleaseId = variationSet != null ? variationSet.getExperimentReleaseId() : -1L;
            experimentBucketId = variationSet != null ? variationSet.getExperimentBucketId() : -1L;
            CronetLogger.LoggerHolder.getInstance().info("LazCronetUTABTest", "init," + "experimentId: " + ((variationSet != null) ? (Long) (variationSet.getExperimentId()) : null) + ",utABTestExperimentBucketId: " + ((variationSet != null) ? (Long) (variationSet.getExperimentBucketId()) : null) + ",experimentReleaseId: " + ((variationSet != null) ? (Long) (variationSet.getExperimentReleaseId()) : null));
        } catch (Exception e) {
            // Exceptions are logged and dropped; fields set before the failure keep their values.
            CronetLogger.LoggerHolder.getInstance().error("LazCronetUTABTest", "init,e:" + e);
        }


        return;
    }
}
