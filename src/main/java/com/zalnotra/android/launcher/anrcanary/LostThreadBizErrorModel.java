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
     * Business type "HA_CPU_OVER_OCCUPY", aggregated by stack rather than by content. systemTime
     * is the time the module is built, not when the problem was detected. Main-thread state and
     * stack travel in exceptionArgs.
     */
    public final BizErrorModule buildBizErrorModule() {
        BizErrorModule bizErrorModule1 = new BizErrorModule();
        bizErrorModule1.businessType = BUSINESS_TYPE;
        bizErrorModule1.aggregationType = AggregationType.STACK;
        bizErrorModule1.exceptionCode = this.exceptionCode;
        bizErrorModule1.exceptionVersion = "202406227";
        bizErrorModule1.exceptionArg1 = this.isBackground ? "background" : "foreground";
        bizErrorModule1.exceptionArg2 = this.detectType;
        HashMap map = new HashMap();
        map.put("mainThreadState", this.mainThreadState);
        map.put("mainThreadStack", this.mainThreadStack);
        map.put("systemTime", System.currentTimeMillis());
        bizErrorModule1.exceptionArgs = map;
        bizErrorModule1.exceptionDetail = this.exceptionDetail;
        bizErrorModule1.throwable = this.throwable;
        return bizErrorModule1;
    }
}
