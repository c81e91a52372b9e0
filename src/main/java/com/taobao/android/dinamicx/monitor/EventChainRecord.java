/*
 * Groups three record types of an event chain. EventChainInfo names a chain with its template,
 * widget node and triggering event. EventChainNodeInfo holds one node's data and results and
 * points to a LastNodeInfo. The types hold fields only, and their setters store references as
 * given, with no copy or check.
 */
package com.taobao.android.dinamicx.monitor;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.eventchain.DXEventChainResult;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import java.util.Map;

/**
 * Holds the nested types that callers name as EventChainRecord.X.
 */
public final class EventChainRecord {
    private EventChainRecord() {
    }

    /**
     * All five fields may hold null, because the constructor stores any value it is given.
     */
    public static class EventChainInfo {
        /**
         * The fields are package-private, so code in this package can change them without going
         * through the setters.
         */
        int           uniqueId;
        String        eventChainName;
        DXTemplateItem   templateItem;
        String        widgetNodeName;
        /** 事件链对应的事件 */
        DXEvent triggerDXEvent;

        public EventChainInfo(int uniqueId, String eventChainName, DXTemplateItem templateItem, String widgetNodeName, DXEvent dxEvent) {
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

        /**
         * Setters replace the stored value, null included, with no check.
         */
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

    /**
     * One node: its name and number type, its params, four data fields, two storages, the
     * callbacks with their result, its own result and the next node's name.
     */
    public static class EventChainNodeInfo {
        int uniqueId;
        String eventNodeName;
        /**
         * The type is a long number, not a name.
         */
        long eventNodeType;
        JSONObject params;
        /**
         * These fields are typed Object or JSONObject, so a reader must know what shape was stored
         * in them.
         */
        Object lastData;
        Object runtimeSubData;
        JSONObject runtimeData;
        Object eventChainData;

        /**
         * engineStorage and chainStorage are two separate fields, and each stays null until it is
         * set.
         */
        JSONObject engineStorage;
        JSONObject chainStorage;

        /**
         * callbackResult is kept apart from result, so setting one leaves the other unchanged.
         */
        Map<String,String> callbacks;
        DXEventChainResult callbackResult;

        /**
         * Stays null until setLastNodeInfo is called.
         */
        LastNodeInfo lastNodeInfo;

        /**
         * Both start as null, so a reader must handle the case where they were never set.
         */
        DXEventChainResult result;
        String nextNodeName;

        public EventChainNodeInfo(int uniqueId, String eventNodeName, long eventNodeType) {
            this.uniqueId = uniqueId;
            this.eventNodeName = eventNodeName;
            this.eventNodeType = eventNodeType;
            // Only the id, name and type are set here, and every other field starts as null.
            this.lastNodeInfo = null;

        }

        public DXEventChainResult getCallbackResult() {
            return callbackResult;
        }

        public Map<String, String> getCallbacks() {
            return callbacks;
        }

        public JSONObject getChainStorage() {
            return chainStorage;
        }

        public JSONObject getEngineStorage() {
            return engineStorage;
        }

        public Object getEventChainData() {
            return eventChainData;
        }

        public String getEventNodeName() {
            return eventNodeName;
        }

        public long getEventNodeType() {
            return eventNodeType;
        }

        public Object getLastData() {
            return lastData;
        }

        public LastNodeInfo getLastNodeInfo() {
            return lastNodeInfo;
        }

        public String getNextNodeName() {
            return nextNodeName;
        }

        public JSONObject getParams() {
            return params;
        }

        public DXEventChainResult getResult() {
            return result;
        }

        public JSONObject getRuntimeData() {
            return runtimeData;
        }

        public Object getRuntimeSubData() {
            return runtimeSubData;
        }

        public int getUniqueId() {
            return uniqueId;
        }

        /**
         * Stores the given reference, so later changes made through it show up here.
         */
        public void setCallbackResult(DXEventChainResult callbackResult) {
            this.callbackResult = callbackResult;
        }

        public void setCallbacks(Map<String, String> callbacks) {
            this.callbacks = callbacks;
        }

        public void setChainStorage(JSONObject chainStorage) {
            this.chainStorage = chainStorage;
        }

        public void setEngineStorage(JSONObject engineStorage) {
            this.engineStorage = engineStorage;
        }

        public void setEventChainData(Object eventChainData) {
            this.eventChainData = eventChainData;
        }

        public void setEventNodeName(String eventNodeName) {
            this.eventNodeName = eventNodeName;
        }

        public void setEventNodeType(long eventNodeType) {
            this.eventNodeType = eventNodeType;
        }

        public void setLastData(Object lastData) {
            this.lastData = lastData;
        }

        public void setLastNodeInfo(LastNodeInfo lastNodeInfo) {
            this.lastNodeInfo = lastNodeInfo;
        }

        public void setNextNodeName(String nextNodeName) {
            this.nextNodeName = nextNodeName;
        }

        public void setParams(JSONObject params) {
            this.params = params;
        }

        public void setResult(DXEventChainResult result) {
            this.result = result;
        }

        public void setRuntimeData(JSONObject runtimeData) {
            this.runtimeData = runtimeData;
        }

        public void setRuntimeSubData(Object runtimeSubData) {
            this.runtimeSubData = runtimeSubData;
        }

        public void setUniqueId(int uniqueId) {
            this.uniqueId = uniqueId;
        }
    }

    /**
     * Describes the node before this one with an id, a branch type string and a result.
     */
    public static class LastNodeInfo {
        int uniqueId;
        String branchType;
        DXEventChainResult result;

        /**
         * Stores the three values as given. The result may be the same object as the one a node
         * info holds.
         */
        public LastNodeInfo(int uniqueId, String branchType, DXEventChainResult result) {
            this.uniqueId = uniqueId;
            this.branchType = branchType;
            this.result = result;
        }

        public String getBranchType() {
            return branchType;
        }

        public DXEventChainResult getResult() {
            return result;
        }

        public int getUniqueId() {
            return uniqueId;
        }

        public void setBranchType(String branchType) {
            this.branchType = branchType;
        }

        /**
         * Replaces only this record's reference and leaves the node info's own result field
         * unchanged.
         */
        public void setResult(DXEventChainResult result) {
            this.result = result;
        }

        public void setUniqueId(int uniqueId) {
            this.uniqueId = uniqueId;
        }
    }
}
