/*
 * Builds the JSON body sent when a cashier component triggers a linkage request. The entry point b
 * takes the operator component and gathers it with each component whose key is listed as linkage
 * input and found in the context index. It hands that set to buildSubmitData, which packs
 * per-component data, linkage parameters, the page structure and the operator key into one object.
 * Both methods read the current context through a, so the context and its index must be loaded
 * before a submit.
 */
package com.alvavia.android.payment.paymentquery.ultron;

import android.text.TextUtils;

import com.alibaba.android.ultron.UltronContext;
import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.core.LinkageModule;
import com.alibaba.android.ultron.core.SubmitModule;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Submit data for Cashier
 */
public final class CashierSubmitModule extends SubmitModule {
  public CashierSubmitModule(UltronEngine ultronEngine) {
    super(ultronEngine);
  }

  /**
   * A non-null operator marks an asynchronous submit and selects the async simplify rules and
   * queryParams, while a null operator uses the sync rules and submitParams. The result has the
   * shape {data:{componentKey:subData}, linkage:{common, signature}, hierarchy:{structure},
   * operator}.
   */
  private JSONObject buildSubmitData(final HashSet<Component> components, final Component operator) {
    boolean isAsync = operator != null;
    String operatorKey = null;
    UltronContext context = a.getUltronContext();
    LinkageModule linkage = context.getLinkage();
    LinkedHashMap<String, JSONArray> simplifyRuleMap = null;
    if (linkage != null) {
      simplifyRuleMap = isAsync ? linkage.getAsyncSimplifyRule() : linkage.getSyncSimplifyRule();
    }
    JSONObject data = new JSONObject();
    Iterator<Component> ite = components.iterator();
    while (ite.hasNext()) {
      Component component = ite.next();
      JSONObject subData = null;
      try {
        subData = SubmitModule.d(component, simplifyRuleMap);
      } catch (Exception e) {
        subData = component.getComponentData();
      }
      // Components that yield null data are left out of the data map.
      if (subData != null) {
        data.put(component.getComponentKey(), subData);
      }
    }

    JSONObject common = new JSONObject();
    if (linkage != null) {
      JSONObject commonJson = null;
      if (isAsync) {
        String queryParams = linkage.getQueryParams();
        if (queryParams != null) {
          commonJson = new JSONObject();
          // An empty string still creates the object, so with queryParams "" the common block is
          // just {compress:...}. A null string instead falls back to the linkage's whole common
          // object.
          if (!queryParams.isEmpty()) {
            commonJson.put("queryParams", queryParams);
          }
          commonJson.put("compress", linkage.isCompress());
        } else {
          commonJson = linkage.getCommon();
        }
      } else {
        String submitParams = linkage.getSubmitParams();
        if (submitParams != null) {
          commonJson = new JSONObject();
          if (!submitParams.isEmpty()) {
            commonJson.put("submitParams", submitParams);
          }
          commonJson.put("compress", linkage.isCompress());
        } else {
          commonJson = linkage.getCommon();
        }
      }
      common.put("common", commonJson);

    }

    String signature = linkage.getSignature();
    if (!TextUtils.isEmpty(signature)) {
      common.put("signature", signature);
    }

    JSONObject hierarchy = new JSONObject();
    hierarchy.put("structure", context.getStructure());
    JSONObject submitData = new JSONObject();
    submitData.put("data", data);
    submitData.put("linkage", common);
    submitData.put("hierarchy", hierarchy);
    if (operator != null) {
      operatorKey = operator.getComponentKey();
      submitData.put("operator", operatorKey);
    }
    return submitData;
  }

  @Override
  public final JSONObject b(Component operator) {
    if (null == operator) {
      return null;
    }
    try {
      UltronContext ultronContext = a.getUltronContext();
      if (null == ultronContext) {
        return null;
      }
      Map<String, Component> componentIndex = ultronContext.getIndex();
      if (null == componentIndex) {
        return null;
      }
      JSONArray inputKeys = ultronContext.getLinkage().getInput();
      HashSet <Component>inputComponentSet = new HashSet<>();
      String operatorKey = operator.getComponentKey();
      inputComponentSet.add(operator);
      if (inputKeys != null && !inputKeys.isEmpty()) {
        // Keys with no indexed component, or with the operator's own key, are skipped, so the
        // operator appears once.
        for (String key : (Iterable<String>) (Iterable) inputKeys) {
          Component component = componentIndex.get(key);
          if (null != component && !operatorKey.equals(component.getComponentKey())) {
            inputComponentSet.add(componentIndex.get(key));
          }
        }
        return buildSubmitData(inputComponentSet, operator);
      } else {
        return buildSubmitData(inputComponentSet, operator);
      }
    } catch (Exception e) {
      return null;
    }
  }
}
