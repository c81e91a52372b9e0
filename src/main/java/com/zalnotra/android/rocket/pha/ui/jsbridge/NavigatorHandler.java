/*
 * Handles navigator calls from a web page: it parses the JSON params, requires a non-empty "url",
 * then either points the page matching "page_key" in the host's tab container at that url
 * ("replace") or asks the container to downgrade to it ("downgrade"). Every path ends in exactly
 * one onSuccess or onError call on the callback. Both methods succeed only when the context is a
 * TabContainerProvider with a tab container. Replace searches the container's page fragments and
 * looks into the child fragments of any ViewPagerFragment.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.PhaTrackerDelegate;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPageFragment;
import com.zalnotra.android.rocket.pha.core.phacontainer.IWebView;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerModel;
import com.zalnotra.android.rocket.pha.core.phacontainer.ViewPagerFragment;
import com.zalnotra.android.rocket.pha.core.phacontainer.viewpagerx.NotifiableFragment;
import com.zalnotra.android.rocket.pha.core.tabcontainer.ITabContainer;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;
import com.zalnotra.android.rocket.pha.ui.AppMonitorReporter;

import java.util.List;

public final class NavigatorHandler implements JsHandler {
    /**
     * methodName picks the action, and params must be a JSON object carrying at least "url".
     */
    @Override
    public final void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback) {
        String targetUrl = null;
        JSONObject jsonObject = null;
        try {
            // If parsing yields null, targetUrl stays null and the empty-url check rejects the
            // call, so jsonObject is non-null from there on.
            jsonObject = JSON.parseObject(params);
            targetUrl = jsonObject != null ? jsonObject.getString("url") : null;
        } catch (JSONException e) {
            // A parse failure is raised as an alarm when a tracker is registered, and the same
            // message goes back to the page.
            String msg = "Navigator parse options failed with: " + e.toString();
            PhaTrackerDelegate tracker = PhaManager.getInstance().getTracker();
            if (tracker != null) {
                ((AppMonitorReporter) tracker).reportAlarm("NavigatorHandler", msg);
            }
            callback.onError(msg);
            return;
        }

        // Null and "" are treated alike, so params {"page_key":"a"} with no "url" ends here with
        // "param url is null!".
        if (TextUtils.isEmpty(targetUrl)) {
            callback.onError("param url is null!");
            return;
        }

        switch (methodName) {
            case "replace":
                // TextUtils.equals treats two nulls as equal, so a missing page_key only matches
                // pages whose key is also null.
                String pageKey = jsonObject.getString("page_key");
                TextUtils.isEmpty(pageKey);
                if (context instanceof TabContainerProvider) {
                    TabContainerProvider provider = (TabContainerProvider) context;
                    ITabContainer container = provider.getTabContainer();
                    // A missing container or fragment list skips the search and falls through to
                    // the onError after the loop.
                    List<IPageFragment> pageFragments = container != null ? container.getPageFragments() : null;
                    if (pageFragments != null) {
                        for (IPageFragment pageFragmentItem : pageFragments) {
                            // pageItem is the outer fragment's model, and for a view pager its
                            // frames hold the child page models. They are updated together with
                            // the child below.
                            PHAContainerModel.Page pageItem = pageFragmentItem.getPageModel();
                            if (pageFragmentItem instanceof ViewPagerFragment) {
                                ViewPagerFragment viewPagerFragment = (ViewPagerFragment) pageFragmentItem;
                                FragmentManager childFm = viewPagerFragment.getChildFragmentManager();
                                List<Fragment> childFragments = childFm.getFragments();
                                for (Fragment childFragment : childFragments) {
                                    boolean ok = false;
                                    if (childFragment instanceof IPageFragment) {
                                        IPageFragment pageFragment = (IPageFragment) childFragment;
                                        PHAContainerModel.Page page = pageFragment.getPageModel();
                                        // A child counts only if its key matches and its path
                                        // differs. A match already on targetUrl is left alone, so
                                        // the search continues and may end in onError.
                                        if (page != null && TextUtils.equals(pageKey, page.key)
                                                && !TextUtils.equals(page.pagePath, targetUrl)) {
                                            if (pageItem != null) {
                                                // The first frame in the parent model with the same
                                                // key gets the new path too, so the parent's list
                                                // agrees with the child's model.
                                                for (PHAContainerModel.Page page1 : pageItem.frames) {
                                                    if (page1 != null && TextUtils.equals(pageKey, page1.key)) {
                                                        page1.pagePath = targetUrl;
                                                        break;
                                                    }
                                                }
                                            }
                                            page.pagePath = targetUrl;
                                            pageFragment.updatePageModel(page);
                                            ok = true;

                                        }
                                    }

                                    if (childFragment instanceof NotifiableFragment) {
                                        NotifiableFragment notifiableFragment = (NotifiableFragment) childFragment;
                                        // The child is refreshed only when its own model was
                                        // changed.
                                        if (ok) {
                                            notifiableFragment.notifyDataSetChanged();
                                        }
                                    }
                                    // The pager refreshes after every child it checks, not only on
                                    // a match. The first match returns with onSuccess, so later
                                    // children and fragments are not examined.
                                    viewPagerFragment.notifyDataSetChanged();
                                    if (ok) {
                                        callback.onSuccess("");
                                        return;
                                    }
                                }

                            } else {
                                // Other fragments match on their own page key. The model is
                                // updated and the web view, if any, preloads the new url before
                                // success is reported.
                                if (pageItem != null && TextUtils.equals(pageKey, pageItem.key)) {
                                    pageItem.pagePath = targetUrl;
                                    pageFragmentItem.updatePageModel(pageItem);

                                    IWebView iWebView = pageFragmentItem.getWebView();
                                    if (iWebView != null) {
                                        iWebView.preloadUrl(context, targetUrl);
                                    }
                                    callback.onSuccess("");
                                    return;
                                }
                            }
                        }
                    }
                }
                // Reached when nothing matched or the context has no tab container. The page gets
                // an empty error message.
                callback.onError("");
                break;
            case "downgrade":
                boolean doubleBack = false;
                try {
                    // "pop" is false when absent, and a JSONException while reading it is ignored,
                    // leaving false.
                    doubleBack = jsonObject.getBooleanValue("pop");
                } catch (JSONException ignored) {
                }

                if (context != null && context instanceof TabContainerProvider
                        && ((TabContainerProvider) context).getTabContainer() != null) {
                    TabContainerProvider provider = (TabContainerProvider) context;
                    // Success is reported as soon as downgrade is called on the container.
                    provider.getTabContainer().downgrade(context, targetUrl, doubleBack);
                    callback.onSuccess("");
                } else {
                    callback.onError("downgrade fail!");
                }
                break;

            default:
                // Any other method name is rejected with its name in the message.
                callback.onError("method: " + methodName + " not exists");
        }
    }
}
