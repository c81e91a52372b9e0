/*
 * Base mtop listener that holds request context for subclasses. On success or error it drops the
 * request it was given from MtopRequestTracker's pending list, unless it was marked cancelled.
 * System errors are routed through onError, so a subclass that overrides onError handles both
 * kinds of failure. Overrides that call super keep the tracker removal.
 */
package com.zalnotra.android.component.recommend.network;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class HPRemoteBaseListenerImpl implements IRemoteBaseListener {
    protected String api;
    public boolean cancelled = false;
    protected int loadType;
    protected boolean firstRequest = false;
    protected String recommendItemId;
    protected String appId;
    protected String jfyTabName;
    protected LazMtopRequest currentRequest;

    /**
     * Does nothing when no request was set through setCurrentRequest or after setCancelled(true).
     * Otherwise it removes that request from MtopRequestTracker.
     */
    private void notifyMtopDataBack() {
        if (currentRequest != null && !cancelled) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("HPRemoteBaseListenerImpl", "remove current request.  listener: " + currentRequest.getMtopListener());
            MtopRequestTracker.remove(currentRequest);
        }
    }

    public int getLoadType() {
        return this.loadType;
    }

    public void onError(int i, MtopResponse mtopResponse, Object o) {
        notifyMtopDataBack();
    }

    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        notifyMtopDataBack();
    }

    /**
     * onError is called virtually, so a subclass override of onError also receives system errors.
     */
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        onError(i, mtopResponse, o);
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCancelled(boolean cancelled){
        this.cancelled = cancelled;
    }

    public void setCurrentRequest(LazMtopRequest currentRequest) {
        this.currentRequest = currentRequest;
    }

    public void setFirstRequest(boolean firstRequest) {
        this.firstRequest = firstRequest;
    }

    public void setJfyTabName(String jfyTabName) {
        this.jfyTabName = jfyTabName;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setRecommendItemId(String recommendItemId) {
        this.recommendItemId = recommendItemId;
    }
}
