/*
 * Plain holder for a linkage node: a signature string plus five sub-nodes (async submit, common,
 * input, request and sync submit), each read and written through its own getter and setter with no
 * checks or copying. The node name is the fixed literal "linkage".
 */
package com.zalnotra.android.malacca.protocol.ultron;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.malacca.protocol.ultron.linkage.UltronAsyncSubmit;
import com.zalnotra.android.malacca.protocol.ultron.linkage.UltronCommon;
import com.zalnotra.android.malacca.protocol.ultron.linkage.UltronInput;
import com.zalnotra.android.malacca.protocol.ultron.linkage.UltronRequest;
import com.zalnotra.android.malacca.protocol.ultron.linkage.UltronSyncSubmit;

/**
 * ultron协议的linkage node。
 */
public class UltronLinkage {

    /**
     * Stored exactly as given; nothing in this class computes, compares or checks the signature.
     */
    private String signature;
    /**
     * Every sub-node starts null and stays null until its setter is called, so each getter can
     * return null and callers must test for it.
     */
    private UltronAsyncSubmit asyncSubmit;
    private UltronCommon common;
    private UltronInput input;
    private UltronRequest request;
    private UltronSyncSubmit syncSubmit;

    public JSONObject getData() {
        return null;
    }

    public String getName() {
        return "linkage";
    }

    public UltronAsyncSubmit getAsyncSubmit() {
        return asyncSubmit;
    }

    public UltronCommon getCommon() {
        return common;
    }

    public UltronInput getInput() {
        return input;
    }

    public UltronRequest getRequest() {
        return request;
    }

    public String getSignature() {
        return signature;
    }

    public UltronSyncSubmit getSyncSubmit() {
        return syncSubmit;
    }

    public void setAsyncSubmit(UltronAsyncSubmit asyncSubmit) {
        this.asyncSubmit = asyncSubmit;
    }

    public void setCommon(UltronCommon common) {
        this.common = common;
    }

    public void setInput(UltronInput input) {
        this.input = input;
    }

    public void setRequest(UltronRequest request) {
        this.request = request;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSyncSubmit(UltronSyncSubmit syncSubmit) {
        this.syncSubmit = syncSubmit;
    }
}
