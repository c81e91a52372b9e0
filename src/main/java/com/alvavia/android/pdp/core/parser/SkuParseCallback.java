/*
 * Handles each per-SKU parse result. It looks up the SKU's section structure by requestTag and
 * parses it against the shared components. It copies a true voucher-collect flag from a price
 * section onto the bottom bar, merges the SKU's campaign into the shared campaign JSON, and stores
 * the model in the shared results map. When the map reaches expectedCount, or when the owner has
 * no response to parse, it wakes one thread waiting on the owner's lock.
 */
package com.alvavia.android.pdp.core.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.alvavia.android.pdp.core.detail.SkuSectionsModel;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.module.detail.component.StringCallbackRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SkuParseCallback implements StringCallbackRunner.StringListener {

  SkuParseCallback(AriseDetailResponseParser owner, ConcurrentHashMap results, int expectedCount, JSONObject campaignJson) {
    this.owner = owner;
    this.results = results;
    this.expectedCount = expectedCount;
    this.campaignJson = campaignJson;
  }

  @Override
  public void onResult(String requestTag) {

    AriseDetailResponseModel responseModel = this.owner.responseModel;
    if (responseModel != null && responseModel.skuUiStructures != null) {
      SkuSectionsModel skuSectionsModel = responseModel.skuUiStructures.get(requestTag);
      SkuComponentsModel skuModel = this.owner.componentsParser.parseSkuComponents(skuSectionsModel, this.owner.responseModel.componentsOfAllSkus);
      // 获取券标记
      for (int i = 0; i < skuModel.sections.size(); i++) {
        String type = skuModel.sections.get(i).getType();
        if (TextUtils.isEmpty(type)){
          continue;
        }
        // Only these two price types are checked, and a missing promotionTips or a null or false
        // hasVoucherCollect leaves the bottom bar unchanged.
        if (type.equals("price_v240430") || type.equals("price_v240230")) {
          JSONObject data = skuModel.sections.get(i).getOriJSONObject().getJSONObject("data");
          if (data.getJSONObject("promotionTips") != null){
            Boolean hasVoucherCollect = data.getJSONObject("promotionTips").getBoolean("hasVoucherCollect");
            if (hasVoucherCollect != null && hasVoucherCollect){
              SectionModel bottombar = skuModel.bottombar;
              if (bottombar != null){
                bottombar.getData().put("hasVoucherCollect",hasVoucherCollect);
              }
            }
          }
        }
      }
      // The campaign is merged before the result is stored and counted, so a waiter woken by the
      // last SKU reads every SKU's campaign.
      if (this.campaignJson != null && skuModel.campaign != null) {
        // The campaign is merged only when campaignJson already holds an entry for this tag.
        JSONObject campaign = this.campaignJson.getJSONObject(requestTag);
        if (campaign != null) {
          campaign.put("campaign", skuModel.campaign.getData());
        }
      }
      this.results.put(requestTag, skuModel);

      // With expectedCount 3, only the store that brings the map to three distinct tags calls
      // notify. A repeated tag overwrites its entry and does not grow the size.
      if (this.results.size() == this.expectedCount) {
        PaymentFieldUtils.log("parse-success-finish:" + this.results.size());
        synchronized (this.owner.lock) {
          this.owner.lock.notify();
        }
      }
    } else {
      // Without a response or SKU data there is nothing to count, so the waiter is woken at once.
      synchronized (this.owner.lock) {
        PaymentFieldUtils.log("parse-sku-responseModel is null");
        this.owner.lock.notify();
      }
    }
  }
  final AriseDetailResponseParser owner;
  final Map results;
  final int expectedCount;
  final JSONObject campaignJson;
}
