/*
 * Builds error toasts for a business domain by running an original error code and message through
 * an ObservableListCallback mapper. showErrorToast shows the mapped message right away and shows
 * nothing when the mapper yields none. createErrorToast returns a toast that has not been shown
 * yet; its text falls back from the mapped message to the original message and then to a generic
 * network-error string, and its icon depends on connectivity. Each static call creates a throwaway
 * ErrorToast only to hold the resolved context and the mapper.
 */
package com.zalnotra.android.component.retry;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.android.chameleon.expression.ObservableListCallback;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.hilux.HiluxOriginalError;
import com.zalnotra.android.component.hilux.error.HiluxUniformError;
import com.zalnotra.android.component.hilux.network.NetworkStatusChecker;
import com.zalnotra.android.component.hilux.orange.HiluxSwitchOrangeManager;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.design.toast.ToastDisplay;
import com.zaldelio.android.R;

public final class ErrorToast {

  private Context context;
  private ObservableListCallback errorMapper = null;

  public ErrorToast(Context context, String domain) {
    // A null context falls back to the application object held by LazGlobal, so the toast builders
    // always get a context.
    this.context = context == null ? LazGlobal.application : context;
    com.ali.ha.fulltrace.logger.a_2.l();
    if (errorMapper == null) {
      // The mapper is keyed by domain, so the same original error can map to different texts in
      // different domains.
      errorMapper = new ObservableListCallback(domain);
    }
  }

  public static void showErrorToast(Context context, String domain, String origErrorCode, String origErrorMessage) {
    final ErrorToast errorToast = new ErrorToast(context, domain);
    HiluxOriginalError hiluxOriginalError = new HiluxOriginalError();
    hiluxOriginalError.origErrorCode = origErrorCode;
    hiluxOriginalError.origErrorMessage = origErrorMessage;
    String msg = errorToast.errorMapper.getErrorMessage(hiluxOriginalError);
    // An empty mapped message means no toast at all; this path never falls back to the original
    // message.
    if (!TextUtils.isEmpty(msg)) {
      ToastBuilder builder = new ToastBuilder();
      builder.setMessage(msg);
      builder.setDuration(1);
      builder.build(errorToast.context).show(null);
    }
  }

  public static ToastDisplay createErrorToast(Context context, String domain, int duration, String origErrorCode, String origErrorMessage) {
    ErrorToast errorToast = new ErrorToast(context, domain);
    ToastBuilder builder = new ToastBuilder();
    String code = null;
    String message = null;
    // Mapping runs only when the uniform-toast switch is on; otherwise code and message stay null
    // and only the original message is used.
    if (HiluxSwitchOrangeManager.INSTANCE.isEnableUniformToast()) {//orange control
      HiluxOriginalError hiluxOriginalError = new HiluxOriginalError();
      hiluxOriginalError.origErrorCode = origErrorCode;
      hiluxOriginalError.origErrorMessage = origErrorMessage;
      HiluxUniformError uniformError = errorToast.errorMapper.getUniformError(hiluxOriginalError);
      if (uniformError != null) {
        code = uniformError.code;
        message = uniformError.message;
      }
    }
    String toastMessage = "";
    // A mapped code is appended in parentheses. For example, an empty mapped message, original
    // "Timeout" and code "E100" give "Timeout(E100)".
    if (!TextUtils.isEmpty(code)) {
      toastMessage = (TextUtils.isEmpty(message) ? origErrorMessage : message) + "(" + code + ")";
    } else {
      toastMessage = TextUtils.isEmpty(message) ? origErrorMessage : message;
    }

    if (NetworkStatusChecker.isNetworkConnected(errorToast.context)) {//网络正常
      builder.setIconType(4);//Tip Style
    } else {
      builder.setIconResource(R.drawable.laz_icon_no_network);
    }
    // If both the mapped and the original messages are empty, the localized retry network error
    // string is shown instead.
    builder.setMessage(TextUtils.isEmpty(toastMessage) ? errorToast.context.getString(R.string.laz_app_retry_network_error) : toastMessage);
    builder.setDuration(duration);
    // The toast is only built here; the caller has to show the returned display.
    return builder.build(errorToast.context);
  }
}
