/*
 * Wraps a component whose "additionDetails" array is turned into child components for a sheet.
 * Those children are built on demand through the component factory of the engine's
 * CheckoutUltronService, then cached. The cache is dropped on reload, so new fields lead to a
 * rebuild on the next getNewSheetData call. getSheetData only reads the cache.
 */
package com.alvavia.android.trade.core.component;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.component.IComponentFactory;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.mode.entity.ActionButton;
import com.alvavia.android.trade.shipping.ultron.CheckoutUltronService;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;

import java.util.ArrayList;
import java.util.List;

public class AdditionalDetailComponent extends Component {

  /**
   * Holds the child components from the last build. It is null until getNewSheetData builds them
   * and is reset by reload.
   */
  List<Component> sheetData;

  /**
   * These are the expected values of componentStatus; setComponentStatusInit writes a third value,
   * "init".
   */
  public static final String STATUS_FAILED = "failed";
  public static final String STATUS_SUCCESS = "success";

  public AdditionalDetailComponent(JSONObject fields) {
    reload(fields);
  }

  /**
   * A new ActionButton is created on each call from the "actionButton" object, with no caching.
   */
  public ActionButton getActionButton() {
    return new ActionButton(getFields().getJSONObject("actionButton"));
  }

  public String getComponentStatus() {
    return getString("componentStatus");
  }

  /**
   * Returns null when "additionDetails" is absent. Entries for which the factory returns null or
   * throws are logged and skipped. For example, with three entries where the second throws, the
   * result has two components.
   */
  public List<Component> getNewSheetData(LazTradeEngine engine) {
    try {
      if (!getFields().containsKey("additionDetails")) {
        return null;
      }
      // When data is null, nothing is built and the method ends up returning the current
      // sheetData, which may be null.
      if (data != null) {

        if (sheetData == null) {
          JSONArray array = getFields().getJSONArray("additionDetails");
          final IComponentFactory factory = engine.getUltron(CheckoutUltronService.class).getComponentFactory();

          List<Component> components = new ArrayList<>();
          if (array != null) {
            for (int i = 0; i < array.size(); ++i) {
              JSONObject data = array.getJSONObject(i);
              try {
                final Component node = factory.createComponent(data);
                if (node != null) {
                  components.add(node);
                }
              } catch (Throwable e) {
                a_2.e("ParseUtils", e.getMessage());
              }
            }
          }
          // The list is cached even when it is empty, so later calls skip rebuilding until the
          // next reload.
          this.sheetData = components;
        }

        return sheetData;
      }

    } catch (Exception e) {
      // Any other exception during the build is logged, and the previously cached value is
      // returned below.
      a_2.e("Ultron", e.getMessage());

    }

    return sheetData;

  }



  /**
   * Never builds the list: it returns null until getNewSheetData has run since the last reload.
   */
  public List<Component> getSheetData() {
    return sheetData;
  }

  public String getSuccessMsg() {
    return getString("successMsg");
  }


  public String getTitle() {
    return getString("title");
  }

  @Override public void reload(JSONObject fields) {
    super.reload(fields);
    // Clears the cache so the next getNewSheetData call rebuilds from the new "additionDetails".
    sheetData = null;
  }

  public void setComponentStatusInit() {
    getFields().put("componentStatus", "init");
  }
}
