/*
 * Decides whether an image URL may be served as AVIF and, if so, rewrites it. preCheck walks fixed
 * gates: the dynamic feature, config enable, country, the type and host lists, the decoder check
 * and the degrade flag. It returns an empty string only when all of them pass. toAvifUrl then
 * unifies the domain, requires an exact host match, may append _.webp, and swaps a replaceable
 * suffix for avif. Otherwise it throws an Exception whose message names the failing step.
 */
package com.zalnotra.android.phenix.avif;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.phenix.UnifiedDomainConverger;
import com.zalnotra.core.Config;

import java.util.List;

public final class LazAvifHelper {

  /**
   * Result codes for the config gates; preCheck returns failures by enum name, not by desc.
   */
  public static enum CheckRet {
    SUCCESS("0"),

    TYPE_INVALID("1001"),
    CFG_NULL("1001"),
    CFG_DISABLE("1002"),
    CFG_MISS_MATCH_COUNTRY("1003"),
    CFG_REPLACE_TAILS_INVALID("1004"),
    CFG_REPLACE_HOST_INVALID("1005"),
    CFG_AVIF_AB_INVALID("1006");

    String desc;

    CheckRet(String desc) {
      this.desc = desc;
    }
  }

  /**
   * Returns the reason for the first failing gate, so later gates are not evaluated.
   */
  public static String preCheck() {
    if (!ChameleonDimens.isDynamicFeatureAvailable("mrvandroid_avsdk_dynamic")) {
      return "dynamic_feature_unavailable";
    }

    CheckRet ret;
    LazAvifCfg config = LazAvifCfgManager.INSTANCE.getConfig2();

    if (config == null) {
      ret = CheckRet.CFG_NULL;
    } else if (!config.getEnable()) {
      ret = CheckRet.CFG_DISABLE;
    } else if (!config.isHitWithCountry()) {
      ret = CheckRet.CFG_MISS_MATCH_COUNTRY;
    } else if (config.getReplaceableAVIFTypes() == null || config.getReplaceableAVIFTypes().isEmpty()) {
      ret = CheckRet.CFG_REPLACE_TAILS_INVALID;
    } else if (config.getReplaceableAVIFHosts() == null || config.getReplaceableAVIFHosts().isEmpty()) {
      ret = CheckRet.CFG_REPLACE_HOST_INVALID;
    } else {
      ret = CheckRet.SUCCESS;
    }

    if (Config.DEBUG) {
      AppLogger.logInfo("LazAvifHelper", "preCheck:" + ret);
    }
    if (CheckRet.SUCCESS != ret) {
      return ret.name();
    }
    if (!com.taobao.pexode.a_2.a(LazAvifDecoder.AvifMimeTypes.AVIF_MIME_TYPE)) {
      return "decoder_unavailable";
    }

    if (LazAvifDecoder.degraded.get()) {
      return "already_degraded";
    }

    return "";
  }

  public static String toAvifUrl(String oriUrl) throws Exception {
    String preCheckStr = preCheck();
    if (!TextUtils.isEmpty(preCheckStr)) {
      throw new Exception(preCheckStr);
    }

    String globalReporterRet = "unknown";
    try {
      LazAvifCfg config = LazAvifCfgManager.INSTANCE.getConfig2();
      String targetUrl = oriUrl;

      // Matching runs on the unified-domain URL; the first configured host equal to its host wins,
      // and empty entries are skipped.
      List<String> hosts = config.getReplaceableAVIFHosts();
      String imgHost = "";
      if (null != hosts && !hosts.isEmpty()) {
        long beginUnified = System.currentTimeMillis();
        targetUrl = UnifiedDomainConverger.toUnifiedDomainUrl(oriUrl);
        if (Config.DEBUG) {
          AppLogger.logDebug("LazAvifHelper",
              "inspectFinalUrl,unifiedDomainUrl:" + targetUrl + "\n,cost:" + (System.currentTimeMillis() - beginUnified) + "---oriUrl:" + oriUrl);
        }

        if (!TextUtils.isEmpty(targetUrl)) {
          INNER:
          for (int i = 0; i < hosts.size(); i++) {
            if (TextUtils.isEmpty(hosts.get(i))) {
              continue;
            }
            Uri uri = Uri.parse(targetUrl);
            if (uri != null && !TextUtils.isEmpty(uri.getHost()) && TextUtils.equals(uri.getHost(), hosts.get(i))) {
              imgHost = hosts.get(i);
              break INNER;
            }
          }
        }
      }

      if (TextUtils.isEmpty(imgHost)) {
        if (Config.DEBUG) {
          AppLogger.logInfo("LazAvifHelper", "host_miss_match:" + oriUrl + "\n---targetUrl:" + targetUrl);
        }
        globalReporterRet = "host_miss_match";
        throw new Exception(globalReporterRet);
      }

      List<String> addWebpTails = config.getAddWebp();
      List<String> addWebpHost = config.getAddWebpHost();
      if (null != addWebpTails
          && !addWebpTails.isEmpty()
          && null != addWebpHost
          && !addWebpHost.isEmpty()) {
        INNER:
        for (String tail : addWebpTails) {
          if (TextUtils.isEmpty(tail)) {
            continue;
          }
          if (targetUrl.endsWith(tail) && !targetUrl.contains(".webp")) {
            if (Config.DEBUG) {
              AppLogger.logInfo("LazAvifHelper", "add webp---addWebpHost:" + addWebpHost + "---targetUrl:" + targetUrl);
            }
            if (addWebpHost.contains(imgHost)) {
              targetUrl = targetUrl + "_.webp";
              break INNER;
            }
          }
        }
      }

      String suffix = "";
      List<String> tails = config.getReplaceableAVIFTypes();
      if (null != tails && !tails.isEmpty()) {
        INNER1:
        for (int i = 0; i < tails.size(); i++) {
          if (TextUtils.isEmpty(tails.get(i))) {
            continue;
          }

          // The first listed suffix that the URL ends with is used, so list order matters when
          // suffixes overlap.
          if (targetUrl.endsWith(tails.get(i))) {
            suffix = tails.get(i);
            break INNER1;
          }
        }
      }

      if (TextUtils.isEmpty(suffix)) {
        if (Config.DEBUG) {
          AppLogger.logInfo("LazAvifHelper", "type_miss_match:" + oriUrl + "\n---targetUrl:" + targetUrl);
        }
        globalReporterRet = "type_miss_match";
        throw new Exception(globalReporterRet);
      }

      int dotIndex = targetUrl.lastIndexOf(suffix);
      // A match at index 0, where the URL is only the suffix, is not rewritten and falls through
      // to the throw with unknown.
      if (dotIndex > 0) {
        String leftPart = targetUrl.substring(0, dotIndex + 1); // include "."
        if (!TextUtils.isEmpty(leftPart)) {
          String avifStr = leftPart + "avif";
          globalReporterRet = "success";
          LazAvifReporter.reportCheck(globalReporterRet);
          if (Config.DEBUG) {
            AppLogger.logInfo("LazAvifHelper", "replace Success : imgHost:" + imgHost + "---suffix:" + suffix + "---oriUrl:" + oriUrl);
          }
          return avifStr;
        }
      }
    } catch (Exception e) {
      throw new Exception(e.getMessage());
    }

    throw new Exception(globalReporterRet);
  }
}
