/*
 * Copies every top-level entry of the JSONObject from g() on the ability input into a new
 * JSONObject and returns it wrapped in a d_2. A null from g() gives a d_2 wrapping null, and any
 * throwable is logged and turns into a null return.
 */
package com.zalnotra.android.chameleon.ability;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.g_2;

import java.util.Map;

public final class ExecuteCodeAbility extends com.taobao.android.abilitykit.AKBaseAbility {
  @Override
  protected final com.taobao.android.abilitykit.c_2 b(com.taobao.android.abilitykit.f_2 iAKActionInput,
                                                                           AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
    try {
      if (iAKActionInput.g() == null) {
        return new com.taobao.android.abilitykit.d_2(null);
      }
      com.alibaba.fastjson.JSONObject data = iAKActionInput.g();
      JSONObject result = new JSONObject();
      // Only the top-level entries are copied. Nested objects and arrays are put as the same
      // references, so changing them also changes the input.
      for (Map.Entry<String, Object> entry : data.entrySet()) {
        result.put(entry.getKey(), entry.getValue());
      }
      return new com.taobao.android.abilitykit.d_2(result);
    } catch (Throwable throwable) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LazExecuteCodeAbility", "execute exception", throwable);
    }
    return null;
  }

  /**
   * Creates a new ExecuteCodeAbility on each build() call.
   */
  public static final class ExecuteCodeAbilityFactory implements g_2 {

    @Override
    public final AKBaseAbility build() {
      return new ExecuteCodeAbility();
    }
  }
}
