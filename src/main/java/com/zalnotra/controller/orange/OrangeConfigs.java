package com.zalnotra.controller.orange;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.AppBroadcastReceiver;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.controller.sp.PushSharedPrefs;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OrangeConfigs {

	private static boolean initialized;

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static final ConcurrentHashMap configCache = new ConcurrentHashMap();

	/**
	 * Gets the value of a config parameter for the current country from the
	 * cached "ns_push_middleware" switch config.
	 *
	 * @param key the parameter name
	 * @return the value of the parameter, or {@code null} if it is not set
	 */
	@SuppressWarnings("unchecked")
	public static String getConfig3(@NonNull String key) {
		// The cache is filled lazily from stored prefs on first read; an empty stored value leaves
		// it empty, so later calls read prefs again.
		if (configCache.isEmpty()) {
			// NOT parsed yet
			String config = PushSharedPrefs.getRemoteConfigSwitch();
			boolean invalid = TextUtils.isEmpty(config);
			if (invalid) {
				return null;
			}

			parseConfigs(config, configCache);
		}

		// If the country lookup fails the key stays empty, and the lookup returns null unless a
		// country entry has an empty key, which parsing never stores.
		String country = "";
		try {
			I18NMgt mgt = I18NMgt.getInstance(LazGlobal.application);
			// Lower-cased to match the keys written by parseConfigs.
			country = mgt.getENVCountry().getCode().toLowerCase();
		} catch(Throwable ignore) {
			// no-op
		}

		Map<String,String> configs = (Map<String, String>) configCache.get(country);
		boolean invalid = configs == null || configs.isEmpty();
		if (invalid) {
			return null;
		}

		String value = configs.get(key);
		// Empty values are reported as null, like missing ones.
		invalid = TextUtils.isEmpty(value);
		if (invalid) {
			return null;
		}

		return value;
	}

	public static void init(final Application application) {
		if (!LazGlobal.isMainProcess()) {
			return;
		}

		// The listener is registered once per process; the current value is still broadcast on
		// every call.
		if (!initialized) {
			OrangeConfig.getInstance().registerListener(new String[]{"ns_push_middleware"},
					new OrangeConfigChangeListener(application), true);

			initialized = true;
		}

		final String ns = "ns_push_middleware";
		String nsValue = OrangeConfig.getInstance().getConfig(ns, "switch", "");
		boolean invalid = TextUtils.isEmpty(nsValue);
		if (!invalid) {
			Intent intent = new Intent("com.zalnotra.android.AppBroadcastReceiver.ACTION_ORANGE_CONFIGS");
			intent.setClass(application, AppBroadcastReceiver.class);
			intent.putExtra(ns, nsValue);
			application.sendBroadcast(intent);
		}
	}

	static void broadcastConfig(Context context, String nsValue) {
		Intent intent = new Intent("com.zalnotra.android.AppBroadcastReceiver.ACTION_ORANGE_CONFIGS");
		intent.setClass(context, AppBroadcastReceiver.class);
		intent.putExtra("ns_push_middleware", nsValue);
		context.sendBroadcast(intent);
	}

	@SuppressWarnings("unchecked")
	private static void parseConfigs(@NonNull final String nsValue, @NonNull final ConcurrentHashMap targetCache) {
		try {
			JSONObject json = JSON.parseObject(nsValue);

			if (json != null) {
				// Each top-level key is a country; a failing entry is skipped without stopping the
				// others.
				for (Map.Entry<String, Object> entry : json.entrySet()) {
					try {
						String country = entry.getKey();
						if (!TextUtils.isEmpty(country)) {
							String countryJson = JSON.toJSONString(entry.getValue());
							// Country values are re-serialized and parsed again to get a
							// string-to-string map.
							Map<String, String> configs = JSON.parseObject(countryJson, new StringMapTypeToken());

							boolean valid = configs != null && !configs.isEmpty();
							if (valid) {
								// Empty country maps are not stored, so they never replace earlier
								// entries.
								targetCache.put(country.toLowerCase(), configs);
							}
						}
					} catch(Throwable ignore) {
						// no-op
					}
				}
			}
		} catch (Throwable ignore) {
			// no-op
		}


	}

	/**
	 * Retrieves the Boolean value associated with the given key from configuration settings.
	 * @param key The key whose associated Boolean value is to be returned.
	 * @param defVal The default value to return if the key is not found.
	 * @return {@code true} if the value is "1", or {@code defVal} if not found.
	 */
	public static boolean getBoolean(@NonNull String key, boolean defVal) {
		final String value = getConfig3(key);
		boolean invalid = TextUtils.isEmpty(value);
		if (invalid) {
			return defVal;
		}

		// Any non-empty value other than "1", including "true", gives false.
		return "1".equals(value);
	}

	/**
	 * Values that are missing or fail to parse as an int fall back to the default.
	 */
	public static int getInt(int defaultValue, @NonNull String key) {

		final String numString = getConfig3(key);
		boolean invalid = TextUtils.isEmpty(numString);

		if (!invalid) {
			try {
				// A value such as "abc" leaves the default; "5" returns 5.
				defaultValue = Integer.parseInt(numString);
			} catch (Exception ignore) {}
		}

		return defaultValue;
	}

	/**
	 * Stores the provided JSON string and adds its parsed per-country values to the cache.
	 *
	 * @param content A JSON-formatted string containing configuration key-value pairs
	 */
	public static void updateConfig(@Nullable String content) {
		// The raw content is stored even when empty, but the cache is only added to, so countries
		// missing from new content keep their old values.
		PushSharedPrefs.setRemoteConfigSwitch(content);

		boolean valid = !TextUtils.isEmpty(content);
		if (valid) {
			parseConfigs(content, configCache);
		}
	}
}
