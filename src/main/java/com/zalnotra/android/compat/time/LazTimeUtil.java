/*
 * Estimates the server's clock as the device clock plus a stored offset in milliseconds. The first
 * getServerTimeMillis call loads a cached offset from SharedPreferences when none is known in
 * memory, then submits a ServerTimeTask to the thread pool. That task calls requestServerTime,
 * whose listener computes the new offset and writes it to memory and to the same preferences key.
 * The static fields serverTimeDiff, prefs and requested are shared by all of these paths.
 */
package com.zalnotra.android.compat.time;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.SpUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import org.json.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public final class LazTimeUtil {
  public static final int DEFAULT_FLAG = 0;
  /**
   * Zero means no offset is known yet, and getServerTimeMillis then falls back to the cached
   * value.
   */
  public static long serverTimeDiff = 0;

  private static SharedPreferences prefs;

  /**
   * Set by the first getServerTimeMillis call, so later calls skip both the cache read and the
   * network request.
   */
  private static boolean requested = false;

  private static IRemoteBaseListener listener =  new IRemoteBaseListener() {
    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
      MrvLogger.logInfo("LazTimeUtil", "onError: code" + mtopResponse.getRetCode() + " msg=" + mtopResponse.getRetMsg());
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
      MrvLogger.logInfo("LazTimeUtil", "onSuccess");
      try {
        JSONObject jsonObject = mtopResponse.getDataJsonObject();
        long serverTimestamp = jsonObject.optLong("serverTime", 0);
        MrvLogger.logInfo("LazTimeUtil", "onSuccess---serverTimestamp:" + serverTimestamp);

        // A missing or zero serverTime leaves the previous offset unchanged.
        if (serverTimestamp != 0) {
          // For example, a server time of 1000500 against a device time of 1000000 gives an offset
          // of 500, so later reads add 500 ms.
          serverTimeDiff = serverTimestamp - System.currentTimeMillis();
          LazTimeUtil.saveServerTimeDiff(serverTimeDiff);
        }
      } catch (Throwable t) {
        MrvLogger.reportException("LazTimeUtil", "mtopListener.onSuccess", t);
      }

    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
      MrvLogger.logInfo("LazTimeUtil", "onSystemError: code" + mtopResponse.getRetCode() + " msg=" + mtopResponse.getRetMsg());
    }
  };

  static void saveServerTimeDiff(long diff) {
    // Opened lazily with the same name and key that getServerTimeMillis reads, so a saved offset
    // survives restarts.
    if (prefs == null) {
      prefs = LazGlobal.application.getSharedPreferences("global_time_name_space", Context.MODE_PRIVATE);
    }
    SpUtils.commitSafely(prefs.edit().putLong("cached_diff_time", diff));
  }

  public static long getServerTimeMillis() {
    if (!requested) {
      requested = true;
      // An offset already in memory takes priority; the cache is read only while the offset is
      // still zero.
      if (serverTimeDiff == 0) {
        if (prefs == null) {
          prefs = LazGlobal.application.getSharedPreferences("global_time_name_space", Context.MODE_PRIVATE);
        }
        serverTimeDiff =  prefs.getLong("cached_diff_time", 0);
      }
      // The request is asynchronous, so this first call returns a time based on the cached offset,
      // and the fresh offset applies only after a successful response.
      TaskExecutor.executeOnPool((byte) 1, new ServerTimeTask());
    }
    return System.currentTimeMillis() + serverTimeDiff;
  }

  static void requestServerTime() {
    try {
      MtopRequest request = new MtopRequest();
      request.setApiName("mtop.arise.member.user.biz.getServerTime");
      request.setVersion("1.0");
      request.setNeedEcode(false);
      request.setData("{}");

      MtopBusiness business = MtopBusiness.build(MtopProvider.getMtop(), request);
      business.reqMethod(MethodEnum.GET);
      business.retryTime(3);
      business.registerListener(listener);
      business.startRequest();
    } catch (Exception e) {
      MrvLogger.reportException("LazTimeUtil", "LazTimeUtil.requestServerTimestamp", e);
    }
  }

  /** The current time by the server's clock (the device clock plus the known offset). */
  public static long getCurrentTime() {
    return getServerTimeMillis();
  }

  /**
   * Another name for getServerTimeMillis, including its one-time cache load and request on the
   * first call.
   */
  public static long getServerTime() {
    return getServerTimeMillis();
  }

  /**
   * Same result as getServerTimeMillis.
   */
  public static long currentTimeMillis() {
    return getServerTimeMillis();
  }
}
