/*
 * A frame layout that hosts one sort-button dynamic component: it builds the component from the
 * shared search registrar, adds the component's view as its only child and binds it with an empty
 * JSON object.
 */
package com.zalnotra.android.search.sap.choicebutton;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;
import com.zalnotra.catalog.SearchGlobal;

public final class ChoiceButtonView extends FrameLayout {
  private Context context;
  protected SortButtonComponent widget;

  public ChoiceButtonView(Activity activity) {
    super(activity, null, 0);
    this.context = activity;
    SearchGlobal global = SearchGlobal.getInstance();
    SearchDinamicRegistrar registration = global.getOrCreateDinamic(context);
    widget = new SortButtonComponent(registration);
    View view = widget.createView(context, this);
    // The null check guards only the tag; addView is called either way.
    if (view != null) {
      view.setTag("sortButton");
    }
    addView(view);
    widget.bindData(new JSONObject());
  }
}
