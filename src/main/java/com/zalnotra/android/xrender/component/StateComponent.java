/*
 * Renders one page state as a FrameLayout of child components. bind seeds the state's pageData
 * into component data, binds and inflates the children, plays the enter animations, schedules a
 * delayed on-display action and sends an exposure track. unbind finishes any running request and
 * cancels that scheduled action. While waitingToShow is set, each event removes its name from
 * keyElements, the next event after the list is empty reports onReady, and onLoad unbinds and
 * closes the state. Both outcomes go through the StateEvent callback.
 */
package com.zalnotra.android.xrender.component;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.alibaba.fastjson.JSON;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;
import com.zalnotra.android.xrender.template.dsl.StateDsl;
import com.zalnotra.android.xrender.utils.UtTrackingHelper;

import java.util.List;
import java.util.Map;

public class StateComponent extends BaseComponent {

    @NonNull
    private final StateDsl stateDsl;

    @NonNull
    private final FrameLayout container;

    private boolean waitingToShow;

    @Nullable
    private StateEvent stateEvent;

    /**
     * The same list instance as stateDsl.keyElements, so the removals in onEvent also change the
     * DSL's list.
     */
    @Nullable
    private final List<String> keyElements;

    /**
     * Holds the posted on-display action so unbind can remove it from the container's queue.
     */
    @Nullable
    Runnable delayRunnable;

    public StateComponent(InstanceContext instanceContext, ComponentDsl componentDsl, @Nullable BaseComponent parent) {
        super(instanceContext, componentDsl, parent);
        stateDsl = (StateDsl) componentDsl;
        keyElements = stateDsl.keyElements;
        container = new FrameLayout(instanceContext.context);
        // Children are laid out by their optical bounds rather than their clip bounds.
        container.setLayoutMode(FrameLayout.LAYOUT_MODE_OPTICAL_BOUNDS);
        container.setClipChildren(componentDsl.clipChildren);
    }

    static void clearDelayRunnable(StateComponent component) {
        component.delayRunnable = null;
    }

    @Override
    public View getView() {
        return container;
    }

    public void setUIEvent(@Nullable StateEvent listener) {
        this.stateEvent = listener;
    }

    public void setWaitingToShow(boolean waitingToShow) {
        this.waitingToShow = waitingToShow;
    }

    public final boolean isFullScreen() {
        return "fullScreen".equals(stateDsl.layout);
    }

    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        if (isFullScreen()) {
            return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        if ("center".equals(stateDsl.layout)) {
            FrameLayout.LayoutParams lp = super.getLayoutParams();
            lp.gravity = Gravity.CENTER;
            return lp;
        }
        return super.getLayoutParams();
    }

    @Override
    public final void bind() {
        // Each pageData value is resolved through getData and stored under its key before
        // super.bind and child inflation run. JSON results go in through putJson and anything else
        // through setData.
        Map<String, String> pageData = stateDsl.pageData;
        if (pageData != null && !pageData.isEmpty()) {
            for (Map.Entry<String, String> entry : pageData.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                Object obj = getData(value);
                if (obj instanceof JSON) {
                    putJson(key, (JSON) obj);
                } else {
                    setData(obj, key);
                }
            }
        }
        super.bind();
        inflateChildren(container);
        registerChildPath(this);
        playAnimationsWithListener(stateDsl.enterAnimations, null);

        ActionDsl actionDsl = stateDsl.action;
        if (actionDsl != null && actionDsl.isValid() && actionDsl.isOnDisplayAction()) {
            // The delay text is resolved through getDataString. An empty, non-numeric, zero or
            // negative result leaves the action unscheduled, while "1500" posts it 1500 ms later.
            String delayedMillis = actionDsl.delay;
            if (!TextUtils.isEmpty(delayedMillis)) {
                String delay = getDataString(delayedMillis);
                long delayValue = 0;
                if (!TextUtils.isEmpty(delay)) {
                    try {
                        delayValue = Long.parseLong(delay);
                    } catch (Exception e) {
                    }
                }
                if (delayValue > 0) {
                    ActionRunnable r = new ActionRunnable(this);
                    container.postDelayed(r, delayValue);
                    delayRunnable = r;
                }
            }
        }
        UtTrackingHelper.sendStateExposeTrack(this, stateDsl.utTracking);
    }

    @Override
    public final void unbind() {
        super.unbind();
        // Runs on every unbind, including when RootContainer replaces this state with another.
        context.actionCenter.finishRequest(true);
        if (delayRunnable != null) {
            container.removeCallbacks(delayRunnable);
            delayRunnable = null;
        }
    }

    @Override
    protected final void onLoad() {
        // Acts only while waiting to show: the state unbinds itself, asks the listener to close,
        // and stops waiting.
        if (waitingToShow) {
            unbind();
            if (stateEvent != null) {
                stateEvent.close();
            }
            waitingToShow = false;
        }
    }

    @Override
    protected final void onEvent(String event) {
        if (!waitingToShow) {
            return;
        }
        // With keyElements [a, b], event a leaves [b], event b leaves [], and only a third event
        // calls onReady. An event not in the list changes nothing but still cannot trigger onReady
        // while the list is non-empty.
        if (keyElements != null && !keyElements.isEmpty()) {
            keyElements.remove(event);
        } else {
            if (stateEvent != null) {
                stateEvent.onReady();
            }
            waitingToShow = false;
        }
    }

    @Override
    public final boolean setEnabledState(@NonNull Object state) {
        boolean handled = super.setEnabledState(state);
        if (handled) {
            return true;
        }
        final List<Map<String, String>> animations = stateDsl.animationList;
        if (animations == null || animations.isEmpty()) {
            return false;
        }
        // The parsed value indexes animationList. With two entries, 1 plays the second set, while
        // 2 or any negative value returns false.
        int stateInt = TradeUtils.parseIntObject(-1, state);
        if (stateInt >= 0 && stateInt < animations.size()) {
            playAnimationsWithListener(animations.get(stateInt), null);
            return true;
        }
        return false;
    }

    @Override
    public final boolean canRecycle() {
        // Back is consumed only for a back action, and then only when performDefaultAction reports
        // success.
        ActionDsl actionAndroid = componentDsl.actionAndroid;
        if (actionAndroid != null && actionAndroid.isBackAction()) {
            return performDefaultAction();
        }
        return false;
    }

    public interface StateEvent {

        void close();
        void onReady();
    }
}
