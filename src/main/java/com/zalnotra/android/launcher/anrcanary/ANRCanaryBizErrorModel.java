/*
 * JSON-backed model of a stored ANR record, filled by JSON.parseObject in ANRCanaryStatisticTask
 * through its public no-arg constructor and public fields.
 */
package com.zalnotra.android.launcher.anrcanary;

import androidx.annotation.Keep;

import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

import java.util.HashMap;

@Keep
public class ANRCanaryBizErrorModel {
	private static final String BACKGROUND = "background";
	private static final String FOREGROUND = "foreground";
	private static final String BUSINESS_TYPE = "HA_ANR_INFO";
	@Keep
	public String exceptionId;
	@Keep
	public String exceptionCode;
	@Keep
	public String appVersion;
	@Keep
	public String exceptionDetail;
	@Keep
	public String anrSystemInfo;
	@Keep
	public boolean isBackground;
	/**
	 * Stays -1 when the JSON has no pid; passed to the system trace query in the async path.
	 */
	@Keep
	public int pid = -1;
	/**
	 * Stays 0 when absent; used with pid for the trace query.
	 */
	@Keep
	public long anrTime = 0;
	@Keep
	public ANRInfo anrInfo;

	public ANRCanaryBizErrorModel() {
	}

	/**
	 * Only id, code, detail, system info and the background flag go into the module. appVersion,
	 * pid, anrTime and anrInfo are read by the statistic task instead.
	 */
	public BizErrorModule buildBizErrorModule() {
		BizErrorModule bizErrorModule = new BizErrorModule();
		bizErrorModule.businessType = BUSINESS_TYPE;
		bizErrorModule.aggregationType = AggregationType.CONTENT;
		bizErrorModule.exceptionId = this.exceptionId;
		bizErrorModule.exceptionCode = this.exceptionCode;
		bizErrorModule.exceptionVersion = "202406227";
		// For example, isBackground true gives exceptionArg1 "background".
		bizErrorModule.exceptionArg1 = (this.isBackground ? BACKGROUND : FOREGROUND);
		bizErrorModule.exceptionArg3 = this.anrSystemInfo;
		bizErrorModule.exceptionDetail = this.exceptionDetail;
		bizErrorModule.exceptionArgs = new HashMap<>();
		return bizErrorModule;
	}
}
