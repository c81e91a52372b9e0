/*
 * Enumerates a JSON array from the ability input and builds a reply according to a returnPolicy
 * string. For each element in order, it calls the itemHandler callback and then evaluates a fresh
 * expression node. When that evaluation yields a JSONObject, its replace entry (or else the
 * element itself) is added to a list, and a true stop flag ends the loop. Depending on the policy,
 * the reply holds that list, the stopping element or its index under result, next to entries
 * copied from another expression evaluation.
 */
package com.zalnotra.android.chameleon.ability;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.g_2;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;

public final class ArrayItemEnumerateAbility extends com.taobao.android.abilitykit.AKBaseAbility {
  @Override
  protected final com.taobao.android.abilitykit.c_2 b(com.taobao.android.abilitykit.f_2 iAKActionInput,
                                                                           AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
    final String itemHandler = "itemHandler";
    try {
      if (iAKActionInput.g() == null) {
        return new com.taobao.android.abilitykit.d_2(null);
      } else {
        // 取列表
        com.alibaba.fastjson.JSONArray items = iAKActionInput.e();
        if (items == null) {
          return new com.taobao.android.abilitykit.d_2(null);
        }
        // 获取返回标识
        String returnPolicy = iAKActionInput.h("returnPolicy");
        // An absent or empty returnPolicy means all. Any unknown policy takes the final else
        // branch, which replies exactly as all does.
        if (TextUtils.isEmpty(returnPolicy)) {
          returnPolicy = "all";
        }
        // 替换数组
        com.alibaba.fastjson.JSONArray replaceItems = new com.alibaba.fastjson.JSONArray();
        // 停止时的元素
        Object itemObj = null;
        // Stays -1 if nothing stops the loop, so the stopItemIndex policy then replies with the
        // string "-1".
        int stopItemIndex = -1;
        // 所有数据
        JSONObject dataObject = new JSONObject();
        com.taobao.android.dinamicx.expression.parser.e_2 node = new com.taobao.android.dinamicx.expression.parser.f_2();
        // The cast requires a UI event-chain runtime context. Any other kind throws, and the catch
        // below logs it and returns null.
        DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext)akAbilityRuntimeContext).getWidgetNode().getDXRuntimeContext();
        Object paramObject = node.c(null, dxRuntimeContext);
        if( paramObject!= null )
          dataObject.putAll((JSONObject)paramObject);
        for (int i = 0; i < items.size(); i++) {
          Object tempItemObj = items.get(i);
          JSONObject object = new JSONObject();
          // 携带每个index的对象
          object.put("item", tempItemObj);
          object.put("index", "" + i);
          akIAbilityCallback.a(itemHandler, new com.taobao.android.abilitykit.d_2(object));
          // 获取表达式的值
          com.taobao.android.dinamicx.expression.parser.f_2 exprNode = new com.taobao.android.dinamicx.expression.parser.f_2();
          JSONObject result = (JSONObject)exprNode.c(null, dxRuntimeContext);
          // A null evaluation skips both the collecting step and the stop check, so replaceItems
          // can end up shorter than items.
          if( result != null ){
            JSONObject replaceObj = result.getJSONObject("replace");
            if (replaceObj != null) {
              replaceItems.add(replaceObj);
            } else {
              replaceItems.add(tempItemObj);
            }
            // A missing stop reads as false. Example: items [a, b, c] with stop set on b gives two
            // collected entries, itemObj b and stopItemIndex 1, and c is never passed to the
            // handler.
            boolean has = result.getBooleanValue("stop");
            if (has) {
              itemObj = tempItemObj;
              stopItemIndex = i;
              break;
            }
          }
        }
        // 返回数据处理
        if (TextUtils.equals(returnPolicy, "all")) {
          dataObject.put("result", replaceItems);
          return new com.taobao.android.abilitykit.d_2(dataObject);
          // 返回数据策略
        } else if (TextUtils.equals(returnPolicy, "stopItem")) {
          // 返回数据策略
          if (itemObj != null) {
            dataObject.put("result", itemObj);
            return new com.taobao.android.abilitykit.d_2(dataObject);
          } else {
            return new com.taobao.android.abilitykit.d_2(null);
          }
          // 返回数据策略
        } else if (TextUtils.equals(returnPolicy, "stopItemIndex")) {
          dataObject.put("result", String.valueOf(stopItemIndex));
          return new com.taobao.android.abilitykit.d_2(dataObject);
        } else {
          dataObject.put("result", replaceItems);
          return new com.taobao.android.abilitykit.d_2(dataObject);
        }
      }
    } catch (Throwable throwable) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("MrvArrayItemEnumerateAbility", "execute exception", throwable);
    }
    return null;
  }

  public static final class ArrayItemEnumerateAbilityFactory implements g_2 {

    @Override
    public final AKBaseAbility build() {
      return new ArrayItemEnumerateAbility();
    }
  }
}
