/*
 * Data model for an "ANR_CANARY" business error, turned into a BizErrorModule for the reporter.
 * Id, code and detail are copied as-is, aggregation is by content, the version is a fixed string,
 * and the thread is always the main looper's thread.
 */
package com.zalnotra.android.launcher.anr;

import android.os.Looper;

import androidx.annotation.Keep;

import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

import java.util.HashMap;

@Keep
public class ANRCanaryBizErrorModel {
	private static final String BUSINESS_TYPE = "ANR_CANARY";
	@Keep
	public String exceptionId;
	@Keep
	public String exceptionCode;
	@Keep
	public String exceptionDetail;
	@Keep
	public boolean isSilent;
	@Keep
	public boolean isBackground;

	/**
	 * Builds a new module on each call. In the args map, isSilent is stored as a String but
	 * isBackground as a Boolean, so readers see two different types.
	 */
	public BizErrorModule buildBizErrorModule() {
		BizErrorModule bizErrorModule = new BizErrorModule();
		bizErrorModule.businessType = BUSINESS_TYPE;
		bizErrorModule.aggregationType = AggregationType.CONTENT;
		bizErrorModule.exceptionId = exceptionId;
		bizErrorModule.exceptionCode = exceptionCode;
		bizErrorModule.exceptionVersion = "202406227";
		bizErrorModule.exceptionDetail = exceptionDetail;
		final HashMap<String, Object> exceptionArgs = new HashMap<>();
		exceptionArgs.put("isSilent", String.valueOf(isSilent));
		exceptionArgs.put("isBackground", isBackground);
		bizErrorModule.exceptionArgs = exceptionArgs;
		// Points the report at the main thread rather than the thread calling this method.
		bizErrorModule.thread = Looper.getMainLooper().getThread();
		return bizErrorModule;
	}
}
