/*
 * Keeps one detached live-page web view, with a tag, so a later screen can reuse it instead of
 * building a new one. A caller stores the view with setCache. Release detaches it from its parent
 * and posts destroyTask to the UI handler for ten seconds later. getCache cancels that pending
 * task and hands the view back. destroyCache frees the view only if it is still detached when the
 * task runs. The cached view, its tag and the loaded flag are static, so they are shared through
 * the single lazily created instance.
 */
package com.zalnotra.live.h5;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.alvavia.android.payment.paymentquery.util.RemoteConfigUtils;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.threadpool.TaskExecutor;

public class LiveWebViewCacheManager {

    /**
     * Checked first by each method that carries an id: when it is non-null and B.a(change, id)
     * returns true, change.b gets the call with that id and the method's own body is skipped.
     */
    public static volatile a_2 ipChange;

    //容器view在CacheView销毁后是否也释放，默认true，否则不释放
    private static boolean destroyContainerView = true;

    private static volatile LiveWebViewCacheManager instance;

    /**
     * Cleared by destroyCache together with the tag and the view, so it only describes the view
     * currently cached.
     */
    private static boolean hasLoadUrl;

    /**
     * The only reference to the reusable view. A pending destroyTask acts on whatever view is
     * stored here when it fires, not on the one present when it was posted.
     */
    private static RocketWebView cachedWebView;

    private static Object tag;

    public static void initDestroyConfig() {
        a_2 change = ipChange;
        if (change != null && B.a(change, 39195)) {
            change.b(39195, new Object[0]);
            return;
        }
        // Overwrites the initial true with the boolean read under group lazlive_fans, key
        // destroyContainerView. Until this runs, shouldDestroyContainerView reports true.
        destroyContainerView = RemoteConfigUtils.getBooleanConfig("lazlive_fans", "destroyContainerView", "false");
    }

    /** Reads the live page's web view settings when the live room opens. */
    public static void init() {
        initDestroyConfig();
    }

    public static boolean shouldDestroyContainerView() {
        a_2 change = ipChange;
        if (change != null && B.a(change, 39194)) {
            return ((Boolean) change.b(39194, new Object[0])).booleanValue();
        }
        return destroyContainerView;
    }

    private LiveWebViewCacheManager(){
    }

    public static LiveWebViewCacheManager getInstance(){
        a_2 change = ipChange;
        if (change != null && B.a(change, 39191)) {
            return (LiveWebViewCacheManager) change.b(39191, new Object[0]);
        }
        // Double-checked locking: the volatile field lets a second thread see the finished object
        // without taking the lock.
        if (instance == null) {
            synchronized (LiveWebViewCacheManager.class) {
                if (instance == null) {
                    instance = new LiveWebViewCacheManager();
                }
            }
        }
        return instance;
    }

    public final void setCache(RocketWebView view, Object object){
        a_2 change = ipChange;
        if (change != null && B.a(change, 39192)) {
            change.b(39192, new Object[]{this, view, object});
            return;
        }
        // Does not cancel a pending destroyTask; only getCache does that.
        cachedWebView = view;
        tag = object;
    }

    public final void scheduleDestroy() {
        a_2 change = ipChange;
        if (change != null && B.a(change, 39193)) {
            change.b(39193, new Object[]{this});
            return;
        }
        View cacheView = cachedWebView;
        if (cacheView == null) {
            return;
        }
        ViewParent parent = cacheView.getParent();
        // removeAllViews on the parent drops every child of that parent, not only the web view.
        // This leaves getParent null, so destroyCache will accept the view later.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }
        // A 10000 ms window in which getCache can still take the view and cancel this task.
        TaskExecutor.getUiHandler().postDelayed(destroyTask,10000);

    }

    /** The live room closes: the cached page is detached and destroyed unless reused in time. */
    public final void release() {
        scheduleDestroy();
    }

    private Runnable destroyTask = new Runnable() {
        public static volatile a_2 ipChange;

        @Override
        public final void run() {
            a_2 change = ipChange;
            if (change != null && B.a(change, 39190)) {
                change.b(39190, new Object[]{this});
                return;
            }
            destroyCache();
        }
    };

    public final void destroyCache(){
        a_2 change = ipChange;
        if (change != null && B.a(change, 39200)) {
            change.b(39200, new Object[]{this});
            return;
        }
        if (cachedWebView == null){
            return;
        }
        //此处交给容器处理
        if (cachedWebView.getParent() != null){
            return;
        }
        // Clears the web view's own children first. The isDestroied check keeps destroy from
        // running again on a view already destroyed elsewhere.
        cachedWebView.removeAllViews();
        if (!cachedWebView.isDestroied()){
            cachedWebView.destroy();
        }
        // Resets all three shared fields so that isHasLoadUrl and getTag no longer report the
        // freed view.
        hasLoadUrl = false;
        tag = null;
        cachedWebView = null;
    }

    public RocketWebView getCache() {
        a_2 change = ipChange;
        if (change != null && B.a(change, 39196)) {
            return (RocketWebView) change.b(39196, new Object[]{this});
        }
        // Cancels any destroyTask posted by scheduleDestroy, even when the returned view is null.
        TaskExecutor.getUiHandler().removeCallbacks(destroyTask);
        return cachedWebView;
    }

    public Object getTag() {
        a_2 change = ipChange;
        if (change != null && B.a(change, 39197)) {
            return change.b(39197, new Object[]{this});
        }
        return tag;
    }

    public void setHasLoadUrl(boolean loaded) {
        a_2 change = ipChange;
        if (change != null && B.a(change, 39199)) {
            change.b(39199, new Object[]{this, new Boolean(loaded)});
        } else {
            hasLoadUrl = loaded;
        }
    }

    public final boolean isHasLoadUrl() {
        a_2 change = ipChange;
        if (change != null && B.a(change, 39198)) {
            return ((Boolean) change.b(39198, new Object[]{this})).booleanValue();
        }
        return hasLoadUrl;
    }

}
