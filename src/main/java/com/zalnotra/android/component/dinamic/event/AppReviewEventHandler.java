/*
 * Handles DinamicX dialog events for an app-review prompt, using the activity, page name and item
 * JSON given at construction. Only the second callback method acts: when its first argument is
 * "onDialogButtonClick", the second argument's onButtonIndex picks the five-star path (0) or the
 * suggestions path (1), both in RatingDialogHelper; any other type or index does nothing.
 */
package com.zalnotra.android.component.dinamic.event;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.v_2;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.review.RatingDialogHelper;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class AppReviewEventHandler extends b_2 {
    private Activity activity;
    private String pageName;
    private JSONObject bizItem;

    public AppReviewEventHandler(Activity activity, String pageName, JSONObject bizItem) {
        this.activity = activity;
        this.pageName = pageName;
        this.bizItem = bizItem;
    }

    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
    }

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        try {
            // A second argument that is absent or not a JSONObject throws, which the catch below
            // absorbs.
            if (args.length > 0 && args[0] instanceof String) {
                String type = (String)args[0];
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseAppReviewEventEventHandler", "handleEvent---type:" + type);
                if (TextUtils.equals(type, "onDialogButtonClick")) {
                    JSONObject clickEventObj = (JSONObject)args[1];
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseAppReviewEventEventHandler", "getBizItemComponentByJson" + clickEventObj);
                    if (clickEventObj != null) {
                        // getIntValue yields 0 when the key is missing, so such an event takes the
                        // five-star branch.
                        int buttonIndex = clickEventObj.getIntValue("onButtonIndex");
                        if (buttonIndex == 0) {
                            RatingDialogHelper.onGiveFiveStars(this.activity, this.pageName, this
                                    .bizItem);
                        } else if (buttonIndex == 1) {
                            // Takes the item before the page name, the reverse of onGiveFiveStars.
                            RatingDialogHelper.onLeaveSuggestions(this.activity, this.bizItem, this
                                    .pageName);
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Exceptions with an empty or null message are dropped without logging.
            if (!TextUtils.isEmpty(e.getMessage())) {
                v_2.c(e, com.ali.ha.fulltrace.a_2.a("DXAriseAppReviewEventEventHandler handleEvent exception:"),
                        "DXAriseAppReviewEventEventHandler");
            }
        }
    }
}
