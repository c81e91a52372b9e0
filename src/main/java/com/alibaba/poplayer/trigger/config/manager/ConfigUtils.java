/*
 * Applies and validates the A/B-test rewrite of a popup config string. applyAbTest asks the
 * registered A/B adapter to rewrite the content and checks the resulting JSON with
 * checkConfigValue. It returns the group id with the re-serialized JSON, or null when there is no
 * adapter, no rewrite, a failed check or any exception.
 */
package com.alibaba.poplayer.trigger.config.manager;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.adapterapi.AdapterApiManager;
import com.alibaba.poplayer.factory.ConfigTypeFactory;
import com.alibaba.poplayer.utils.MtopProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public final class ConfigUtils {
    public static final int defaultFlag = 0;
    /**
     * SimpleDateFormat is not thread-safe, so every parse runs under a lock on this shared
     * instance.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * 对普通配置做检测
     *
     * @return 如果配置有异常则返回false，反之则返回true
     */
    private static boolean checkConfigValue(final JSONObject configJSON) {
        // Checks known keys one by one and fails on the first bad value; empty keys, null values
        // and unknown keys pass. An exception during the check is logged and counted as passing.
        if (configJSON == null) {
            return false;
        }
        try {
            final Set<String> keySet = configJSON.keySet();
            Iterator<String> iter = keySet.iterator();
            while (iter.hasNext()) {
                final String key = iter.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                final Object value = configJSON.get(key);
                if (value == null) {
                    continue;
                }
                boolean checkResult = false;
                switch (key) {
                    // freq must be an object, or a string that parses to one, holding both
                    // freqSecs and freqMaxCount; any other value type fails at once.
                    case "freq":
                        if (value instanceof JSONObject) {
                            final JSONObject frequencyJSON = (JSONObject) value;
                            checkResult = (frequencyJSON.containsKey("freqSecs") && frequencyJSON.containsKey("freqMaxCount"));
                        } else if (value instanceof String) {
                            final JSONObject frequencyJSON = JSON.parseObject((String) value);
                            checkResult = (frequencyJSON.containsKey("freqSecs") && frequencyJSON.containsKey("freqMaxCount"));
                        } else {
                            return false;
                        }
                        break;
                    // times falls through to priority: a Number, or a string of digits only,
                    // passes, so "3" passes while "-1" or "1.5" fails.
                    case "times":

                    case "priority":
                        checkResult = ((value instanceof Number) || ((value instanceof String) && TextUtils.isDigitsOnly((String) value)));
                        break;
                    // startTime falls through to endTime: the value's string form passes if it
                    // parses with the yyyy-MM-dd HH:mm:ss pattern or else as a long, so "1500"
                    // passes and "soon" fails.
                    case "startTime":

                    case "endTime":
                        final String valueStr = String.valueOf(value);
                        try {
                            synchronized (ConfigUtils.dateFormat) {
                                ConfigUtils.dateFormat.parse(valueStr).getTime();
                            }
                            checkResult = true;
                        } catch (ParseException e) {
                            try {
                                Long.parseLong(valueStr);
                                checkResult = true;
                            } catch (NumberFormatException ex) {
                                checkResult = false;
                            }
                        }
                        break;
                    // type must be a string that ConfigTypeFactory reports as supported.
                    case "type":
                        if (!(value instanceof String)) {
                            return false;
                        } else {
                            checkResult = ConfigTypeFactory.getInstance().isSupportedType((String) value);
                        }
                        break;
                    default:
                        checkResult = true;
                        break;
                }
                if (!checkResult) {
                    MtopProvider.logInfo("ConfigUtils.configValueCheck.checkFail.%s.%s.", key, value);
                    return false;
                }
            }

            return true;
        } catch (final Throwable e) {
            MtopProvider.logException(false, "ConfigUtils.configValueCheck.error.", e);
            return true;
        }
    }

    public static Pair<String, String> applyAbTest(final String configContent) {
        try {
            if (AdapterApiManager.getInstance().getABTestAdapter() != null) {
                final Pair<String, JSONObject> abTest = AdapterApiManager.getInstance().getABTestAdapter().reWriteConfigForABTest(configContent);
                // A null pair and a null JSON both give null, since checkConfigValue rejects null.
                if (null != abTest && checkConfigValue(abTest.second)) {
                    final String content = JSON.toJSONString(abTest.second);
                    return new Pair<String, String>(abTest.first, content);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (final Throwable e) {
            MtopProvider.logException(false, "ConfigUtils.reWriteConfigForABTest.error.", e);
            return null;
        }
    }


}
