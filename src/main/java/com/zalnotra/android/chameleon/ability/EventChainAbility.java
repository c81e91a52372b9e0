/*
 * Evaluates an expression node against the widget's runtime context and passes the JSONObject it
 * yields to the eventChain callback. It then evaluates the same node again and returns that second
 * value wrapped in a d_2.
 */
package com.zalnotra.android.chameleon.ability;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.g_2;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;

public final class EventChainAbility extends com.taobao.android.abilitykit.AKBaseAbility {
  @Override
  protected final com.taobao.android.abilitykit.c_2 b(com.taobao.android.abilitykit.f_2 iAKActionInput,
                                                                           AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
    final String eventChain = "eventChain";
    try {
      com.taobao.android.dinamicx.expression.parser.e_2 exprNode = new com.taobao.android.dinamicx.expression.parser.f_2();
      DXRuntimeContext dxRuntimeContext =  ((DXUIAbilityRuntimeContext) akAbilityRuntimeContext).getWidgetNode().getDXRuntimeContext();
      JSONObject result = (JSONObject) exprNode.c(null, dxRuntimeContext);
      akIAbilityCallback.a(eventChain, new com.taobao.android.abilitykit.d_2(result));
      // The node is evaluated again after the callback has run, instead of reusing result.
      JSONObject temp = (JSONObject) exprNode.c(null, dxRuntimeContext);
      return new com.taobao.android.abilitykit.d_2(temp);
    } catch (Exception exception) {
      exception.toString();
      return null;
    }
  }

  /**
   * Creates a new EventChainAbility on each build() call.
   */
  public static final class EventChainAbilityFactory implements g_2 {

    @Override
    public final AKBaseAbility build() {
      return new EventChainAbility();
    }
  }
}
