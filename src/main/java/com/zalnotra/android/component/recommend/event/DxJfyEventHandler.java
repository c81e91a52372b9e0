/*
 * Handles events raised by DinamicX cards in the recommendation feed. Method b reads the event
 * name from args[0] and dispatches wish-list toggles, negative-feedback removal and a delayed
 * guide close. Any exception in b is swallowed. Wish-list changes go through AriseWishlistManager
 * with WishListAddCallback or WishListCancelCallback, which record the result and call
 * refreshIconWishList on failure.
 */
package com.zalnotra.android.component.recommend.event;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.user.fragment.SwitchedRunnable;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.adapter.ComponentRemover;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.HashMap;

public final class DxJfyEventHandler extends com.taobao.android.dinamicx.b_2 {

    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
    }

    /**
     * Does nothing if the card's bound data is null, and shows a toast only in debug builds. A
     * null args array, a null or non-string event name or an unknown name ends in the catch block
     * or falls through the switch.
     */
    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        try {
            String eventName = (String) args[0];
            JSONObject contentData = context.getData();
            if (contentData == null) {
                if (Config.DEBUG) {
                    Toast.makeText(LazGlobal.application, "JFY变色龙卡片绑定数据为空", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            switch (eventName) {
                case "jfyAddWishList":
                case "jfyCancelWishList":
                case "jfyAddWishListN":
                case "jfyCancelWishListN":
                    handleWishListAction(contentData, context, eventName);
                    break;
                case "clickNegFeedbackOption":
                    clickNegFeedbackOption(args, context);
                    break;
                case "delayCloseNewGuide":
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("DXAriseJFYEvent", "exe delay prepare");
                    // Requires exactly three String arguments. args[1] goes to SwitchedRunnable,
                    // and args[2] is a count of seconds, so "3" posts it to the background after 3
                    // * 1000 = 3000. A non-numeric args[2] throws NumberFormatException, which the
                    // inner catch reports.
                    if (args != null && args.length == 3) {
                        boolean isPass = true;
                        for (Object arg : args) {
                            if (!(arg instanceof String)) {
                                isPass = false;
                                break;
                            }
                        }
                        if (isPass) {
                            try {
                                SwitchedRunnable animRunnable = new SwitchedRunnable((String) args[1], 2);
                                TaskExecutor.postBgDelayed(Integer.parseInt((String) args[2]) * 1000, animRunnable);
                            } catch (Exception e) {
                                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("DXAriseJFYEvent", "delayCloseNewGuide failed");
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * The icon is not refreshed here; WishListAddCallback refreshes it only if the add fails.
     */
    private void wishListAdd(DXRuntimeContext context, JSONObject values) {
        HashMap<String, String> wishDataMap = new HashMap<>();
        String spm = values.getString("spm");
        wishDataMap.put("itemId", values.getString("itemId"));
        wishDataMap.put("skuId", values.getString("skuId"));
        wishDataMap.toString();
        AriseWishlistManager.addItemFromMap(context.getContext(), wishDataMap, true, new WishListAddCallback(values, this, context, spm));
    }

    /**
     * Unlike add, the icon refresh is requested right away, without waiting for the result.
     */
    private void wishListCancel(DXRuntimeContext context, JSONObject values) {
        String spm = values.getString("spm");
        HashMap<String, String> wishDataMap = new HashMap<>();
        wishDataMap.put("itemId", values.getString("itemId"));
        wishDataMap.put("skuId", values.getString("skuId"));
        wishDataMap.toString();
        AriseWishlistManager.deleteItemFromMap(context.getContext(), wishDataMap, true, new WishListCancelCallback(values, this, context, spm));
        refreshIconWishList(values, context);
    }

    /**
     * The known sku status wins over the event name. With status 1 even a jfyAddWishList event
     * cancels, and with status 0 any of the four events adds. Only when the status is -1 does the
     * event name decide. Any other status value does nothing.
     */
    private void handleWishListAction(JSONObject data, DXRuntimeContext context, String action) {
        String skuId = data.getString("skuId");
        if (TextUtils.isEmpty(skuId)) {
            return;
        }
        // -1：未查询，1：已添加，0：未添加
        int status = AriseWishlistManager.getSkuStatus(skuId);
        if (status == -1) {
            if ("jfyAddWishList".equals(action) || "jfyAddWishListN".equals(action)) {
                wishListAdd(context, data);
            } else if ("jfyCancelWishList".equals(action) || "jfyCancelWishListN".equals(action)) {
                wishListCancel(context, data);
            }
        } else if (status == 1) {
            wishListCancel(context, data);
        } else if (status == 0) {
            wishListAdd(context, data);
        }
    }

    /**
     * Expects exactly three Strings: the event name, the option id passed to the adapter, and the
     * user id used to find the widget node.
     */
    private static void clickNegFeedbackOption(Object[] eventContent, DXRuntimeContext context) {
        if (eventContent == null || eventContent.length != 3) {
            return;
        }
        // clickNegFeedbackOption 过滤异常数据case
        boolean isPass = true;
        for (Object eventName : eventContent) {
            if (!(eventName instanceof String)) {
                isPass = false;
                break;
            }
        }
        if (!isPass) {
            return;
        }
        String optionId = (String) eventContent[1];
        String userId = (String) eventContent[2];

        DXWidgetNode dxWidgetNode = null;
        try {
            dxWidgetNode = context.getRootView().getExpandWidgetNode().queryWTByUserId(userId);
            if (dxWidgetNode == null) {
                return;
            }
            View view = dxWidgetNode.getDXRuntimeContext().getNativeView();
            RecyclerView recyclerView = null;
            // Climbs the view's parents to the nearest RecyclerView. It stops without one if a
            // parent is null or is not a ViewGroup.
            while (true) {
                ViewParent viewParent = view.getParent();
                if (viewParent == null) {
                    break;
                }
                if (viewParent instanceof RecyclerView) {
                    recyclerView = (RecyclerView) viewParent;
                    break;
                } else if (viewParent instanceof ViewGroup) {
                    view = (ViewGroup) viewParent;
                } else {
                    break;
                }
            }
            if (recyclerView == null) {
                return;
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Only adapters implementing ComponentRemover can drop the card; any other adapter
            // leaves the list unchanged.
            if (adapter instanceof ComponentRemover) {
                ((ComponentRemover) adapter).removeComponent(optionId);
            }
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("DXAriseJFYEvent", "clickNegFeedbackOption failed");
        }
    }

    /**
     * Asks the card's "icon_wish_list" widget to run "refresh", so the icon shows the latest
     * state. With null data it only shows a toast in debug builds.
     */
    static void refreshIconWishList(JSONObject object, DXRuntimeContext context) {
        if (object != null) {
            Object[] eventContent = {"icon_wish_list", "refresh"};
            ChameleonWidgetUtil.invokeWidgetMethod(eventContent, context);
        } else if (Config.DEBUG) {
            Toast.makeText(LazGlobal.application, "JFY变色龙卡片绑定数据为空", Toast.LENGTH_SHORT).show();
        }

    }

}
