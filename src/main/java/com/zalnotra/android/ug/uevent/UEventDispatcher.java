/*
 * Routes view events to subscribers registered by event type. dispatchViewEvent turns a view event
 * into one UEvent per binding of the triggering component, or into a single unbound UEvent when
 * the component has no bindings for that event name. dispatchEvent then calls each subscriber
 * registered for the event's type, or for its tag when the type has none. Events are created
 * through newEvent, so each carries this dispatcher's context and presenter.
 */
package com.zalnotra.android.ug.uevent;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.ug.ultron.common.model.EventBinding;
import com.zalnotra.android.ug.ultron.common.model.IDMComponent;
import com.zalnotra.android.ug.urender.ViewUserContext;
import com.taobao.android.dinamicx.DXRootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UEventDispatcher implements ViewEventListener {

    /**
     * Maps an event type or tag to its subscriber list, kept in registration order.
     */
    private HashMap subscribers = new HashMap();

    private Context context;

    private IEventInstance presenter;

    @Nullable
    private UEvent currentEvent;

    public final void addSubscriber(String type, BaseEventSubscriber eventSubscriber) {
        List list = (List) this.subscribers.get(type);
        if (list == null) {
            list = new ArrayList();
            this.subscribers.put(type, list);
        }

        // Duplicates are detected with equals, so registering one subscriber twice for a type
        // keeps a single entry, though it may still appear under several types.
        if (!list.contains(eventSubscriber)) {
            list.add(eventSubscriber);
        }

    }

    /** Same as addSubscriber: subscribes to events of the given type. */
    public final void register(String type, BaseEventSubscriber eventSubscriber) {
        addSubscriber(type, eventSubscriber);
    }

    @Override
    public final void dispatchViewEvent(DXRootView view, @Nullable Object dxEventObj, ViewUserContext userContext, ArrayList arrayList) {
        // The event name is the first element of a non-empty list or array, or else the object
        // itself; a name that is not a String is ignored. For example ["tap", extra] gives "tap".
        Object eventTypeObj = dxEventObj;
        if (dxEventObj instanceof List) {
            List list = (List)dxEventObj;
            if (!list.isEmpty()) {
                eventTypeObj = list.get(0);
            }
        } else if (!(dxEventObj instanceof String)){
            if (dxEventObj instanceof Object[]) {
                Object[] arr = (Object[])dxEventObj;
                if (arr.length > 0) {
                    eventTypeObj = arr[0];
                }
            }
        }

        if (eventTypeObj instanceof String && view != null) {
            // The component comes from the view's user context; without an IDMComponent there,
            // nothing is dispatched.
            Object extraObj = userContext.mExtraMap.get("DinamicXComponent");
            if (!(extraObj instanceof IDMComponent)) {
                return;
            }

            IDMComponent component = (IDMComponent) extraObj;
            List eventBindingList = null;
            String eventType = (String)eventTypeObj;
            if (component.getEventMap() != null) {
                eventBindingList = (List)component.getEventMap().get(eventType);
            }

            int i;
            // With no bindings for this name, the raw name becomes the event type and params stay
            // null, so subscribers relying on getComponentFields return early.
            if (eventBindingList == null) {
                String.valueOf(eventType);
                UEvent event = this.newEvent();
                event.setEventType(String.valueOf(eventType));
                event.putExtra(arrayList, "viewParams");
                event.putExtra(dxEventObj, "extraParams");
                event.setComponent(component);
                event.setTriggerArea(eventType);
                event.setEventParams((EventBinding)null);
                this.dispatchEvent(event);
            } else {
                JSONObject events = null;
                JSONArray tags = null;
                if (component.getEvents() != null) {
                    events = component.getEvents();
                }

                if (events != null) {
                    tags = events.getJSONArray(eventType);
                }

                // The i-th binding is paired with the i-th entry of the events array for the same
                // name. A tag is taken only if that entry's fields name the same bizType and the
                // tag is non-empty.
                for(i = 0; i < eventBindingList.size(); ++i) {
                    EventBinding binding = (EventBinding)eventBindingList.get(i);
                    if (binding != null) {
                        String bizType = binding.getType();
                        if (!TextUtils.isEmpty(bizType)) {
                            UEvent event = this.newEvent();
                            event.setEventType(bizType);
                            event.putExtra(arrayList, "viewParams");
                            event.putExtra(dxEventObj, "extraParams");
                            event.setComponent(component);
                            event.setTriggerArea(eventType);
                            event.setEventParams(binding);
                            event.setEventFields(binding.getFields());
                            if (tags != null) {
                                JSONObject tagObject = tags.getJSONObject(i);
                                if (tagObject != null) {
                                    String tag = tagObject.getString("tag");
                                    JSONObject fields = tagObject.getJSONObject("fields");
                                    if (fields != null && bizType.equals(fields.getString("bizType")) && !TextUtils.isEmpty((CharSequence)tag)) {
                                        event.setEventTag(tag);
                                    }
                                }
                            }

                            this.dispatchEvent(event);
                        }
                    }
                }
            }
            return;
        }
    }

    /**
     * The context is captured once here, so every event from this dispatcher shares it.
     */
    public UEventDispatcher(IEventInstance presenter) {
        if (presenter == null) {
            throw new IllegalArgumentException("presenter can not be null");
        } else {
            this.presenter = presenter;
            this.context = presenter.getContext();
        }
    }

    public final UEvent newEvent() {
        UEvent uEvent = new UEvent();
        uEvent.setContext(this.context);
        uEvent.setPresenter(this.presenter);
        return uEvent;
    }

    public final void dispatchEvent(UEvent uEvent) {
        String eventType = uEvent.getEventType();
        if (eventType != null) {
            List subscriberList = (List) this.subscribers.get(eventType);
            String eventTag = uEvent.getEventTag();
            // The tag is consulted only when the type has no registered list; for example, type
            // "x" with no subscribers but tag "y" with some runs y's subscribers.
            if (subscriberList == null && !TextUtils.isEmpty(eventTag)) {
                subscriberList = (List) this.subscribers.get(eventTag);
            }

            if (subscriberList == null) {
                String.format("event no subscriber: %s", eventType);
            } else {
                int index = 0;

                while (index < subscriberList.size()) {
                    EventSubscriber subscriber = (EventSubscriber) subscriberList.get(index);
                    if (subscriber != null) {
                        // A throwing subscriber is skipped over, so later subscribers still run in
                        // order.
                        try {
                            subscriber.onEvent(uEvent);
                        } catch (Throwable e) {
                        }
                    }

                    ++index;
                }
            }
        }
    }

    /**
     * Stored only for callers; dispatchEvent neither sets nor reads it.
     */
    @Nullable
    public UEvent getCurrentEvent() {
        return currentEvent;
    }

    public void setCurrentEvent(@Nullable UEvent currentEvent) {
        this.currentEvent = currentEvent;
    }
}
