/*
 * Turns the JSON block of a promotion bar into a PromotionFilterBean. f walks the filters array in
 * order and builds one button per non-null entry, and parseButtonStyle fills each button's normal
 * and selected styles from their sub-objects. c returns the string "nt_promotionfilter" and b
 * returns the bean class.
 */
package com.zalnotra.android.search.srp.promotionfilter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.utils.c_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.srp.promotionfilter.PromotionFilterBean.PromotionButtonBean;
import com.zalnotra.android.search.srp.promotionfilter.PromotionFilterBean.PromotionButtonStyle;

public final class PromotionFilterParser
    extends com.taobao.android.searchbaseframe.datasource.impl.mod.a_2 {
  @Override
  protected final Object a() {
    return null;
  }

  @Override
  @NonNull
  public final Class<PromotionFilterBean> b() {
    return PromotionFilterBean.class;
  }

  @Override
  @NonNull
  public final String c() {
    return "nt_promotionfilter";
  }

  @Override
  @NonNull
  protected final Object f(@NonNull JSONObject oriBean, Object data) {
    PromotionFilterBean bean;
    if (oriBean == null) {
      bean = null;
    } else {
      bean = new PromotionFilterBean();
      // A missing selectType leaves type null, which the view treats as not single and hides the
      // bar.
      bean.type = oriBean.getString("selectType");
      JSONArray buttons = oriBean.getJSONArray("filters");
      if (buttons != null) {
        for (int i = 0, s = buttons.size(); i < s; i++) {
          JSONObject button = buttons.getJSONObject(i);
          // Null entries are skipped, so a button's index in bean.buttons can differ from its
          // index in filters; the presenter and view both use the bean index.
          if (button != null) {
            PromotionButtonBean buttonBean = new PromotionButtonBean();
            buttonBean.trace = button.getString("trace");
            buttonBean.paramKey = button.getString("paramKey");
            buttonBean.paramValue = button.getString("paramValue");
            buttonBean.normalStyle = parseButtonStyle(button.getJSONObject("normal"));
            buttonBean.selectedStyle = parseButtonStyle(button.getJSONObject("selected"));
            // Only the exact status "select" marks a button selected; any other value or a missing
            // status leaves it unselected.
            buttonBean.selected = TextUtils.equals(button.getString("status"), "select");
            bean.buttons.add(buttonBean);
          }
        }
      }
    }
    return bean;
  }

  @NonNull
  private static PromotionButtonStyle parseButtonStyle(@Nullable JSONObject oriStyle) {
    PromotionButtonStyle style = new PromotionButtonStyle();
    // A missing style object gives the defaults of an empty img, every number 0 and a null title,
    // so the view shows neither text nor image for that state.
    if (oriStyle == null) {
      return style;
    }
    style.backgroundColor = c_2.o(oriStyle.getString("backgroundColor"), 0);
    style.boarderColor = c_2.o(oriStyle.getString("borderColor"), 0);
    style.textColor = c_2.o(oriStyle.getString("textColor"), 0);
    style.replaceColor = c_2.o(oriStyle.getString("replaceColor"), 0);
    style.startColor = c_2.o(oriStyle.getString("startColor"), 0);
    style.endColor = c_2.o(oriStyle.getString("endColor"), 0);
    // img is overwritten even when the key is absent, so it can become null here.
    style.img = oriStyle.getString("img");
    // Missing image sizes become 0, and bindImage skips the image when either size is 0.
    style.imgWidth = oriStyle.getInteger("imgWidth") == null ? 0 : oriStyle.getInteger("imgWidth");
    style.imgHeight =
        oriStyle.getInteger("imgHeight") == null ? 0 : oriStyle.getInteger("imgHeight");
    style.title = oriStyle.getString("title");
    style.replaceText = oriStyle.getString("replaceText");
    return style;
  }
}
