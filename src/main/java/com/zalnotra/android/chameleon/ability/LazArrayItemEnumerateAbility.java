/*
 * Walks a JSON array and fires the itemHandler callback once per element. After each callback it
 * reads a JSON object from the widget's runtime context through the expression parser to decide
 * whether to keep, replace or stop at that element. The collected elements, the element where it
 * stopped, or that element's index are returned according to returnPolicy.
 */
package com.zalnotra.android.chameleon.ability;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.c_2;
import com.taobao.android.abilitykit.d_2;
import com.taobao.android.abilitykit.f_2;
import com.taobao.android.abilitykit.g_2;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.e_2;

/**
 * 遍历数组，对每一项回调itemHandler
 */
public final class LazArrayItemEnumerateAbility extends AKBaseAbility {

    @Override
    protected c_2 b(f_2 access, AKAbilityRuntimeContext abilityRuntimeContext,
                               final AKIAbilityCallback callback) {
        try {
            //数组入参
            JSONObject paramsData = access.g();
            // Missing params or a missing array yield d_2(null) without firing any callback.
            if (paramsData == null) {
                return new d_2(null);
            }
            JSONArray array = access.e();
            if (array == null) {
                return new d_2(null);
            }
            //返回策略
            String returnPolicy = access.h("returnPolicy");
            // A missing or empty returnPolicy, like any unknown value, ends up returning the whole
            // result list.
            if (TextUtils.isEmpty(returnPolicy)) {
                returnPolicy = "all";
            }

            JSONArray resultList = new JSONArray();
            Object targetItem = null;
            int index = -1;
            // Each index is passed to the callback as a string, so the first element gets "0".
            for (int i = 0; i < array.size(); i++) {
                Object item = array.get(i);
                JSONObject itemParam = new JSONObject();
                //当前item
                itemParam.put("item", item);
                //当前item对应的索引
                itemParam.put("index", "" + i);
                //回调事件，处理item
                callback.a("itemHandler", new d_2(itemParam));
                //item事件的结果
                e_2 dataParser = new com.taobao.android.dinamicx.expression.parser.f_2();
                DXUIAbilityRuntimeContext context = (DXUIAbilityRuntimeContext) abilityRuntimeContext;
                // Read after the callback returns, so whatever the itemHandler chain leaves in the
                // runtime context decides this element. A null object leaves the element out of
                // resultList and never stops the loop.
                JSONObject actionResult = (JSONObject) dataParser.c(null, context.getWidgetNode().getDXRuntimeContext());
                if (actionResult != null) {
                    //数组的某个元素
                    JSONObject replaceData = actionResult.getJSONObject("replace");
                    // A replace object takes the element's place, e.g. [a, b] with b replaced by r
                    // gives [a, r].
                    if (replaceData != null) {
                        resultList.add(replaceData);
                    } else {
                        resultList.add(item);
                    }
                    //是否应该停止item循环
                    boolean stop = actionResult.getBooleanValue("stop");
                    // The stopping element is added to resultList before the loop ends, so the
                    // "all" policy includes it.
                    if (stop) {
                        targetItem = item;
                        index = i;
                        break;
                    }
                }
            }

            JSONObject data = new JSONObject();
            if (TextUtils.equals(returnPolicy, "all")) {
                data.put("result", resultList);
                return new d_2(data);
            } else if (TextUtils.equals(returnPolicy, "stopItem")) {
                // targetItem is the original element, not its replacement. If nothing stopped, or
                // the stopped element was itself null, the result is d_2(null).
                if (targetItem != null) {
                    data.put("result", targetItem);
                    return new d_2(data);
                } else {
                    return new d_2(null);
                }
            } else if (TextUtils.equals(returnPolicy, "stopItemIndex")) {
                // index stays -1 when nothing stopped, so this returns "-1"; stopping at the third
                // element returns "2".
                data.put("result", String.valueOf(index));
                return new d_2(data);
            } else {
                data.put("result", resultList);
                return new d_2(data);
            }
        } catch (Throwable e) {
            // Any Throwable, including a failed cast of the runtime context or the parser result,
            // is handed to a_2.f and the method returns null.
            a_2.f("LazArrayItemEnumerateAbility", "execute exception", e);
        }
        return null;
    }

    public static final class LazArrayItemEnumerateAbilityFactory implements g_2 {
        @Override
        public AKBaseAbility build() {
            return new LazArrayItemEnumerateAbility();
        }
    }
}
