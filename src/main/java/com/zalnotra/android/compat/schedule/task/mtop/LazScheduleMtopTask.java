/*
 * Starts one prefetch of a configured remote-API request, so that a later identical request can be
 * served from the prefetched result. The constructor prepares the parameters, valid() filters out
 * the call, and realExcute() checks login and network, then builds the request from
 * LazScheduleMtopTaskContext.MtopTaskParams and the incoming key and intent. prefetch() starts the
 * request and attaches a callback that reports the outcome. A comparator and a listener created
 * for each request feed that callback: the listener records when the real response arrived and the
 * comparator supplies hitTime, and together they classify the result and measure the time saved.
 */
package com.zalnotra.android.compat.schedule.task.mtop;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.taobao.windvane.util.WindVaneUtils;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.compat.schedule.ScheduleManager;
import com.zalnotra.android.compat.schedule.monitor.ScheduleMonitor;
import com.zalnotra.android.compat.schedule.parser.ParamResolver;
import com.zalnotra.android.compat.schedule.task.LazScheduleTask;
import com.zalnotra.android.compat.schedule.task.LazScheduleTaskContext;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.taobao.analysis.abtest.ABTestCenter;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.RemoteConfig;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopPrefetch;

public class LazScheduleMtopTask extends LazScheduleTask<LazScheduleMtopTaskContext> {

    private final static String TAG = "LazSchedule.MtopTask";

    /**
     * Resolves apiParams in place once, at construction, so realExcute() later works on the
     * resolved template; a context or params of null skips all of this.
     */
    public LazScheduleMtopTask(String threadName, LazScheduleMtopTaskContext taskContext) {
        super(threadName, taskContext);
        if(null != taskContext && null != taskContext.params){
            if(null != taskContext.params.apiParams){
                // 参数解析
                ParamResolver.resolveInPlace(taskContext.params.apiParams);
            }
            // 匹配预取请求时忽略预取标记参数
            if(null == taskContext.params.mtopMatchIgnore){
                taskContext.params.mtopMatchIgnore = new ArrayList<>(1);
            }
            // realExcute() adds a mobile_prefetch marker to the request data, so the marker is put
            // in the ignore list so the later real request, which lacks it, can still match this
            // prefetch.
            taskContext.params.mtopMatchIgnore.add("mobile_prefetch");
        }
    }

    /**
     * Uses the configured thread name when it is non-empty (it defaults to "background"),
     * otherwise falls back to the base task's choice.
     */
    @Override
    public String workThread() {
        if(null != taskContext && null != taskContext.params && !TextUtils.isEmpty(taskContext.params.workThread)){
            return taskContext.params.workThread;
        }
        return super.workThread();
    }

    /**
     * Rejects the run when params are missing, the feature switch or app prefetch support is off,
     * api or version is empty, or the key is empty or carries laz_schedule=0 or hybird=1; for
     * example a key containing "hybird=1" returns false even with everything else set.
     */
    @Override
    protected boolean valid(String key, Object... params) {
        if (null == taskContext || null == taskContext.params
                // 开关不满足
                || !WindVaneUtils.isPrefetchEnabled("mtop_task_enable")
                // app预取不可用
                || !isAppSupportMtopPrefetch()
                // 核心参数为空
                || TextUtils.isEmpty(taskContext.params.api) || TextUtils.isEmpty(taskContext.params.version)
                // 无效入参
                || TextUtils.isEmpty(key)
                // 调用方关闭了预取
                || key.contains("laz_schedule=0")
                // 混合栈页面不预取
                || key.contains("hybird=1")) {
            return false;
        }
        return true;
    }

    @Override
    protected void realExcute(String key, Object... params) {
        // 需要登录
        if(null != taskContext && null != taskContext.params && taskContext.needLogin && TextUtils.isEmpty(LazAccountProvider.getInstance().getId())){
            return;
        }
        // 无网络
        if (!isConnected(ScheduleManager.getApplication())) {
            return;
        }
        // Reached only when a network is up, and only when the task needs no login or the account
        // id is non-empty.
        LazScheduleMtopTaskContext.MtopTaskParams taskParams = taskContext.params;
        try {
            // Captured in the callback closure, where it is the baseline for both the cost time
            // and the saved time.
            final long prefetchStart = System.currentTimeMillis();    // 记录请求开始时间，后面计算预取的节约时间
            // 构建mtop请求
            MtopRequest request = new MtopRequest();
            request.setApiName(taskParams.api);
            request.setVersion(taskParams.version);
            request.setNeedSession(taskParams.needSession);
            request.setNeedEcode(taskParams.needEcode);
            // 合并自定义参数，从原始intent取参数期望
            if (null != taskParams.apiParams && !taskParams.apiParams.isEmpty()) {
                // The first extra argument is used only if it is an Intent; anything else leaves
                // intent null for the resolver.
                Intent intent = null;
                if (null != params && params.length > 0) {
                    Object tmp = params[0];
                    if (tmp instanceof Intent) {
                        intent = (Intent) tmp;
                    }
                }
                // Builds the request body from the resolved template, the query blacklist, the key
                // and the intent; a null result leaves the request without data.
                JSONObject resolvedParams = ParamResolver.resolve(taskParams.apiParams, taskParams.queryBlackList, key, intent);
                if (null != resolvedParams) {
                    // Added after resolving so every prefetched body carries the marker that the
                    // constructor told matching to ignore.
                    resolvedParams.put("mobile_prefetch", "true");  // 标记为预取流量
                    request.setData(JSON.toJSONString(resolvedParams));
                }
            }
            // mtop构建
            MtopBusiness business = MtopBusiness.build(MtopProvider.getMtop(), request);
            // 设置 http method
            if (!TextUtils.isEmpty(taskParams.httpMethod)) {
                // Picks the enum whose method string equals the configured value exactly; for
                // example "POST" selects the matching entry, while an unknown value such as "post"
                // keeps GET.
                MethodEnum method = MethodEnum.GET; // 未匹配时使用 GET
                for (MethodEnum methodEnum : MethodEnum.values()) {
                    if (TextUtils.equals(taskParams.httpMethod, methodEnum.getMethod())) {
                        method = methodEnum;
                        break;
                    }
                }
                if (null != method) {
                    business.reqMethod(method);
                }
            }
            // The defaults of -1 for both timeouts and 0 for retries are not positive, so they
            // leave the library's own settings unchanged.
            if (taskParams.connectionTimeoutMills > 0) {
                business.setConnectionTimeoutMilliSecond(taskParams.connectionTimeoutMills);
            }
            if (taskParams.socketTimeoutMills > 0) {
                business.setSocketTimeoutMilliSecond(taskParams.socketTimeoutMills);
            }
            if (taskParams.retryTimes > 0) {
                business.retryTime(taskParams.retryTimes);
            }
            if (taskParams.useWua) {
                business.useWua();
            }
            // 设置 httpHeader 和 日志染色key
            Map<String, String> headers = new HashMap<>();
            // Copied into a new map so adding the isolation header below never changes the
            // configured headers.
            if (null != taskParams.headers && !taskParams.headers.isEmpty()) {
                headers.putAll(taskParams.headers);
            }
            // A non-empty isolateTag is sent twice: as a request header and as an HTTP query
            // parameter.
            if (!TextUtils.isEmpty(taskParams.isolateTag)) {
                headers.put("EagleEye-UserData", taskParams.isolateTag);
                business.addHttpQueryParameter("tb_eagleeyex_scm_project", taskParams.isolateTag);
            }
            if (!headers.isEmpty()) {
                business.headers(headers);
            }
            // Everything above only configures the request; the network call starts inside
            // prefetch().
            prefetch(prefetchStart, request, business, taskParams.expiredTime, taskParams.mtopMatchIgnore);
        } catch (Throwable t) {
            // Any Throwable from building or starting the request is caught here and reported as
            // monitor event 2103 with type, bizCode, version and the message.
            a_2.f(TAG, "execute LazScheduleMtopTask error, type=" + taskContext.type, t);
            ScheduleMonitor.commitEvent("2103", taskContext.type + "|" + taskContext.bizCode + "|" + taskContext.version + "|" + t.getMessage());
        }
    }

    /**
     * 获取app是否支持mtop新预取
     * 依赖淘宝提速开关
     */
    public static boolean isAppSupportMtopPrefetch() {
        // All three must hold: the remote prefetch setting, Mtop.mIsFullTrackValid, and at least
        // one of the tsEnable or preUland speed flags.
        if (RemoteConfig.getInstance().prefetch && Mtop.mIsFullTrackValid
                && (ABTestCenter.isTBSpeedEdition("tsEnable")
                || ABTestCenter.isTBSpeedEdition("preUland"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 网络链接校验
     */
    public static final boolean isConnected(Context context) {
        // Starts false, so a null context, a missing connectivity service or any thrown error all
        // report no network.
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            isConnected = networkInfo != null && networkInfo.isConnected();
        } catch (Throwable e) {
        }
        return isConnected;
    }

    /**
     * 发起预加载
     * @param prefetchStart 预加载开始时间
     * @param request 请求module
     * @param business 请求业务
     */
    public static final void prefetch(final long prefetchStart, final MtopRequest request, MtopBusiness business, final int expiredTime, final List<String> mtopMatchIgnore) {
        // Returns silently without a request, API name, version or business, so no callback is
        // ever sent in those cases.
        if (null == request || TextUtils.isEmpty(request.getApiName()) || TextUtils.isEmpty(request.getVersion()) || null == business) {
            return;
        }

        // New for each call; the callback below reads the comparator's hitTime and the listener's
        // finish time, which link the real response to the prefetch result.
        final LazScheduleMtopComparator requestComparator = new LazScheduleMtopComparator();
        final LazScheduleMtopListener requestListener = new LazScheduleMtopListener();

        // Called by the prefetch mechanism with a result type and extra data; it logs, tracks and
        // alarms the outcome and shows a toast of the summary.
        MtopPrefetch.IPrefetchCallback prefetchCallback = new MtopPrefetch.IPrefetchCallback() {
            /**
             * 预取结果回调
             *
             * @param type 预取结果类型
             * @param maps 预取附加信息
             */
            @Override
            public final void a(String type, HashMap<String, String> maps) {
                final long prefetchCallbackStart = System.currentTimeMillis();
                String endStr;  // 端上总消耗时长
                String saveStr; // 预取节约的时长
                String hitType; // 缓存使用方式
                // With prefetchStart 1000: finish 1200 and hitTime 1500 gives hitCache, saving
                // 200; finish 1800 and hitTime 1500 gives requestMerge, saving 500; otherwise the
                // type passed in is kept and the saving is hitTime minus 1000.
                if (requestListener.mtopFinishTime > 0 && (requestListener.mtopFinishTime < requestComparator.hitTime)) {
                    saveStr = requestListener.mtopFinishTime - prefetchStart + "";
                    hitType = "hitCache";
                } else {
                    if (requestListener.mtopFinishTime > requestComparator.hitTime && requestComparator.hitTime > 0) {
                        saveStr = requestComparator.hitTime - prefetchStart + "";
                        hitType = "requestMerge";
                    } else {
                        saveStr = requestComparator.hitTime - prefetchStart + "";
                        hitType = type;
                    }
                }
                // Total time from building the request to this callback, measured on the device.
                endStr = prefetchCallbackStart - prefetchStart + "";

                a_2.e(TAG, " MtopPrefetch.IPrefetchCallback: type=" + type + " ,api=" + request.getApiName() + ", version=" + request.getVersion() + ", costTime=" + endStr + ", saveTime=" + saveStr + "\uff0c hitType=" + hitType);
                // The API name and version are joined with no separator, and this string is used
                // for both alarms and the toast.
                String monitorContent =  "api=" + request.getApiName() + request.getVersion() + "&hit_type=" + hitType + "&cost_time=" + endStr + "&save_time=" + saveStr;

                // 生成告警事件
                int prefetchType = -1;
                // Maps the known type strings to 0 to 4; any other string stays -1 and so is
                // handled like a miss below.
                switch (type) {
                    case "TYPE_HIT":
                        prefetchType = 0;
                        break;
                    case "TYPE_MISS":
                        prefetchType = 1;
                        break;
                    case "TYPE_CLEAR":
                        prefetchType = 2;
                        break;
                    case "TYPE_EXPIRE":
                        prefetchType = 3;
                        break;
                    case "TYPE_FULL":
                        prefetchType = 4;
                        break;
                    default:
                        break;
                }
                // Every result except a hit sends a tracking event carrying the raw extra map and
                // a failure alarm keyed by the type string.
                if (0 != prefetchType) {
                    UTOriginalCustomHitBuilder eventBuilder = new UTOriginalCustomHitBuilder("Lazada_Prefetch", 19999, "Lazada_Prefetch_Mtop", (String) null, (String) null, maps);
                    // 监控发送
                    UTAnalytics.getInstance().getDefaultTracker().send(eventBuilder.build());

                    // alarm发送
                    StringBuilder sb = new StringBuilder();
                    // Keeps only missKey, missMsg and data_cost_time, joined with &, in map
                    // iteration order; for example {missKey=k, foo=x} gives "missKey=k". Any
                    // exception while iterating is swallowed.
                    if (null != maps && maps.size() > 0) {
                        try {
                            for (String key : maps.keySet()) {
                                switch (key) {
                                    case "missKey":
                                    case "missMsg":
                                    case "data_cost_time":
                                        if (sb.length() > 0) {
                                            sb.append("&");
                                        }
                                        //noinspection ConstantConditions
                                        sb.append(key).append("=").append(maps.get(key));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    AppMonitor.Alarm.commitFail("Lazada_Prefetch", "Lazada_Prefetch_Mtop", monitorContent, type, sb.toString());
                } else {
                    // 命中时上报成功
                    AppMonitor.Alarm.commitSuccess("Lazada_Prefetch", "Lazada_Prefetch_Mtop", monitorContent);
                }
                // Runs for every result, hit or not.
                ScheduleMonitor.showToast(monitorContent);
            }
        };

        // The comparator, listener and prefetch settings must all be attached before
        // startRequest(), which sends the request.
        business.prefetchComparator(requestComparator)
                .registerListener(requestListener)
                .prefetch(/*expiredTime*/expiredTime, /*mtopMatchIgnore*/mtopMatchIgnore, prefetchCallback)
                .startRequest();
    }

    /**
     * 预加载请求监听
     */
    private static class LazScheduleMtopListener implements IRemoteBaseListener {

        /**
         * Stays -1 until a response arrives; the callback treats a value of 0 or less as no
         * response yet.
         */
        long mtopFinishTime = -1;

        /**
         * Error, success and system error all just stamp the current time; a later call overwrites
         * an earlier one.
         */
        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            mtopFinishTime = System.currentTimeMillis();
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            mtopFinishTime = System.currentTimeMillis();
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            mtopFinishTime = System.currentTimeMillis();
        }

    }

}
