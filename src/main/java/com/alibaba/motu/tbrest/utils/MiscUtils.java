/*
 * Groups unrelated static helpers: AES encryption to and from hex, mapping between Account and
 * AccountModel lists, reading payment parameters from an Intent's extras and URI into IntentData,
 * copying MtopResponse fields into stream response types, showing a styled toast, lenient JSON and
 * number parsing, gzip compression, and loading a bridge script from ZCache with an asset
 * fallback. The only shared state is lastToast, which lets showToast cancel the toast it showed
 * before. callJsonFunction is the only instance method and serves the ExprFunction interface. Most
 * helpers catch their own failures and return an empty string, null, zero or a default instead of
 * throwing.
 */
package com.alibaba.motu.tbrest.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.embed.WebStringUtils;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;
import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.fastjson.JSON;
import com.alvavia.android.compat.utils.ExceptionLogger;
import com.alvavia.android.payment.core.mode.entity.Cashier;
import com.alvavia.android.payment.payment.parser.IntentData;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprVar;
import com.taobao.android.dinamicx.expression.expr_v2.ExprFunction;
import com.taobao.message.orm_common.model.AccountModel;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.tao.log.TLog;
import com.taobao.tao.stream.MtopStreamResponse;
import com.taobao.tao.stream.StreamResponse;
import com.taobao.tao.stream.SuccessStreamResponse;
import com.taobao.zcache.ZCacheManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.network.StreamModeData;

import org.json.JSONObject;

/**
 * Implements ExprFunction only to supply callJsonFunction; every other member is static and needs
 * no instance.
 */
public final class MiscUtils implements ExprFunction {

  /**
   * Encrypts the platform-default-charset bytes of plainText with AES, using a key built from a
   * fixed string literal and the provider's default transformation for "AES", then renders the
   * ciphertext as uppercase hex. Any failure, including a null plainText, is reported through
   * ExceptionLogger under the "login" tag and returns an empty string, which callers cannot tell
   * apart from encrypting to nothing.
   */
  public static String aesEncrypt(String plainText) {
    try {
      byte[] keyBytes = "PLACEHOLDER_KEY_".getBytes();
      SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.ENCRYPT_MODE, key);
      byte[] result = cipher.doFinal(plainText.getBytes());

      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < result.length; i++) {
        // Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString gives "ff"
        // rather than "ffffffff". A one-digit result such as "a" for 10 gets a leading zero, so
        // every byte takes exactly two characters.
        String hex = Integer.toHexString(result[i] & 0xFF);
        if (hex.length() == 1) {
          sb.append("0");
        }
        sb.append(hex);
      }
      // Output is uppercase, and aesDecrypt reads it back with Integer.parseInt in radix 16, which
      // accepts either case.
      return sb.toString().toUpperCase();
    } catch (Throwable e) {
      ExceptionLogger.reportException("login", "AESUtil.encrypt", e);
    }
    return "";
  }

  /**
   * Reverses aesEncrypt: it turns hexText back into bytes two characters at a time, decrypts them
   * with the same key and transformation, and builds a String from the plaintext in the platform
   * default charset. Errors are reported under the "login" tag and give an empty string.
   */
  public static String aesDecrypt(String hexText) {
    try {
      byte[] keyBytes = "PLACEHOLDER_KEY_".getBytes();
      SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.DECRYPT_MODE, key);

      // encryptBytes stays null when hexText is null or has odd length; doFinal then rejects the
      // null input, and control falls to the catch and the empty-string return.
      byte[] encryptBytes = null;
      if(hexText != null) {
        int len = hexText.length();
        if(len % 2 != 1) {
          int resultLen = len / 2;
          encryptBytes = new byte[resultLen];

          // For "0AFF", resultLen is 2; the loop parses "0A" to 10 and "FF" to 255, which the byte
          // cast stores as -1. A pair that is not hex makes parseInt throw, which also ends in the
          // empty-string return.
          for (int i = 0; i != resultLen; ++i) {
            encryptBytes[i] = (byte) Integer.parseInt(hexText.substring(i * 2, i * 2 + 2), 16);
          }
        }
      }
      byte result[] = cipher.doFinal(encryptBytes);
      return new String(result);

    } catch (Throwable e) {
      ExceptionLogger.reportException("login", "AESUtil.decrypt", e);
    }
    return "";
  }

  /**
   * Joins the non-null arguments into one string, putting "->" before each. Map arguments are
   * rendered as JSON objects through org.json and everything else through toString. For ("a",
   * null, a map k=1) the result is ->a->{"k":1}. With no arguments, or only nulls, it returns an
   * empty string.
   */
  private static String buildLogMessage(Object... logArgs) {
    if (logArgs.length == 0) {
      return "";
    }

    StringBuilder logMsgBuilder = new StringBuilder();
    for (Object logMsgArgument : logArgs) {
      if (logMsgArgument == null) {
        continue;
      }

      String logMessage;
      if (logMsgArgument instanceof Map) {
        Map<?, ?> logArgsMap = (Map<?, ?>) logMsgArgument;
        logMessage = new JSONObject(logArgsMap).toString();
      } else {
        logMessage = logMsgArgument.toString();
      }

      logMsgBuilder.append("->").append(logMessage);
    }
    return logMsgBuilder.toString();
  }

  /**
   * Copies each non-null Account into a new AccountModel. A null accountId or data becomes an
   * empty string, and the create and modify times are stamped from AppUtils.now() instead of being
   * copied. Returns null, not an empty list, for null or empty input, so callers must check for
   * null.
   */
  public static ArrayList toAccountModels(List<Account> accounts) {
    if (accounts == null || accounts.size() <= 0) {
      return null;
    }
    ArrayList<AccountModel> accountModels = new ArrayList<AccountModel>();
    // The loop starts at size and decrements first, so for three accounts it visits indexes 2, 1
    // and 0 and the output comes out in reverse order; null entries are skipped.
    for (int i = accounts.size(); --i >= 0; ) {
      Account account = accounts.get(i);
      AccountModel accountModel = null;
      if (account != null) {
        accountModel = new AccountModel();
        accountModel.setAccountId(account.getAccountId() == null ? "" : account.getAccountId());
        accountModel.setAccountType(account.getAccountType());
        accountModel.setType(account.getType());
        accountModel.setSubType(account.getSubType());
        accountModel.setData(account.getData() == null ? "" : account.getData());
        accountModel.setExt(account.getExt());
        accountModel.setCreateTime(AppUtils.now());
        accountModel.setModifyTime(AppUtils.now());
        accountModel.setServerTime(account.getServerTime());
      }
      if (accountModel != null) {
        accountModels.add(accountModel);
      }
    }
    return accountModels;
  }

  /**
   * Maps AccountModel back to Account, also walking from the last element and skipping nulls, but
   * copying every field as it is, including the stored times and any null id or data. Passing a
   * list through toAccountModels and then through this method restores the original order, because
   * each method reverses it. Null or empty input again gives null.
   */
  public static ArrayList toAccounts(List<AccountModel> accountModels) {
    if (accountModels == null || accountModels.size() <= 0) {
      return null;
    }
    ArrayList<Account> accounts = new ArrayList<Account>();
    for (int i = accountModels.size(); --i >= 0; ) {
      AccountModel accountModel = accountModels.get(i);
      Account account = null;
      if (accountModel != null) {
        account = new Account();
        account.setAccountId(accountModel.getAccountId());
        account.setAccountType(accountModel.getAccountType());
        account.setType(accountModel.getType());
        account.setSubType(accountModel.getSubType());
        account.setData(accountModel.getData());
        account.setExt(accountModel.getExt());
        account.setCreateTime(accountModel.getCreateTime());
        account.setModifyTime(accountModel.getModifyTime());
        account.setServerTime(accountModel.getServerTime());
      }
      if (account != null) {
        accounts.add(account);
      }
    }
    return accounts;
  }

  /**
   * Fills a new IntentData from two sources: the extras first, then the data URI, whose query
   * values only fill string fields the extras left empty. The URI path chooses the cashier kind.
   * intent must be non-null, because getExtras is called on it directly.
   */
  public static IntentData parseIntentData(Intent intent) {
    IntentData intentData = new IntentData();

    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      intentData.checkoutOrderId = bundle.getString("checkoutOrderId");
      intentData.backUrl = bundle.getString("wxvBackURL");
      intentData.entranceName = bundle.getString("entranceName");
      intentData.isFullScreen = "true".equals(bundle.getString("nativeFullScreen"));
      intentData.prefetchId = bundle.getString("prefetchId");
      intentData.isMock = bundle.getBoolean("mock", false);
    }

    Uri intentUri = intent.getData();
    if (intentUri != null) {
      String path = intentUri.getPath();
      // Paths other than these two leave cashier at whatever value a new IntentData starts with.
      if ("/payment/cashier-polaris".equals(path)) {
        intentData.cashier = Cashier.Tradition;
      } else if ("/payment/cashier-mini".equals(path)) {
        intentData.cashier = Cashier.Mini;
      }

      // URIs with this scheme may wrap their real target in the __original_url__ query parameter.
      // It is decoded and parsed, and all later lookups in this branch read the query of the
      // wrapped URI. The cashier was already chosen from the outer path before this swap.
      if ("zaldelio".equals(intentUri.getScheme())) {

        if (!TextUtils.isEmpty(intentUri.getQueryParameter("__original_url__"))) {
          intentUri = Uri.parse(Uri.decode(intentUri.getQueryParameter("__original_url__")));
        }

        if (TextUtils.isEmpty(intentData.checkoutOrderId)) {
          intentData.checkoutOrderId = intentUri.getQueryParameter("checkoutOrderId");
        }

        if (TextUtils.isEmpty(intentData.prefetchId)) {
          intentData.prefetchId = intentUri.getQueryParameter("prefetchId");
        }

        if (TextUtils.isEmpty(intentData.backUrl)) {
          intentData.backUrl = intentUri.getQueryParameter("wxvBackURL");
        }

        // Unlike the other fields, isFullScreen is overwritten whenever a URI is present, so a
        // "true" extra is lost unless the URI also carries nativeFullScreen=true.
        intentData.isFullScreen = "true".equals(intentUri.getQueryParameter("nativeFullScreen"));
        if (TextUtils.isEmpty(intentData.entranceName)) {
          intentData.entranceName = intentUri.getQueryParameter("entranceName");
        }

        // Params are collected only when the map is null or empty, and the map is created first if
        // it is null.
        if (intentData.params == null || intentData.params.size() == 0) {
          if (intentData.params == null) {
            intentData.params = new HashMap<String, Object>();
          }

          String encodedQuery = intentUri.getEncodedQuery();
          if (!TextUtils.isEmpty(encodedQuery)) {
            // Splits the raw query on '&' and takes each name up to the first '=' in that segment,
            // or the whole segment when it has no '='. Values come decoded from getQueryParameter.
            // For "a=1&b&=x" the names are "a" and "b", and the empty name before "=x" is skipped.
            // A repeated name keeps the first value, because getQueryParameter returns the first
            // match.
            int start = 0;
            do {
              int next = encodedQuery.indexOf('&', start);
              if (next == -1) {
                next = encodedQuery.length();
              }

              int end = encodedQuery.indexOf('=', start);
              if ((end > next) || (end == -1)) {
                end = next;
              }

              String name = encodedQuery.substring(start, end);

              if (!TextUtils.isEmpty(name)) {
                String value = intentUri.getQueryParameter(name);

                intentData.params.put(name, value);
              }

              start = next + 1;
            } while (start < encodedQuery.length());
          }
        }

        // A true mock extra wins. Otherwise the URI's mock parameter decides, and
        // getBooleanQueryParameter treats "false" and "0" as false and any other present value as
        // true.
        if (!intentData.isMock) {
          intentData.isMock = intentUri.getBooleanQueryParameter("mock", false);
        }

      } else {
        // URIs with any other scheme fill the same fields the same way, but they are read as given
        // without unwrapping __original_url__. This path check repeats the one above and reaches
        // the same result.
        String path2 = intentUri.getPath();
        if ("/payment/cashier-polaris".equals(path2)) {
          intentData.cashier = Cashier.Tradition;
        } else if ("/payment/cashier-mini".equals(path2)) {
          intentData.cashier = Cashier.Mini;
        }

        if (TextUtils.isEmpty(intentData.checkoutOrderId)) {
          intentData.checkoutOrderId = intentUri.getQueryParameter("checkoutOrderId");
        }

        if (TextUtils.isEmpty(intentData.prefetchId)) {
          intentData.prefetchId = intentUri.getQueryParameter("prefetchId");
        }

        if (TextUtils.isEmpty(intentData.backUrl)) {
          intentData.backUrl = intentUri.getQueryParameter("wxvBackURL");
        }

        intentData.isFullScreen = "true".equals(intentUri.getQueryParameter("nativeFullScreen"));
        if (TextUtils.isEmpty(intentData.entranceName)) {
          intentData.entranceName = intentUri.getQueryParameter("entranceName");
        }

        if (!intentData.isMock) {
          intentData.isMock = intentUri.getBooleanQueryParameter("mock", false);
        }

        if (intentData.params == null || intentData.params.size() == 0) {
          if (intentData.params == null) {
            intentData.params = new HashMap<String, Object>();
          }

          String encodedQuery2 = intentUri.getEncodedQuery();
          if (!TextUtils.isEmpty(encodedQuery2)) {
            // Splits the query the same way as the other branch, except that a wh_weex parameter
            // is always stored as "true", whatever value the URI carried.
            int start2 = 0;
            do {
              int next = encodedQuery2.indexOf('&', start2);
              if (next == -1) {
                next = encodedQuery2.length();
              }

              int end = encodedQuery2.indexOf('=', start2);
              if ((end > next) || (end == -1)) {
                end = next;
              }

              String name = encodedQuery2.substring(start2, end);

              if (!TextUtils.isEmpty(name)) {
                String value = intentUri.getQueryParameter(name);

                if ("wh_weex".equals(name)) {
                  value = "true";
                }
                intentData.params.put(name, value);
              }

              start2 = next + 1;
            } while (start2 < encodedQuery2.length());
          }
        }
      }
    }

    return intentData;
  }


  /**
   * json函数，json.stringify(json)、json.parse(jsonStr)
   */
  @Override
  public DXExprVar callJsonFunction(int argc, DXExprVar[] args, String name) throws DXExprFunctionError {

    // Requires at least one argument and an argc equal to the array length, then dispatches on
    // name. Only args[0] is read; further arguments are accepted and ignored.
    if (argc == 0) {
      throw new DXExprFunctionError("argc == 0");
    }

    if (args.length != argc) {
      throw new DXExprFunctionError("args == null || args.length != argc");
    }

    DXExprVar arg1 = args[0];

    switch (name) {
      case "parse":
        if (arg1 == null || !arg1.isString()) {
          throw new DXExprFunctionError("args[0] not string");
        }
        // The parsed fastjson object is returned wrapped as an object value, so a later stringify
        // call can serialise it again with toJSONString.
        return DXExprVar.ofObject(JSON.parseObject(arg1.getString()));

      case "stringify":
        if (arg1 == null || !arg1.isObject() || arg1.getObject() == null) {
          throw new DXExprFunctionError("args[0] not object");
        }
        return DXExprVar.ofString(arg1.getObject().toJSONString());
      default:
        // Any other name, such as "keys", raises an error that includes the name.
        throw new DXExprFunctionError(WebStringUtils.concat("can not find function on JSON:", name));
    }
  }

  /**
   * Copies status and header fields from an MtopResponse into a new StreamResponse, keeping retMsg
   * as received. receivedDataCounts is taken from validCount only when stream data exists. A null
   * response gives an empty StreamResponse rather than null, so callers always get an object back.
   */
  public static StreamResponse toStreamResponse(MtopResponse response) {
    StreamResponse streamResponse = new StreamResponse();
    if (response == null) {
      return streamResponse;
    }
    streamResponse.headerFields = response.getHeaderFields();
    streamResponse.retCode = response.getRetCode();
    streamResponse.retMsg = response.getRetMsg();
    streamResponse.mappingCode = response.mappingCode;
    streamResponse.responseCode = response.getResponseCode();
    streamResponse.mtopStat = response.getMtopStat();

    StreamModeData streamModeData = response.getStreamModeData();
    if (streamModeData != null) {
      streamResponse.receivedDataCounts = streamModeData.validCount;
    }

    return streamResponse;
  }

  /**
   * Performs the same copy as toStreamResponse into the success type, except that retMsg is forced
   * to "SUCCESS" whatever the response held.
   */
  public static SuccessStreamResponse toSuccessStreamResponse(MtopResponse response) {
    SuccessStreamResponse streamResponse = new SuccessStreamResponse();
    if (response == null) {
      return streamResponse;
    }
    streamResponse.headerFields = response.getHeaderFields();
    streamResponse.retCode = response.getRetCode();
    streamResponse.retMsg = "SUCCESS";
    streamResponse.mappingCode = response.mappingCode;
    streamResponse.responseCode = response.getResponseCode();
    streamResponse.mtopStat = response.getMtopStat();

    StreamModeData streamModeData = response.getStreamModeData();
    if (streamModeData != null) {
      streamResponse.receivedDataCounts = streamModeData.validCount;
    }
    return streamResponse;
  }

  /**
   * Copies a wider set of fields, including api, version, the byte body and ret. From the stream
   * data it takes currentId instead of validCount. A null response again gives an empty object.
   */
  public static MtopStreamResponse toMtopStreamResponse(MtopResponse response) {
    MtopStreamResponse streamResponse = new MtopStreamResponse();
    if (response == null) {
      return streamResponse;
    }

    streamResponse.api = response.getApi();
    streamResponse.v = response.getV();
    streamResponse.bytedata = response.getBytedata();
    streamResponse.retMsg = response.getRetMsg();
    streamResponse.retCode = response.getRetCode();
    streamResponse.responseCode = response.getResponseCode();
    streamResponse.headerFields = response.getHeaderFields();
    streamResponse.ret = response.getRet();
    streamResponse.mtopStat = response.getMtopStat();
    StreamModeData streamModeData = response.getStreamModeData();
    if (streamModeData != null) {
      streamResponse.currentId = streamModeData.currentId;
    }

    return streamResponse;
  }

  /**
   * Inflates the share toast layout and sets the HTML-derived text only when it is non-empty,
   * otherwise leaving the layout's own text. The toast sits at bottom centre, raised by
   * paddingBottom pixels.
   */
  private static Toast makeToast(Context context, Spanned result, int paddingBottom) {
    Toast toast;
    View toastLayout = LayoutInflater.from(context).inflate(R.layout.share_toast_layout, null);

    TextView textView = (TextView) toastLayout.findViewById(R.id.share_toast_text);
    if (!TextUtils.isEmpty(result)) {
      textView.setText(result);
    }
    ImageView iconImg = (ImageView) toastLayout.findViewById(R.id.share_toast_icon);

    toast = new Toast(context);
    toast.setView(toastLayout);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, paddingBottom);

    return toast;
  }

  /**
   * Holds the most recent toast through a weak reference, so showToast can cancel it before
   * showing another without keeping it alive once nothing else refers to it.
   */
  private static WeakReference lastToast;

  /**
   * The bottom offset is read before the try, so a null context or a missing dimension throws to
   * the caller. Everything after that point fails silently, including HTML parsing of message,
   * where tags such as <b> are rendered. The order cancel, show, then record ensures at most one
   * toast from this method is visible.
   */
  public static void showToast(final Context context, final String message){

    int dimensionPixel = (int) context.getResources().getDimension(R.dimen.share_toast_bottom_space);

    try {
      if(lastToast != null && lastToast.get() != null){
        ((Toast)lastToast.get()).cancel();
      }
      Toast toast = makeToast(context, Html.fromHtml(message), dimensionPixel);
      toast.show();

      lastToast = new WeakReference(toast);
    } catch (Exception e) {
    }
  }

  /**
   * Looks up addSuppressed by reflection, so a runtime without that method throws
   * NoSuchMethodException, which is swallowed. Any failure during invocation is ignored as well,
   * and target simply gets no suppressed entry.
   */
  public static void addSuppressed(Throwable target, Throwable suppressed) {
    try {
      Method addSuppressed = Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class);
      addSuppressed.invoke(target, suppressed);
    } catch (Exception e) {
    }
  }

  /**
   * Returns the value's toString, so numbers and nested objects come back in their text form. A
   * missing key, a null value or a null json all give an empty string.
   */
  public static String getJsonString(String key, com.alibaba.fastjson.JSONObject json) {
    try {
      Object value = json.get(key);
      return value == null ? "" : value.toString();
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Converts the value with fastjson's castToBoolean. A missing key, a null json, a value it
   * cannot convert, or a null cast result that fails unboxing all end as false.
   */
  public static boolean isJsonTrue(com.alibaba.fastjson.JSONObject json, String key) {
    try {
      Object value = json.get(key);
      return value == null ? false : com.alibaba.fastjson.util.TypeUtils.castToBoolean(value);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * The default comes first in the argument list. It is returned for null, empty, non-numeric or
   * out-of-range text: ("7", 3) gives 7, while ("7.5", 3) gives 3.
   */
  public static int parseIntOrDefault(int defaultValue, String value) {
    if (TextUtils.isEmpty(value)) {
      return defaultValue;
    }
    try {
      return Integer.parseInt(value);
    } catch (Throwable e) {
      return defaultValue;
    }
  }

  /**
   * Null or empty text returns 0 silently. Unparseable text such as "abc" is reported under the
   * "trafficx" tag before returning 0, so only malformed input gets logged.
   */
  public static float parseFloatSafe(String value) {
    if (!TextUtils.isEmpty(value)) {
      try {
        return Float.parseFloat(value);
      } catch (Throwable e) {
        ExceptionLogger.reportException("trafficx", "NumberUtils.parseFloat", e);
      }
    }
    return 0.0f;
  }

  /**
   * Compares strings literally, so only exactly "0" and "0.0" count as zero; "0.00", "-0", " 0"
   * and null all return true.
   */
  public static boolean isNonZero(String value) {
    return !"0".equals(value) && !"0.0".equals(value);
  }

  /**
   * Logs msg as an error under the "CrashReport" tag, with the arguments flattened by
   * buildLogMessage. If building or logging throws, the throwable goes to the call in the catch
   * instead of propagating.
   */
  public static void logCrashReport(String msg, Object... logArgs) {
    try {
      String logMessage = buildLogMessage(logArgs);
      TLog.loge("CrashReport", msg, logMessage);
    } catch (Throwable e) {
      androidx.preference.f_2.q(e);
    }
  }

  /**
   * Returns null or empty input unchanged rather than producing a gzip header around zero bytes.
   * Otherwise it compresses into memory, using the input length as the stream's buffer size, and
   * returns null if writing fails.
   */
  public static byte[] gzipCompress(byte[] in) {
    if (in == null || in.length == 0) {
      return in;
    } else {
      ByteArrayOutputStream byteArrayOutputStream = null;
      GZIPOutputStream gzipOutputStream = null;

      try {
        byteArrayOutputStream = new ByteArrayOutputStream();
        gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream, in.length);
        gzipOutputStream.write(in);
        // finish must run before toByteArray so the final deflate block and the gzip trailer are
        // in the buffer. Both streams are closed only in finally, after the bytes have been taken.
        gzipOutputStream.finish();
        return byteArrayOutputStream.toByteArray();
      } catch (Exception e) {
        return null;
      } finally {
        if (gzipOutputStream != null) {
          try {
            gzipOutputStream.close();
          } catch (IOException ignored) {
          }
        }

        if (byteArrayOutputStream != null) {
          try {
            byteArrayOutputStream.close();
          } catch (IOException ignored) {
          }
        }

      }
    }
  }

  /**
   * Reads a cached resource as UTF-8 text. Returns null when the URL is not cached, when the
   * resource or its stream is missing, or when reading throws IOException.
   */
  public static String readZCacheText(String url) {
    ZCacheManager innerZCache = ZCacheManager.getInstance();
    if (!ZCacheManager.isCached(url)) {
      return null;
    }

    ZCacheResourceResponse phaBridgeResponse = ZCacheManager.getResource(url);
    if (phaBridgeResponse == null || phaBridgeResponse.inputStream == null) {
      return null;
    }

    try {
      return com.alibaba.analytics.core.device.IoUtils.readText(
          new InputStreamReader(phaBridgeResponse.inputStream, Charset.forName("UTF-8")));
    } catch (IOException ignored) {
    }
    return null;
  }

  /**
   * Returns the cached script when it is non-empty, and only on that path fires
   * AggregateMonitor.triggerDebugHook. The asset fallback is tried only when PhaManager has a
   * context. A null result means no context was available; an empty string means the asset could
   * not be read.
   */
  public static String loadPhaBridgeScript() {
    // 从 ZCache 读取

    String phaBridgeScript = readZCacheText("//g.alicdn.com/pha/pha-bridge/pha_bridge.js");
    if (!TextUtils.isEmpty(phaBridgeScript)) {
      AggregateMonitor.triggerDebugHook();
      return phaBridgeScript;
    }

    // ZCache 读取失败，从本地文件读取

    if (PhaManager.getInstance().getContext() != null) {
      String phaBridgeFileName = TextUtils.isEmpty("pha-bridge.js") ? null : "pha-bridge.js";
      if (!TextUtils.isEmpty(phaBridgeFileName)) {
        // Resetting to an empty string before the read makes an IOException return "" instead of
        // the cache result or null.
        phaBridgeScript = "";
        try {
          phaBridgeScript = com.alibaba.analytics.core.device.IoUtils.readText(PhaManager.getInstance().getContext().getAssets().open(phaBridgeFileName));
        } catch (IOException ioException) {
        }
        return phaBridgeScript;
      }
    }
    return null;
  }

}
