/*
 * Receives each kind of native landing-page data as a JSON object, with one method per kind of
 * data.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import com.alibaba.fastjson.JSONObject;

/**
 * json data listener
 */
public interface NativeDataListener {

  void onJustForYouData(JSONObject data);

  void onMiniPdpData(JSONObject data);

  void onLeaveKeeperData(JSONObject data);

  void onVoucherData(JSONObject data);

  void onBonusData(JSONObject data);

  void onGcpGlobalParamsData(JSONObject data);


  void onPageModulesData(JSONObject data);

  void onPageTitleData(JSONObject data);


}
