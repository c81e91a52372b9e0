package com.zalnotra.android.poplayer.preCheck;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.norm.IUserCheckRequestListener;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.poplayer.callback.ConsentCallback;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Server-side checks of the pop layer.
 * <ul>
 * <li>startPopCheckRequest: a config whose popPreCheckParams name a gateway API
 * ({"api": ..., "v": ..., "params": {...}}; keys GUESSED) is checked with that request before it
 * pops; the answer's data goes into the request's pop-check response. One check per request runs
 * at a time and cancelPopCheckRequest stops it.</li>
 * <li>check: whether the user has given the Google advertising consent (the consent a "gaid"
 * pop asks for, saved by LazPopLayerWVPlugin as ADVERTISE.GOOGLE).</li>
 * </ul>
 */
public final class MtopPopCheckHelper {

    static final String CONSENT_SCENE = "ADVERTISE.GOOGLE";

    /**
     * At most one running client per request. A new check cancels the old one first, and either
     * outcome removes the entry.
     */
    private final Map<PopRequest, LazMtopClient> pending = new ConcurrentHashMap<>();

    private MtopPopCheckHelper() {
    }

    private static final class InstanceHolder {
        private static final MtopPopCheckHelper INSTANCE = new MtopPopCheckHelper();
    }

    public static MtopPopCheckHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** The venture's country code in upper case (e.g. "SG"), "" when none is selected. */
    public String getTenant() {
        // Any throw along the lookup chain, such as a null country, yields "" instead of reaching
        // the caller.
        try {
            return I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toUpperCase();
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * A null callback gets nothing. Otherwise exactly one of onAgree and onDisagree is called, on
     * the calling thread.
     */
    public void check(ConsentCallback callback) {
        if (callback == null) {
            return;
        }
        if (UserAuthorizeMgr.getInstance().isUserAuthorize(CONSENT_SCENE)) {
            callback.onAgree();
        } else {
            callback.onDisagree();
        }
    }

    /** Starts the config's check request; false when the config asks for none. */
    public boolean startPopCheckRequest(final PopRequest request, IUserCheckRequestListener listener) {
        // Any request that is not a g_2 gets false, and no check is started.
        if (!(request instanceof com.alibaba.poplayer.trigger.g_2)) {
            return false;
        }
        BaseConfigItem config = ((com.alibaba.poplayer.trigger.g_2) request).h();
        if (config == null || TextUtils.isEmpty(config.popPreCheckParams)) {
            return false;
        }
        JSONObject checkParams;
        try {
            // Malformed params are logged and reported as no check (false) rather than thrown.
            checkParams = JSON.parseObject(config.popPreCheckParams);
        } catch (Throwable t) {
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "MtopPopCheckHelper.parse.error", t);
            return false;
        }
        String api = checkParams == null ? null : checkParams.getString("api");
        if (TextUtils.isEmpty(api)) {
            return false;
        }
        // Stops a check still running for this request, so only the newest client is kept in
        // pending.
        cancelPopCheckRequest(request);
        // A missing or empty "v" falls back to version "1.0".
        LazMtopRequest mtopRequest = new LazMtopRequest(api, TextUtils.isEmpty(checkParams.getString("v")) ? "1.0" : checkParams.getString("v"));
        JSONObject params = checkParams.getJSONObject("params");
        // Absent "params" sends an empty object rather than null.
        mtopRequest.setRequestParams(params != null ? params : new JSONObject());
        LazMtopClient client = new LazMtopClient(mtopRequest, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject data) {
                pending.remove(request);
                if (data != null) {
                    // The answer's data fields are merged into the pop-check response. A null
                    // payload leaves it untouched.
                    request.getPopCheckResponse().putAll(data);
                }
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String errTag) {
                pending.remove(request);
                // On failure only the error tag is recorded, under "errorTag".
                request.getPopCheckResponse().put("errorTag", errTag);
            }
        });
        // Stored before start(), so the callbacks' remove finds the entry even if they run at
        // once.
        pending.put(request, client);
        client.start();
        return true;
    }

    /** Stops the request's running check; false when none runs. */
    public boolean cancelPopCheckRequest(PopRequest request) {
        if (request == null) {
            return false;
        }
        LazMtopClient client = pending.remove(request);
        if (client == null) {
            return false;
        }
        client.cancel();
        return true;
    }
}
