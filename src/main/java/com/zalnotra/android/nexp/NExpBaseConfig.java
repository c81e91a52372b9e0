/*
 * Base for per-module monitoring configs built from one JSON object. parseConfig reads the enable,
 * diagnose and report switches and the diagnose sample rate, then fills the items filters, the
 * discard filter and the channel bitmask, and returns the same instance so it can be cached.
 * Values missing from the JSON keep their defaults: everything enabled and a sample rate of 10000.
 * One static random seed, shared by every module in the process, decides sampling.
 */
package com.zalnotra.android.nexp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.collect.common.constants.NExpChannel;
import com.zalnotra.android.nexp.collect.config.model.NExpInsideItemsFilters;
import com.zalnotra.android.nexp.filter.NExpItemFilter;

import java.util.Random;

/*
配置基类
 */
public abstract class NExpBaseConfig implements INExpClctConfig, NExpConfig {

    //==========side 总开关和总采样率，用于总体控制
    //启用开关，Orange配置
    private boolean enabled = true;

    //随机种子，用来做采样。
    private final static int randomSeed = new Random().nextInt(10000);


    //诊断总开关
    private boolean diagnoseOn = true;

    //上报开关，nexp_report_on
    private boolean reportOn = true;

    //诊断总采样率，randomSeed < sampleRate 时命中采样
    private int sampleRate = 10000;

    //============以下是采集配置
    //模块配置，json格式
    protected JSONObject config;

    //诊断通道，NExpChannel 的 code 按位组合
    protected int channelCode;

    //采集异常数据抛弃过滤器
    protected NExpItemFilter itemFilter;

    //采集异常物品的过滤器
    private NExpInsideItemsFilters itemsFilters;


    /**
     * Keeps the JSON as given; nothing is read until parseConfig runs.
     */
    public NExpBaseConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * With no JSON every parse step is skipped, so all the defaults stay in force.
     */
    public NExpBaseConfig() {

    }

    /*
    Channel
     */
    protected final void parseDiagnoseChannels() {
        // Any exception leaves channelCode at its last value; getChannelCode then falls back to
        // the default when that value is 0.
        try {
            //解析诊断通道
            if (config != null && config.containsKey("nexp_diagnose_chl")) {
                String chls = config.getString("nexp_diagnose_chl");
                if (!TextUtils.isEmpty(chls)) {
                    // A comma list ORs in one code per token, while a single value sets one code
                    // directly.
                    if (chls.contains(",")) {
                        String[] split = chls.split(",");

                        // Starts from 0, so a list with no recognised token resets channelCode to
                        // 0 and the default channel is used.
                        int chlCode = 0;
                        if (split != null && split.length > 0) {
                            for (int i = 0; i < split.length; i++) {
                                if (!TextUtils.isEmpty(split[i])) {
                                    // Matching is by substring in the order ut, dp2, tlog, so a
                                    // token containing both "ut" and "tlog" counts only as UT. For
                                    // example, "UT,tlog" gives UT|TLog.
                                    if (split[i].toLowerCase().contains("ut")) {
                                        chlCode |= NExpChannel.UT.getCode();
                                    } else if (split[i].toLowerCase().contains("dp2")) {
                                        chlCode |= NExpChannel.DP2.getCode();
                                    } else if (split[i].toLowerCase().contains("tlog")) {
                                        chlCode |= NExpChannel.TLog.getCode();
                                    }
                                }
                            }
                            channelCode = chlCode;
                        }
                    } else {
                        // A single value that matches none of the three leaves channelCode
                        // untouched.
                        if (chls.toLowerCase().contains("ut")) {
                            channelCode = NExpChannel.UT.getCode();
                        } else if (chls.toLowerCase().contains("dp2")) {
                            channelCode = NExpChannel.DP2.getCode();
                        } else if (chls.toLowerCase().contains("tlog")) {
                            channelCode = NExpChannel.TLog.getCode();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /*
    异常物品过滤器
     */
    protected final void parseItemsFilters() {
        try {
            JSONObject jsonObject = null;
            if (config != null && config.containsKey("nexp_diagnose_items_filters")) {
                jsonObject = config.getJSONObject("nexp_diagnose_items_filters");
                if (jsonObject != null) {
                    itemsFilters = jsonObject.toJavaObject(NExpInsideItemsFilters.class);
                    // The index is built right after conversion, so getItemsFilters hands out an
                    // already-indexed object.
                    itemsFilters.buildIndex();
                }
            }
        } catch (Exception e) {
        }
    }

    /*
    异常数据过滤器
     */
    protected final void parseItemFilter() {
        //解析抛弃数据过滤器
        try {
            if (config != null && config.containsKey("nexp_diagnose_item_filter")) {
                JSONObject jsonObject = config.getJSONObject("nexp_diagnose_item_filter");
                if (jsonObject != null) {
                    itemFilter = jsonObject.toJavaObject(NExpItemFilter.class);
                }
            }
        } catch (Exception e) {
        }
    }

    /*
    诊断抛弃数据
     */
    @Override
    public final NExpItemFilter provideFilter() {
        // Null unless the config held the "nexp_diagnose_item_filter" object.
        return itemFilter;
    }

    /*
    通道
     */
    @Override
    public int getChannelCode() {
        // Zero or negative means no channel was configured, so the interface default is returned.
        if (channelCode <= 0) return DEFAULT_CHANNEL_CODE;
        else return channelCode;
    }

    /*
    诊断采样率
     */
    public final boolean isDiagnoseSampled() {
        // randomSeed is fixed once per process in [0, 10000), so 10000 samples every process and 0
        // samples none. With 2500, a process is sampled when its seed is 0–2499, about a quarter
        // of them.
        return randomSeed < sampleRate;
    }

    /*
    异常物品
     */
    public final NExpInsideItemsFilters getItemsFilters() {
        return itemsFilters;
    }

    /*
    诊断总开关
     */
    public final boolean isDiagnoseOn() {
        return this.diagnoseOn;
    }

    //上报开关
    public final boolean isReportEnabled() {
        return this.reportOn;
    }

    //启用开关
    public final boolean isEnabled() {
        return this.enabled;
    }


    /*
    解析采集总开关，和抛弃相关异常数据
     */
    public NExpBaseConfig parseConfig() {
        try {
            // Each key is read only when present. An exception in any read skips the remaining
            // keys and all three parse steps.
            if (config != null && config.containsKey("enable")) {
                enabled = config.getBoolean("enable");
            }

            if (config != null && config.containsKey("nexp_diagnose_on")) {
                diagnoseOn = config.getBoolean("nexp_diagnose_on");
            }

            if (config != null && config.containsKey("nexp_report_on")) {
                reportOn = config.getBoolean("nexp_report_on");
            }

            if (config != null && config.containsKey("nexp_report_sample")) {
                int reportSample = config.getIntValue("nexp_report_sample");
            }

            if (config != null && config.containsKey("nexp_diagnose_sample")) {
                sampleRate = config.getIntValue("nexp_diagnose_sample");
            }

            // Each of these has its own try, so a failure in one filter does not stop the next.
            parseItemsFilters();
            parseItemFilter();
            parseDiagnoseChannels();

        } catch (Exception e) {
        }
        // Returning this lets callers cache the parsed instance directly.
        return this;
    }
}
