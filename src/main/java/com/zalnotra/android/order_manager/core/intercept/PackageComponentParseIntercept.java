/*
 * Copies the non-null components. When both a package-operation component and a seller-chat
 * component carrying fields are present, it replaces the two with a single CustomerComponent
 * appended at the end of the list. The combined component is built from a JSON root holding a tag,
 * a generated id, type "biz" and a fields object that stores each original's component data under
 * its own tag desc. If c_2.c(input) is false, an empty list is returned.
 */
package com.zalnotra.android.order_manager.core.intercept;

import android.taobao.windvane.jsbridge.api.c_2;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.a_2;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.ComponentTag;
import com.zalnotra.android.order_manager.core.component.biz.CustomerComponent;

import java.util.ArrayList;
import java.util.List;

public class PackageComponentParseIntercept implements a_2 {

    @Override
    public List<Component> execute(List<Component> input) {
        ArrayList<Component> output = new ArrayList<>();
        if (c_2.c(input)) {
            Component packageOperationComponent = null;
            Component sellerChatComponent = null;
            for (Component component : input) {
                if (component != null) {
                    output.add(component);
                    // If several components share one of these tags, the last one seen wins, and
                    // the earlier ones stay in the output untouched.
                    if (ComponentTag.PACKAGEOPERATION.desc.equals(component.getTag()) && component.getFields() != null) {
                        packageOperationComponent = component;
                    } else if (ComponentTag.SELLERCHAT.desc.equals(component.getTag()) && component.getFields() != null) {
                        sellerChatComponent = component;
                    }
                }
            }
            // Merge package operation and seller chat into one combined component
            if (packageOperationComponent != null && sellerChatComponent != null) {
                // List.remove(Object) drops the first entry equal to the component. The originals
                // leave their positions and the merged component goes last.
                output.remove(packageOperationComponent);
                output.remove(sellerChatComponent);
                JSONObject root = new JSONObject();
                root.put("tag", ComponentTag.PACKAGEOPERATIONANDSELLERCHAT.desc);
                // The hash is taken while root holds only the tag, so the id depends only on the
                // tag desc.
                root.put("id", "customer" + root.hashCode());
                root.put("type", "biz");
                JSONObject fields = new JSONObject();
                root.put("fields", fields);
                JSONObject packageOperationObj = packageOperationComponent.getComponentData();
                fields.put(ComponentTag.PACKAGEOPERATION.desc, packageOperationObj);
                JSONObject sellerChatObj = sellerChatComponent.getComponentData();
                fields.put(ComponentTag.SELLERCHAT.desc, sellerChatObj);
                Component component = new CustomerComponent(root);
                output.add(component);
            }
        }
        return output;
    }

}
