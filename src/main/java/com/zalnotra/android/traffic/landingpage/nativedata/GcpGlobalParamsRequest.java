/*
 * Builds a POST request to a page-recommend route API that sends device, locale, user and
 * landing-page URL fields, and offers static helpers that read the response. getPageAllModules
 * walks resultValue.modules, renames a jfy module to a similar-items name when
 * isSimilarItemsModule matches, and maps each module name to its entry in resultValue.data by
 * uuid. getPageBgColor and getPageTitle pull a theme color and a title with caller-supplied
 * fallbacks, and getJFYConfig returns a module's algParams. Every parser swallows exceptions, so
 * malformed JSON yields the default or a partial result rather than a crash.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public class GcpGlobalParamsRequest extends LazMtopRequest {

  /**
   * Fields are put in a fixed order and headers are merged last, so any header whose key matches a
   * built-in key such as url or os replaces the built-in value.
   */
  public GcpGlobalParamsRequest(Map<String, String> headers, NativeDataConfig config,
                                @Nullable LandingPageManager.LandingPageInfo landingPageInfo) {
    super("mtop.lazada.kangaroo.core.service.route.lzdPageRecommendService","1.0");
    JSONObject param = new JSONObject();
    param.put("utdid", UTDevice.getUtdid(LazGlobal.application));
    param.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
    param.put("language", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode());
    param.put("user_id", LazAccountProvider.getInstance().getId());
    param.put("os", "android");
    param.put("phone_brand", android.os.Build.BRAND);
    param.put("phone_model", android.os.Build.MODEL);
    param.put("request_type","app_pre");
    // Starts empty so the url key is always sent, and it stays empty whenever the URI cannot be
    // built.
    String url = "";
    try {// landingPageInfo may be null
      // Appends one query parameter to the page URI, so a URI with query a=1 becomes
      // a=1&firstScreenModLimitAmount=10000; a null landingPageInfo makes this line throw, which
      // the catch absorbs.
      url = landingPageInfo.getUri().buildUpon().appendQueryParameter("firstScreenModLimitAmount", "10000").build().toString();
    } catch (Throwable e) {
    }
    param.put("url", url);
    param.put("device", "phone");
    param.put("regionId", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());

    param.putAll(headers);
    setRequestParams(param);
    param.toString();
    connectionTimeoutMills = 5000;
    socketTimeoutMills = 6000;
    retryTimes = 3;
    httpMethod = MethodEnum.POST;
  }

  private static final String TAG = "GcpGlobalParamsRequest";

  /**
   * Expects the resultValue object, not the full response, and looks up data[uuid].algParams; it
   * returns true on the first match among appId 17870, the similar-items mtop API name, a tracking
   * spmC containing similar-items or a goldLogKey containing similaritems, and false for an empty
   * uuid or any missing level.
   */
  private static boolean isSimilarItemsModule(JSONObject jsonObject, String uuid) {
    if(TextUtils.isEmpty(uuid)) {
      return false;
    }

    JSONObject dataObj = jsonObject.getJSONObject("data");
    if(dataObj == null) {
      return false;
    }

    JSONObject moduleObj = dataObj.getJSONObject(uuid);
    if(moduleObj == null) {
      return false;
    }

    JSONObject algParams = moduleObj.getJSONObject("algParams");
    if(algParams == null) {
      return false;
    }

    String appId = algParams.getString("appId");
    if("17870".equals(appId)) {
      return true;
    }

    String mtopApiName = algParams.getString("mtopApiName");
    if("mtop.lazada.marketing.adaptor.similaritems.get".equals(mtopApiName)) {
      return true;
    }

    // Tracking is consulted only when algParams exists, because a null algParams already returned
    // false above.
    JSONObject tracking = moduleObj.getJSONObject("tracking");
    if(tracking != null){
      if(tracking.getString("spmC") != null && tracking.getString("spmC").contains("similar-items")) {
        return true;
      }
      if(tracking.getString("goldLogKey") != null && tracking.getString("goldLogKey").contains("similaritems")) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  public static JSONObject getJFYConfig(JSONObject jsonObject) {
    try {
      if(jsonObject != null){
        return jsonObject.getJSONObject("algParams");
      }
    } catch (Throwable e) {
    }
    return null;
  }

  /**
   * Returns an empty map when resultValue or modules is missing; names are keys, so a later module
   * with the same name replaces an earlier one, and a missing data object stores null for every
   * name.
   */
  public static HashMap<String, JSONObject> getPageAllModules(JSONObject jsonObject) {
    HashMap<String, JSONObject> map = new HashMap<>();
    // A throw partway through, for example from a null entry in modules, is swallowed and the
    // entries added so far are returned.
    try {
      JSONObject resultValue = jsonObject.getJSONObject("resultValue");
      if(resultValue != null) {
        JSONArray modules = resultValue.getJSONArray("modules");
        JSONObject dataObj = resultValue.getJSONObject("data");
        if(modules != null) {
          for(int i=0;i<modules.size();i++) {
            JSONObject module = modules.getJSONObject(i);
            String name = module.getString("name");
            String uuid = module.getString("uuid");
            if("lzdrwb-mkt-jfy".equals(name)) { // only support lzdrwb-mkt-jfy module here
              // Passing resultValue lets the check find this module under resultValue.data by its
              // uuid; on a match the entry is stored under lzdrwb-mkt-similar instead of the jfy
              // key.
              if(isSimilarItemsModule(resultValue, uuid)) {
                name = "lzdrwb-mkt-similar";
              }
            }
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "name:"+name+"---uuid:"+uuid);
            map.put(name, dataObj == null ? null : dataObj.getJSONObject(uuid));
          }
        }

      }
    }catch (Throwable e) {
    }

    return map;
  }

  /**
   * Scans resultValue.pageInfo.theme.mobile.backgroundData for an entry named backgroundColor and
   * parses its value with Color.parseColor, so #FF0000 gives 0xFFFF0000; a missing level or an
   * unparsable color returns defColor.
   */
  public static int getPageBgColor(JSONObject jsonObject, int defColor) {
    try {
      JSONObject resultValue = jsonObject.getJSONObject("resultValue");
      if(resultValue != null) {
        JSONObject pageInfo = resultValue.getJSONObject("pageInfo");
        if(pageInfo != null) {
          JSONObject theme = pageInfo.getJSONObject("theme");
          if(theme != null) {
            JSONObject mobile = theme.getJSONObject("mobile");
            if(mobile != null) {
              JSONArray backgroundData = mobile.getJSONArray("backgroundData");
              if(backgroundData != null) {
                for(int i=0;i<backgroundData.size();i++) {
                  JSONObject bgData = backgroundData.getJSONObject(i);
                  String name = bgData.getString("name");
                  if("backgroundColor".equals(name)) {
                    String bgColorStr = bgData.getString("value");
                    if(!TextUtils.isEmpty(bgColorStr)) {
                      return Color.parseColor(bgColorStr);
                    }
                    // Only the first backgroundColor entry counts: an empty value ends the loop
                    // and defColor is returned without looking at later entries.
                    break;
                  }
                }
              }
            }
          }
        }
      }
    }catch (Throwable e) {

    }
    return defColor;
  }

  /**
   * Reads attr.pageTitle from the given object and falls back to defTitle when the object, attr or
   * the title is null or empty.
   */
  public static String getPageTitle(JSONObject jsonObject, String defTitle) {
    String title = defTitle;
    if(jsonObject != null) {
      try {
        JSONObject attr = jsonObject.getJSONObject("attr");
        if(attr != null) {
          String pageTitle = attr.getString("pageTitle");
          if(!TextUtils.isEmpty(pageTitle)) {
            title = pageTitle;
          }
        }
      }catch (Throwable e) {

      }
    }

    return title;
  }
}
