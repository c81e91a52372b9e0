/*
 * Walks a component list in order, copies each USP component's "contents" array into its component
 * data as usp.items, and passes every component through into a new list.
 */
package com.zalnotra.android.account.ultron.intercept;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.a_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.account.ultron.mode.ComponentTag;

import java.util.ArrayList;
import java.util.List;

public final class UspComponentInterceptor implements a_2 {

    @Override
    public List<Component> execute(List<Component> list) {
        List<Component> components = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Component component = list.get(i);
            ComponentTag tag = ComponentTag.fromDesc(component.getTag());
            if (ComponentTag.USP == tag) {
                // The same array reference is wrapped, not copied, and a missing "contents" array
                // yields usp.items with no value.
                JSONArray contents = component.getFields().getJSONArray("contents");
                JSONObject uspObj = new JSONObject();
                uspObj.put("items", contents);
                JSONObject jsonObject = component.getComponentData();
                jsonObject.put("usp", uspObj);
            }
            components.add(component);
        }
        return components;
    }

}
