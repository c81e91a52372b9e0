/*
 * Routes page-level bridge calls from a web view to one of nine nested handlers, picked by the
 * operate string from a static map that is filled once when the class loads. Each handler parses
 * its params with fastjson and finds its target by testing the Context (TabContainerProvider,
 * PHAContainerHost or FragmentActivity). It may walk fragments found under the tags
 * "tag_tab_fragment" and "tag_tab_header_fragment", then acts on a container, a fragment or a web
 * view. Several handlers pick the caller's fragment by comparing a fragment's web view with
 * mainWebView by reference.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.zalnotra.android.rocket.pha.core.phacontainer.viewpagerx.ViewPager;
import com.zalnotra.android.rocket.pha.core.tabcontainer.ITabContainer;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabFragment;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;

import java.util.HashMap;

/**
 * Dispatches page-level operations to its nested JsHandlers
 */
public final class CoreJsHandler implements JsHandler {
    /**
     * Maps an operate name to its handler. Only the static block below writes it and handle only
     * reads it, so each nested handler is one shared instance; none of them has instance fields.
     */
    private static HashMap<String, JsHandler> handlers;
    static {
        handlers = new HashMap<>();
        // Keys must match the operate strings sent from JS exactly, since lookup is a plain
        // HashMap get.
        handlers.put("setAppData", new SetAppDataHandler());
        handlers.put("registerOnPageAppear", new RegisterPageAppearHandler());
        handlers.put("registerOnPageDisappear", new RegisterPageDisappearHandler());
        handlers.put("showSplashView", new ShowSplashViewHandler());
        handlers.put("hideSplashView", new HideSplashViewHandler());
        handlers.put("registerOnSwiperChange", new RegisterSwiperChangeHandler());
        handlers.put("setCurrentSwiperItem", new SetCurrentSwiperItemHandler());
        handlers.put("postMessage", new PostMessageHandler());
        handlers.put("updatePageProperties", new UpdatePagePropertiesHandler());
    }

    @Override
    public final void handle(Context context, IWVWebView mainWebView,
                                   String operate, String params, IDataCallback<String> callback) {
        // An unknown operate, null included, finds no entry and is ignored without touching the
        // callback.
        JsHandler handler = handlers.get(operate);
        if (handler != null) {
            // The operate is passed on unchanged, so the nested handler gets the name it was
            // registered under.
            handler.handle(context, mainWebView, operate, params, callback);
        }

    }

    /**
     * Reads the "data" string from params and passes it to the container's setAppManifest. Success
     * is reported even when data is empty or no container type matches; only a fastjson parse
     * failure reports an error, with the exception message.
     */
    private static final class SetAppDataHandler implements JsHandler {
        @Override
        public void handle(Context context, IWVWebView mainWebView, String operate, String params,
                           IDataCallback<String> callback) {
            try {
                // A null or empty params string gives no data; an unparseable one reaches the
                // error callback.
                JSONObject jsondata = JSON.parseObject(params);
                String data = jsondata != null ? jsondata.getString("data") : null;
                if (!TextUtils.isEmpty(data)) {
                    // TabContainerProvider is tested first, so a context that also is a
                    // PHAContainerHost only updates its tab container.
                    if (context instanceof TabContainerProvider) {
                        IPHAContainer container = ((TabContainerProvider) context).getTabContainer();
                        if (container != null) container.setAppManifest(data);
                    } else if (context instanceof PHAContainerHost) {
                        IPHAContainer container = ((PHAContainerHost) context).getPHAContainer();
                        container.setAppManifest(data);
                    }
                }
                // Reached whether or not a manifest was set.
                callback.onSuccess(null);
            } catch (JSONException e) {
                callback.onError(e.getMessage());
            }
        }
    }


    /**
     * Moves the swiper that shares a header with the calling web view to params "index", animated
     * when "smooth" is true. It scans the tab fragment's children for a ViewPagerFragment whose
     * header fragment's web view is mainWebView itself. The first match is moved and reported as
     * success. Any other path (non-activity context, no tab fragment, missing or negative index,
     * no match) ends in "operation failed".
     */
    private static final class SetCurrentSwiperItemHandler implements JsHandler {
        @Override
        public void handle(Context context, IWVWebView mainWebView, String operate, String params,
                           IDataCallback<String> callback) {
            if (context instanceof FragmentActivity) {
                JSONObject jsonParams = JSON.parseObject(params);
                // getInteger gives null for a missing key, so ii == null covers both "no params"
                // and "no index"; a non-null ii also means jsonParams was parsed, which the later
                // getBooleanValue call relies on.
                Integer ii = jsonParams != null ? jsonParams.getInteger("index") : null;
                FragmentActivity activity = (FragmentActivity) context;
                Fragment tabFragment = activity.getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
                // Only a negative index is rejected here; no upper bound is checked before
                // setCurrentViewPagerItem.
                if (tabFragment != null && ii != null && ii >= 0) {
                    for (Fragment fragment : tabFragment.getChildFragmentManager().getFragments()) {
                        if (fragment instanceof ViewPagerFragment) {
                            Fragment tmpTabHeader = fragment.getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
                            if (tmpTabHeader != null) {
                                IWebView jsEngineWebView = ((TabHeaderFragment) tmpTabHeader).getWebView();
                                // Reference equality ties the request to one pager: with two
                                // ViewPagerFragments, only the one whose header hosts mainWebView
                                // is moved.
                                if (jsEngineWebView != null && jsEngineWebView.getWebView() == mainWebView) {
                                    // getBooleanValue yields false when "smooth" is absent, so the
                                    // default is a move without animation.
                                    boolean smooth = jsonParams.getBooleanValue("smooth");
                                    ((ViewPagerFragment) fragment).setCurrentViewPagerItem(ii, smooth);
                                    callback.onSuccess(null);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            callback.onError("operation failed");
        }
    }


    /**
     * Registers a page-change listener on the ViewPagerFragment among the tab fragment's children
     * whose getPageIndex equals params "index". The first match gets the listener and success is
     * reported. Otherwise, as in the handler above, the result is "operation failed". The listener
     * itself reports later selections to the header web view and to the container.
     */
    private static final class RegisterSwiperChangeHandler implements JsHandler {
        @Override
        public void handle(final Context context, IWVWebView mainWebView, String operate, String params,
                           IDataCallback<String> callback) {
            if (context instanceof FragmentActivity) {
                JSONObject jsonParams = JSON.parseObject(params);
                Integer ii = jsonParams != null ? jsonParams.getInteger("index") : null;
                FragmentActivity activity = (FragmentActivity) context;
                Fragment tabFragment = activity.getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");

                if (tabFragment != null && ii != null && ii >= 0) {
                    for (final Fragment fragment : tabFragment.getChildFragmentManager().getFragments()) {
                        if (fragment instanceof ViewPagerFragment) {
                            ViewPagerFragment viewPagerFrag = (ViewPagerFragment) fragment;
                            // ii is unboxed here, so this compares values, not Integer references.
                            if (viewPagerFrag.getPageIndex() == ii) {
                                viewPagerFrag.registerViewPagerChangeListener(
                                        new ViewPager.SimpleOnPageChangeListener() {
                                            @Override
                                            public void onPageSelected(int position) {
                                                // The header is looked up on each selection rather
                                                // than at registration, so whichever header is
                                                // attached at that moment receives the event.
                                                TabHeaderFragment headerFragment = (TabHeaderFragment) fragment.getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
                                                if (headerFragment != null) {
                                                    IWebView jsEngineWebView = headerFragment.getWebView();
                                                    if (jsEngineWebView != null) {
                                                        View v = jsEngineWebView.getWebView();
                                                        if (v != null && v instanceof IWVWebView) {
                                                            JSONObject params = new JSONObject();
                                                            // onPHASwiperChange 需要返回真正的索引值
                                                            PHAContainerModel.Page pageModel = ((ViewPagerFragment) fragment).getPageModel();
                                                            // position is the pager slot, and frames maps slots
                                                            // to real indexes: if frames.get(1).position is 3,
                                                            // selecting slot 1 posts {"index":3}. A position
                                                            // beyond the frames list posts nothing.
                                                            if (pageModel != null && pageModel.frames.size() > position) {
                                                                params.put("index", pageModel.frames.get(position).position);
                                                                WVStandardEventCenter.postNotificationToJS((IWVWebView) v, "onPHASwiperChange", params.toJSONString());
                                                            }
                                                        }
                                                    }
                                                }

                                                // update the jsp component state of Swiper.
                                                {
                                                    // Container is picked tab-first, as in the other
                                                    // handlers.
                                                    IPHAContainer container = null;
                                                    if (context instanceof TabContainerProvider) {
                                                        container = ((TabContainerProvider) context).getTabContainer();
                                                    } else if (context instanceof PHAContainerHost) {
                                                        container = ((PHAContainerHost) context).getPHAContainer();
                                                    }
                                                    if (container != null) {
                                                        // The returned object gets the index under "param"
                                                        // and is sent twice: to the container's postMessage,
                                                        // and as the call string CommonUtils.buildEventCall
                                                        // builds with "swiper_change", which is sent only
                                                        // when it is not empty.
                                                        JSONObject payload = android.taobao.windvane.jsbridge.api.e_2.b("msgType", "call", "func", "swiperChange");
                                                        JSONObject callableParam = new JSONObject();
                                                        // The container receives the raw pager slot, not the
                                                        // frame position, so slot 1 gives index 1 here even
                                                        // when the header got 3.
                                                        callableParam.put("index", Integer.valueOf(position));
                                                        payload.put("param", callableParam);
                                                        container.postMessage(payload.toJSONString());

                                                        String callable = CommonUtils.buildEventCall(payload, "swiper_change");
                                                        if (!TextUtils.isEmpty(callable)) {
                                                            container.sendJsEvent(callable);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                // Success means the listener was registered, not that any page
                                // changed.
                                callback.onSuccess(null);
                                return;
                            }
                        }
                    }
                }
            }
            callback.onError("operation failed");
        }
    }


    /**
     * Calls showSplash on the PHA container when the context is a PHAContainerHost; any other
     * context is ignored.
     */
    private static final class ShowSplashViewHandler implements JsHandler {
        @Override
        public void handle(Context context, IWVWebView mainWebView, String operate, String params,
                           IDataCallback<String> callback) {
            if (context instanceof PHAContainerHost) {
                IPHAContainer container = ((PHAContainerHost) context).getPHAContainer();
                if (container != null) {
                    container.showSplash();
                }
            }
        }
    }


    /**
     * Same lookup as ShowSplashViewHandler, calling hideSplash instead.
     */
    private static final class HideSplashViewHandler implements JsHandler {

        @Override
        public void handle(Context context, IWVWebView mainWebView, String operate, String params,
                           IDataCallback<String> callback) {
            if (context instanceof PHAContainerHost) {
                IPHAContainer container = ((PHAContainerHost) context).getPHAContainer();
                if (container != null) {
                    container.hideSplash();
                }
            }
        }
    }

    /**
     * Puts a PageAppearNotifier bound to mainWebView on each tab-container page fragment whose web
     * view is mainWebView, so that page's appear events reach the caller as onPHAPageAppear. Every
     * match gets one, not only the first. Success is reported even when nothing matched or the
     * context is not a TabContainerProvider.
     */
    static final class RegisterPageAppearHandler implements JsHandler {
        @Override
        public void handle(Context context, IWVWebView mainWebView, String operate, String params,
                           IDataCallback<String> callback) {
            if (context instanceof TabContainerProvider) {
                ITabContainer tabLayout = ((TabContainerProvider) context).getTabContainer();
                if (tabLayout != null) {
                    for (IPageFragment f : tabLayout.getPageFragments()) {
                        IWebView webView = f.getWebView();
                        if (webView != null) {
                            View view = webView.getWebView();
                            // Reference comparison; a match means the caller is this fragment's
                            // own web view.
                            if (mainWebView == view) {
                                f.registerPageAppearListener(new PageAppearNotifier(mainWebView));
                            }
                        }
                    }
                }
            }
            callback.onSuccess(null);
        }
    }


    /**
     * Mirror of RegisterPageAppearHandler that registers a PageDisappearNotifier, so matching
     * pages report onPHAPageDisappear.
     */
    static final class RegisterPageDisappearHandler implements JsHandler {
        @Override
        public void handle(Context context, IWVWebView mainWebView, String operate, String params,
                           IDataCallback<String> callback) {
            if (context instanceof TabContainerProvider) {
                ITabContainer tabLayout = ((TabContainerProvider) context).getTabContainer();
                if (tabLayout != null) {
                    for (IPageFragment f : tabLayout.getPageFragments()) {
                        IWebView webView = f.getWebView();
                        if (webView != null) {
                            View view = webView.getWebView();
                            if (mainWebView == view) {
                                f.registerPageDisappearListener(new PageDisappearNotifier(mainWebView));
                            }
                        }
                    }
                }
            }
            callback.onSuccess(null);
        }
    }


    /**
     * Delivers params "data", together with the sender's URL as "origin", chosen by
     * "targetOrigin". "jsengine" sends it to the container as a message call. Any other non-empty
     * value except "*" reaches only web views whose query-stripped URL equals the stripped origin.
     * A missing or empty value, or "*", reaches every page web view of the tab container. Params
     * that parse to null end the call at once.
     */
    private static final class PostMessageHandler implements JsHandler {
        @Override
        public void handle(Context context, IWVWebView mainWebView, String operate, String params,
                           IDataCallback<String> callback) {
            JSONObject jsonObject = JSON.parseObject(params);
            if (jsonObject == null) {
                return;
            }
            String origin = jsonObject.getString("targetOrigin");
            if ("jsengine".equals(origin)) {
                IPHAContainer container = null;
                if (context instanceof TabContainerProvider) {
                    container = ((TabContainerProvider) context).getTabContainer();
                } else if (context instanceof PHAContainerHost) {
                    container = ((PHAContainerHost) context).getPHAContainer();
                }
                if (container != null) {
                    // The returned object receives "param" holding data and origin; origin is
                    // omitted when mainWebView is null.
                    JSONObject payload = android.taobao.windvane.jsbridge.api.e_2.b("msgType", "call", "func", "message");
                    JSONObject message = new JSONObject();
                    message.put("data", jsonObject.getJSONObject("data"));
                    if (mainWebView != null) {
                        message.put("origin", mainWebView.getUrl());
                    }
                    payload.put("param", message);
                    container.postMessage(payload.toJSONString());
                }
            } else if (!TextUtils.isEmpty(origin) && !TextUtils.equals("*", origin)) {
                //有指定接受target的postMessage 忽略去掉参数部分
                origin = CommonUtils.stripUrlQuery(origin);
                // Targeted delivery requires a TabContainerProvider with a non-null tab container;
                // any other context delivers to nobody.
                if (context instanceof TabContainerProvider && ((TabContainerProvider) context).getTabContainer() != null) {
                    ITabContainer tabLayout = ((TabContainerProvider) context).getTabContainer();
                    for (IPageFragment fragment : tabLayout.getPageFragments()) {
                        // For a ViewPagerFragment only its IPageFragment children are filtered
                        // against origin and messaged; the pager fragment's own web view is not.
                        if (fragment instanceof ViewPagerFragment) {
                            for (Fragment f : ((Fragment) fragment).getChildFragmentManager().getFragments()) {
                                if (f instanceof IPageFragment) {
                                    postToView(jsonObject, mainWebView,
                                            ((IPageFragment)f).getWebView(),
                                            origin);
                                }
                            }
                        } else if (fragment instanceof PageFragment) {//分片，默认子webView可收到
                            // The PageFragment's own web view also gets "*", so it receives the
                            // message whatever targetOrigin says.
                            postToView(jsonObject, mainWebView,
                                    fragment.getWebView(),
                                    "*");
                            for (Fragment f : ((Fragment) fragment).getChildFragmentManager().getFragments()) {
                                if (f instanceof IPageFragment) {
                                    postToView(jsonObject, mainWebView,
                                            ((IPageFragment)f).getWebView(),
                                            "*");
                                }
                            }
                        } else {
                            // Any other fragment is matched against origin through its own web
                            // view.
                            postToView(jsonObject, mainWebView,
                                    fragment.getWebView(),
                                    origin);
                        }
                    }
                }
            } else if (context instanceof TabContainerProvider && ((TabContainerProvider) context).getTabContainer() != null) {
                //默认场景全部都可收到
                ITabContainer tabLayout = ((TabContainerProvider) context).getTabContainer();
                // Same three-way fragment walk as the targeted branch, but every receiver gets
                // "*". No receiver is skipped for being the sender, so the calling web view can
                // get its own message.
                for (IPageFragment fragment : tabLayout.getPageFragments()) {
                    if (fragment instanceof ViewPagerFragment) {
                        for (Fragment f : ((Fragment) fragment).getChildFragmentManager().getFragments()) {
                            if (f instanceof IPageFragment) {
                                postToView(jsonObject, mainWebView,
                                        ((IPageFragment)f).getWebView(),
                                        "*");
                            }
                        }
                    } else if (fragment instanceof PageFragment) {
                        postToView(jsonObject, mainWebView,
                                fragment.getWebView(),
                                "*");
                        for (Fragment f : ((Fragment) fragment).getChildFragmentManager().getFragments()) {
                            if (f instanceof IPageFragment) {
                                postToView(jsonObject, mainWebView,
                                        ((IPageFragment)f).getWebView(),
                                        "*");
                            }
                        }
                    } else {
                        postToView(jsonObject, mainWebView,
                                fragment.getWebView(),
                                "*");
                    }
                }
            }
        }

        /**
         * Posts a "message" notification to webView's view when that view is an IWVWebView and
         * either origin is "*" or the view's query-stripped URL equals origin exactly
         * (case-sensitive String.equals). An empty URL never matches a specific origin, and a null
         * webView is skipped.
         */
        private static void postToView(JSONObject jsonObject, IWVWebView mainWebView, IWebView webView, String origin) {
            if (webView != null) {
                View subWebView = webView.getWebView();
                if (subWebView instanceof IWVWebView) {
                    String url = CommonUtils.stripUrlQuery(((IWVWebView)subWebView).getUrl());
                    if ("*".equals(origin) || (!TextUtils.isEmpty(url) && url.equals(origin))) {
                        JSONObject outParam = new JSONObject();
                        outParam.put("data", jsonObject.getJSONObject("data"));
                        if (mainWebView != null) {
                            outParam.put("origin", mainWebView.getUrl());
                        }
                        WVStandardEventCenter.postNotificationToJS((IWVWebView)subWebView, "message", outParam.toJSONString());
                    }
                }
            }
        }
    }

    /**
     * Expects params as a JSON array of Page objects. The whole array first goes to the
     * TabFragment. Then, for each page with a non-empty pagePath, updatePageModel is called on
     * every matching fragment of the tab container: pager children by their own models, other page
     * fragments by theirs. Any Throwable ends the remaining work and nothing is sent on the
     * callback.
     */
    private static final class UpdatePagePropertiesHandler implements JsHandler {
        @Override
        public void handle(Context context, IWVWebView mainWebView, String operate, String params, IDataCallback<String> callback) {
            //遍历参数page
            //遍历当前Tabs中的page与params中的page PagePath比对
            try {
                JSONArray array = JSON.parseArray(params);
                if (array == null) {
                    return;
                }
                // A context that is not a FragmentActivity throws here and the catch below ends
                // the call.
                FragmentActivity activity = (FragmentActivity) context;
                Fragment tabFragment = activity.getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
                if (tabFragment != null) {
                    ((TabFragment) tabFragment).updatePageProperties(array);
                }
                for (int i = 0; i < array.size(); i++) {
                    PHAContainerModel.Page page = array.getObject(i, PHAContainerModel.Page.class);
                    if (TextUtils.isEmpty(page.pagePath)) {
                        continue;
                    }
                    // Both sides are query-stripped before comparing, so paths that differ only in
                    // their query match.
                    String path = CommonUtils.stripUrlQuery(page.pagePath);
                    if (context instanceof TabContainerProvider) {
                        ITabContainer tabLayout = ((TabContainerProvider) context).getTabContainer();
                        // One Page can update several fragments, since matching continues after
                        // the first hit.
                        for (IPageFragment fragment : tabLayout.getPageFragments()) {
                            if (fragment instanceof ViewPagerFragment) {
                                for (Fragment f : ((Fragment) fragment).getChildFragmentManager().getFragments()) {
                                    if (f instanceof IPageFragment) {
                                        PHAContainerModel.Page tmpP = ((IPageFragment)f).getPageModel();
                                        if (tmpP != null && !TextUtils.isEmpty(tmpP.pagePath) && TextUtils
                                                .equals(path, CommonUtils.stripUrlQuery(tmpP.pagePath))) {
                                            ((IPageFragment)f).updatePageModel(page);
                                        }
                                    }
                                }
                            } else {
                                PHAContainerModel.Page tmpPage = fragment.getPageModel();
                                if (tmpPage != null && !TextUtils.isEmpty(tmpPage.pagePath) && TextUtils
                                        .equals(path, CommonUtils.stripUrlQuery(tmpPage.pagePath))) {
                                    fragment.updatePageModel(page);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

}
