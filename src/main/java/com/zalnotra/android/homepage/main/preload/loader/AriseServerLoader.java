/*
 * Fetches the home page bean from the server through an MTOP request and caches it for mMaxAge
 * milliseconds. BasePreLoader.run() calls action(), which either hands back a still-fresh cache or
 * starts an asynchronous request with this loader as the listener. When action() returns true, the
 * loading flag stays set until onSuccess or onError clears it. Both response paths notify the
 * weakly held preload callback and then cancel and clear every request in MtopRequestManager. On
 * failure or unparsable data the callback receives null. The static ServerReport.startTime times
 * the first successful response.
 */
package com.zalnotra.android.homepage.main.preload.loader;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.diagnosis.base.HomepageUtils;
import com.alibaba.fastjson.JSON;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.core.network.MtopRequestManager;
import com.zalnotra.android.homepage.main.preload.IPreLoadCallback;
import com.zalnotra.android.homepage.main.preload.remote.AriseHomePageRemoteRequest;
import com.zalnotra.android.homepage.main.preload.report.ServerReport;
import com.zalnotra.android.homepage.tracking.monitor.TrackingBeanHolder;
import com.zalnotra.android.homepage.utils.HPTimeUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AriseServerLoader extends BasePreLoader<AriseHpBean> implements IRemoteBaseListener {

    /**
     * Recreated for every request. Its sendMtopRequest sets this loader's appId from the dynamic
     * MTOP config before sending, and onSuccess later uses that appId to parse the response.
     */
    private AriseHomePageRemoteRequest requestModel;

    private static final String TAG = "ServerLoader";

    public AriseServerLoader(IPreLoadCallback mCallback, int mMaxAge) {
        super(mCallback, Type.Server, mMaxAge);
    }

    @Override
    public boolean action() {
        if (hasValidData()) {
            getSafeCallback().callback(mCacheData, getType());
            // No request is pending, so returning false lets run() clear the loading flag at once.
            return false;
        } else {
            requestModel = new AriseHomePageRemoteRequest();
            ServerReport.startTime = HPTimeUtils.currentTimeMillis();

            try {
                requestModel.requestMainModuleServerData(this);
            } catch (Throwable t) {
                AppLogger.info(TAG, UtTrackHelper.startBuilder("requestMainModuleServerData, t:").append(t.getMessage()).toString());
                // A synchronous failure is reported as a null result, and returning false resets
                // the loading flag.
                getSafeCallback().callback(null, getType());
                return false;
            }
            // Returning true keeps mLoading set, so further run() calls do nothing until onSuccess
            // or onError calls setLoading(false).
            return true;
        }
    }

    @Override
    public void onError(int requestId, MtopResponse response, Object handler) {
        getSafeCallback().callback(null, getType());

        setLoading(false);

        // Cancels every request held by the shared manager, not just this one.
        MtopRequestManager.cancelAll();
        MtopRequestManager.clear();
    }

    @Override
    public void onSuccess(int requestId, MtopResponse response, BaseOutDo dataObject, Object handler) {
        // Only the first success while the flag is set records its latency into tracking field 96.
        // Clearing the flag stops later responses from overwriting it.
        if (ServerReport.getFirstFlag()) {
            long serverCost = HPTimeUtils.currentTimeMillis() - ServerReport.startTime;
            TrackingBeanHolder.getInstance().getBean().setStringField(96, String.valueOf(serverCost));
            ServerReport.setFirstFlag(false);
        }
        AriseHpBean bean = null;
        try {
            String itemsString = new String(response.getBytedata(), "utf-8");
            // Any decode or parse failure leaves bean null. The null is still cached, timestamped
            // and delivered, and because hasValidData needs a non-null cache, the next action()
            // requests again.
            bean = HomepageUtils.parseHpBean(JSON.parseObject(itemsString), appId);
        } catch (Exception e) {
            // ignore
        }
        mCacheData = bean;
        mCacheTime = System.currentTimeMillis();

        getSafeCallback().callback(mCacheData, getType());

        setLoading(false);

        MtopRequestManager.cancelAll();
        MtopRequestManager.clear();
    }

    @Override
    public void onSystemError(int requestId, MtopResponse response, Object handler) {
        // System errors take the same path as business errors.
        onError(requestId, response, handler);
    }

}
