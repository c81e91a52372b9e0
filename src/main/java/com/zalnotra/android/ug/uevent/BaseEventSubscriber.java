/*
 * Base for subscribers that act on a UEvent. onEvent captures the event, its context and
 * presenter, and builds a fresh expression context from the presenter's environment data, the
 * component's data and optional view data. It then calls handleEvent. Subclasses read their
 * settings through getValue and getExprValue, which look up a key in the fields of the
 * EventBinding carried as the event's params and evaluate it with ExpressionEvaluator against that
 * context. The captured event and context are instance state, replaced by each onEvent call and
 * read again by any later callback.
 */
package com.zalnotra.android.ug.uevent;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.ug.ultron.common.model.EventBinding;
import com.zalnotra.android.ug.ultron.common.model.IDMComponent;
import com.zalnotra.android.ug.ultron.datamodel.IDMContext;
import com.zalnotra.android.ug.ultron.expr.ExpressionContext;
import com.zalnotra.android.ug.ultron.expr.ExpressionEvaluator;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public abstract class BaseEventSubscriber implements EventSubscriber {
    /**
     * UEvent
     */
    protected UEvent event;

    /**
     * Context
     */
    protected Context context;

    /**
     * 事件处理对象
     */
    protected IEventInstance presenter;

    /**
     * ComponentObject
     */
    protected IDMComponent component;

    /**
     * 表达式上下文
     */
    protected ExpressionContext exprContext = new ExpressionContext();

    /**
     * IDMContext
     */
    protected IDMContext dmContext;

    /**
     * 处理事件
     */
    protected abstract void handleEvent(UEvent event);

    /**
     * 处理事件
     */
    @Override
    public final void onEvent(UEvent event) {
        System.currentTimeMillis();
        event.getEventType();
        this.event = event;
        this.context = event.getContext();
        this.presenter = event.getPresenter();
        // Without a context or presenter, handleEvent is never called and exprContext keeps its
        // previous value.
        if (this.context != null && this.presenter != null) {
            this.dmContext = this.presenter.getDMContext();
            this.component = event.getComponent();
            this.exprContext = new ExpressionContext(this.presenter.getEnvData());
            if (this.component != null) {
                this.component.updateModifiedCount();
                Object obj = null;
                if (this.event != null) {
                    Object extra = this.event.getExtraParam();
                    List extraParams;
                    // The extra parameter is the view-event object UEventDispatcher stored under
                    // extraParams. Only an array or list of at least two elements supplies view
                    // data, taken from position 1; for example ["tap", {"k": 1}] adds {"k": 1}
                    // after the component's data.
                    if (extra instanceof Object[]) {
                        extraParams = Arrays.asList((Object[]) extra);
                    } else if (extra instanceof List) {
                        extraParams = (List) extra;
                    } else {
                        extraParams = null;
                    }

                    if (extraParams != null && 1 < extraParams.size()) {
                        obj = extraParams.get(1);
                    }
                }

                // A second element that isn't a JSONObject throws ClassCastException here, and
                // handleEvent is not reached.
                JSONObject viewData = (JSONObject) obj;
                this.exprContext.addSelf(this.component.getData());
                this.exprContext.addSelf(viewData);
            }

            this.toString();
            event.toString();
            Objects.toString(this.exprContext.getData());
            this.handleEvent(event);
        }
    }

    /**
     * Converts an evaluated value to the type of defaultValue, falling back to the default on
     * null, a failed parse or any throw. Strings use String.valueOf. Booleans look for "true"
     * before "false" anywhere in the lowercased text, so "untrue" gives true. Numbers parse the
     * text, so 12.0 asked for as an Integer gives the default. A null default or an unlisted type
     * returns the default and drops the value.
     */
    @SuppressWarnings("unchecked")
    private static <T> T coerceValue(Object value, T defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        try {
            String text;
            if (defaultValue instanceof String) {
                return (T) String.valueOf(value);
            }

            if (defaultValue instanceof Boolean) {
                if (value instanceof Boolean) {
                    return (T) value;
                }

                text = String.valueOf(value);
                if (text.toLowerCase().contains("true")) {
                    return (T) Boolean.TRUE;
                }

                if (text.toLowerCase().contains("false")) {
                    return (T) Boolean.FALSE;
                }

                return defaultValue;
            }

            if (defaultValue instanceof Integer) {
                if (value instanceof Integer) {
                    return (T) value;
                }

                text = String.valueOf(value);

                try {
                    defaultValue = (T)Integer.valueOf(Integer.parseInt(text));
                } catch (Throwable e) {
                }

                return defaultValue;
            }

            if (defaultValue instanceof Long) {
                if (value instanceof Long) {
                    return (T) value;
                }

                text = String.valueOf(value);

                try {
                    defaultValue = (T)Long.valueOf(text);
                } catch (Throwable e) {
                }

                return defaultValue;
            }

            if (defaultValue instanceof Float) {
                if (value instanceof Float) {
                    return (T) value;
                }

                text = String.valueOf(value);

                try {
                    defaultValue = (T)Float.valueOf(text);
                } catch (Throwable e) {
                }

                return defaultValue;
            }

            if (defaultValue instanceof Double) {
                if (value instanceof Double) {
                    return (T) value;
                }

                text = String.valueOf(value);
                // Unlike the other number branches, a parse failure here leaves through the outer
                // catch, with the same default result.
                defaultValue = (T)Double.valueOf(text);
                return defaultValue;
            }
        } catch (Throwable e) {
        }

        return defaultValue;
    }

    protected final ExpressionContext getExprContext() {
        return this.exprContext;
    }

    protected final JSONObject getComponentFields() {
        EventBinding componentModel = this.getComponentModel();
        if (componentModel == null) {
            return null;
        } else {
            JSONObject fields = componentModel.getFields();
            if (fields == null) {
                return null;
            } else {
                return fields;
            }
        }
    }

    /**
     * Any failure from lookup through evaluation to coercion returns defaultValue, so a non-null
     * String, Boolean, Integer, Long, Float or Double default yields a result of that same type.
     */
    public final Object getValue(Object defaultValue, String key) {
        try {
            JSONObject fields = this.getComponentFields();
            if (fields != null) {
                Object obj = fields.get(key);
                return coerceValue(ExpressionEvaluator.evaluate(this.exprContext.getData(), obj), defaultValue);
            }
        } catch (Throwable e) {
        }

        return defaultValue;
    }

    /**
     * Unlike getValue, the evaluated value comes back uncoerced, and evaluation errors propagate
     * to the caller.
     */
    @Nullable
    public final Object getExprValue(String key) {
        JSONObject fields = this.getComponentFields();
        if (fields != null) {
            Object o = fields.get(key);
            return ExpressionEvaluator.evaluate(this.exprContext.getData(), o);
        } else {
            return null;
        }
    }

    /**
     * Returns the event's params only when they are an EventBinding; events dispatched without a
     * binding therefore have no fields, and getValue falls back to its defaults.
     */
    @Nullable
    protected final EventBinding getComponentModel() {
        if (this.event == null) {
            return null;
        } else {
            Object eventParams = this.event.getEventParams();
            return eventParams instanceof EventBinding ? (EventBinding) eventParams : null;
        }
    }
}
