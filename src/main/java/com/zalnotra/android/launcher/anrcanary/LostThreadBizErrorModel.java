/*
 * Holds main-thread over-occupation detection data and converts it into a BizErrorModule
 * aggregated by stack. Background state becomes exceptionArg1 and detectType becomes
 * exceptionArg2. The args map carries the main thread's state and stack plus the current time, and
 * the throwable is attached. No exception id is set, unlike the ANR models.
 */
package com.zalnotra.android.launcher.anrcanary;

import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

import java.util.HashMap;

public class LostThreadBizErrorModel {
    private static final String BUSINESS_TYPE = "HA_CPU_OVER_OCCUPY";
    public String exceptionCode;
    public String exceptionDetail;
    public String detectType;
    public String mainThreadState;
    public String mainThreadStack;
    public boolean isBackground;
    public Throwable throwable;

    /**
     * Each call builds a new module.
     */
    public final BizErrorModule buildBizErrorModule() {
        BizErrorModule module = new BizErrorModule();
        module.businessType = BUSINESS_TYPE;
        module.aggregationType = AggregationType.STACK;
        module.exceptionCode = this.exceptionCode;
        module.exceptionVersion = "202406227";
        module.exceptionArg1 = this.isBackground ? "background" : "foreground";
        module.exceptionArg2 = this.detectType;
        HashMap exceptionArgs = new HashMap();
        exceptionArgs.put("mainThreadState", this.mainThreadState);
        exceptionArgs.put("mainThreadStack", this.mainThreadStack);
        // Taken when the module is built, not when the detection happened, so two builds carry
        // different times.
        exceptionArgs.put("systemTime", System.currentTimeMillis());
        module.exceptionArgs = exceptionArgs;
        module.exceptionDetail = this.exceptionDetail;
        module.throwable = this.throwable;
        return module;
    }
}
