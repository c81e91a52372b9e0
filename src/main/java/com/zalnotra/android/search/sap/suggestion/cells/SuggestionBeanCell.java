/*
 * Base parser that turns one suggestion JSON object into a typed cell bean. parseBean reads the
 * model, type, click tracking and bucket fields, has the subclass build the bean through
 * createBean, and then fills in the shared fields. Both bindCell variants defer to the parent
 * binding first and then call the onBeanBound hook.
 */
package com.zalnotra.android.search.sap.suggestion.cells;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionBeanParser;
import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionCommonCellBean;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.net.URLEncoder;

public abstract class SuggestionBeanCell<T extends SuggestionCommonCellBean> extends SuggestionBeanParser {

  @NonNull
  @Override
  protected final Object parseBean(@NonNull JSONObject jsonObject, Object others) {
    JSONObject model = jsonObject.getJSONObject("model");
    String type = jsonObject.getString("type");
    String clickTrackInfo = jsonObject.getString("clickTrackInfo");
    JSON hypBucketsInfo = jsonObject.getJSONObject("hypBucketsInfo");
    T bean = this.createBean(model, type);
    bean.clickTrackInfo = clickTrackInfo;
    // Defaults to an empty string, so the bean never holds null when bucket info is missing or
    // fails to encode.
    String encoded = "";
    if (hypBucketsInfo != null) {
      try {
        // URL encoding lets the JSON travel as a single query-string value; for example {"a":1}
        // becomes %7B%22a%22%3A1%7D.
        encoded = URLEncoder.encode(hypBucketsInfo.toJSONString(), "UTF-8");
      } catch (Exception e) {
        encoded = "";
      }
    }

    bean.hypBucketsInfo = encoded;
    return bean;
  }

  /**
   * Receives the model, which is null when the key is absent, along with the type string; it must
   * return a non-null bean because parseBean writes to it.
   */
  protected abstract T createBean(JSONObject model, String type);

  @Override
  protected final void bindCell(JSONObject jsonObject, Object bean, Object others) {
    SuggestionCommonCellBean cellBean = (SuggestionCommonCellBean) bean;
    super.bindCell(jsonObject, cellBean, (Void) others);
    this.onBeanBound(cellBean);
  }

  @Override
  protected final void bindCell(JSONObject jsonObject, TypedBean bean, Object others) {
    SuggestionCommonCellBean cellBean = (SuggestionCommonCellBean) bean;
    super.bindCell(jsonObject, cellBean, (Void) others);
    this.onBeanBound(cellBean);
  }

  /**
   * Empty by default; subclasses override it to adjust the bean after the parent binding has run.
   */
  protected void onBeanBound(SuggestionCommonCellBean bean) {
  }
}
