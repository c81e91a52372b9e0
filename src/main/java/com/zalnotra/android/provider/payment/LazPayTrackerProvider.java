/*
 * Records payment and card-binding progress for analytics. Each public record method updates
 * session fields on the shared singleton, commits one dimension/measure sample to AppMonitor
 * through commitStageStat, and sends one UT custom hit through sendTrackHit. A payment session
 * begins with recordPayStartStage, which stores the channel and scene that the later middle and
 * end calls compare against or reuse. If recordSplitBindStartStage ran first with the same
 * channel, the payment is marked as a split bind-and-pay. recordPayH5Page maps a visited URL to a
 * channel through a remotely configured list and forwards it to the middle-stage recorders.
 * Exceptions inside the record methods are caught and dropped, so a tracking failure does not
 * reach the caller.
 */
package com.zalnotra.android.provider.payment;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.zalnotra.core.Config;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 支付阶段埋点
 */
public enum LazPayTrackerProvider {
    /**
     * The single enum constant makes this a process-wide singleton, so every caller reads and
     * writes the same session fields below.
     */
    INSTANCE;
    private static final boolean debugEnabled = Config.DEBUG;
    /**
     * These three flags keep each AppMonitor registration to one per process. commitStageStat
     * calls all three registration methods before every commit, so a module is registered before
     * its first sample is sent.
     */
    private boolean mIsRegisterCoreStage = false; // 注册过核心支付阶段
    private boolean mIsRegisterMiddleCoreStage = false; // 注册过中间分阶段
    private boolean mIsRegisterSplitBindAndPay = false; // 注册过拆分绑卡支付
    /**
     * Parsed config values are held only weakly, so the garbage collector may drop them. When that
     * happens, the next lookup reads and parses the config again.
     */
    private WeakReference<String[]> mPayH5DomainListRef = null;
    private WeakReference<JSONArray> mCorePayH5DataRef = null;
    /**
     * Holds the URLs, with the query cut off, already reported during the current payment.
     * recordPayStartStage clears it, so each page counts once per payment.
     */
    private Set<String> mPayUrlSet = new HashSet<>();
    private String mScene = null;
    private String mChannelCode = null; // 当前支付渠道编码
    /**
     * Set by recordSplitBindStartStage and cleared by the next recordPayStartStage, so at most one
     * payment can be linked to a given bind start.
     */
    private String mBoundChannelCode = null; // 当前绑定开始的渠道编码
    /**
     * Used by recordPayEndStage to suppress a repeated success report for the same channel.
     * recordPayStartStage resets it.
     */
    private String mPaidChannelCode = null; // 当前支付已完成的渠道编码
    private boolean mIsSplitBindAndPay = false; // 是否拆分的绑卡支付场景
    /**
     * Only recordSplitBindStartStage sets this, from the caller's map. Its current value is copied
     * into every later pay and bind hit.
     */
    private boolean mUseNativeLoopQuery = false; // 是否使用native轮询

    /**
     * These constants serve both as AppMonitor dimension/measure names and as UT map keys, so
     * renaming one changes both reports.
     */
    public static final String PAY_CHANNEL_CODE = "channelCode";
    public static final String PAY_SCENE = "scene";
    public static final String PAY_STATE = "state";
    public static final String PAY_SUCCESS = "paySuccess";
    public static final String PAY_FAILED = "payFailed";
    public static final String VALUE_SUCCESS = "success";
    public static final String VALUE_FAILED = "failed";
    public static final String PAY_SUB_STAGE = "subStage";

    public static final String BIND_SUCCESS = "bindSuccess";
    public static final String BIND_FAILED = "bindFailed";

    /**
     * Declares the payCoreStage schema: four dimensions and six counters. Committed samples must
     * use exactly these names. The flag is set before register runs, so a register call that
     * throws is not retried.
     */
    private void registerPayCoreStage() {
        if (!mIsRegisterCoreStage) {
            mIsRegisterCoreStage = true;
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(PAY_CHANNEL_CODE); // 渠道编码
            dimensionSet.addDimension(PAY_SCENE); // 场景
            dimensionSet.addDimension(PAY_STATE); // 状态
            dimensionSet.addDimension("isSplitBindAndPay"); // 是否拆分的绑卡支付场景

            MeasureSet measureSet = MeasureSet.create();
            // 支付阶段
            measureSet.addMeasure(PayStage.STAGE_START.getValue());// 开始
            measureSet.addMeasure("createOrder");// 创建订单
            measureSet.addMeasure(PayStage.STAGE_MIDDLE.getValue());// 中间阶段（PAY_STATE）
            measureSet.addMeasure(PAY_SUCCESS);// 支付成功
            measureSet.addMeasure(PAY_FAILED);// 支付失败
            measureSet.addMeasure(PayStage.STAGE_END.getValue());// 完成

            AppMonitor.register("LazPayTracker", "payCoreStage", measureSet, dimensionSet);
        }
    }

    /**
     * payMiddleCoreStage is registered with no measures. recordPaySubStage commits only dimension
     * values to it, so each sample is carried by its channel, sub-stage and state alone.
     */
    private void registerPayMiddleCoreStage() {
        if (!mIsRegisterMiddleCoreStage) {
            mIsRegisterMiddleCoreStage = true;
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(PAY_CHANNEL_CODE); // 渠道编码
            dimensionSet.addDimension(PAY_SUB_STAGE); // 子阶段
            dimensionSet.addDimension(PAY_STATE); // 状态

            MeasureSet measureSet = MeasureSet.create();

            AppMonitor.register("LazPayTracker", "payMiddleCoreStage", measureSet, dimensionSet);
        }
    }

    /**
     * The splitBind schema has no isSplitBindAndPay dimension. The bind recorders therefore send
     * only channel, scene and, for the middle stage, state.
     */
    private void registerSplitBindAndPay() {
        if (!mIsRegisterSplitBindAndPay) {
            mIsRegisterSplitBindAndPay = true;
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(PAY_CHANNEL_CODE); // 渠道编码
            dimensionSet.addDimension(PAY_SCENE); // 场景
            dimensionSet.addDimension(PAY_STATE); // 状态

            MeasureSet measureSet = MeasureSet.create();
            // 绑卡阶段
            measureSet.addMeasure(BindStage.STAGE_START.getValue());// 开始
            measureSet.addMeasure(BindStage.STAGE_MIDDLE.getValue());// 中间阶段（PAY_STATE）
            measureSet.addMeasure(BIND_SUCCESS);// 绑卡成功
            measureSet.addMeasure(BIND_FAILED);// 绑卡失败
            measureSet.addMeasure(BindStage.STAGE_END.getValue());// 完成

            AppMonitor.register("LazPayTracker", "splitBind", measureSet, dimensionSet);
        }
    }

    /**
     * Builds one custom UT hit under the page name LazPayTracker with event id 2201 from stepName
     * and the given map, then sends it through the default tracker. String.valueOf turns a null
     * stepName into the text "null".
     */
    private static void sendTrackHit(String stepName, Map<String, String> maps) {
        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("LazPayTracker", 2201, String.valueOf(stepName), null, null, maps);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    /**
     * 记录支付开始阶段
     *
     * @param channelCode 支付渠道
     * @param scene       支付场景
     */
    public void recordPayStartStage(String channelCode, String scene, Map<String, String> maps) {
        // Delegates with createOrderResult set to true, so the createOrder counter is committed as
        // 1.
        recordPayStartStage(channelCode, scene, true, maps);
    }

    /**
     * 记录支付开始阶段
     *
     * @param createOrderResult 是否已通过渠道创建了订单
     * @param scene             支付场景
     * @param channelCode       支付渠道
     */
    public void recordPayStartStage(String channelCode, String scene, boolean createOrderResult, Map<String, String> maps) {
        try {
            mScene = scene;
            mChannelCode = channelCode;
            // Clearing the paid channel means a success end for this new payment is not mistaken
            // for the previous payment's already reported success.
            mPaidChannelCode = null;
            // The split flag ends up true only when the latest bind start used this same channel.
            // For example, bind start with "A" then pay start with "A" gives true, while pay start
            // with "B" gives false.
            mIsSplitBindAndPay = true;//绑卡支付场景
            if (!TextUtils.equals(mChannelCode, mBoundChannelCode)) {
                mIsSplitBindAndPay = false;
            }
            // The bound channel is consumed here. A second pay start without a fresh bind start
            // therefore compares against null.
            mBoundChannelCode = null;
            mPayUrlSet.clear();

            Map<String, String> dimensions = new HashMap<>();
            Map<String, Integer> measures = new HashMap<>();
            dimensions.put(PAY_CHANNEL_CODE, mChannelCode);
            dimensions.put(PAY_SCENE, scene);
            dimensions.put("isSplitBindAndPay", mIsSplitBindAndPay ? "true" : "false");
            measures.put(PayStage.STAGE_START.getValue(), 1);
            measures.put("createOrder", createOrderResult ? 1 : 0);

            // Passing false and true routes this sample to the payCoreStage module.
            commitStageStat(dimensions, measures, false, true);

            // UT
            if (maps == null) {
                // When the caller passes a map, the keys below are written into that same map
                // object, not into a copy.
                maps = new HashMap<>();
            }
            maps.put("stage", PayStage.STAGE_START.getValue());
            if (!TextUtils.isEmpty(channelCode)) {
                maps.put(PAY_CHANNEL_CODE, channelCode);
            }
            if (!TextUtils.isEmpty(scene)) {
                maps.put(PAY_SCENE, scene);
            }
            if (createOrderResult) {
                maps.put("createOrder", "1");
            }
            if (mIsSplitBindAndPay) {
                maps.put("splitBindAndPay", "1");
            }
            // Reports the loop-query flag left by the most recent bind start, even when this
            // payment has no bind step.
            maps.put("useNativeLoopQuery", String.valueOf(mUseNativeLoopQuery));

            sendTrackHit(PayStage.STAGE_START.getValue(), maps);
        } catch (Exception e) {
        }
    }

    /**
     * 记录支付结束阶段
     *
     * @param channelCode
     * @param resultStatus
     */
    public void recordPayEndStage(String channelCode, String resultStatus, Map<String, String> maps) {
        // End stages are ignored until a pay start has stored a non-empty channel.
        try {
            if (TextUtils.isEmpty(mChannelCode)) {
                return;
            }

            // Only a repeated success is suppressed. For example, two "true" ends for channel "A"
            // produce one sample, while repeated "false" ends are each reported.
            if ("true".equalsIgnoreCase(resultStatus)) {
                // 成功
                if (TextUtils.equals(mPaidChannelCode, channelCode)) {
                    // 已上报成功阶段
                    return;
                }
            }
            // 当前支付已完成的渠道编码
            mPaidChannelCode = channelCode;
            Map<String, String> dimensions = new HashMap<>();
            Map<String, Integer> measures = new HashMap<>();
            // The dimension uses the channel passed in here, not the one stored at pay start, so
            // an end for a different channel is still reported.
            dimensions.put(PAY_CHANNEL_CODE, channelCode);
            dimensions.put(PAY_SCENE, mScene);
            dimensions.put("isSplitBindAndPay", mIsSplitBindAndPay ? "true" : "false");
            // A result other than true or false, including null, commits only the end counter,
            // with no success or failure count.
            if ("true".equalsIgnoreCase(resultStatus)) {
                measures.put(PAY_SUCCESS, 1);
            } else if ("false".equalsIgnoreCase(resultStatus)) {
                measures.put(PAY_FAILED, 1);
            }
            measures.put(PayStage.STAGE_END.getValue(), 1);

            commitStageStat(dimensions, measures, false, true);

            // UT
            if (maps == null) {
                maps = new HashMap<>();
            }
            maps.put("stage", PayStage.STAGE_END.getValue());
            if (!TextUtils.isEmpty(channelCode)) {
                maps.put(PAY_CHANNEL_CODE, channelCode);
            }
            if (!TextUtils.isEmpty(resultStatus)) {
                maps.put("result", resultStatus);
            }
            if (!TextUtils.isEmpty(mScene)) {
                maps.put(PAY_SCENE, mScene);
            }
            if (mIsSplitBindAndPay) {
                maps.put("splitBindAndPay", "1");
            }
            maps.put("useNativeLoopQuery", String.valueOf(mUseNativeLoopQuery));

            sendTrackHit(PayStage.STAGE_END.getValue(), maps);
        } catch (Exception e) {
        }
    }

    /**
     * 记录绑卡开始阶段
     *
     * @param channelCode
     * @param scene
     */
    public void recordSplitBindStartStage(String channelCode, String scene, Map<String, String> maps) {
        // Stores the scene and the bound channel. The following recordPayStartStage uses them to
        // decide the split flag, and recordSplitBindMiddleStage uses them to filter its calls.
        try {
            mScene = scene;
            mBoundChannelCode = channelCode;
            Map<String, String> dimensions = new HashMap<>();
            Map<String, Integer> measures = new HashMap<>();
            dimensions.put(PAY_CHANNEL_CODE, channelCode);
            dimensions.put(PAY_SCENE, scene);
            measures.put(BindStage.STAGE_START.getValue(), 1);

            // Passing true routes the sample to the splitBind module. The last flag is then
            // ignored by commitStageStat.
            commitStageStat(dimensions, measures, true, false);

            // UT
            if (maps == null) {
                maps = new HashMap<>();
            }
            maps.put("stage", BindStage.STAGE_START.getValue());
            if (!TextUtils.isEmpty(channelCode)) {
                maps.put(PAY_CHANNEL_CODE, channelCode);
            }
            if (!TextUtils.isEmpty(scene)) {
                maps.put(PAY_SCENE, scene);
            }
            // 取native 的轮询标志
            mUseNativeLoopQuery = false;
            if (maps.containsKey("useNativeLoopQuery")) {
                mUseNativeLoopQuery = "true".equalsIgnoreCase(maps.get("useNativeLoopQuery"));
            }

            sendTrackHit(BindStage.STAGE_START.getValue(), maps);
        } catch (Exception e) {
        }
    }

    /**
     * 记录绑卡中间阶段
     *
     * @param channelCode
     * @param resultStatus
     */
    public void recordSplitBindMiddleStage(String channelCode, String resultStatus, Map<String, String> maps) {
        try {
            // Bind middle events are dropped unless they match the bind start's channel. Because
            // pay start clears that channel, a bind middle event after pay start is dropped for a
            // non-null channel.
            if (!TextUtils.equals(channelCode, mBoundChannelCode)) {
                return;
            }

            Map<String, String> dimensions = new HashMap<>();
            Map<String, Integer> measures = new HashMap<>();
            dimensions.put(PAY_CHANNEL_CODE, channelCode);
            dimensions.put(PAY_STATE, resultStatus);
            dimensions.put(PAY_SCENE, mScene);
            measures.put(BindStage.STAGE_MIDDLE.getValue(), 1);

            commitStageStat(dimensions, measures, true, false);

            // UT
            if (maps == null) {
                maps = new HashMap<>();
            }
            maps.put("stage", BindStage.STAGE_MIDDLE.getValue());
            if (!TextUtils.isEmpty(channelCode)) {
                maps.put(PAY_CHANNEL_CODE, channelCode);
            }
            if (!TextUtils.isEmpty(resultStatus)) {
                maps.put(PAY_STATE, resultStatus);
            }
            if (!TextUtils.isEmpty(mScene)) {
                maps.put(PAY_SCENE, mScene);
            }
            maps.put("useNativeLoopQuery", String.valueOf(mUseNativeLoopQuery));

            sendTrackHit(BindStage.STAGE_MIDDLE.getValue(), maps);
        } catch (Exception e) {
        }
    }

    /**
     * 记录绑卡结束阶段，resultStatus 为 success、failed
     *
     * @param channelCode
     * @param resultStatus
     */
    public void recordSplitBindEndStage(String channelCode, String resultStatus, Map<String, String> maps) {
        // There is no channel guard here. "success" and "failed" are matched ignoring case, and
        // any other status commits only the end counter.
        try {
            Map<String, String> dimensions = new HashMap<>();
            Map<String, Integer> measures = new HashMap<>();
            dimensions.put(PAY_CHANNEL_CODE, channelCode);
            dimensions.put(PAY_SCENE, mScene);
            if ("success".equalsIgnoreCase(resultStatus)) {
                measures.put(BIND_SUCCESS, 1);
            } else if ("failed".equalsIgnoreCase(resultStatus)) {
                measures.put(BIND_FAILED, 1);
            }
            measures.put(BindStage.STAGE_END.getValue(), 1);

            commitStageStat(dimensions, measures, true, false);

            // UT
            if (maps == null) {
                maps = new HashMap<>();
            }
            maps.put("stage", BindStage.STAGE_END.getValue());
            if (!TextUtils.isEmpty(channelCode)) {
                maps.put(PAY_CHANNEL_CODE, channelCode);
            }
            if (!TextUtils.isEmpty(resultStatus)) {
                maps.put("result", resultStatus);
            }
            if (!TextUtils.isEmpty(mScene)) {
                maps.put(PAY_SCENE, mScene);
            }
            maps.put("useNativeLoopQuery", String.valueOf(mUseNativeLoopQuery));

            sendTrackHit(BindStage.STAGE_END.getValue(), maps);
        } catch (Exception e) {
        }
    }

    /**
     * 记录支付中间阶段节点
     *
     * @param channelCode
     * @param resultStatus
     */
    public void recordPayMiddleStage(String channelCode, String resultStatus, Map<String, String> maps) {
        // Middle events for a channel other than the current payment's are dropped. Nothing is
        // recorded before a pay start with a non-empty channel.
        try {
            if (!TextUtils.equals(channelCode, mChannelCode)) {
                return;
            }

            Map<String, String> dimensions = new HashMap<>();
            Map<String, Integer> measures = new HashMap<>();
            dimensions.put(PAY_CHANNEL_CODE, channelCode);
            dimensions.put(PAY_STATE, resultStatus);
            dimensions.put(PAY_SCENE, mScene);
            dimensions.put("isSplitBindAndPay", mIsSplitBindAndPay ? "true" : "false");
            measures.put(PayStage.STAGE_MIDDLE.getValue(), 1);

            commitStageStat(dimensions, measures, false, true);

            // UT
            if (maps == null) {
                maps = new HashMap<>();
            }
            maps.put("stage", PayStage.STAGE_MIDDLE.getValue());
            if (!TextUtils.isEmpty(channelCode)) {
                maps.put(PAY_CHANNEL_CODE, channelCode);
            }
            if (!TextUtils.isEmpty(resultStatus)) {
                maps.put(PAY_STATE, resultStatus);
            }
            if (!TextUtils.isEmpty(mScene)) {
                maps.put(PAY_SCENE, mScene);
            }
            if (mIsSplitBindAndPay) {
                maps.put("splitBindAndPay", "1");
            }
            maps.put("useNativeLoopQuery", String.valueOf(mUseNativeLoopQuery));

            sendTrackHit(PayStage.STAGE_MIDDLE.getValue(), maps);
        } catch (Exception e) {
        }
    }

    /**
     * 记录支付中间阶段细节
     *
     * @param channelCode  渠道编码
     * @param subStage     子阶段
     * @param resultStatus 状态
     */
    public void recordPayMiddleMultiStage(String channelCode, PaySubStage subStage, String resultStatus, Map<String, String> maps) {
        // A null sub-stage is ignored. Exceptions from recording are caught inside
        // recordPaySubStage.
        if (null != subStage) {
            recordPaySubStage(channelCode, subStage.getValue(), resultStatus, maps);
        }
    }

    /**
     * 记录支付-H5中间阶段节点
     *
     * @param channelCode
     * @param url
     */
    public void recordPayH5Page(String channelCode, String url) {
        try {
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = Uri.decode(url);
                }
                // 只截取? 前面部分
                int index = url.indexOf("?");
                if (index > 0) {
                    url = url.substring(0, index);
                }

                // 同一页多次返回时只记录首次
                if (mPayUrlSet.contains(url)) {
                    // Returns before the lookup, so a page seen again in the same payment produces
                    // no sample even if the config has changed since.
                    return;
                }
                mPayUrlSet.add(url);

                JSONArray mData = null;
                if (null != mCorePayH5DataRef) {
                    mData = mCorePayH5DataRef.get();
                }
                if (null == mData) {
                    // 核心支付H5页面数据
                    String configValue = OrangeConfig.getInstance().getConfig("payment_native", "corePayH5Data", "[" +
                            "{\"url\":\"https://web.tngdigital.com.my/s/cashier/index.html\",\"channelCode\":\"GN_TNG_EBANK\"}," +
                            "{\"url\":\"https://payment.momo.vn/gw_payment/wallet/pay\",\"channelCode\":\"MOMO_WALLET\"}," +
                            "{\"url\":\"https://msp.boost-my.com/onlinepayment/authorise\",\"channelCode\":\"AC_WALLET_BOOST\"}," +
                            "{\"url\":\"https://pay.kredivo.com/signIn\",\"channelCode\":\"CREDITPAY_KREDIVO\"}," +
                            "{\"url\":\"https://www.maybank2u.com.my/mbb/m2u/m9000/m2uFpxXmlReceiver.do\",\"channelCode\":\"MOLPAY_MAYBANK_ONLINE\"}," +
                            "{\"url\":\"http://www.cimbclicks.com.my\",\"channelCode\":\"MOLPAY_CIMB_BANK_ONLINE\"}," +
                            "{\"url\":\"https://cb.ovo.id/cellblockui/partner/activation\",\"channelCode\":\"WALLET_OVO\"}," +
                            "{\"url\":\"https://token.zalopay.vn/v001/token/wallet-association/binding/authentication\",\"channelCode\":\"ZALOPAY_WALLET\"}" +
                            "]");
                    if (null != configValue) {
                        // If parsing throws, the exception is caught at the end and nothing is
                        // cached, so the next call tries again. The URL stays in mPayUrlSet,
                        // however.
                        mData = JSON.parseArray(configValue);
                        mCorePayH5DataRef = new WeakReference<>(mData);
                    }
                }
                if (null != mData) {
                    // Entries are checked in order and the loop stops at the first prefix match. A
                    // broader prefix placed earlier hides any longer prefix placed after it.
                    for (int i = 0, length = mData.size(); i < length; i++) {
                        JSONObject json = mData.getJSONObject(i);
                        String moniPath = json.getString("url");
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(moniPath) && url.startsWith(moniPath)) {

                            // On a match, the channel comes from the config entry, replacing the
                            // channelCode argument.
                            channelCode = json.getString(PAY_CHANNEL_CODE);
                            String resultStatus = json.getString(PAY_STATE);
                            String subStage = json.getString(PAY_SUB_STAGE);

                            if (!TextUtils.isEmpty(channelCode)) {
                                // An entry with a subStage produces only that sub-stage sample.
                                // Without one, the page counts as a pay middle stage when it
                                // matches the current payment's channel, and always as a core-H5
                                // sub-stage.
                                if (!TextUtils.isEmpty(subStage)) {
                                    // 多链接装换 中间阶段子阶段
                                    recordPaySubStage(channelCode, subStage, resultStatus, null);

                                } else {
                                    if (TextUtils.equals(mChannelCode, channelCode)) {
                                        recordPayMiddleStage(channelCode, resultStatus, null);
                                    }
                                    // 多链接装换 中间阶段子阶段
                                    recordPayMiddleMultiStage(channelCode, PaySubStage.STAGE_CORE_H5, resultStatus, null);
                                }
                            }
                            // The loop stops at the first matching prefix even when its entry has
                            // no channel, in which case nothing is recorded.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean isPayH5Page(String url) {
        try {
            // Read-only check with no state change apart from caching. It uses the same http
            // filter and decoding as recordPayH5Page.
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                return false;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = Uri.decode(url);
            }
            String[] mData = null;
            if (null != mPayH5DomainListRef) {
                mData = mPayH5DomainListRef.get();
            }
            if (null == mData) {
                // 核心支付域名
                String configValue = OrangeConfig.getInstance().getConfig("payment_native", "payH5DomainList",
                        "viettel.vn,zalopay.vn,tngdigital.com.my,momo.vn,boost-my.com,kredivo.com,ovo.id," +
                                "line-apps.com,gcash.com,maybank2u.com.my,cimbclicks.com.my,napas.com.vn,sacombank.com.vn");
                if (!TextUtils.isEmpty(configValue)) {
                    mData = configValue.split(",");
                    mPayH5DomainListRef = new WeakReference<>(mData);
                }
            }
            if (null != mData) {
                for (String dom : mData) {
                    if (!TextUtils.isEmpty(dom) && url.indexOf(dom) > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;

    }

    /**
     * 纯统计子阶段
     *
     * @param channelCode  渠道编码
     * @param subStage     子阶段
     * @param resultStatus 状态
     */
    private void recordPaySubStage(String channelCode, String subStage, String resultStatus, Map<String, String> maps) {
        // Pure statistics: with no measures, the sample is committed with false and false, so it
        // goes to payMiddleCoreStage. An empty sub-stage skips both reports.
        try {
            if (!TextUtils.isEmpty(subStage)) {
                Map<String, String> dimensions = new HashMap<>();
                Map<String, Integer> measures = new HashMap<>();
                dimensions.put(PAY_CHANNEL_CODE, channelCode);
                dimensions.put(PAY_SUB_STAGE, subStage);
                dimensions.put(PAY_STATE, resultStatus);
                commitStageStat(dimensions, measures, false, false);

                // UT
                if (maps == null) {
                    maps = new HashMap<>();
                }
                maps.put(PAY_SUB_STAGE, subStage);
                if (!TextUtils.isEmpty(channelCode)) {
                    maps.put(PAY_CHANNEL_CODE, channelCode);
                }
                if (!TextUtils.isEmpty(resultStatus)) {
                    maps.put(PAY_STATE, resultStatus);
                }

                // The UT step name is always the literal "subStage", and the map has no "stage"
                // key. Sub-stage hits are told apart by their subStage property.
                sendTrackHit(PAY_SUB_STAGE, maps);
            }
        } catch (Exception e) {
        }
    }

    // 大盘
    private void commitStageStat(Map<String, String> dimensions, Map<String, Integer> measures, boolean isSplitBind, boolean isNotityDebug) {
        try {
            registerPayCoreStage();
            registerPayMiddleCoreStage();
            registerSplitBindAndPay();
            DimensionValueSet dimensionValues = DimensionValueSet.create();
            MeasureValueSet measureValues = MeasureValueSet.create();
            // Dimension values are copied as they are, so a null scene or state reaches AppMonitor
            // as null.
            Iterator iter = dimensions.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                dimensionValues.setValue(key, val);
            }
            Iterator iterMeasure = measures.entrySet().iterator();
            while (iterMeasure.hasNext()) {
                Map.Entry entry = (Map.Entry) iterMeasure.next();
                String key = (String) entry.getKey();
                Integer val = (Integer) entry.getValue();
                // Measures are always filled by this class with non-null Integer counts of 0 or 1,
                // so the unboxing here is given values.
                measureValues.setValue(key, val.intValue());
            }

            if (!isSplitBind) {
                AppMonitor.Stat.commit("LazPayTracker", isNotityDebug ? "payCoreStage" : "payMiddleCoreStage", dimensionValues, measureValues);
            } else {
                AppMonitor.Stat.commit("LazPayTracker", "splitBind", dimensionValues, measureValues);
            }
        } catch (Exception e) {
        }
    }
}
