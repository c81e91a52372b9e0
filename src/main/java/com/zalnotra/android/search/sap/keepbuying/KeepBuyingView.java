/*
 * Linear container that hosts one keep-buying template: renderElement creates the element for a
 * given name and adds its view, and setData binds JSON to that element. renderElement must run
 * before setData, since element is only assigned there.
 */
package com.zalnotra.android.search.sap.keepbuying;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;
import com.zalnotra.catalog.SearchGlobal;

public final class KeepBuyingView extends LinearLayout {

  protected KeepBuyingElement element;
  private Context context;

  public KeepBuyingView(Context context) {
    super(context, (AttributeSet) null, 0);
    this.context = context;
  }

  public final void renderElement(String elementName) {
    SearchDinamicRegistrar dr = SearchGlobal.getInstance().getOrCreateDinamic(context);
    this.element = new KeepBuyingElement(dr, elementName);
    View view = this.element.createView(context, this);
    if (view != null) {
      // The tag tells the two uses apart: the name "sap_keep_buying" gets "keepBuying", and every
      // other name gets "keepBuyingModule".
      view.setTag(TextUtils.equals(elementName, "sap_keep_buying") ? "keepBuying" : "keepBuyingModule");
    }
    this.addView(view);
  }

  public void setData(JSONObject jo) {
    // Binds to the element from the latest renderElement call.
    element.bindData(jo);
  }

}
