/*
 * Helpers that let Dinamic expressions call into widget nodes and reach the Chameleon container
 * around a rendered template. invokeWidgetMethod takes a user id, a method name and an optional
 * JSONObject, and resolves the target node from the runtime context. It then either runs one of
 * the built-in methods named in widgetMethodNames or asks a MutableDataResolver node for a value.
 * The remaining methods all start from getContainer, which finds the ChameleonContainer as the
 * direct parent of the runtime context's root view. They return null whenever any link in that
 * chain is missing.
 */
package com.zalnotra.android.chameleon.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.bridge.CMLLazEventCenter;
import com.zalnotra.android.chameleon.bridge.MutableDataResolver;
import com.zalnotra.android.chameleon.event.ScrollToOffsetEventHandler;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.chameleon.view.DXMrvScrollerLayoutWidgetNode;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;
import com.taobao.android.dinamicx.widget.DXScrollerLayout;
import com.taobao.android.dinamicx.widget.DXSliderLayout;
import com.taobao.android.dinamicx.widget.DXTextInputWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.HashSet;

public final class ChameleonWidgetUtil {

    /**
     * Names that invokeWidgetMethod handles itself; any other name is passed as a key to a
     * MutableDataResolver node.
     */
    public static HashSet widgetMethodNames = new HashSet();

    static {
        widgetMethodNames.add("refresh");
        widgetMethodNames.add("scroll_to_index");
        widgetMethodNames.add("scrollToOffset");
        widgetMethodNames.add("getContentOffset");
        widgetMethodNames.add("getContentSize");
        widgetMethodNames.add("getPageIndex");
        widgetMethodNames.add("getText");
    }

    public static Object invokeWidgetMethod(Object[] objArr, DXRuntimeContext dxRuntimeContext) {
        DXWidgetNode parent;
        Object value = null;
        // At least a user id and a method name are required; otherwise null is returned.
        if (objArr.length < 2) {
            return null;
        }
        Object arg0 = objArr[0];
        String arg0Str = null;
        if (arg0 instanceof String) {
            arg0Str = (String) arg0;
        }
        String arg1Str = null;
        Object arg1 = objArr[1];
        if (arg1 instanceof String) {
            arg1Str = (String) arg1;
        }
        // A non-String first or second argument has left its string null by this point.
        if (AppEnvironment.isEmpty(arg0Str) || AppEnvironment.isEmpty(arg1Str)) {
            return null;
        }
        JSONObject argJSONObj = null;
        // The third argument is used only when it is a JSONObject; anything else is ignored.
        if (objArr.length > 2) {
            Object arg2 = objArr[2];
            if (arg2 instanceof JSONObject) {
                argJSONObj = (JSONObject) arg2;
            }
        }
        DXWidgetNode widgetNode = dxRuntimeContext.getWidgetNode();

        // Fall back to looking the node up by its user id in the expanded tree
        if (widgetNode == null) {
            // Without a current node no lookup happens at all, even when the root view could be
            // searched, and the call returns null.
            parent = null;
        } else if (arg0Str.equals(widgetNode.getUserId())) {
            parent = widgetNode;
        } else if (dxRuntimeContext.getRootView() != null && dxRuntimeContext.getRootView().getExpandWidgetNode() != null) {
            parent = dxRuntimeContext.getRootView().getExpandWidgetNode().queryWTByUserId(arg0Str);
        } else {
            parent = null;
        }

        if (parent != null) {
            DXWidgetNode widget;
            // A node without a view reference is swapped for its reference node when that one has
            // a view. widget is then used for the view-based methods, while refresh and
            // scroll_to_index still act on parent.
            if (parent.getWRView() == null && parent.getReferenceNode() != null && parent.getReferenceNode().getWRView() != null) {
                widget = parent.getReferenceNode();
            } else {
                widget = parent;
            }

            // For example, the name "selected" on a resolver node returns getValue(args,
            // "selected"); on any other node the result is Boolean.TRUE.
            if (!widgetMethodNames.contains(arg1Str)) {
                if (widget instanceof MutableDataResolver) {
                    MutableDataResolver mutableDataResolver = (MutableDataResolver) widget;
                    if (argJSONObj != null) {
                        value = mutableDataResolver.getValue(argJSONObj, arg1Str);
                    } else {
                        value = mutableDataResolver.getValue(null, arg1Str);
                    }
                    return value;
                }
                return Boolean.valueOf(true);
            }

            try {
                if ("refresh".equals(arg1Str)) {
                    // Marks the node for reparsing, and MRV scroller nodes also get
                    // refreshOnSelectionChange; the result is null in both cases.
                    parent.setNeedParse(true);
                    if (parent instanceof DXMrvScrollerLayoutWidgetNode) {
                        ((DXMrvScrollerLayoutWidgetNode) parent).refreshOnSelectionChange();
                        return value;
                    }
                    return value;
                } else {
                    int action = -1;

                    if ("scrollToOffset".equals(arg1Str) || "getContentOffset".equals(arg1Str) || "getContentSize".equals(arg1Str)) {
                        // Offset and size calls need a DXScrollerLayout whose view is a
                        // DXNativeRecyclerView; otherwise they return null.
                        if (!(widget instanceof DXScrollerLayout) || widget.getWRView() == null || !(widget.getWRView().get() instanceof DXNativeRecyclerView)) {
                            return null;
                        }
                        DXNativeRecyclerView tmpRecyclerView = (DXNativeRecyclerView) widget.getWRView().get();
                        ScrollToOffsetEventHandler scrollToOffsetEventHandler = new ScrollToOffsetEventHandler();
                        int tmpScrollOrientation = ((DXScrollerLayout) widget).getOrientation();

                        // Each case repeats an equals check because different strings can share a
                        // hash code. The condition above guarantees that one of the three names
                        // matches, so action is always set here.
                        switch (arg1Str.hashCode()) {
                            case -1571929418:
                                if (arg1Str.equals("getContentOffset")) {
                                    action = 1;
                                    break;
                                }
                            case -1029444892:
                                if (arg1Str.equals("getContentSize")) {
                                    action = 2;
                                    break;
                                }
                            case -574651173:
                                if (arg1Str.equals("scrollToOffset")) {
                                    action = 0;
                                    break;
                                }
                        }

                        switch (action) {
                            case 0:
                                // A missing JSON argument, or an orientation other than 0 or 1,
                                // scrolls nothing. Orientation 0 passes true and 1 passes false,
                                // matching the horizontal and vertical ranges used for
                                // getContentSize below. "animation" is false when absent.
                                if (argJSONObj instanceof JSONObject) {

                                    String dxOffset = argJSONObj.getString("offset");
                                    boolean isAnimation = argJSONObj.getBooleanValue("animation");

                                    if (tmpScrollOrientation == 0) {
                                        scrollToOffsetEventHandler.scrollToOffset(dxOffset, true, isAnimation, tmpRecyclerView);
                                        return value;

                                    } else if (tmpScrollOrientation == 1) {
                                        scrollToOffsetEventHandler.scrollToOffset(dxOffset, false, isAnimation, tmpRecyclerView);
                                        return value;
                                    }
                                }
                                return value;

                            case 1:
                                // The offset comes from the layout node, not from the recycler
                                // view.
                                return Integer.valueOf(((DXScrollerLayout) widget).getContentOffset());

                            case 2:
                                // Returns the full scroll range along the layout's orientation.
                                if (tmpScrollOrientation == 0) {
                                    return Integer.valueOf(tmpRecyclerView.computeHorizontalScrollRange());

                                } else if (tmpScrollOrientation != 1) {
                                    return null;
                                }
                                return Integer.valueOf(tmpRecyclerView.computeVerticalScrollRange());

                            default:
                                return null;
                        }
                    } else if ("getPageIndex".equals(arg1Str)) {
                        // Assumes a DXSliderLayout; any other node fails the cast, the catch below
                        // swallows it and null is returned.
                        return ((DXSliderLayout) widget).getPageIndex();
                    } else {
                        // getText only works on text input nodes, and scroll_to_index only on MRV
                        // scroller nodes, which receive the JSON argument even when it is null.
                        // Every other case returns null.
                        if ("getText".equals(arg1Str) && (widget instanceof DXTextInputWidgetNode)) {
                            return ((DXTextInputWidgetNode) widget).getText();
                        }
                        if ("scroll_to_index".equals(arg1Str) && (parent instanceof DXMrvScrollerLayoutWidgetNode)) {
                            ((DXMrvScrollerLayoutWidgetNode) parent).scrollToIndex(argJSONObj);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Also reached for an unresolved node, unmatched built-in names and any exception.
        return null;
    }

    /**
     * Returns null when the container's context is not itself an Activity, such as a wrapped
     * context.
     */
    public static Activity getActivity(DXRuntimeContext dxRuntimeContext) {
        View container = getContainer(dxRuntimeContext);

        if (container != null) {
            Context context = container.getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
            return null;
        }
        return null;
    }

    public static Chameleon getChameleon(DXRuntimeContext dxRuntimeContext) {
        ChameleonContainer container = getContainer(dxRuntimeContext);
        if (container != null) {
            return container.getChameleon();
        }
        return null;
    }

    /**
     * Only the root view's direct parent is checked; a ChameleonContainer further up is not found.
     */
    public static ChameleonContainer getContainer(DXRuntimeContext dxRuntimeContext) {
        if (dxRuntimeContext == null) {
            return null;
        }
        View rootView = dxRuntimeContext.getRootView();
        if (rootView == null) {
            return null;
        }
        ViewParent parent = rootView.getParent();
        if (parent == null) {
            return null;
        }
        if (parent instanceof ChameleonContainer) {
            return (ChameleonContainer) parent;
        }
        return null;
    }

    /**
     * Null when no Chameleon is reachable from the context.
     */
    public static CMLLazEventCenter getLazEventCenter(DXRuntimeContext dxRuntimeContext) {
        Chameleon chameleon = getChameleon(dxRuntimeContext);
        if (chameleon != null) {
            return chameleon.getLazEventCenter();
        }
        return null;
    }

    /**
     * Returns the container's mutable data, or null without a container.
     */
    public static JSONObject getMutableData(DXRuntimeContext dxRuntimeContext) {
        ChameleonContainer container = getContainer(dxRuntimeContext);
        if (container != null) {
            return container.getMutableDataOfView();
        }
        return null;
    }
}
