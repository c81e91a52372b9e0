/*
 * Turns its replace and stop params into a result object. It then fires the action callback with a
 * JSON object read from the widget's runtime context through the expression parser, and returns
 * the result. The keys replace and stop match the ones LazArrayItemEnumerateAbility reads after
 * its itemHandler callback.
 */
package com.zalnotra.android.chameleon.ability;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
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
 * 处理数组遍历中的单个item
 *
 * @stop boolean类型，是否停止item循环
 * @replace 替换item的对象
 */
public final class LazArrayItemEnumerateHandlerAbility extends AKBaseAbility {

    @Override
    protected c_2 b(f_2 access, AKAbilityRuntimeContext abilityRuntimeContext,
                               AKIAbilityCallback callback) {
        try {
            JSONObject data = access.g();
            JSONObject result = new JSONObject();
            // Without params the returned object is empty, but the action callback still fires.
            if (data != null) {
                JSONObject replaceData = access.f("replace");
                if (replaceData != null) {
                    result.put("replace", replaceData);
                }
                String stop = access.h("stop");
                // Boolean.valueOf is true only for "true" in any letter case, so "1" or "yes" give
                // false, as does a missing or empty value.
                result.put("stop", TextUtils.isEmpty(stop) ? false : Boolean.valueOf(stop));
            }
            //获取默认值
            e_2 dataParser = new com.taobao.android.dinamicx.expression.parser.f_2();
            DXUIAbilityRuntimeContext context = (DXUIAbilityRuntimeContext) abilityRuntimeContext;
            JSONObject dataResult = (JSONObject) dataParser.c(null, context.getWidgetNode().getDXRuntimeContext());
            // Fires before the result is returned, so anything the action chain does runs first.
            callback.a("action", new d_2(dataResult));
            return new d_2(result);
        } catch (Throwable e) {
            a_2.f("LazArrayItemEnumerateHandlerAbility", "execute exception", e);
        }
        return null;
    }

    public static final class LazArrayItemEnumerateHandlerAbilityFactory implements g_2 {
        @Override
        public AKBaseAbility build() {
            return new LazArrayItemEnumerateHandlerAbility();
        }
    }
}
