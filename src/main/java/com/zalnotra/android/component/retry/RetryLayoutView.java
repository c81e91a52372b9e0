/*
 * A full-screen error view with a retry action. showError fills in the title, message, code/trace
 * line, illustration and feedback/help buttons from an ErrorInfo, optionally remapped to a uniform
 * error, and then makes the view visible. Every retry goes through tryRetry, which can veto
 * automatic modes and then calls the registered RetryListener. Retries come from the retry button,
 * from NetworkChangeReceiver on reconnection, or from showError, at once or after a configured
 * delay. The receiver is registered in onAttachedToWindow and removed in onDetachedFromWindow;
 * while it exists, network sampling and auto-on-show retry are enabled. The show/hide counters,
 * successMode and retryMode decide when RetryMonitor reports success, failure and retry events.
 */
package com.zalnotra.android.component.retry;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.expression.ObservableListCallback;
import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zalnotra.android.component.hilux.HiluxConstants;
import com.zalnotra.android.component.hilux.HiluxOriginalError;
import com.zalnotra.android.component.hilux.error.HiluxUniformError;
import com.zalnotra.android.component.hilux.network.NetworkStatusChecker;
import com.zalnotra.android.component.hilux.orange.HiluxSwitchOrangeManager;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.component.utils.ClickUtils;
import com.zalnotra.android.component.utils.TrackingUtils;
import com.zalnotra.android.design.button.LazStateButton;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 重新加载视图组件
 */

public class RetryLayoutView extends FrameLayout {

  public static interface RetryListener {
    void onRetry();
  }

  private int iconResId; // 关联错误后，错误对应的icon资源id
  private String title; // 错误标题
  private String message; // 错误描述
  private LinearLayout contentLayout; // 布局容器
  private FontTextView titleView; // 错误标题视图
  private FontTextView messageView; // 错误描述视图
  private LazStateButton retryButton; // 错误重试按钮
  private ImageView illustrationView; // 错误插图视图
  private FontTextView currentTimeView;
  private FontTextView errorCodeView;
  private FontTextView feedbackView; // 错误反馈
  private FontTextView needHelpView; // 提交CCO


  private Context context;
  /**
   * Package-private so NetworkChangeReceiver can pass it back into tryRetry for
   * connection-triggered retries.
   */
  RetryListener retryListener; // 使用方注册的重试监听器
  private String errorCode; // 错误码
  private String pageAPI; // 出错的API
  private boolean successMode;
  int networkTypeOnAttach; // 记录onAttach时的网络类型
  /**
   * Written by showError and by the receiver; setRetryExposureTrack turns it into the
   * internetStatus label.
   */
  int networkType; // 记录网络状态，用于监听网络状态并进行自动重试
  private boolean shouldSkipAutoRetry; // 是否跳过自动重试
  /**
   * performRetry sets it, and show and hide clear it; the receiver skips auto retry while it is
   * true.
   */
  boolean retrying; // 是否正在重试
  /**
   * Null until the first performRetry; the success reports in hide and onDetachedFromWindow need
   * it to be non-null.
   */
  private RetryMode retryMode; // 指定重试动作的触发方式
  private NetworkChangeReceiver networkReceiver = null;
  private String eagleEyeTraceId = null;
  private String domain = ""; // 业务场景（业务方布局xml里配置）
  /**
   * Compared with hideCount on detach: hideCount >= showCount means the last error shown has been
   * hidden.
   */
  private int showCount = 0; // 递增，每调用一次show()就加1
  private int hideCount = 0; // 递增，每调用一次hide()就加1

  /**
   * Created once in the constructor with the resolved domain; it also supplies the function-button
   * type for each code.
   */
  private ObservableListCallback errorMapper = null;
  /**
   * The mapped message when there is one, otherwise the original message; feedback sends it as
   * errorMsg.
   */
  private String displayMessage = null;
  private String displayTitle = null;
  private String uniformMessage = null;
  private String uniformCode = null;
  private String uniformTitle = null;
  private String ccoButtonTitle = null;
  private String ccoButtonLink = null;
  private String uniformIcon = null;
  /**
   * Never used except for null checks: every tracking call is skipped when getInstance returned
   * null.
   */
  private com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils tracker;
  /**
   * Replaced on each showError by the exposure map, then reused by the three click listeners.
   */
  private HashMap exposureParams = new HashMap();

  /**
   * Rapid clicks are ignored; a MANUAL retry is never vetoed by the auto-retry checks in tryRetry.
   */
  private View.OnClickListener retryClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (ClickUtils.isRapidClick()) {
        return;
      }

      // 将重试按钮的点击事件传递给上层
      tryRetry(retryListener, RetryMode.MANUAL);
      // 重试按钮埋点
      if (tracker != null) {
        TrackingUtils.trackClick("error_page", null, "/Lazada.GeneralErrorPage.RetryClick", exposureParams);
      }
    }
  };

  private View.OnClickListener feedbackClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (ClickUtils.isRapidClick()) {
        return;
      }

      // The context map is serialized with toString into a single query parameter of the feedback
      // URL.
      HashMap feedbackContext = new HashMap();
      feedbackContext.put("errorCode", errorCode);
      feedbackContext.put("errorMsg", displayMessage);
      feedbackContext.put("uniformCode", uniformCode);
      feedbackContext.put("domain", domain);
      feedbackContext.put("eagleEyeTraceId", eagleEyeTraceId);

      Dragon dragon = Dragon.fromUrl(context, "shopapp://native.m.shop.example/feedback");
      dragon.appendQueryParameter("feedbackContext", feedbackContext.toString());
      Dragon extraDragon = (Dragon) dragon.thenExtra();
      extraDragon.putString("feedbackEntry", "unify error page");
      extraDragon.start();

      if (tracker != null){
        TrackingUtils.trackClick("error_page", null, "/Lazada.GeneralErrorPage.FeedbackClick", exposureParams);
      }
    }
  };

  private View.OnClickListener ccoClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (ClickUtils.isRapidClick()) {
        return;
      }

      // When neither ErrorInfo nor the mapped error supplied a link, the help center URL opens
      // instead.
      if (TextUtils.isEmpty(ccoButtonLink)) {
        Dragon.fromUrl(context, ToolbarMenuHandler.getHelpCenterUrl()).start();
      }else {
        Dragon.fromUrl(context, ccoButtonLink).start();
      }

      if (tracker != null){
        TrackingUtils.trackClick("error_page", null, "/Lazada.GeneralErrorPage.CCOClick", exposureParams);
      }
    }
  };

  public RetryLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, -1);
    this.context = context;
    // The layout is inflated into this view itself, so the lookups below find children of the
    // retry layout.
    View view = View.inflate(getContext(), R.layout.laz_retry_layout, this);
    titleView = (FontTextView) view.findViewById(R.id.title_view);
    contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
    messageView = (FontTextView) view.findViewById(R.id.message_view);
    retryButton = (LazStateButton) view.findViewById(R.id.retry_view);
    retryButton.setOnClickListener(retryClickListener);
    currentTimeView = (FontTextView) view.findViewById(R.id.current_time);
    errorCodeView = (FontTextView) view.findViewById(R.id.error_code);
    feedbackView = (FontTextView) view.findViewById(R.id.one_click_feedback);
    feedbackView.setOnClickListener(feedbackClickListener);
    needHelpView = (FontTextView) view.findViewById(R.id.one_click_need_help);
    needHelpView.setOnClickListener(ccoClickListener);
    illustrationView = (ImageView) view.findViewById(R.id.view_center);
    if (attrs != null) {
      TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RetryLayoutView, 0, 0);
      String biz_scene_identifier = typedArray.getString(R.styleable.RetryLayoutView_biz_scene_identifier);
      // The domain becomes "others" when the attribute is missing or empty; without attrs it stays
      // the empty string.
      this.domain = TextUtils.isEmpty(biz_scene_identifier) ? "others" : biz_scene_identifier;
    }
    if (tracker == null) {
      tracker = com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils.getInstance();
    }
    com.ali.ha.fulltrace.logger.a_2.l();
    if(errorMapper == null){
      // Built after the domain is resolved, because the mapper is keyed by domain.
      errorMapper = new ObservableListCallback(domain);
    }
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (context != null) {
      // A receiver is created only while none exists, and onDetachedFromWindow nulls it, so each
      // attachment registers at most one.
      if (networkReceiver == null) {
        networkReceiver = new NetworkChangeReceiver();
        // 记录onAttached时的网络状态
        networkTypeOnAttach = NetworkChangeReceiver.getNetworkType(context);
        // Without this listener the receiver ignores broadcasts, but it still exists, so showError
        // still samples the network type.
        if (com.alibaba.android.dingtalk.diagnosis.utils.AppUtils.isSupportingAutoOnConnect(domain)) {
          networkReceiver.setListener(new RetryViewListener(this));
        }
        try {
          // 注册广播
          IntentFilter filter = new IntentFilter();
          filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
          // Any registration failure is swallowed.
          context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
        }
      }
    }
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (context != null && networkReceiver != null) {
      // 解除广播
      context.unregisterReceiver(networkReceiver);
      // Cleared so that a later reattach registers a fresh receiver.
      networkReceiver = null;
    }
    // In non-success mode, success is reported on detach once some retry has run and the last show
    // has been matched by a hide. Success mode reports from hide instead.
    if(!successMode && retryMode != null && hideCount >= showCount)
      // 最后一次show()的错误视图已经hide()，按对应的PageAPI和ErrorCode上报重试结果
      RetryMonitor.reportSuccess(domain, String.valueOf(retryMode), errorCode, pageAPI);
  }

  /**
   * Allows one auto-on-show retry; showError clears it when that retry runs immediately.
   */
  boolean firstLoadPending = true;

  public void setRetryFirstLoadFlag(boolean retry) {
    // Only the web and weex container domains re-arm it; other domains ignore the call.
    if (retry && (domain.equals("webcontainer") || domain.equals("weexcontainer"))) {
      // h5和weex容器场景下，重新开启首次加载时的自动重试
      firstLoadPending = true;
    }
  }

  /**
   * True means the next showError reports a business failure. showError then clears it, and a
   * reporting hide in success mode sets it again.
   */
  private boolean exposureTracked = true;
  public final void show() {
    // Clearing retrying lets a later connectivity change retry again.
    retrying = false;
    showCount++;
    setVisibility(VISIBLE);
  }
  /** Same as hide. */
  public final void dismiss() {
    hide();
  }

  public final void hide() {
    retrying = false;
    hideCount++;
    // Success is reported only in success mode, after at least one retry, and only if the view was
    // visible, so hiding an already hidden view reports nothing.
    if (successMode && retryMode != null && getVisibility() == View.VISIBLE) {
      RetryMonitor.reportSuccess(domain, retryMode.toString(), errorCode, pageAPI);
      exposureTracked = true;
    }
    setVisibility(GONE);
  }

  public final void showError(ErrorInfo errorInfo) {
    message = errorInfo.message;
    errorCode = errorInfo.errorCode;
    pageAPI = errorInfo.pageAPI;
    title = errorInfo.title;
    shouldSkipAutoRetry = errorInfo.shouldSkipAutoRetry;
    eagleEyeTraceId = errorInfo.eagleEyeTraceId;
    //当次异常上报失败监控
    RetryMonitor.reportFailed(domain, errorCode, pageAPI);
    successMode = errorInfo.successMode;
    ccoButtonTitle = errorInfo.ccoButtonTitle;
    ccoButtonLink = errorInfo.ccoButtonLink;
    // 记录onShow时的网络状态
    if (null != networkReceiver) {
      // Sampled only while the receiver is registered. It is the baseline the receiver compares
      // against and the value behind internetStatus.
      networkType = NetworkChangeReceiver.getNetworkType(context);
    }
    // orange开关打开时，将原始错误映射为统一错误
    if (HiluxSwitchOrangeManager.INSTANCE.isEnableErrorMapping()) {
      HiluxOriginalError hiluxOriginalError = new HiluxOriginalError();
      hiluxOriginalError.origErrorCode = errorCode;
      hiluxOriginalError.origErrorMessage = message;
      hiluxOriginalError.extra.put("traceid", errorInfo.eagleEyeTraceId);
      if(errorMapper != null){
        HiluxUniformError uniformError = errorMapper.getUniformError(hiluxOriginalError);
        if(uniformError != null){
          uniformCode = uniformError.code;
          uniformMessage = uniformError.message;
          uniformTitle = uniformError.title;
          uniformIcon = uniformError.icon;
          //CCO
          if(!TextUtils.isEmpty(uniformError.ccoButtonTitle)){
            ccoButtonTitle = uniformError.ccoButtonTitle;
          }
          if(!TextUtils.isEmpty(uniformError.ccoButtonLink)){
            ccoButtonLink = uniformError.ccoButtonLink;
          }
          //图标改变
          if(uniformIcon != null){
            // The mapped icon is a drawable name looked up in this app's package. getIdentifier
            // returns 0 when no such drawable exists, which leads to the default illustration
            // below.
            iconResId = context.getResources().getIdentifier(uniformIcon, "drawable",  context.getPackageName());
          }else{
            iconResId = 0;
          }
        }
      }
    }
    // The code line shows the uniform code and/or the last 10 characters of the trace id; for
    // example, code E1 with trace 0123456789abcdef gives E1,6789abcdef. With neither, the line is
    // hidden.
    if (TextUtils.isEmpty(uniformCode) && TextUtils.isEmpty(errorInfo.eagleEyeTraceId)) {
      errorCodeView.setVisibility(View.GONE);
    }else{
      String messageToShow = "";
      String traceId = errorInfo.eagleEyeTraceId;
      if (!TextUtils.isEmpty(traceId)) {
        int len = traceId.length();
        if (len > 10) {
          traceId = traceId.substring(len - 10);
        }
      }
      if (!TextUtils.isEmpty(uniformCode) && !TextUtils.isEmpty(errorInfo.eagleEyeTraceId)) {
        messageToShow = uniformCode + "," + traceId;
      } else if (TextUtils.isEmpty(uniformCode) && !TextUtils.isEmpty(errorInfo.eagleEyeTraceId)) {
        messageToShow = traceId;
      } else if (!TextUtils.isEmpty(uniformCode) && TextUtils.isEmpty(errorInfo.eagleEyeTraceId)) {
        messageToShow = uniformCode;
      }
      errorCodeView.setText(messageToShow);
      errorCodeView.setVisibility(View.VISIBLE);
    }
    // An empty display text leaves the previous text of its view in place.
    displayMessage = TextUtils.isEmpty(uniformMessage) ? message : uniformMessage;
    displayTitle = TextUtils.isEmpty(uniformTitle) ? title : uniformTitle;
    if(!TextUtils.isEmpty(displayMessage)){
      messageView.setText(displayMessage);
    }
    if(!TextUtils.isEmpty(displayTitle)){
      titleView.setText(displayTitle);
    }
    // The retry button label changes only when ErrorInfo supplies an action.
    if (!TextUtils.isEmpty(errorInfo.action)) {
      retryButton.setText(errorInfo.action);
    }
    if (TextUtils.isEmpty(ccoButtonTitle)) {
      needHelpView.setText(getResources().getString(R.string.laz_app_retry_need_help));
    } else {
      needHelpView.setText(ccoButtonTitle);
    }
    ViewUtils2.setNoRippleForeground(retryButton, true);
    // The time line shows the current epoch milliseconds as a number.
    String t = String.valueOf(System.currentTimeMillis());
    if(!TextUtils.isEmpty(t)){
      currentTimeView.setText(t);
      currentTimeView.setVisibility(View.VISIBLE);
    }else{
      currentTimeView.setVisibility(View.GONE);
    }
    // When connected, the mapper's function-button type picks the buttons: BUTTON_TYPE_ALL shows
    // both, 1 feedback only, 2 help only, 0 neither. Each button shown logs an exposure.
    if(NetworkStatusChecker.isNetworkConnected(context)){
      int buttonType = 0;
      String code = uniformCode;
      if(errorMapper != null){
        buttonType = errorMapper.getFunctionButtonType(code);
        if(buttonType ==  HiluxConstants.BUTTON_TYPE_ALL){
          feedbackView.setVisibility(View.VISIBLE);
          needHelpView.setVisibility(View.VISIBLE);
          if (tracker != null) {
            TrackingUtils.trackExposure("error_page", null, "/Lazada.GeneralErrorPage.FeedbackExposure", exposureParams);
          }
          if (tracker != null) {
            TrackingUtils.trackExposure("error_page", null, "/Lazada.GeneralErrorPage.CCOExposure", exposureParams);
          }
        }else if(buttonType == 1 || buttonType ==  1){
          feedbackView.setVisibility(View.VISIBLE);
          needHelpView.setVisibility(View.GONE);
          if (tracker != null) {
            TrackingUtils.trackExposure("error_page", null, "/Lazada.GeneralErrorPage.FeedbackExposure", exposureParams);
          }
        }else if(buttonType ==  2) {
          feedbackView.setVisibility(View.GONE);
          needHelpView.setVisibility(View.VISIBLE);
          if (tracker != null) {
            TrackingUtils.trackExposure("error_page", null, "/Lazada.GeneralErrorPage.CCOExposure", exposureParams);
          }
        }else if(buttonType == 0){
          feedbackView.setVisibility(View.GONE);
          needHelpView.setVisibility(View.GONE);
        }
      }
      // A mapped icon wins; otherwise the default illustration is set only when the image view has
      // no background.
      if(iconResId != 0) {
        illustrationView.setImageResource(iconResId);
      } else {
        if (illustrationView.getBackground() == null) {
          illustrationView.setImageResource(R.drawable.illustration_checkout_validation_failed);
        }
      }
    }else{
      // When offline, the network-error illustration is shown and both buttons are hidden.
      illustrationView.setImageResource(R.drawable.las_net_error);
      feedbackView.setVisibility(View.GONE);
      needHelpView.setVisibility(View.GONE);
    }
    // A positive imageViewID from ErrorInfo overrides any illustration chosen above.
    if (errorInfo.imageViewID > 0) {
      if (illustrationView != null) {
        illustrationView.setImageResource(errorInfo.imageViewID);
      }
    }
    contentLayout.setPadding(errorInfo.paddingLeft, errorInfo.paddingTop, errorInfo.paddingRight, errorInfo.paddingBottom);
    // show() runs before the auto retry below, so by then retrying is false and the view is
    // visible.
    show();

    String domain = this.domain;
    String showTitle = displayTitle;
    String showMessage = displayMessage;
    String showErrorCode = uniformCode;
    int functionButtonType = errorMapper.getFunctionButtonType(showErrorCode);
    // The exposure map starts from the business scene and adds the display and CCO fields; it
    // becomes exposureParams for later click tracking.
    HashMap hashMap = k_2.b("bizScene",domain);
    hashMap.put("infoType", errorInfo.pageAPI==null?"":errorInfo.pageAPI);
    hashMap.put("errorCode", errorInfo.errorCode==null?"":errorInfo.errorCode);
    hashMap.put("trace_id", errorInfo.eagleEyeTraceId==null?"":errorInfo.eagleEyeTraceId);
    hashMap.put("showTitle", showTitle);
    hashMap.put("showMessage", showMessage);
    hashMap.put("showErrorCode", showErrorCode);
    hashMap.put("ccoButtonTitle", ccoButtonTitle);
    hashMap.put("ccoButtonLink", ccoButtonLink);
    hashMap.put("functionButtonType",String.valueOf(functionButtonType));
    exposureParams = hashMap;
    setRetryExposureTrack(hashMap);
    // The business failure is reported once, until a reporting hide in success mode re-arms it.
    if (exposureTracked) {
      RetryMonitor.reportBizFailed(this.domain, errorCode, pageAPI);
      exposureTracked = false;
    }

    // 每次调用showError方法时都判断是否需要自动重试
    double delay_time_sec;
    try {
      // The config is a JSON object that maps a domain to a delay in seconds; a missing key or any
      // parse failure gives 0.
      String delay_time_jsonString = OrangeConfig.getInstance().getConfig("app_component_kit_related", "auto_on_show_delay_time", "");
      JSONObject delay_time_jsonObject = JSON.parseObject(delay_time_jsonString);
      delay_time_sec = delay_time_jsonObject.getDoubleValue(domain);
    } catch (Exception e) {
      delay_time_sec = 0;
    }
    // Seconds become whole milliseconds: 1.5 gives 1500, and 0.0004 truncates to 0, which retries
    // at once.
    int delay_time = (int) (delay_time_sec * 1000);
    // Auto-on-show needs domain support, a pending first load, an attached receiver and an
    // available network.
    if (com.alibaba.android.dingtalk.diagnosis.utils.AppUtils.isSupportingAutoOnShow(domain) && firstLoadPending && (null !=networkReceiver) && (NetworkChangeReceiver.isNetworkAvailable(context))) {
      if (delay_time == 0) {
        firstLoadPending = false;
        tryRetry(retryListener, RetryMode.AUTO_ON_SHOW);
      } else {
        // With a delay, RetryAutoShowTask is posted to the UI thread, and firstLoadPending is not
        // cleared here.
        TaskExecutor.postUiDelayed(delay_time, new RetryAutoShowTask(this, delay_time));
      }
    }

    // The raw ErrorInfo fields are reported; the booleans and the image id are turned into strings
    // by concatenation.
    HashMap<String, String> metaInfo = new HashMap<>();
    metaInfo.put("title", errorInfo.title);
    metaInfo.put("message", errorInfo.message);
    metaInfo.put("action", errorInfo.action);
    metaInfo.put("successMode", errorInfo.successMode+"");
    metaInfo.put("errorCode", errorInfo.errorCode);
    metaInfo.put("pageAPI", errorInfo.pageAPI);
    metaInfo.put("eagleEyeTraceId", errorInfo.eagleEyeTraceId);
    metaInfo.put("shouldSkipAutoRetry", errorInfo.shouldSkipAutoRetry+"");
    metaInfo.put("imageViewID", errorInfo.imageViewID+"");
    metaInfo.put("ccoButtonTitle", errorInfo.ccoButtonTitle);
    metaInfo.put("ccoButtonLink", errorInfo.ccoButtonLink);
    NExpManager.getInstance().reportWithTransformer("Nexp_ZALDELIO_PUBLIC", "HILUX", metaInfo);
  }

  private void performRetry(RetryListener listener, RetryMode mode) {
    // Without a listener nothing happens, not even the retry report. retrying is set before
    // onRetry, but retryMode only after it returns, so a hide called synchronously from onRetry
    // sees the previous mode.
    if (listener != null) {
      retrying = true;
      listener.onRetry();
      retryMode = mode;
      RetryMonitor.reportRetry(domain, String.valueOf(retryMode), errorCode, pageAPI);
    }
  }

  /**
   * 执行重试动作
   *
   * @param listener 重试监听器
   * @param mode     重试触发方式
   */
  final void tryRetry(RetryListener listener, RetryMode mode) {
    // An automatic mode is vetoed by shouldSkipAutoRetry from ErrorInfo or by the per-code config;
    // MANUAL always goes ahead.
    if ((RetryMode.AUTO_ON_SHOW == mode || RetryMode.AUTO_ON_CONNECTED == mode)) {
      if (shouldSkipAutoRetry) {
        return;
      }
      String errCode = errorCode;
      boolean shouldSkipByErrorCode = false;
      try {
        String shouldSkipByErrorCodeString = OrangeConfig.getInstance().getConfig("app_component_kit_related", "is_supporting_auto_retry_for_code", "");
        JSONObject dataJsonObject = JSON.parseObject(shouldSkipByErrorCodeString);
        // Only an explicit "false" for this error code blocks the retry. Any other value, a
        // missing code or any exception lets it go ahead.
        shouldSkipByErrorCode = !"false".equals(dataJsonObject.getString(errCode));
      } catch (Exception e) {
        shouldSkipByErrorCode = true;
      }
      if (!shouldSkipByErrorCode) {
        return;
      }
    }
    performRetry(listener, mode);
  }

  private void setRetryExposureTrack(Map<String, String> propertyMap) {
    // Copies the given map and adds internetStatus from networkType; for example, 3 gives wifi,
    // and 1, both connections, falls through to others.
    HashMap<String, String> mapWithInternet = new HashMap<String, String>();
    if (propertyMap != null){
      mapWithInternet.putAll(propertyMap);
    }

    String internetStatus;
    if(networkType == 2){
      internetStatus = "mobile_data";
    }else if(networkType == 3){
      internetStatus = "wifi";
    }else if(networkType == 0){
      internetStatus = "no_internet";
    }else {
      internetStatus = "others";
    }
    mapWithInternet.put("internetStatus", internetStatus);

    if (tracker != null) {
      TrackingUtils.trackExposure("error_page", null, "/Lazada.GeneralErrorPage.Exposure", mapWithInternet);
    }
  }

  /**
   * 注册重试监听器
   *
   * @param listener 重试监听器
   */
  public void setOnRetryListener(RetryListener listener) {
    // Without a listener, performRetry does nothing, so retries have no effect.
    retryListener = listener;
  }
}
