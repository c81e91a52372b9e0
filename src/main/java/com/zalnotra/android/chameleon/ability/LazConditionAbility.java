/*
 * Fires the true or false callback depending on its expr param, passing the JSON object read from
 * the widget's runtime context merged with every param except expr. It returns the context object
 * read again through the expression parser after that callback.
 */
package com.zalnotra.android.chameleon.ability;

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

import java.util.Iterator;
import java.util.Map;

/**
 * 按expr回调true或false分支
 *
 * @expr 合理Boolean值
 */
public final class LazConditionAbility extends AKBaseAbility {

    @Override
    protected c_2 b(f_2 access, AKAbilityRuntimeContext abilityRuntimeContext,
                               AKIAbilityCallback callback) {
        try {
            //获取默认值
            e_2 dataParser = new com.taobao.android.dinamicx.expression.parser.f_2();
            DXUIAbilityRuntimeContext context = (DXUIAbilityRuntimeContext) abilityRuntimeContext;
            JSONObject data = (JSONObject) dataParser.c(null, context.getWidgetNode().getDXRuntimeContext());
            JSONObject result = access.g();

            // Without params the false branch fires with the unmerged context object, which is
            // then read again for the return, as on the main path.
            if (result == null) {
                callback.a("false", new d_2(data));
                data = (JSONObject) dataParser.c(null, context.getWidgetNode().getDXRuntimeContext());
                return new d_2(data);
            }

            String expr = access.h("expr");
            JSONObject authorData = access.g();

            JSONObject resultParams = new JSONObject();
            // Context values go in first and params override equal keys, e.g. context {a:1} with
            // params {a:2, expr:"true"} passes {a:2}.
            if (data != null) {
                resultParams.putAll(data);
            }
            Iterator iterator = authorData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if ("expr".equals(key)) {
                    continue;
                }
                resultParams.put(key, value);
            }


            // Boolean.valueOf takes only "true", ignoring case, as true; a missing expr or any
            // other text takes the false branch.
            boolean b = Boolean.valueOf(expr);
            callback.a(b ? "true" : "false", new d_2(resultParams));
            data = (JSONObject) dataParser.c(null, context.getWidgetNode().getDXRuntimeContext());
            return new d_2(data);
        } catch (Throwable e) {
            a_2.f("LazConditionAbility", "execute exception", e);
        }
        return null;
    }

    public static final class LazConditionAbilityFactory implements g_2 {
        @Override
        public AKBaseAbility build() {
            return new LazConditionAbility();
        }
    }
}
