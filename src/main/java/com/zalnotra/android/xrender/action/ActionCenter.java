/*
 * Routes a component's action to a handler chosen by its behavior name, runs it, and reports
 * whether it succeeded. It also keeps the latest request handler, so callers can ask whether that
 * request is running and cancel it. The adapter and custom event listener are held here and
 * exposed through getters.
 */
package com.zalnotra.android.xrender.action;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.xrender.component.IComponent;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;

import java.util.Map;

/**
 * 响应事件控制器
 * 负责把外部传进来的事件路由到正确的地方
 */
public class ActionCenter {

    // 各种事件的监听器
    @Nullable
    private ActionAdapter adapter;

    @Nullable
    private CustomEventListener customEventListener;

    @Nullable
    private RequestActionHandler requestHandler;

    public final boolean performAction(@NonNull IComponent component, @NonNull ActionDsl actionDSL) {
        // The behavior string goes through the component's data lookup before matching. An empty
        // or unknown name produces no handler and a false result.
        String behavior = component.getDataString(actionDSL.behavior);

        BaseActionHandler actionHandler = null;
        if (!TextUtils.isEmpty(behavior)) {
            switch (behavior) {
                case "toast":
                    actionHandler = new ToastActionHandler(component, actionDSL);
                    break;
                case "request":
                    // Only request handlers are remembered. A later request action replaces the
                    // earlier reference, so isRequestRunning and finishRequest see only the newest
                    // one.
                    requestHandler = new RequestActionHandler(component, actionDSL);
                    actionHandler = requestHandler;
                    break;
                case "goto":
                    actionHandler = new StateOrUrlActionHandler(component, actionDSL);
                    break;
                case "close":
                    actionHandler = new CloseActionHandler(component, actionDSL);
                    break;
                case "trigger":
                    actionHandler = new TriggerActionHandler(component, actionDSL);
                    break;
                case "custom":
                    actionHandler = new CustomActionHandler(component, actionDSL);
                    break;
            }
        }

        boolean executeSuccess = false;
        if(actionHandler != null) {
            try {
                executeSuccess = actionHandler.handle(actionHandler.component);
            } catch (Exception e) {
                // 执行异常视为失败
            }
        }
        return executeSuccess;
    }

    public final boolean isRequestRunning() {
        if(requestHandler == null) {
            return false;
        } else {
            // False when no request action has run, or after finishRequest has cleared it.
            return requestHandler.isAlwaysHandleBack();
        }
    }

    public final void finishRequest(boolean isClose) {
        try {
            if(requestHandler == null) {
                return;
            }
            requestHandler.cancelRequest(isClose);
        } finally {
            // Cleared in finally, so a throwing cancel still drops the handler, and a second call
            // returns early.
            requestHandler = null;
        }
    }

    @Nullable
    public ActionAdapter getActionAdapter() {
        return adapter;
    }

    @Nullable
    public CustomEventListener getCustomEventListener() { return customEventListener; }

    public void setActionAdapter(@Nullable ActionAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCustomEventListener(@Nullable CustomEventListener customEventListener) {
        this.customEventListener = customEventListener;
    }

    public interface ActionAdapter {

        void setLoading(boolean ms);

        void setLoadingDelay(long ms, boolean isShowLoading);

        void close();

        boolean handleEvent(@NonNull String type, @Nullable Map<String, JSON> styles);

        boolean isLoading();
    }
}
