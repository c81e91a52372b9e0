/*
 * Carries one dispatched event: its type, optional tag and trigger area, the EventBinding and
 * fields that configure it, the source component, the presenter and a string-keyed extra map. The
 * constructor, setContext and setPresenter are package-private. Outside code therefore gets
 * instances from UEventDispatcher.newEvent, which fills context and presenter before the other
 * setters run.
 */
package com.zalnotra.android.ug.uevent;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.ug.ultron.common.model.EventBinding;
import com.zalnotra.android.ug.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件
 */
public class UEvent {
    /**
     * Context
     */
    private Context context;

    /**
     * 事件类型
     */
    private String eventType;
    /**
     * Taken from the component's events array; dispatchEvent looks subscribers up by it only when
     * none are registered for the type.
     */
    private String eventTag;
    /**
     * The view event name that triggered dispatch, which differs from eventType when a binding
     * supplies its own type.
     */
    private String triggerArea;

    /**
     * 事件参数
     */
    private Object eventParams;
    private Object eventFields;

    /**
     * 触发的 component
     */
    private IDMComponent component;

    /**
     * 事件处理对象
     */
    private IEventInstance presenter;

    /**
     * 回滚处理对象
     */
    private RollbackHandler rollbackListener;

    /**
     * 扩展数据集合
     */
    private HashMap extraData = new HashMap();

    UEvent() { }

    /**
     * 获取触发当前事件的扩展数据
     */
    public final Object getExtraParam() {
        // Returns the object UEventDispatcher received from the view, stored unchanged under
        // extraParams.
        return this.extraData.get("extraParams");
    }
    public final void setComponent(IDMComponent component) {
        this.component = component;
    }

    final void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置事件字段
     */
    public final void setEventFields(JSONObject fields) {
        this.eventFields = fields;
    }

    /**
     * 设置事件绑定参数
     */
    public final void setEventParams(EventBinding eventBinding) {
        this.eventParams = eventBinding;
    }

    /**
     * 设置事件类型
     */
    public final void setEventType(String type) {
        this.eventType = type;
    }

    /**
     * 设置扩展附加的数据
     */
    public final void putExtra(Object value, String key) {
        // The value comes before the key, the reverse of Map.put's order.
        this.extraData.put(key, value);
    }

    /**
     * 获取组件
     */
    public IDMComponent getComponent() {
        return this.component;
    }

    /**
     * 获取 Context
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * 获取事件字段
     */
    public Object getEventFields() {
        return this.eventFields;
    }

    /**
     * The cast is unchecked because of erasure, so the catch never fires; a wrong type fails with
     * ClassCastException where the caller assigns the result.
     */
    public <T> T getEventParams() {
        T params = null;
        try {
            params = (T) this.eventParams;
        } catch (Exception e) {
            // NO OP
        }
        return params;
    }

    public String getEventTag() {
        return this.eventTag;
    }

    /**
     * 获取事件节点类型
     */
    public String getEventType() {
        return this.eventType;
    }

    /**
     * Returns the live map, so changes made through it affect this event.
     */
    public Map<? extends String, ? extends Object> getExtraData() {
        return (Map) this.extraData;
    }

    public IEventInstance getPresenter() {
        return this.presenter;
    }

    /**
     * 获取事件触发的区域类型
     */
    public String getTriggerArea() {
        return this.triggerArea;
    }

    final void setPresenter(IEventInstance presenter) {
        this.presenter = presenter;
    }


    /**
     * 设置事件触发的区域类型
     */
    public final void setTriggerArea(String area) {
        this.triggerArea = area;
    }

    public void setEventTag(String tag) {
        this.eventTag = tag;
    }

    public void setRollbackListener(RollbackHandler rollbackHandler) {
        this.rollbackListener = rollbackHandler;
    }

    @Override
    public final String toString() {
        return "UEvent{" +
                "mContext=" + this.context +
                ", mEventType='" + this.eventType + '\'' +
                ", mEventTag='" + this.eventTag + '\'' +
                '}';
    }
}
