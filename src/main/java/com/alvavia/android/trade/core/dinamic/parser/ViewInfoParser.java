/*
 * Answers a size or position query about the screen or about a native view in the rendered tree.
 * The first argument is looked up as a user id in the root's expanded widget tree to find the
 * view. The remaining arguments supply the measure type, an extra value, a result type and feature
 * flags. When the extra is null or "screen" and the type is width or height, it returns that
 * dimension passed through c_2.j. Otherwise, if a view was found and the result type is "dict", it
 * returns a JSON object of screen position and size. Any other combination gives null.
 */
package com.alvavia.android.trade.core.dinamic.parser;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.utils.c_2;

/**
 * @desc get info of system or component
 *   param:
 *   1. String: view id, empty for the screen
 *   2. String: width or height
 *   3. Object(nullable): extra, width or height is returned when it is null or "screen"
 *   4. String(nullable): return type, "dict" returns location and size of the view
 *   5. JSONObject: feature params such as needMeasureBeforeGetInfo
 *
 */
public final class ViewInfoParser extends com.taobao.android.dinamicx.expression.parser.a_2 {
    private static final String TAG = "DXDataParserAriseGetInfo";

    @Override
    public Object c(Object[] args, DXRuntimeContext dxRuntimeContext) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "evalWithArgs:" + args);
        // With fewer than three arguments there is no id, type and extra to read, so the query
        // stops here.
        if (args == null || args.length < 3) {
            return null;
        }

        // stays null when nothing matches
        Object info = null;

        // get comp native view
        String viewId = null;
        View componentView = null;
        Object param1 = args[0];
        if (param1 instanceof String) {
            viewId = (String) param1;
            // An empty id leaves componentView null, and the size branches below then use screen
            // dimensions instead of a view.
            if (!TextUtils.isEmpty(viewId)) {
                DXRootView root = dxRuntimeContext.getRootView();
                if (root != null) {
                    DXWidgetNode rootNode = root.getExpandWidgetNode();
                    if (rootNode != null) {
                        // The lookup uses the user-assigned id inside the expanded tree. A null at
                        // any link in the chain (root view, root node or target node) leaves
                        // componentView null.
                        DXWidgetNode targetNode = rootNode.queryWTByUserId(viewId);
                        if (targetNode != null) {
                            componentView = targetNode.getDXRuntimeContext().getNativeView();
                        }
                    }
                }
            }
        }

        // now takes width or height
        String typeInfo = "";
        Object param2 = args[1];
        // A non-string type keeps the empty default, so neither the width branch nor the height
        // branch below can match.
        if (param2 instanceof String) {
            typeInfo = (String) param2;
        }

        Object param3 = args[2];

        String resultType = "";
        // The fourth and fifth arguments are optional. A value of the wrong type is ignored, and
        // the empty defaults are kept.
        if (args.length >= 4) {
            Object param4 = args[3];
            if (param4 instanceof String) {
                resultType = (String) param4;
            }
        }

        // attri such as needMeasureBeforeGetInfo, default empty JSONObject()
        JSONObject featureParams = new JSONObject();
        if (args.length >= 5) {
            Object param5 = args[4];
            if (param5 instanceof JSONObject) {
                featureParams = (JSONObject) param5;
            }
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "viewId: " + viewId + " view: " + componentView + " typeInfo: " + typeInfo + " extra: " + param3 + " resultType: " + resultType + " featureParams: " + featureParams);

        // return info
        if (param3 == null || "screen".equals(param3.toString())) {
            if ("width".equals(typeInfo)) {
                int value;
                // An empty id measures the whole screen. A non-empty id whose view was not found
                // yields 0 rather than null: an unknown id with "width" returns c_2.j(context, 0).
                if (TextUtils.isEmpty(viewId)) {
                    // full screen
                    value = ScreenUtils2.getScreenWidth(dxRuntimeContext.getContext());
                } else {
                    // target view
                    value = componentView != null ? componentView.getMeasuredWidth() : 0;
                }
                info = c_2.j(dxRuntimeContext.getContext(), value);
                return info;
            } else if ("height".equals(typeInfo)) {
                int value;
                if (TextUtils.isEmpty(viewId)) {
                    // full screen
                    value = ScreenUtils2.getScreenHeight(dxRuntimeContext.getContext());
                } else {
                    // target view
                    value = componentView != null ? componentView.getMeasuredHeight() : 0;
                }
                info = c_2.j(dxRuntimeContext.getContext(), value);
                return info;
            }
        }

        // location on screen and size of the view as a dict
        if (componentView != null && TextUtils.equals(resultType, "dict")) {
            // Reached only when the first branch did not return, for example when the extra is
            // non-null and not "screen", or when the type is neither width nor height.
            JSONObject component_info = new JSONObject();
            int[] loc = new int[2];
            // getLocationOnScreen fills loc with the view's absolute x and then y in pixels,
            // before they are converted.
            componentView.getLocationOnScreen(loc);
            component_info.put("x", c_2.j(dxRuntimeContext.getContext(), loc[0]));
            component_info.put("y", c_2.j(dxRuntimeContext.getContext(), loc[1]));
            component_info.put("width", c_2.j(dxRuntimeContext.getContext(), componentView.getMeasuredWidth()));
            component_info.put("height", c_2.j(dxRuntimeContext.getContext(), componentView.getMeasuredHeight()));
            // With needMeasureBeforeGetInfo set, the view is measured again with spec 0, which is
            // unspecified mode with size 0. Width and height are then replaced by the view's
            // unconstrained size, while x and y keep the values read before.
            if (featureParams.getBooleanValue("needMeasureBeforeGetInfo")) {
                componentView.measure(0, 0);
                component_info.put("width", c_2.j(dxRuntimeContext.getContext(), componentView.getMeasuredWidth()));
                component_info.put("height", c_2.j(dxRuntimeContext.getContext(), componentView.getMeasuredHeight()));
            }
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, component_info.toJSONString());
            info = component_info;
            return info;
        }
        // Null when no branch matched, for example when the result type is "dict" but no view was
        // found.
        return info;
    }
}
