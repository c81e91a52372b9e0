package com.zalnotra.android.nexp.apm;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpBaseConfig;

/**
 * Startup module config; the overtime is static, so the last parsed config wins for the whole
 * process.
 */
public final class StartupConfig extends NExpBaseConfig {

	public static int startupOvertime = 7000;
	
	public StartupConfig(JSONObject json) {
		super(json);
	}

	@Override
	public final NExpBaseConfig parseConfig() {
		super.parseConfig();
		try {
			// A missing key keeps the previous overtime.
			if (config.containsKey("startup_overtime")) {
				startupOvertime = config.getIntValue("startup_overtime");
			}
		} catch (Exception e) {
			// keep the previous overtime when the value cannot be read
		}
		return this;
	}
}
