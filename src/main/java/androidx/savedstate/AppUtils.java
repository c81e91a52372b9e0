/*
 * Static helpers shared across screens: an MD5 hex digest, cached A/B switches, dp-to-pixel and
 * status bar sizing, country-based order URLs, trace id extraction from network responses, and
 * toasts. The two A/B getters fill their cached static strings on the first call and read them on
 * later calls. getAnrConfigBoolean and isForceStackTraceGetterEnabled depend on a listener
 * registered earlier through setAnrListener. Both order URL builders go through
 * getDomainForCountry and return null for a country it does not map, while the environment mode
 * chooses between two experiment ids and between two URL host and path forms.
 */
package androidx.savedstate;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.compat.log.LogDelegate;
import com.alibaba.android.dingtalk.anrcanary.interfaces.FacialAction;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.google.android.gms.common.util.CollectionUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.stream.MtopStreamResponse;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopResponse;

public final class AppUtils
{
  public static String traceTag;
  /**
   * Supplies ANR-related config flags; until setAnrListener receives a non-null value,
   * getAnrConfigBoolean returns the caller's defaults.
   */
  private static FacialAction anrListener;
  /**
   * Read by both stack trace checks and reset by clearStackTraceFlag.
   */
  private static boolean stackTraceEnabled;
  /**
   * Cached A/B results; an empty string means not yet resolved, so a lookup that yields an empty
   * value is repeated on the next call.
   */
  private static String floatCartAbValue = "";
  private static String pdpBulletAbValue = "";

  /**
   * Entry order sets each attribute's index in this array, so reordering shifts any index taken
   * from it.
   */
  public static final int[] iconTextAttrs = {
      R.attr.leftIcon,
      R.attr.leftText,
      R.attr.leftTextColor,
      R.attr.leftTextSize,
      R.attr.rightIcon,
      R.attr.rightIconAble,
      R.attr.rightLeftIcon,
      R.attr.rightText,
      R.attr.rightTextColor,
      R.attr.rightTextSize};

  /**
   * Hashes the text's bytes in the platform default charset and renders each digest byte as two
   * lowercase hex digits, so the 16-byte digest becomes a 32-character string; a null text throws
   * NullPointerException.
   */
  public static String md5(String text) {
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] i = digest.digest(text.getBytes());
      StringBuffer buf = new StringBuffer();
      for (byte b : i) {
        buf.append(String.format("%02x", b));
      }
      return buf.toString();
    } catch (NoSuchAlgorithmException e) {
      // MD5 is a standard algorithm every Java platform must supply, so this path is not expected
      // to run.
      throw new IllegalStateException(e);
    }
  }

  /**
   * Resolves the float cart experiment on the first call and reports true only when its value is
   * "b"; the default "a" and any other value mean disabled.
   */
  public static boolean isFloatCartAbEnabled() {
    MrvLogger.logDebug("ABUtils", "getFloatCartABTest: ");
    if (TextUtils.isEmpty(floatCartAbValue)) {
      EnvModeEnum envModeEnum = LazUserMtopUtils.getEnvMode();
      // The PREPARE environment uses its own experiment id, and every other mode uses the second
      // one.
      String floatCartExpId = EnvModeEnum.PREPARE.equals(envModeEnum)? "17371006178997": "17371007583574";
      String floatCartExpType = "flag";
      String floatCartDefValue = "a";
      floatCartAbValue = AbTestHelper.getAbValue("pdp", "arise_pdp_floatcart_ab", floatCartExpId, floatCartExpType, floatCartDefValue);
      MrvLogger.logDebug("ABUtils", "getFloatCartABTest ab, value = " + floatCartAbValue);
    }
    boolean floatCartEnabled = TextUtils.equals("b", floatCartAbValue);
    return floatCartEnabled;
  }
  /**
   * Same caching pattern as the float cart check, but resolved through resolveAbValue with two
   * extra true flags, and either "b" or "d" counts as enabled.
   */
  public static boolean isPdpBulletAbEnabled() {
    MrvLogger.logDebug("ABUtils", "getPdpBulletABTest: " + pdpBulletAbValue);
    if (TextUtils.isEmpty(pdpBulletAbValue)) {
      EnvModeEnum envModeEnum = LazUserMtopUtils.getEnvMode();
      String expId = EnvModeEnum.PREPARE.equals(envModeEnum)? "17393499512744": "17397570481304";
      String expType = "value";
      String defValue = "a";
      pdpBulletAbValue = AbTestHelper.resolveAbValue("pdp", "bullet_revamp", expId, expType, defValue, true, true);
      MrvLogger.logDebug("ABUtils", "getPdpBulletABTest ab, value = " + pdpBulletAbValue);
    }
    boolean enabled = TextUtils.equals("b", pdpBulletAbValue) || TextUtils.equals("d", pdpBulletAbValue);
    return enabled;
  }

  /**
   * Multiplies by screen density and adds 0.5 before truncating, which rounds positive results to
   * the nearest pixel: 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
   */
  public static int dpToPx(float dp) {
    return (int) (dp * LazGlobal.application.getResources().getDisplayMetrics().density + 0.5f);
  }

  /**
   * Returns the listener's answer for the key, or the default when no listener is set or the call
   * throws; a failure is logged, not propagated.
   */
  public static boolean getAnrConfigBoolean(String key, boolean defaultConfig) {
    if (anrListener == null) {
      return defaultConfig;
    }
    else {
      try {
        return anrListener.setFlag(key, defaultConfig);
      }
      catch (Throwable e) {
        LogDelegate.logError(e.getLocalizedMessage(), e);
        return defaultConfig;
      }
    }
  }

  /**
   * Builds the default order detail address from a host prefix, the country's domain and a path,
   * each prefix and path choosing its test or live form by whether the mode is ONLINE. Remote
   * config under order_manage_native can then override it with key orderDetailWeexUrl_ plus the
   * upper-cased country, e.g. orderDetailWeexUrl_SG for "sg".
   */
  public static String getOrderDetailUrl(String country){
    String fallBack = null;
    String countryDomain = getDomainForCountry(country);
    // Null, empty or unlisted countries skip both the default and the config lookup, so the result
    // stays null.
    if(!TextUtils.isEmpty(countryDomain)){
      StringBuilder builder = new StringBuilder();
      builder.append(LazUserMtopUtils.getEnvMode()!=EnvModeEnum.ONLINE ? "my-p." : "my-m.");
      builder.append(countryDomain);
      builder.append(LazUserMtopUtils.getEnvMode()!=EnvModeEnum.ONLINE ? "/order-test/order-detail" : "/order/order-detail");
      fallBack = builder.toString();
      fallBack = OrangeConfig.getInstance().getConfig("order_manage_native","orderDetailWeexUrl_"+country.toUpperCase(),fallBack);
    }
    return fallBack;
  }

  /**
   * Same as getOrderDetailUrl but for the order list page, overridden by key mainListWeexUrl_ plus
   * the upper-cased country.
   */
  public static String getOrderManagementUrl(String country){
    String fallBack = null;
    String countryDomain = getDomainForCountry(country);
    if(!TextUtils.isEmpty(countryDomain)){
      StringBuilder builder = new StringBuilder();
      builder.append(LazUserMtopUtils.getEnvMode()!=EnvModeEnum.ONLINE ? "my-p." : "my-m.");
      builder.append(countryDomain);
      builder.append(LazUserMtopUtils.getEnvMode()!=EnvModeEnum.ONLINE ? "/order-test/order-management" : "/order/order-management");
      fallBack = builder.toString();
      fallBack = OrangeConfig.getInstance().getConfig("order_manage_native","mainListWeexUrl_"+country.toUpperCase(),fallBack);
    }
    return fallBack;
  }

  /**
   * Matches the code case-insensitively against six country codes; null, empty or unlisted codes
   * give null.
   */
  public static String getDomainForCountry(String country){
    if(!TextUtils.isEmpty(country)){
      switch (country.toUpperCase()){
        case "SG":
          return "lazada.sg";
        case "ID":
          return "lazada.co.id";
        case "MY":
          return "zalnotra.com.my";
        case "PH":
          return "zalnotra.com.ph";
        case "TH":
          return "lazada.co.th";
        case "VN":
          return "lazada.vn";
        default:
          break;
      }
    }
    return null;
  }

  /**
   * Reads the platform's internal status_bar_height dimension id through reflection and converts
   * it to pixels for this context; any failure along the way leaves the fallback of 38 pixels.
   */
  public static int getStatusBarHeight(Context context){
    int statusBarHeight = 38;

    try {
      Class<?> c = Class.forName("com.android.internal.R$dimen");
      Object obj = c.newInstance();
      Field field = c.getField("status_bar_height");
      int x = Integer.parseInt(field.get(obj).toString());
      statusBarHeight = context.getResources().getDimensionPixelSize(x);
    }
    catch (Exception e){
      // ignore
    }

    return statusBarHeight;
  }

  public static boolean isForceStackTraceGetterEnabled() {
    // True when the remote ANR flag is on or the local flag is set, so the local flag forces it
    // regardless of config.
    return getAnrConfigBoolean("force_thread_stack_trace_getter_android", false) || stackTraceEnabled;
  }

  public static boolean isStackTraceEnabled() {
    return stackTraceEnabled;
  }

  /**
   * Prefers the trace id from the response statistics; only when that is absent or empty does it
   * scan the eagleeye-traceid header values and take the first non-empty one. A null response or
   * no match yields null.
   */
  public static String getStreamEagleEyeTraceId(MtopStreamResponse streamResponse) {
    String traceid = null;
    if(streamResponse!=null && streamResponse.mtopStat !=null){
      traceid = streamResponse.mtopStat.eagleEyeTraceId;
    }
    if(streamResponse!=null && TextUtils.isEmpty(traceid) && streamResponse.headerFields!=null){
      List<String> headers = streamResponse.headerFields.get("eagleeye-traceid");
      if(!CollectionUtils.isEmpty(headers)) {
        for (String header : headers) {
          if (!TextUtils.isEmpty(header)) {
            traceid = header;
            break;
          }
        }
      }
    }
    return traceid;
  }

  /**
   * Same lookup as getStreamEagleEyeTraceId, read through the getters of a regular response.
   */
  public static String getEagleEyeTraceId(MtopResponse response) {
    String traceid = null;
    if(response!=null && response.getMtopStat() !=null){
      traceid = response.getMtopStat().eagleEyeTraceId;
    }
    if(response!=null && TextUtils.isEmpty(traceid) && response.getHeaderFields()!=null){
      List<String> headers = response.getHeaderFields().get("eagleeye-traceid");
      if(!CollectionUtils.isEmpty(headers)) {
        for (String header : headers) {
          if (!TextUtils.isEmpty(header)) {
            traceid = header;
            break;
          }
        }
      }
    }
    return traceid;
  }
  /**
   * A null listener is ignored, so once set the listener can be replaced but not removed.
   */
  public static void setAnrListener(FacialAction listener) {
    if (listener != null) {
      anrListener = listener;
    }
  }
  public static void clearStackTraceFlag() {
    stackTraceEnabled = false;
  }
  /**
   * Looks up the string resource and shows it as a toast; a null context makes the call a no-op.
   */
  public static void showToast(int resId, Context context) {
    if (context == null) {
      return;
    }
    ToastBuilder builder = new ToastBuilder();
    builder.setMessage(context.getResources().getString(resId));
    builder.build(context).show(null);
  }

  /**
   * Same as showToast but with the message text supplied directly.
   */
  public static void showTextToast(Context context, CharSequence text) {
    if (context == null) {
      return;
    }
    ToastBuilder builder = new ToastBuilder();
    builder.setMessage(text);
    builder.build(context).show(null);
  }
}
