/*
 * Hosts a page of template states in one FrameLayout, with at most one state component current at
 * a time. initPage stores the page DSL and shows the initial state, and switchStateById swaps in
 * another state by id. A loading overlay can be shown at once or after a delay, tracked by the
 * loading flag and a pending runnable, and is removed again by cancelLoading or reset. Attach and
 * detach forward resume and pause to the current state, and they register and unregister an exit
 * interceptor with LifecycleManager. That interceptor decides how back is handled while loading or
 * while a state is showing.
 */
package com.zalnotra.android.xrender.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.lifecycle.ExitInterceptor;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.data.DynamicDataParser;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;
import com.zalnotra.android.xrender.template.dsl.PageContentDsl;
import com.zalnotra.android.xrender.template.dsl.StateDsl;
import com.zalnotra.android.xrender.utils.UtTrackingHelper;

import java.util.Map;

public class RootContainer extends FrameLayout {

    @NonNull
    private final InstanceContext instanceContext;

    @Nullable
    private PageContentDsl pageContent;

    @Nullable
    private LoadingView loadingView;
    private boolean loading = false;
    @Nullable
    private BaseComponent currentComponent;

    @Nullable
    private Runnable pendingRunnable;

    public RootContainer(@NonNull InstanceContext instanceContext) {
        super(instanceContext.context);
        setClipChildren(false);
        this.instanceContext = instanceContext;
    }

    /**
     * The new state is built before the old one is unbound, so a state that fails to build, or has
     * no view, leaves the current state on screen and returns false. On success all children are
     * replaced by the new root view, and this also detaches the loading overlay.
     */
    private boolean switchState(@NonNull StateDsl state, @Nullable Map<String, JSON> globalData) {
        // A null parent makes the state a root component, and initPage passes null globalData.
        final BaseComponent stateComponent = ComponentFactory.createComponent(instanceContext, state, null, globalData);
        if (stateComponent == null) {
            return false;
        }
        View rootView = stateComponent.getView();
        if (rootView == null) {
            // without a view, this state is ignored
            stateComponent.unbind();
            return false;
        }
        if (currentComponent != null) {
            currentComponent.unbind();
        }
        currentComponent = stateComponent;
        stateComponent.bindClickAction(rootView);
        removeAllViews();
        ViewGroup.LayoutParams lp = stateComponent.getLayoutParams();
        addView(rootView, lp);
        // A mask state gets black at alpha 0xB3 (about 70%) and becomes clickable, so touches on
        // the dimmed area are consumed here instead of reaching views behind.
        setBackgroundColor(state.hasMask ? Color.parseColor("#B3000000") : Color.TRANSPARENT);
        setClickable(state.hasMask);
        return true;
    }

    /**
     * Returns false both for an unknown id and for a state that cannot be shown; in either case
     * the current state is unchanged.
     */
    public final boolean switchStateById(@NonNull String stateId, @Nullable Map<String, JSON> globalData) {
        StateDsl stateDsl = findStateById(stateId);
        if (stateDsl == null) {
            return false;
        }
        return switchState(stateDsl, globalData);
    }
    @Nullable
    public BaseComponent getCurrentState() {
        return currentComponent;
    }

    public final boolean isStateFullScreen() {
        if (currentComponent instanceof StateComponent) {
            StateComponent stateComponent = (StateComponent) currentComponent;
            return stateComponent.isFullScreen();
        }
        return false;
    }

    public final boolean isLoading() {
        return loading;
    }

    @Nullable
    private StateDsl findStateById(@NonNull String stateId) {
        if (pageContent == null || pageContent.component == null || pageContent.component.size() <= 0) {
            return null;
        }
        for (int i = 0; i < pageContent.component.size(); i++) {
            StateDsl stateDsl = pageContent.component.get(i);
            if (TextUtils.equals(stateId, stateDsl.id)) {
                return stateDsl;
            }
        }
        return null;
    }

    /**
     * Unbinds and forgets the current state and cancels loading, but its view stays in the
     * container until the next switchState removes all children.
     */
    public final void reset() {
        if (currentComponent != null) {
            currentComponent.unbind();
            currentComponent = null;
        }
        cancelLoading();
    }

    /**
     * Does nothing while the overlay is already showing. Otherwise a new call replaces any pending
     * delayed show, so the delay restarts from the latest call: calls at t=0 and t=100 with delay
     * 300 show the overlay at t=400. A delay of 0 or less shows it at once.
     */
    public final void showLoading(long delay) {
        if (loading) {
            return;
        }
        if (pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The overlay is first detached from whatever parent holds it, since addView
                // throws if the child already has a parent.
                removeLoadingView(RootContainer.this);
                if (loadingView == null) {
                    // The overlay is created once and reused; its background comes from the page
                    // DSL, or null before initPage.
                    loadingView = new LoadingView(getContext());
                    loadingView.setBackgroundColor(pageContent != null ? pageContent.loadingBackgroundColor : null);
                }
                addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                loadingView.show();
                loading = true;
                // Clearing the field marks the delayed show as done, so a later cancelLoading has
                // nothing to unschedule.
                pendingRunnable = null;
            }
        };
        if (delay > 0) {
            pendingRunnable = r;
            postDelayed(r, delay);
        } else {
            r.run();
        }
    }

    /**
     * Always drops a pending delayed show, even before the overlay has appeared. The overlay is
     * removed and hidden only when the loading flag is true.
     */
    public final void cancelLoading() {
        if (pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        if (!loading) {
            return;
        }
        if (loadingView != null) {
            removeView(loadingView);
            loadingView.hide();
        }
        loading = false;
    }

    /**
     * Chooses the initial state. That is the state whose id matches initState after parsing, or
     * else the first state in the list. The chosen id is stored as tracking info before switching,
     * even if the switch then fails. The page tracking event is sent only on success. A null or
     * empty page returns false.
     */
    public final boolean initPage(PageContentDsl pageContent) {
        this.pageContent = pageContent;
        boolean result = false;
        if (pageContent != null && pageContent.component != null && pageContent.component.size() > 0) {
            if (!TextUtils.isEmpty(pageContent.initState)) {
                // initState is passed through DynamicDataParser, so the id looked up is the parsed
                // result, not the raw text.
                String initStateId = new DynamicDataParser(instanceContext).parseString(pageContent.initState);
                final StateDsl stateDsl = findStateById(initStateId);
                if (stateDsl != null) {
                    instanceContext.putTrackingInfo("initStateId", initStateId);
                    result = switchState(stateDsl, null);
                } else {
                    StateDsl firstState = pageContent.component.get(0);
                    if (firstState != null) {
                        instanceContext.putTrackingInfo("initStateId", firstState.id);
                        result = switchState(firstState, null);
                    }
                }
            } else {
                StateDsl firstState = pageContent.component.get(0);
                if (firstState != null) {
                    instanceContext.putTrackingInfo("initStateId", firstState.id);
                    result = switchState(firstState, null);
                }
            }
        }
        if (result) { // successfully switched to an init state
            UtTrackingHelper.sendTrackingEvent(instanceContext, currentComponent, pageContent != null ? pageContent.utTracking : null);
        }
        return result;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (currentComponent != null) {
            currentComponent.dispatchResume();
        }
        if (loading && loadingView != null) {
            loadingView.show();
        }
        LifecycleManager.getInstance().addExitInterceptor(lifecycleListener);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (currentComponent != null) {
            currentComponent.dispatchPause();
        }
        if (loading && loadingView != null) {
            loadingView.hide();
        }
        LifecycleManager.getInstance().removeExitInterceptor(lifecycleListener);
    }

    @Override
    protected final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (currentComponent == null) {
            return;
        }
        currentComponent.dispatchVisibility(visibility);
    }

    /**
     * Changes only the flag: no overlay is added or removed and no pending show is cancelled.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Static so the delayed runnable can call it; it removes the overlay from any parent
     * ViewGroup, not only this container.
     */
    static void removeLoadingView(RootContainer container) {
        if (container.loadingView != null && container.loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.loadingView.getParent()).removeView(container.loadingView);
        }
    }

    /**
     * A true result from shouldIntercept tells LifecycleManager that back was handled here.
     */
    private final ExitInterceptor lifecycleListener = new ExitInterceptor() {
        @Override
        public final boolean shouldIntercept() {
            // While loading, back either stays blocked when the action asks for it or cancels
            // loading; when a request is running, the request is finished and back is consumed.
            if (loading) {
                ActionDsl actionDsl = currentActionDsl();
                if (actionDsl != null && actionDsl.interceptBackPressed) {
                    return true;
                }
                // With no blocking action, loading is cancelled and the action's cancel tracking
                // is sent; with no action DSL, null tracking is sent.
                cancelLoading();
                UtTrackingHelper.sendTrackingEvent(instanceContext, currentComponent, currentActionDsl() == null ? null : currentActionDsl().cancelTracking);
                // finishRequest receives true unless the current action supports silent action;
                // with no action DSL it receives true. When no request is running, control falls
                // through to the component check below.
                if (instanceContext.actionCenter != null && instanceContext.actionCenter.isRequestRunning() && currentComponent != null) { // request running
                    instanceContext.actionCenter.finishRequest(currentActionDsl() == null || !currentActionDsl().supportSilentAction);
                    return true;
                }
            } else if (currentComponent == null) { // empty
                return false;
            }
            // see if back is consumed by the component
            return currentComponent != null && currentComponent.canRecycle();
        }

        // Re-read on every call, so it always reflects the state that is current at that moment;
        // it is null with no state or no DSL.
        @Nullable
        private ActionDsl currentActionDsl() {
            if (currentComponent == null) {
                return null;
            }
            ComponentDsl componentDsl = currentComponent.getComponentDsl();
            if (componentDsl == null) {
                return null;
            }
            return componentDsl.actionAndroid;
        }
    };
}
