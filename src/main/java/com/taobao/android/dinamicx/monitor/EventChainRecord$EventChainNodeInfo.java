package com.taobao.android.dinamicx.monitor;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.eventchain.DXEventChainResult;

import java.util.Map;

/**
 * Mutable snapshot of one node in an event chain: its input, runtime data, storage, callbacks and
 * outcome. Only the id, name and type are set on construction; every other field stays null (or
 * unset) until a setter runs.
 */
public class EventChainRecord$EventChainNodeInfo {
    int uniqueId;
    String eventNodeName;
    /**
     * A long type code stored as given; no range is checked here.
     */
    long eventNodeType;
    JSONObject params;
    Object lastData;
    Object runtimeSubData;
    JSONObject runtimeData;
    Object eventChainData;

    JSONObject engineStorage;
    JSONObject chainStorage;

    /**
     * Callbacks map and JSON objects are held by reference, so callers that keep mutating them
     * change this record as well.
     */
    Map<String,String> callbacks;
    DXEventChainResult callbackResult;

    /**
     * Null until setLastNodeInfo runs, including for the first node of a chain.
     */
    EventChainRecord$LastNodeInfo lastNodeInfo;

    /**
     * result is this node's own outcome, while callbackResult and lastNodeInfo.result come from
     * other steps; they are independent fields.
     */
    DXEventChainResult result;
    String nextNodeName;

    public EventChainRecord$EventChainNodeInfo(int uniqueId, String eventNodeName, long eventNodeType) {
        this.uniqueId = uniqueId;
        this.eventNodeName = eventNodeName;
        this.eventNodeType = eventNodeType;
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

    public EventChainRecord$LastNodeInfo getLastNodeInfo() {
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

    public void setLastNodeInfo(EventChainRecord$LastNodeInfo lastNodeInfo) {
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
