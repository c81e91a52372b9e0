// Stand-in for the message SDK's extend-panel action dispatcher: a tapped tool (ActionRequest) goes to the
// handler registered for its name, else to the fallback handler.
package com.taobao.message.opensdk.component.panel.helper;

import java.util.HashMap;
import java.util.Map;

public class ExtendActionHelper {
    private final Map<String, ActionHandler> handlers = new HashMap<>();

    private ActionHandler fallbackHandler;

    /** A tool of the extend panel as it is asked for: its action name and an optional argument. */
    public static class ActionRequest {
        public String name;
        public String actionUrl;
        public Object ext;
    }

    /** What a handler receives: a copy of the request. */
    public static class ExtendAction extends ActionRequest {
        public ExtendAction(ActionRequest request) {
            this.name = request.name;
            this.actionUrl = request.actionUrl;
            this.ext = request.ext;
        }
    }

    public void addHandler(String action, ActionHandler handler) {
        handlers.put(action, handler);
    }

    /** True when a handler (the action's own, else the fallback) took the request. */
    public boolean handleAction(ActionRequest request) {
        if (request == null) {
            return false;
        }
        ExtendAction action = new ExtendAction(request);
        ActionHandler handler = handlers.get(request.name);
        if (handler != null && handler.handleAction(action)) {
            return true;
        }
        return fallbackHandler != null && fallbackHandler.handleAction(action);
    }

    public void setFallbackHandler(ActionHandler handler) {
        fallbackHandler = handler;
    }
}
