/*
 * Turns the MTOP listener callbacks into two calls: onResultSuccess receives the response body's
 * "data" JSON object, and onResultError receives every failure. Server and system errors pass the
 * response's retCode as the tag. A successful response that cannot be decoded as UTF-8 JSON, or
 * that lacks a "data" object, reports one of the RESPONSE_ constants instead.
 */
package com.zalnotra.android.compat.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class LazAbsRemoteListener implements IRemoteBaseListener {

  public static final String LAZ_MTOP_RESPONSE_JSON_LACK_DATA_NODE = "RESPONSE_JSON_LACK_DATA_NODE";
  public static final String LAZ_MTOP_RESPONSE_JSON_PARSE_EXCEPTION = "RESPONSE_JSON_PARSE_EXCEPTION";

  /**
   * 内部已经处理成功JSON数据, 子类只需读取到数据节点, 即 JSONObject data.
   */
  public abstract void onResultSuccess(JSONObject data);

  /**
   * MTOP 请求失败, 或返回数据无法解析时回调.
   *
   * @param mtopResponse mtopResponse
   * @param errTag       非MTOP服务端返回的 错误, 均以RESPONSE_XXX 为开头
   */
  public abstract void onResultError(MtopResponse mtopResponse, String errTag);


  @Override
  public void onError(int i, MtopResponse mtopResponse, Object o) {
    onResultError(mtopResponse, mtopResponse.getRetCode());
  }

  @Override
  public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
    byte[] bytedata = mtopResponse.getBytedata();
    JSONObject jsonObject = null;
    // Any throwable during decoding or parsing, including one from a null byte array, is reported
    // as a parse error rather than thrown.
    try {
      String jsonStr = new String(bytedata,"utf-8");
      jsonObject = JSON.parseObject(jsonStr);
    } catch (Throwable e) {
      this.onResultError(mtopResponse, LAZ_MTOP_RESPONSE_JSON_PARSE_EXCEPTION);
      return;
    }
    // A null parse result also counts as a parse failure, so subclasses never receive null data.
    if (jsonObject == null) {
      this.onResultError(mtopResponse, LAZ_MTOP_RESPONSE_JSON_PARSE_EXCEPTION);
      return;
    }

    JSONObject dataObj = jsonObject.getJSONObject("data");
    if (dataObj == null) {
      this.onResultError(mtopResponse, LAZ_MTOP_RESPONSE_JSON_LACK_DATA_NODE);
      return;
    }
    this.onResultSuccess(dataObj);
  }

  @Override
  public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
    onResultError(mtopResponse, mtopResponse.getRetCode());
  }
}
