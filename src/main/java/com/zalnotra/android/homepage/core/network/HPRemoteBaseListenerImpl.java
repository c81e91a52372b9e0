/*
 * Base MTOP listener that removes its request from MtopRequestManager's list when a response or
 * error comes back. System errors go through onError, so each of the three callbacks reaches the
 * same removal. The setters fill in context for the request before it starts.
 * MtopRequestManager.cancelAll sets cancelled, and after that the callback leaves the request in
 * the list.
 */
package com.zalnotra.android.homepage.core.network;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class HPRemoteBaseListenerImpl implements IRemoteBaseListener {

    protected int loadType;
    protected LazMtopRequest currentRequest;
    protected String recommendItemId;
    protected String appId;
    protected String api;

    /**
     * Once true, notifyMtopDataBack no longer removes the request, so cancelled requests stay
     * listed until MtopRequestManager.clear runs.
     */
    public boolean cancelled = false;
    protected boolean firstRequest = false;

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        notifyMtopDataBack();
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        notifyMtopDataBack();
    }

    private void notifyMtopDataBack() {
        // Without a currentRequest set beforehand there is nothing to remove, and the callback
        // only does its base work.
        if (currentRequest != null && !cancelled) {
            AppLogger.logDebug("HPRemoteBaseListenerImpl", UtTrackHelper.startBuilder("remove current request.  listener: ")
                    .append(currentRequest.getMtopListener()).toString());
            MtopRequestManager.remove(currentRequest);
        }
    }

    protected boolean needMonitorReport() {
        // True only for load type 0 with a request attached; any other loadType value turns
        // monitoring off.
        return currentRequest != null && loadType == 0;
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        // Goes through onError so a subclass that overrides onError handles system errors as well,
        // and the request removal happens once.
        onError(i, mtopResponse, o);
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setRecommendItemId(String recommendItemId) {
        this.recommendItemId = recommendItemId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApi(String api){
        this.api=api;
    }

    public void setCurrentRequest(LazMtopRequest currentRequest) {
        this.currentRequest = currentRequest;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setFirstRequest(boolean firstRequest) {
        this.firstRequest = firstRequest;
    }

}
