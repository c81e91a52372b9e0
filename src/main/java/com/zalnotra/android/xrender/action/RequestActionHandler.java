/*
 * Runs a click action backed by a network request. handle skips clicks while loading and runs the
 * login flow when required, and sendRequest builds and starts the request while showing loading
 * and animations. The response callbacks store the returned data, then pick a follow-up from
 * afterRequestSuccess or afterRequestFail: switch request, close, apply state changes, switch
 * state, toast or open a URL. The cancelled flag, the current client and the start time are shared
 * by handle, the callbacks and cancelRequest, so a cancel during login or in flight suppresses the
 * follow-ups.
 */
package com.zalnotra.android.xrender.action;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.poplayer.LoginComponent;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.android.xrender.component.IComponent;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;
import com.zalnotra.android.xrender.template.dsl.RequestDsl;
import com.zalnotra.android.xrender.template.dsl.UtTracking;
import com.zalnotra.android.xrender.utils.RequestDslSelector;
import com.zalnotra.android.xrender.utils.UtTrackingHelper;
import com.zalnotra.android.xrender.utils.json.JSONPathCompat;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 请求类点击行为处理器，支持 mtop 请求、登陆、跳转 URL、发送事件触发点击器等各类操作。
 */
public final class RequestActionHandler extends BaseActionHandler {
  /**
   * Set by cancelRequest and cleared on each handle; the login callback and both response
   * callbacks skip their follow-ups while it is set.
   */
  private boolean cancelled = false;
  /**
   * Zero until the first send; trackResult only reports mtopTime once this is positive.
   */
  private long requestStartTime = 0;
  
  /**
   * Chosen in the constructor and replaced by switchToRequest, so later calls may work on a
   * different request than the first.
   */
  @Nullable
  private RequestDsl request;

  /**
   * Held only while a request is in flight; both callbacks, and a cancel with cancelClient, reset
   * it to null.
   */
  @Nullable
  private LazMtopClient client;

  /**
   * Created on the first login and reused afterwards.
   */
  @Nullable
  private LoginComponent loginComponent;

  public RequestActionHandler(@NonNull IComponent root, @NonNull ActionDsl actionDsl) {
    super(root, actionDsl);
    // A request selected from the global list by requestIndex wins; the action's own inline
    // request is the fallback.
    RequestDsl curRequest = RequestDslSelector.selectRequest(instanceContext.globalRequests, actionDsl.requestIndex, root.getDataParser());
    request = curRequest != null ? curRequest : actionDsl.request;
  }
  /**
   * 是否始终拦截返回事件（页面关闭）
   */
  public final boolean isAlwaysHandleBack() {
    return request == null ? false : request.alwaysHandleBack;
  }

  /**
   * 取消请求，如果成功返回 true
   */
  public final boolean cancelRequest(boolean cancelClient) {
    // Loading is cleared, recovery animations play and the flag is set even with nothing in
    // flight, so a pending login callback will not send.
    setLoading(false);
    applyAnimations(component, actionDsl.recoverAnimations);
    cancelled = true;

    LazMtopClient c = client;
    // With no client there is nothing to cancel, so false is returned and no cancel is tracked.
    if (c == null) {
      return false;
    }
    // Without cancelClient the client keeps running, and its callbacks clear loading and then stop
    // on the flag.
    if (cancelClient) {
      c.cancel();
      client = null;
    }

    trackResult(component, false, null, "cancel", null, "mtop");
    return true;
  }

  @Override
  public final boolean handle(@NonNull IComponent root) {
    final ActionCenter.ActionAdapter adapter = instanceContext.actionCenter.getActionAdapter();
    // A click while the adapter shows loading is ignored and reported as not handled.
    if (adapter != null && adapter.isLoading()) {
      return false;
    }

    // A missing or invalid request is still tracked as a request click, but nothing is sent.
    if(request == null || !request.isValid()) {
      // 不走有效的请求和数据更新
      trackBehavior("request", null, null);
      return false;
    }
    trackBehavior("request", request, request.dataId);
    
    // Cleared before login or sending so that an earlier cancel does not block this click.
    cancelled = false;
    final boolean needLogin = actionDsl.needLogin || request.needLogin;
    if (!needLogin || LazAccountProvider.getInstance().isLoggedIn()) {
      sendRequest(root);
    } else {
      // 登录
      UtTrackingHelper.sendTrackingEvent(instanceContext, root, request.beforeLoginTracking);
      // After login this tracks and fires afterLoginExtra even when cancelled; only the send is
      // skipped.
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          UtTrackingHelper.sendTrackingEvent(instanceContext, root, request.afterLoginTracking);
          RequestActionHandler.this.triggerAfterLoginExtra(RequestActionHandler.this);
          if (cancelled) {
            return;
          }
          sendRequest(root);
        }
      };

      LoginComponent comp = loginComponent;
      if (comp == null) {
        comp = new LoginComponent(instanceContext.context);
        loginComponent = comp;
      }
      comp.runAfterLoginWithParams(
        instanceContext.context,
        runnable,
        request.loginParams);
    }
    // True once the request was sent or the login flow started, not when either finishes.
    return true;
  }

  /**
   * Reads request without a null check, so it must only run after handle has confirmed a request.
   */
  static void triggerAfterLoginExtra(RequestActionHandler requestActionHandler) {
    String afterLoginExtra = requestActionHandler.request.afterLoginExtra;
    if (!TextUtils.isEmpty(afterLoginExtra)) {
      requestActionHandler.dispatchCustomEvent(null, afterLoginExtra);
    }
  }

  private void sendRequest(final IComponent root) {
    // Taken first so mtopTime covers the whole call.
    requestStartTime = System.currentTimeMillis();
    setLoading(true);

    final Map<String, String> loadingAnimations = actionDsl.loadingAnimations;
    if (loadingAnimations != null && !loadingAnimations.isEmpty()) {
      root.getRoot().playAnimations(loadingAnimations);
    }

    // Address, version and method are expressions resolved against the component's data.
    final String address = root.getDataString(request.requestAddress);
    final String version = root.getDataString(request.getRequestVersion());
    LazMtopRequest mtopRequest = new LazMtopRequest(address, version);
    final JSONObject jsonParams = request.requestJSONParams;
    final String params = request.requestParams;
    // JSON params take priority and are parsed field by field; the string form is only resolved
    // and parsed with fastjson when no JSON params exist.
    if (jsonParams != null && !jsonParams.isEmpty()) {
      JSONObject data = root.parseData(jsonParams);
      mtopRequest.setRequestParams(data);
    } else if (!TextUtils.isEmpty(params)) {
      JSONObject data = JSON.parseObject(root.getDataString(params));
      mtopRequest.setRequestParams(data);
    }
    final String requestMethod = root.getDataString(request.requestMethod);
    // Any method other than exactly POST, including null, gives GET.
    mtopRequest.httpMethod = "POST".equals(requestMethod) ? MethodEnum.POST : MethodEnum.GET;

    LazMtopClient c = new LazMtopClient(mtopRequest, new AbsXRenderRemoteListener() {
      @Override
      public void onResultError(MtopResponse response, String errorCode) {
        // Both callbacks clear the client and loading before checking cancelled, so a cancelled
        // request still leaves the loading state.
        client = null;
        setLoading(false);
        if(cancelled) {
          return;
        }
        // errorMsg stays empty when no response object is given.
        String errorMsg = "";
        if (response != null) {
          errorMsg = response.getRetMsg();
        }
        // The error object is stored the same way success data is, before the failure follow-up
        // runs.
        final HashMap map = RequestActionHandler.this.buildGlobalDataMap(RequestActionHandler.this, root, errorCode, errorMsg);
        RequestActionHandler.this.handleRequestFailure(
          RequestActionHandler.this,
          root,
          errorCode,
          errorMsg,
          map);
      }

      @Override
      public void onResultSuccess(JSONObject data) {
        client = null;
        setLoading(false);
        if (cancelled) {
          return;
        }
        
        HashMap map = null;
        // Read before the new data replaces it, so the error count can build on the previous
        // value.
        final JSON oldData = root.getJson(request.dataId);
        if (data != null) {
          final Map<String, JSON> globalDataMap = instanceContext.globalData;
          final String dataId = request.dataId;
          // Data goes to global data when the request is global or the id is already there,
          // otherwise into a map passed on to dispatchSwitchState; the component gets it either
          // way.
          if (request.isGlobal || globalDataMap.containsKey(dataId)) {
            globalDataMap.put(dataId, data);
          } else {
            map = new HashMap<>();
            map.put(dataId, data);
          }
          root.putJson(dataId, data);
        }

        // A response failing the configured business condition is handled as a failure; with no
        // condition every response counts as success.
        if (!TextUtils.isEmpty(request.bizCondition) && !root.getBoolean(request.bizCondition)) {
          // 业务失败
          appendErrorCount(data, oldData);

          // 从返回的内容中获取错误码
          final String getErrorCode = root.getDataString(request.errorCodePath);

          // The code from errorCodePath is used when present, otherwise bizConditionError.
          RequestActionHandler.this.handleRequestFailure(
              RequestActionHandler.this,
              root,
              TextUtils.isEmpty(getErrorCode) ? "bizConditionError" : getErrorCode,
              null,
              map);
        } else {
          RequestActionHandler.this.handleRequestSuccess(RequestActionHandler.this, root, map);
        }
      }
    });
    // Query params are added before start, and the start track is sent after the client is stored.
    c.addQueryParams(request.queryParams);
    c.start();
    client = c;
    UtTrackingHelper.sendStartRequestTrack(root, request.utTracking, request.dataId);
  }

  /**
   * 处理请求成功的 action
   */
  static void handleRequestSuccess(RequestActionHandler requestActionHandler, IComponent root, HashMap map) {
    // A request that is missing or invalid ends here without tracking.
    if (requestActionHandler.request == null || !requestActionHandler.request.isValid()) {
      return;
    }
    final String afterRequestSuccess = root.getParsedString(requestActionHandler.request.afterRequestSuccess);
    // With no follow-up configured, neither the result track nor afterSuccessExtra is sent.
    if (TextUtils.isEmpty(afterRequestSuccess)) {
      return;
    }

    String content = "";
    // Only switchState and jumpUrl fill content, which becomes the tracked content; unknown values
    // just play recovery animations.
    switch (afterRequestSuccess) {
      case "requestIndex":
        // E.g. an index that selects a request with a different dataId replaces the current
        // request and runs handle again.
        requestActionHandler.switchToRequest(root, requestActionHandler.request.requestIndex);
        break;

      case "close":
        requestActionHandler.closeContainer();
        break;

      case "trigger":
        root.applyStateChanges(requestActionHandler.request.triggerParam);
        applyAnimations(root, requestActionHandler.actionDsl.recoverAnimations);
        break;

      case "switchState":
        content = root.getParsedString(requestActionHandler.request.switchState);
        requestActionHandler.dispatchSwitchState(content, map);
        break;

      case "toastText":
        requestActionHandler.showToast(null, root.getDataString(requestActionHandler.request.toastText));
        applyAnimations(root, requestActionHandler.actionDsl.recoverAnimations);
        break;
      case "jumpUrl":
        content = root.getParsedString(requestActionHandler.request.jumpUrl);
        requestActionHandler.openUrl(content);
        break;
      default:
        applyAnimations(root, requestActionHandler.actionDsl.recoverAnimations);
        break;
    }

    requestActionHandler.trackResult(
        root, true, afterRequestSuccess, null, null, content);

    requestActionHandler.dispatchCustomEvent(
        null,
        root.getParsedString(requestActionHandler.request.afterSuccessExtra));
  }

  /**
   * 处理请求失败的 action
   */
  static void handleRequestFailure(RequestActionHandler requestActionHandler, IComponent root, String errorCode, String errorMsg, HashMap map) {
    if (requestActionHandler.request == null || !requestActionHandler.request.isValid()) {
      return;
    }


    // The component is refreshed first, even when no follow-up is configured.
    root.onRefresh();
    final String afterRequestFail = root.getDataString(requestActionHandler.request.afterRequestFail);
    // An empty fail value ends here without tracking or afterFailExtra.
    if (TextUtils.isEmpty(afterRequestFail)) {
      return;
    }

    String content = "";
    switch (afterRequestFail) {
      case "errSwitchState":
        // 切换请求状态
        content = root.getDataString(requestActionHandler.request.errSwitchState);
        requestActionHandler.dispatchSwitchState(content, map);
        break;

      case "errRequestIndex":
        requestActionHandler.switchToRequest(root, requestActionHandler.request.errRequestIndex);
        break;

      // Both names close the container.
      case "errClose":
      case "close":
        requestActionHandler.closeContainer();
        break;

      case "errTrigger":
        root.applyStateChanges(requestActionHandler.request.errTriggerParam);
        applyAnimations(root, requestActionHandler.actionDsl.recoverAnimations);
        break;
      case "errToastText":
        // The title is put above the text only when present; an empty text shows no toast.
        requestActionHandler.showToast(root.getDataString(requestActionHandler.request.errorToastTitle), root.getDataString(requestActionHandler.request.errToastText));
        applyAnimations(root, requestActionHandler.actionDsl.recoverAnimations);
        break;
      case "errJumpUrl":
          content = root.getDataString(requestActionHandler.request.errJumpUrl);
          requestActionHandler.openUrl(content);
          break;
      default:
        applyAnimations(root, requestActionHandler.actionDsl.recoverAnimations);
        break;
    }
    requestActionHandler.trackResult(
        root, false, afterRequestFail, errorCode, errorMsg, content);

    requestActionHandler.dispatchCustomEvent(null,
        root.getParsedString(requestActionHandler.request.afterFailExtra));
  }

  /**
   * Returns null for an empty errorCode, leaving data untouched; otherwise it writes an error
   * object into the component and returns a map only when the data is not global.
   */
  static HashMap buildGlobalDataMap(RequestActionHandler requestActionHandler, IComponent root, String errorCode, String errorMsg) {
    if (!TextUtils.isEmpty(errorCode)) {
      final JSONObject result = new JSONObject();
      if (errorCode != null) {
        result.put("", errorCode);
      }
      if (errorMsg != null) {
        result.put("", errorMsg);
      }
      final JSON oldData = root.getJson(requestActionHandler.request.dataId);
      // The previous error count is added before the object is stored.
      requestActionHandler.appendErrorCount(result, oldData);

      // 主动触发更新数据
      final Map<String, JSON> globalDataMap = requestActionHandler.instanceContext.globalData;
      final String dataId = requestActionHandler.request.dataId;
      root.putJson(dataId, result);
      // 更新全局数据和模块数据
      if (requestActionHandler.request.isGlobal || globalDataMap.containsKey(dataId)) {
        globalDataMap.put(dataId, result);
        return null;
      } else {
        HashMap map = new HashMap<>();
        map.put(dataId, result);
        return map;
      }
    }
    return null;
  }

  /**
   * Null or empty maps play nothing.
   */
  private static void applyAnimations(@NonNull IComponent component, @Nullable Map<String, String> animations) {
    if (animations != null && !animations.isEmpty()) {
      component.getRoot().playAnimations(animations);
    }
  }

  /**
   * 添加出错次数，仅在 key 合法时有效
   */
  private void appendErrorCount(@Nullable JSONObject result, @Nullable JSON oldData) {
    if (result == null) {
      return;
    }
    
    // Counting is off unless errCountKey is set.
    if (request == null || TextUtils.isEmpty(request.errCountKey)) {
      return;
    }
    
    String pathError = com.ali.ha.fulltrace.a_2.a("").append(request.errCountKey).toString();
    Object errCountObj = null;
    if (oldData != null) {
      try {
        // Evaluation errors are ignored and count as no previous value.
        errCountObj = JSONPathCompat.eval(oldData, pathError);
      } catch (Exception e) {
      }
    }
    // Starts at one and adds the previous count, so no previous count gives 1 and a previous 2
    // gives 3; non-Integer values are converted from their text.
    int errCount = 1;
    if (errCountObj != null) {
      errCount += errCountObj instanceof Integer ? (Integer)errCountObj
          : com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils.parseIntString(0, errCountObj.toString());
    }
    result.put(request.errCountKey, errCount);
  }

  /**
   * is_success：
   * 1、事件类型为成功的时候，为"1"
   * 2、点击类别其他事件或者失败类事件时，为"0"
   *
   * action 为空时不上传（不上传 action=""）
   */
  private void trackResult(@NonNull IComponent root, boolean isSuccess,
                           String action, @Nullable String code, @Nullable String msg, @NonNull String content) {
    // Nothing is tracked without a request.
    if (request == null) {
      return;
    }

    HashMap<String, String> args = new HashMap<>();
    args.put("is_success", isSuccess ? "1" : "0");
    if (!TextUtils.isEmpty(code)) {
      args.put("code", code);
    }
    if (!TextUtils.isEmpty(msg)) {
      args.put("msg", msg);
    }
    if (!TextUtils.isEmpty(action)) {
      args.put("action", action);
    }

    // Milliseconds since the last send, e.g. a start at 1000 and a result at 1350 gives 350.
    if (requestStartTime > 0) {
      args.put("mtopTime", String.valueOf(System.currentTimeMillis() - requestStartTime));
    }

    args.put("content", content);


    // The fail tracking is used only for failures and only when present and valid; otherwise the
    // regular callback tracking is used.
    UtTracking utTracking = request.utTrackingFailCallback;
    if (isSuccess || utTracking == null || !utTracking.isValid()) {
      utTracking = request.utTrackingCallback;
    }
    
    UtTrackingHelper.sendRequestCallbackTrack(root, utTracking, args);
  }

  private void switchToRequest(@NonNull IComponent root, @Nullable String requestIndex) {
    applyAnimations(root, actionDsl.recoverAnimations);

    RequestDsl fallbackReq = RequestDslSelector.selectRequest(instanceContext.globalRequests, requestIndex, root.getDataParser());
    // Switching needs a different dataId, so an index that selects the same data does not rerun
    // the request.
    final boolean changed = fallbackReq != null
        && request != null
        && !TextUtils.equals(fallbackReq.dataId, request.dataId);
    if (changed) {
      request = fallbackReq;
      // Reruns the whole flow, including the loading check and login, for the new request.
      handle(root);
    }
  }

  private void setLoading(boolean isLoading) {
    final ActionCenter.ActionAdapter actionAdapter = instanceContext.actionCenter.getActionAdapter();
    if (actionAdapter != null) {
      // With showLoading the adapter applies the configured delay; otherwise loading is set
      // directly.
      if (actionDsl.showLoading) {
        actionAdapter.setLoadingDelay(actionDsl.delayLoading, isLoading);
      } else {
        actionAdapter.setLoading(isLoading);
      }
    }
  }
  
  private void showToast(@Nullable String title, String content) {
    if (TextUtils.isEmpty(content)) {
      return;
    }
    String text = content;
    if (!TextUtils.isEmpty(title)) {
      text = title + "\n" + text;
    }
    LazToast.makeText(instanceContext.context, text, Toast.LENGTH_SHORT)
        .show();
  }

  private void dispatchSwitchState(String state, @Nullable HashMap map) {
    ActionCenter.ActionAdapter actionAdapter = instanceContext.actionCenter.getActionAdapter();
    if (actionAdapter == null) {
      return;
    }

    // Action args are added under a fixed key, creating the map when the caller gave none.
    if (actionDsl.hasArgs()) {
      if (map == null) {
       map = new HashMap<>();
      }
      map.put("", actionDsl.args);
    }

    actionAdapter.handleEvent(state, map);
  }
}
