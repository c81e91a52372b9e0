/*
 * Reports one user action to the server as a session-sensitive request. The caller sets actionType
 * and otherParams, and every otherParams entry is merged flat into the top-level parameters. When
 * the response says the report succeeded, the presenter resets its requests and reloads the follow
 * tab. Errors show a toast, and both paths call onLoadComplete.
 */
package com.zalnotra.live.channel.mtop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.live.channel.fragment.LiveChannelProsencer;
import com.zalnotra.live.common.BaseMtopDataRequest;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class LiveChannelUserActionReport extends BaseMtopDataRequest<JSONObject> {

    private String actionType;
    /**
     * addApiParams iterates this without a null check, so it must be set before the parameters are
     * built.
     */
    private JSONObject otherParams;

    private final Context mContext;

    public LiveChannelUserActionReport(Context context, LiveChannelProsencer presenter) {
        this.mContext = context;

        setmResponseListener(new ResponseListener() {
            @Override
            public void onSuccess(BaseMtopDataRequest request, Object o) {
                JSONObject response = (JSONObject) o;
                JSONObject dataJson = response.getJSONObject("data");
                // getBooleanValue gives false when the key is missing, so only an explicit true
                // triggers the reload.
                if (dataJson != null && dataJson.getBooleanValue("reportSuccess")) {
                    // Requests are reset before loadFollowTab, so the follow tab is loaded again
                    // after the reset.
                    presenter.getLiveRequestesManager().resetRequests();
                    presenter.loadFollowTab();
                }

                presenter.onLoadComplete();
            }

            @Override
            public void onError(BaseMtopDataRequest request, MtopResponse response, String defaultMsg) {
                String errorMsg = defaultMsg;
                if (!TextUtils.isEmpty(response.getRetMsg())) {
                    errorMsg = response.getRetMsg();
                }
                LazToast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                presenter.onLoadComplete();
            }
        });
    }

    @Override
    protected String getApiName() {
        return "mtop.lazada.live.user.action.report";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void addApiParams(JSONObject apiParamsMap) {
        apiParamsMap.put("actionType", actionType);

        // Entries are copied after actionType, so an otherParams key named "actionType" replaces
        // the value set above.
        for (Map.Entry<String, Object> entry : otherParams.entrySet()) {
            apiParamsMap.put(entry.getKey(), entry.getValue());
        }
    }

    @Nullable
    @Override
    protected JSONObject parseResponse(JSONObject jsonObject) {
        return jsonObject;
    }

    @Override
    protected boolean isSessionSensitive() {
        return true;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setOtherParams(JSONObject otherParams) {
        this.otherParams = otherParams;
    }
}
