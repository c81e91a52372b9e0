package com.taobao.android.dinamicx.monitor;

import com.taobao.android.dinamicx.eventchain.DXEventChainResult;

/**
 * Summary of the node that ran before the current one: its id, the branch taken and its result.
 */
public class EventChainRecord$LastNodeInfo {
    int uniqueId;
    /**
     * Free-form string; no set of allowed values is enforced here.
     */
    String branchType;
    DXEventChainResult result;

    public EventChainRecord$LastNodeInfo(int uniqueId, String branchType, DXEventChainResult result) {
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

    public void setResult(DXEventChainResult result) {
        this.result = result;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }
}
