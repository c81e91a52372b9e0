/*
 * Fetches the list of live channel tabs, asking for up to 100 tabs in the ONLINE state, and hands
 * the raw response to the presenter's handleTabs. On error it shows a short toast, preferring the
 * server's message over the default one, and both paths end with the presenter's onLoadComplete.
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

import mtopsdk.mtop.domain.MtopResponse;

public class LiveChannelTabsRequest extends BaseMtopDataRequest<JSONObject> {

    private Context mContext;
    private LiveChannelProsencer liveChannelProsencer;

    public LiveChannelTabsRequest(Context context, LiveChannelProsencer presenter) {
        mContext = context;

        setmResponseListener(new ResponseListener() {
            @Override
            public void onSuccess(BaseMtopDataRequest request, Object o) {
                JSONObject response = (JSONObject) o;
                // The response object is passed on unparsed; reading the tabs is left to the
                // presenter.
                presenter.handleTabs(response);
                presenter.onLoadComplete();
            }

            @Override
            public void onError(BaseMtopDataRequest request, MtopResponse response, String defaultMsg) {
                String errorMsg = defaultMsg;
                // The server's message is used only when it is non-empty; otherwise the default
                // message passed to onError is shown.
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
        return "mtop.lazada.live.tab.list";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void addApiParams(JSONObject apiParamsMap) {
        apiParamsMap.put("pageSize", 100);
        apiParamsMap.put("tabState", "ONLINE");
    }

    @Nullable
    @Override
    protected JSONObject parseResponse(JSONObject jsonObject) {
        // Passed through unchanged so handleTabs sees the whole response.
        return jsonObject;
    }
}
