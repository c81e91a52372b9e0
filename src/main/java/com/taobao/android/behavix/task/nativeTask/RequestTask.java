/*
 * Sends a configured mtop request for a matched rule and tracks it. execute reads the task
 * config's "taskParam" object into a RequestTaskParam and fills its request parameters, first from
 * the base node's biz args, then from the config model's match result. It then hands the request
 * to the shared SingleRequest. A sent request commits a "behavix_request" event and records a
 * frequency hit for the rule; the response is reported through reportResult as a
 * "behavix_request_result" event. While an earlier request is in flight, nothing is sent, tracked
 * or counted.
 */
package com.taobao.android.behavix.task.nativeTask;

import android.taobao.windvane.jsbridge.HashMapFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.taobao.android.behavix.BehaviXUtils;
import com.taobao.android.behavix.behavixswitch.ConfigModel;
import com.taobao.android.behavix.behavixswitch.FreqManager;
import com.taobao.android.behavix.node.NodeCache;
import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskType;
import com.taobao.android.behavix.task.condition.expr.TemplateParser;
import com.taobao.android.behavix.task.entity.RequestTaskParam;
import com.taobao.android.behavix.utils.TrackUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

public final class RequestTask extends BehaviXTask {
    @Override
    public final void execute() {
        JSONObject taskConfig = this.taskConfig;
        if (taskConfig != null && this.baseNode != null) {
            // The config must hold a "taskParam" object, otherwise getJSONObject returns null and
            // toJSONString throws; the JSON round trip yields a fresh RequestTaskParam with
            // defaults for omitted fields.
            RequestTaskParam param = JSON.parseObject(taskConfig.getJSONObject(RequestTaskParam.TASK_PARAM_KEY).toJSONString(), RequestTaskParam.class);
            if (param != null && param.isValid()) {
                HashMap bizArgs = BehaviXUtils.parseBizArgs(this.baseNode.bizArgs);
                Objects.toString(param.requestParam);
                Objects.toString(bizArgs);
                // Placeholders in requestParam are first replaced from the parsed biz args; the
                // template pass below runs after this.
                BehaviXTask.replaceArgPlaceholders(bizArgs, param.requestParam);
                JSONObject requestParam = param.requestParam;
                if (requestParam != null && requestParam.size() != 0) {
                    // The return value is not needed: render rewrites the JSONObject's values in
                    // place, so param.requestParam itself now holds the rendered values.
                    TemplateParser.render(this.configModel.getMatchResult(), requestParam);
                }
                Objects.toString(param.requestParam);
                Objects.toString(this.configModel.getMatchResult());
                SingleRequest.RequestConfig requestConfig = new SingleRequest.RequestConfig();
                requestConfig.mtopApi = param.mtop;
                requestConfig.mtopVersion = param.mtopVersion;
                requestConfig.connectTimeout = param.connectTimeout;
                requestConfig.socketTimeout = param.socketTimeout;
                requestConfig.usePost = param.usePost;
                requestConfig.useWua = param.useWua;
                requestConfig.useSession = param.useSession;
                requestConfig.params = param.requestParam;
                requestConfig.isolateTag = param.isolateTag;
                SingleRequest singleRequest = SingleRequest.InstanceHolder.INSTANCE;
                // If a request is still running, execution falls to the log line below without
                // sending, tracking or counting a hit.
                if (singleRequest.isIdle()) {
                    singleRequest.send(requestConfig, new LazAbsRemoteListener() {
                        @Override
                        public void onResultError(MtopResponse mtopResponse, String msg) {
                            // The error code is the mtop response code as text; the success path
                            // always reports the literal "200" with an empty message.
                            RequestTask.reportResult(RequestTask.this, String.valueOf(mtopResponse.getResponseCode()), msg, param.requestParam);
                        }

                        @Override
                        public void onResultSuccess(JSONObject result) {
                            RequestTask.reportResult(RequestTask.this, "200", "", param.requestParam);
                        }
                    });
                    // The tracked params are the same rendered object that was sent, so request
                    // and result events carry matching keys.
                    JSONObject sentParams = param.requestParam;
                    HashMap trackArgs = HashMapFactory.create("lifecycle", "req_exp");
                    putParams(trackArgs, sentParams);
                    TrackUtils.commitEvent(NodeCache.getLastKey(), "behavix_request", trackArgs);
                    // Recorded only after a send has started, so a skipped call does not count
                    // toward the rule's frequency.
                    FreqManager.getInstance().recordHit(this.configModel.getRuleId());
                    String.format("request run: %s, requestParam:%s", new Object[]{this.configModel.getRuleId(), param.requestParam.toJSONString()});
                    return;
                }
                String.format("last request is running: %s", new Object[]{this.configModel.getRuleId()});
                return;
            }
        }
    }

    /**
     * Delegates unchanged to the base class.
     */
    @Override
    public final boolean matchConditions(JSONArray jsonArray, Map<String, Object> map) {
        return super.matchConditions(jsonArray, map);
    }

    public RequestTask(BehaviXTaskType behaviXTaskType, Map map, ConfigModel configModel) {
        super(behaviXTaskType, map, configModel);
    }

    /**
     * Builds the result event: lifecycle, code and msg go in first, then every request parameter,
     * so a parameter named code, msg or lifecycle overwrites them.
     */
    static void reportResult(RequestTask requestTask, String code, String msg, JSONObject requestParam) {
        requestTask.getClass();
        HashMap hashMap = new HashMap();
        hashMap.put("lifecycle", "req_exp_callback");
        hashMap.put("code", code);
        hashMap.put("msg", msg);
        putParams(hashMap, requestParam);
        TrackUtils.commitEvent(NodeCache.getLastKey(), "behavix_request_result", hashMap);
    }

    /**
     * Flattens params into string values: a nested JSONObject becomes its JSON text and anything
     * else goes through String.valueOf. So {a:1,b:{c:2}} adds a="1" and b="{\"c\":2}", and a null
     * value adds "null"; null or empty params add nothing.
     */
    private static void putParams(HashMap hashMap, JSONObject params) {
        if (params != null && params.keySet().size() > 0) {
            for (String next : params.keySet()) {
                hashMap.put(next, params.get(next) instanceof JSONObject ? params.getJSONObject(next).toJSONString() : String.valueOf(params.get(next)));
            }
        }
    }
}
