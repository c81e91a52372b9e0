package com.taobao.android.dinamicx.monitor;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/**
 * Mutable record of one event chain run, tying the chain name to the template, widget node and
 * triggering event.
 */
public class EventChainRecord$EventChainInfo {
    /**
     * Kept as given by the caller; nothing here checks it for uniqueness.
     */
    int           uniqueId;
    String        eventChainName;
    DXTemplateItem   templateItem;
    String        widgetNodeName;
    /** 事件链对应的事件 */
    DXEvent triggerDXEvent;

    /**
     * Any argument may be null; no field is validated or copied.
     */
    public EventChainRecord$EventChainInfo(int uniqueId, String eventChainName, DXTemplateItem templateItem, String widgetNodeName, DXEvent dxEvent) {
        this.uniqueId = uniqueId;
        this.eventChainName = eventChainName;
        this.templateItem = templateItem;
        this.widgetNodeName = widgetNodeName;
        this.triggerDXEvent = dxEvent;
    }

    public String getEventChainName() {
        return eventChainName;
    }

    public DXTemplateItem getTemplateItem() {
        return templateItem;
    }

    public DXEvent getTriggerDXEvent() {
        return triggerDXEvent;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public String getWidgetNodeName() {
        return widgetNodeName;
    }

    public void setEventChainName(String eventChainName) {
        this.eventChainName = eventChainName;
    }

    public void setTemplateItem(DXTemplateItem templateItem) {
        this.templateItem = templateItem;
    }

    public void setTriggerDXEvent(DXEvent dxEvent) {
        this.triggerDXEvent = dxEvent;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setWidgetNodeName(String widgetNodeName) {
        this.widgetNodeName = widgetNodeName;
    }
}
