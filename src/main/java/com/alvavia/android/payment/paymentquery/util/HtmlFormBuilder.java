/*
 * Generates an HTML page whose script, as soon as it runs, posts each entry of a JSON object as a
 * hidden field to the given URL.
 */
package com.alvavia.android.payment.paymentquery.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;

public final class HtmlFormBuilder {
  public static String buildAutoSubmitForm(JSONObject param, String actionUrl) {
    StringBuilder formBuilder = new StringBuilder();
    // An empty or null URL yields an empty string, not a page.
    if (TextUtils.isEmpty(actionUrl)) {
      return formBuilder.toString();
    }
    formBuilder.append("<html><title></title><body>");
    formBuilder.append("<form id=\"jumpForm\" ");
    formBuilder.append("action=\"").append(TextUtils.htmlEncode(actionUrl)).append("\" method=\"post\">");
    // With no params, only the opening markup is returned, without the submit script.
    if (param == null) {
      return formBuilder.toString();
    }
    Iterator<Map.Entry<String, Object>> it = param.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<String, Object> entry = it.next();
      formBuilder.append("<input type=\"hidden\" name=\"");
      // Keys and values are HTML-escaped, so a value like a"b cannot end the attribute. A null
      // value is written as the text null.
      formBuilder.append(TextUtils.htmlEncode(String.valueOf(entry.getKey()))).append("\" value=\"");
      formBuilder.append(TextUtils.htmlEncode(String.valueOf(entry.getValue()))).append("\" />");
    }
    formBuilder.append("</form></body>");
    formBuilder.append("<script>document.getElementById(\"jumpForm\").submit();</script>");
    formBuilder.append("</html>");
    return formBuilder.toString();
  }
}
