/*
 * Delivers a message from one page to other parts of the container as JavaScript that runs in
 * their web views. handle parses the JSON params, reads "targetOrigin" and "message", and picks
 * the receivers from targetOrigin. "AppWorker" goes only to the container's postMessage, through
 * dispatchScript. "*" goes to the container, the tab bar and every page that has a key. "TabBar"
 * goes only to the tab bar web view, and any other value is matched against page keys by
 * evaluateOnPage. Pages are found by walking the fragment tree under the fragment tagged
 * "tag_tab_fragment".
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPageFragment;
import com.zalnotra.android.rocket.pha.core.phacontainer.IWebView;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerHost;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerModel;
import com.zalnotra.android.rocket.pha.core.phacontainer.PageFragment;
import com.zalnotra.android.rocket.pha.core.phacontainer.TabHeaderFragment;
import com.zalnotra.android.rocket.pha.core.phacontainer.ViewPagerFragment;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabFragment;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabView;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;

import java.util.List;

public final class PostMessageHandler implements JsHandler {
    @Override
    public final void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback) {
        // A JSONException sends an error and leaves jsonObject null, so the null check ends the
        // call. A parse that returns null ends it with no reply at all.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(params);
        } catch (JSONException e) {
            callback.onError("JSON parse error. " + e.toString());
        }

        if (jsonObject == null) {
            return;
        }

        // Params are parsed before the method name is checked, so an unknown method with bad JSON
        // gets the parse error rather than the "not exists" one.
        switch (methodName) {
            case "post":
                String sourceKey = "AppWorker";
                if (TextUtils.isEmpty(sourceKey)) {
                    callback.onError("page key miss!");
                    return;
                }

                // A missing or empty targetOrigin leads to the "miss param targetOrigin!" error
                // below, and nothing is sent.
                String targetOrigin = jsonObject.getString("targetOrigin");
                String msg = null;
                if (TextUtils.isEmpty(targetOrigin)) {
                    msg = "miss param targetOrigin!";
                } else {
                    Object data = jsonObject.get("message");
                    // The message value is passed through CommonUtils.stringify. An empty result
                    // leads to the "message param error!" branch.
                    String dataStr = CommonUtils.stringify(data);

                    if (!TextUtils.isEmpty(dataStr)) {

                        // For "*" the container gets the message first and the code goes on into
                        // the fragment walk. For "AppWorker" it returns right after the container,
                        // so no web view is reached.
                        if ("*".equals(targetOrigin)) {
                            dispatchScript(context, dataStr);
                        } else if ("AppWorker".equals(targetOrigin)) {
                            dispatchScript(context, dataStr);
                            callback.onSuccess("");
                            return;
                        }
                        // Broadcast mode makes evaluateOnPage accept any page with a non-empty key
                        // instead of requiring an exact key match.
                        boolean isBroadCast = "*".equals(targetOrigin);
                        // Without a FragmentActivity context or a TabFragment under the tag, no
                        // web view receives the message, yet success is still reported below.
                        if (context != null && context instanceof FragmentActivity) {
                            FragmentActivity activity = (FragmentActivity) context;
                            FragmentManager fm = activity.getSupportFragmentManager();
                            Fragment fragment = fm.findFragmentByTag("tag_tab_fragment");
                            if (fragment instanceof TabFragment) {
                                // A "TabBar" target reaches only the tab bar web view and no
                                // pages.
                                if ("TabBar".equals(targetOrigin)) {
                                    TabView tabView = ((TabFragment) fragment).getTabView();
                                    if (tabView != null) {
                                        IWebView iWebView = tabView.getTabWebView();
                                        if (iWebView != null) {
                                            iWebView.evaluateJavascript(dataStr);
                                        }
                                    }
                                } else {
                                    // A broadcast also reaches the tab bar web view, before any
                                    // page.
                                    if (isBroadCast) {
                                        TabView tabView = ((TabFragment) fragment).getTabView();
                                        if (tabView != null) {
                                            IWebView iWebView = tabView.getTabWebView();
                                            if (iWebView != null) {
                                                iWebView.evaluateJavascript(dataStr);
                                            }
                                        }
                                    }
                                    // Each direct child of the tab fragment is checked. A
                                    // ViewPagerFragment contributes its page children, a
                                    // PageFragment is evaluated itself and then its page children
                                    // are, and any other IPageFragment is evaluated alone. The
                                    // PageFragment test comes before the IPageFragment test, so a
                                    // PageFragment also has its children searched.
                                    FragmentManager cfm = fragment.getChildFragmentManager();
                                    List<Fragment> fragments = cfm.getFragments();
                                    for (Fragment fragmentItem : fragments) {
                                        if (fragmentItem instanceof ViewPagerFragment) {
                                            ViewPagerFragment viewPagerFragment = (ViewPagerFragment) fragmentItem;
                                            FragmentManager childFm = viewPagerFragment.getChildFragmentManager();
                                            List<Fragment> childFragments = childFm.getFragments();
                                            for (Fragment childFragment : childFragments) {
                                                if (childFragment instanceof IPageFragment) {
                                                    IPageFragment pageFragment = (IPageFragment) childFragment;
                                                    evaluateOnPage(pageFragment, isBroadCast, targetOrigin, dataStr);
                                                }
                                            }
                                        } else if (fragmentItem instanceof PageFragment) {
                                            IPageFragment pageFragment = (IPageFragment) fragmentItem;
                                            evaluateOnPage(pageFragment, isBroadCast, targetOrigin, dataStr);
                                            FragmentManager childFm = fragmentItem.getChildFragmentManager();
                                            List<Fragment> childFragments = childFm.getFragments();
                                            for (Fragment childFragment : childFragments) {
                                                if (childFragment instanceof IPageFragment) {
                                                    IPageFragment pageFragmentItem = (IPageFragment) childFragment;
                                                    evaluateOnPage(pageFragmentItem, isBroadCast, targetOrigin, dataStr);
                                                }
                                            }
                                        } else if (fragmentItem instanceof IPageFragment) {
                                            IPageFragment pageFragment = (IPageFragment) fragmentItem;
                                            evaluateOnPage(pageFragment, isBroadCast, targetOrigin, dataStr);
                                        }
                                    }
                                }

                            }
                        }
                        // Success carries an empty payload, which JsCallbackAdapter routes to h.
                        callback.onSuccess("");
                        return;
                    } else {
                        msg = "message param error!";
                    }
                }

                if (!TextUtils.isEmpty(msg)) {
                    callback.onError(msg);
                }
                break;
            default:
                callback.onError("method: " + methodName + " not exists");
        }
    }

    /**
     * Finds the container through the context, trying TabContainerProvider first and then
     * PHAContainerHost, and hands it the script through postMessage. A context of neither kind, or
     * a null container, sends nothing.
     */
    private static void dispatchScript(Context context, String script) {
        IPHAContainer iphaContainer = null;
        if (context instanceof TabContainerProvider) {
            iphaContainer = ((TabContainerProvider) context).getTabContainer();
        } else if (context instanceof PHAContainerHost) {
            PHAContainerHost host = (PHAContainerHost) context;
            iphaContainer = host.getPHAContainer();
        }

        if (iphaContainer != null) {
            iphaContainer.postMessage(script);
        }
    }

    /**
     * Runs message in the page's web view when the page key equals targetKey exactly, or when
     * broadcasting and the key is non-empty. Example: with targetKey "home", a page keyed "home"
     * runs the script and one keyed "cart" does not. With "*" both run, but a page with an empty
     * key does not.
     */
    private static void evaluateOnPage(IPageFragment pageFragment, boolean isBroadCast, String targetKey, String message) {
        PHAContainerModel.Page pageModel = null;
        IWebView webView = null;
        // A TabHeaderFragment takes its key from the tab header model instead of a page model, and
        // returns early so the page-model path below is skipped.
        if (pageFragment instanceof TabHeaderFragment) {
            PHAContainerModel.TabHeader tabHeader = ((TabHeaderFragment) pageFragment).getTabHeaderModel();
            webView = pageFragment.getWebView();
            if (tabHeader != null) {
                if ((isBroadCast && !TextUtils.isEmpty(tabHeader.key)) || TextUtils.equals(targetKey, tabHeader.key)) {
                    if (webView != null) {
                        webView.evaluateJavascript(message);
                    }
                }
            }
            return;
        } else {
            pageModel = pageFragment.getPageModel();
            webView = pageFragment.getWebView();
        }
        // A page with no model, or with a null web view, is skipped without notice.
        if (pageModel != null) {
            if ((isBroadCast && !TextUtils.isEmpty(pageModel.key)) || TextUtils.equals(targetKey, pageModel.key)) {
                if (webView != null) {
                    webView.evaluateJavascript(message);
                }
            }
        }
    }

}
