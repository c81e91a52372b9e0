/*
 * Handles review votes and store follow or unfollow events from DinamicX templates through a login
 * step. b reads an action name and a JSON parameter object from the event arguments, wraps the
 * matching network request in a Runnable and hands it to loginWithDefaultContext on a LoginHelper
 * built from the page's Activity. Each Runnable gets this handler as its owner, which it passes on
 * to its response listener.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.provider.login.LoginHelper;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 处理评论点赞与店铺关注/取关事件，登录后发起请求
 */
public final class DXArisePdpUpdateEventHandler extends com.taobao.android.dinamicx.b_2 {


    IPageContext pageContext;

    public DXArisePdpUpdateEventHandler(IPageContext pageContext) {
        this.pageContext = pageContext;
        // The LoginHelper is bound to the Activity available at construction, so pageContext must
        // already supply one here.
        this.loginHelper = new LoginHelper(pageContext.getActivity());
    }

    private LoginHelper loginHelper;

    @Override
    public void a(Object[] args, DXRuntimeContext context) {

    }

    @Override
    public void b(final DXRuntimeContext context, DXEvent event, Object[] args) {
        try {
            // Only a String first argument is acted on; the second argument is then cast to
            // JSONObject, so a missing or non-JSON second argument throws and is swallowed by the
            // catch below.
            if (args.length > 0 && args[0] instanceof String) {
                String type = (String) args[0];
                LaunchLogger.log("DXArisePdpUpdateEventHa", "handleEvent---type:" + type);
                final JSONObject params = (JSONObject) args[1];

                // Each recognized type maps to exactly one request Runnable; any other type is
                // only logged.
                if (TextUtils.equals(type, "review_vote")) {
                    loginHelper.loginWithDefaultContext(new ReviewVoteRequestRunnable(this, context, params));
                } else if (TextUtils.equals(type, "store_review_vote")) {
                    loginHelper.loginWithDefaultContext(new StoreReviewVoteRequestRunnable(this, context, params));
                } else if (TextUtils.equals(type, "store_follow")) {
                    loginHelper.loginWithDefaultContext(new StoreFollowRequestRunnable(this, context, params));
                } else if (TextUtils.equals(type, "store_unfollow")) {
                    loginHelper.loginWithDefaultContext(new StoreUnfollowRequestRunnable(this, context, params));

                }
            }
        } catch (Exception e) {

        }


    }
}
