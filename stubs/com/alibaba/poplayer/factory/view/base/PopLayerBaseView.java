// Stand-in for PopLayer's pop view base (com.alibaba.poplayer.factory.view.base.PopLayerBaseView): a frame
// layout that holds one pop's inner view and request, shows it over the attached activity and closes it.
package com.alibaba.poplayer.factory.view.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.track.module.OnePopModule;

public abstract class PopLayerBaseView<V, R extends PopRequest> extends FrameLayout {
    protected V mInnerView;
    protected R mPopRequest;
    private boolean closed;
    private boolean displaying;
    private int penetrateAlpha;
    private boolean showCloseButton;
    private boolean findTextureSurfaceViewRect;
    private boolean useCacheMark = true;

    public PopLayerBaseView(Context context) {
        super(context);
    }

    public void init(Context context, R request) {
        mPopRequest = request;
        if (request != null) {
            request.getOnePopModule().viewCreateTimeStamp = System.currentTimeMillis();
        }
    }

    /** The uuid of the pop's config item ("" when there is none). */
    public String getUUID() {
        return com.alibaba.poplayer.trigger.g_2.m(mPopRequest);
    }

    /** Opens a url from the pop: asks the host app (face adapter) to navigate, then closes the pop. */
    public void navToUrl(String url) {
        com.alibaba.poplayer.PopLayer p = com.alibaba.poplayer.PopLayer.getReference();
        if (p != null && p.getFaceAdapter() != null && url != null) {
            p.getFaceAdapter().navToUrl(getContext(), url);
        }
        close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "navToUrl", null, null);
    }

    /** Runs an operation the pop's page selected (nothing is selectable in the stand-in view). */
    public void selectAndOperate(org.json.JSONObject params) {
    }

    public R getPopRequest() {
        return mPopRequest;
    }

    public void setPopRequest(R request) {
        mPopRequest = request;
    }

    /** Releases the views this pop view holds (its inner view is torn down by the subclass). */
    public void destroy() {
        removeAllViews();
    }

    /** Adds this view over the attached activity's content. */
    public void displayMe() {
        displaying = true;
        Activity activity = mPopRequest == null || mPopRequest.attachActivity == null ? null : mPopRequest.attachActivity.get();
        if (activity != null && getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            onViewAdded(activity);
            onViewUIAdded();
        }
    }

    public boolean isDisplaying() {
        return displaying && !closed;
    }

    /** Closes the pop: records the reason, removes the view and destroys it. */
    public void close(OnePopModule.OnePopLoseReasonCode code, String reason, String by, String memo) {
        if (closed) {
            return;
        }
        closed = true;
        displaying = false;
        if (mPopRequest != null) {
            mPopRequest.getOnePopModule().loseReasonCode = code == null ? null : code.name();
            mPopRequest.getOnePopModule().loseSubErrorCode = reason;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            onViewUIRemoved();
        }
        destroyView();
    }

    /** Closes the pop on the view's own behalf (no reason given). */
    public void close() {
        close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "close", null, null);
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void destroyView() {
        mInnerView = null;
    }

    /** Counts one more show of this pop. */
    public void increaseReadTimes() {
        if (mPopRequest != null) {
            mPopRequest.c();
        }
    }

    public void onReceiveEvent(String event, String data) {
    }

    public void onActivityResumed() {
    }

    public void onActivityPaused() {
    }

    public void onViewAdded(Context context) {
    }

    public void onViewUIAdded() {
    }

    public void onViewUIRemoved() {
    }

    /** Touches pass through where the pop's pixel alpha is below this (0..255). */
    public void setPenetrateAlpha(int alpha) {
        penetrateAlpha = alpha;
    }

    public void showCloseButton(boolean show) {
        showCloseButton = show;
    }

    public void removeCloseButton() {
        showCloseButton = false;
    }

    public void setFindTextureSurfaceViewRectWhenTouch(boolean find) {
        findTextureSurfaceViewRect = find;
    }

    /** Whether touch pass-through reads a cached snapshot of the pop's pixels (else the live view). */
    public void setUseCacheMark(boolean use) {
        useCacheMark = use;
    }

    public boolean isUseCacheMark() {
        return useCacheMark;
    }

    /** Writes a line of the pop's console (the level is the caller's console level). */
    public void consoleLog(String log, Object level) {
        Log.i("PopLayerConsole", "[" + level + "] " + log);
    }

    public CharSequence getInfo() {
        return "";
    }

    public String getNativeNotifyInfo() {
        return "";
    }
}
