/*
 * Shows, hides or resizes the header of the current tab page, picked by operate: "show", "hide" or
 * "setHeight". It walks from a FragmentActivity to the fragment tagged "tag_tab_fragment", then to
 * its current page (a ViewPagerFragment or PageFragment), then to that page's
 * "tag_tab_header_fragment" child. Animation, duration and height come from params. A failed step
 * or a parse failure reports its own error message; on the success path the callback goes to the
 * header method instead.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.phacontainer.PageFragment;
import com.zalnotra.android.rocket.pha.core.phacontainer.TabHeaderFragment;
import com.zalnotra.android.rocket.pha.core.phacontainer.ViewPagerFragment;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabFragment;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;

public final class PageHeaderHandler implements JsHandler {
    @Override
    public void handle(Context context, IWVWebView mainWebView, String operate, String params,
                       IDataCallback<String> callback) {
        String errorMsg = null;
        if (context != null && context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity)context;
            Fragment tabFragment = activity.getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
            // instanceof also rejects a null lookup result, which gives "can not find tab
            // fragment!".
            if (tabFragment instanceof TabFragment) {
                Fragment currentPageFragment = ((TabFragment)tabFragment).getCurrentPage();
                if (currentPageFragment instanceof ViewPagerFragment || currentPageFragment instanceof PageFragment) {
                    Fragment tabHeaderFrag = currentPageFragment.getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
                    if (tabHeaderFrag != null && tabHeaderFrag instanceof TabHeaderFragment) {
                        JSONObject params_Object = null;
                        String animation = "";
                        // Stays null when "duration" is absent and is passed on as null.
                        Integer duration = null;
                        int height = 0;
                        try {
                            // Null or empty params give a null object, which is read as an
                            // empty object so the defaults apply.
                            params_Object = JSON.parseObject(params);
                            if (params_Object == null) params_Object = new JSONObject();
                            try
                            {
                                // getString returns null for a missing key, so the "" default is
                                // replaced by null when "animation" is absent.
                                animation = params_Object.getString("animation");
                                duration = params_Object.getInteger("duration");
                            }
                            catch(JSONException e) {}
                        }
                        catch(JSONException e)
                        {
                            // Only a failure to parse params as a whole sets an error; bad field
                            // values are dropped above.
                            errorMsg = "json parse error!";
                        }
                        if (errorMsg == null)
                        {
                            // An operate outside the three cases matches nothing and leaves
                            // errorMsg null, so the callback is not called.
                            switch(operate) {
                                case "show":
                                    ((TabHeaderFragment)tabHeaderFrag).showHeaderWithAnimation(CommonUtils.parseAnimation(animation), duration, callback);
                                    break;
                                case "hide":
                                    ((TabHeaderFragment)tabHeaderFrag).hideHeaderWithAnimation(CommonUtils.parseAnimation(animation), duration, callback);
                                    break;
                                case "setHeight":
                                    // A missing height or a wrong type leaves height at 0.
                                    try { Integer h = params_Object.getInteger("height"); if (h != null) height = h; } catch(JSONException e) {}
                                    ((TabHeaderFragment)tabHeaderFrag).setHeightWithAnimation(animation, height, duration, callback);
                                    break;
                            }
                        }
                    }
                    else
                    {
                        errorMsg = "can not find tab header fragment!";
                    }
                }
                else
                {
                    errorMsg = "can not find view pager fragment!";
                }
            }
            else
            {
                errorMsg = "can not find tab fragment!";
            }
        }
        else
        {
            errorMsg = "can not find tab activity!";
        }
        // Only errors are reported here; success is left to the header fragment method that was
        // handed the callback.
        if (errorMsg != null)
        {
            callback.onError(errorMsg);
        }
    }
}
