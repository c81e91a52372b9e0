/*
 * Requests the banner list for one live tab and, when the reply carries a dynamic template and a
 * non-empty data array, asks the presenter to add a module built from the whole reply under the
 * name live_tab_banner. The tab id is set through setTabId before the request runs and is sent as
 * the only API parameter. It starts as an empty string, and a null id is stored as empty. Success
 * and error both end with presenter.onLoadComplete(), and an error also shows a short toast.
 */
package com.zalnotra.live.channel.mtop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.live.channel.fragment.LiveChannelProsencer;
import com.zalnotra.live.common.BaseMtopDataRequest;

import mtopsdk.mtop.domain.MtopResponse;

public class LiveTabBannerRequest extends BaseMtopDataRequest<JSONObject> {

    public static volatile a_2 ipChange;

    private Context mContext;
    /**
     * Starts empty, and setTabId maps null to "", so this field is not null.
     */
    private String tabId;

    public LiveTabBannerRequest(Context context, LiveChannelProsencer presenter) {
        mContext = context;
        tabId = "";
        setmResponseListener(new ResponseListener() {
            @Override
            public void onSuccess(BaseMtopDataRequest request, Object result) {
                JSONObject data = (JSONObject) result;
                if (ipChange != null && B.a(ipChange, 38970)) {
                    ipChange.b(38970, new Object[]{this, request, data});
                    return;
                }
                // The module is added only when dynamicTemplate, its template object and a
                // non-empty data array are all present; any missing piece skips it silently and
                // the load still completes.
                if (data != null) {
                    JSONObject jData = data;
                    JSONObject taotemplate = jData.getJSONObject("dynamicTemplate");
                    // Guards the nested lookup so a reply without dynamicTemplate yields a null
                    // template instead of failing.
                    JSONObject template = taotemplate == null?null: taotemplate.getJSONObject("template");
                    if (template != null) {
                        JSONArray jarray = jData.getJSONArray("data");
                        if (jarray != null && jarray.size() != 0)
                            presenter.addDxModule(data, "live_tab_banner"); //需要增加一个banner的模块和dx的模块
                    }
                }
                presenter.onLoadComplete();
            }

            @Override
            public void onError(BaseMtopDataRequest request, MtopResponse response, String errorDesc) {
                if (ipChange != null && B.a(ipChange, 38971)) {
                    ipChange.b(38971, new Object[]{this, request, response, errorDesc});
                    return;
                }
                // Uses the server's ret message first and errorDesc when that message is null or
                // empty.
                String errorMessage = !TextUtils.isEmpty(response.getRetMsg()) ? response.getRetMsg() : errorDesc;
                LazToast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                presenter.onLoadComplete();
            }
        });
    }

    @Nullable
    @Override
    protected JSONObject parseResponse(JSONObject response) {
        if (ipChange != null && B.a(ipChange, 38976)) {
            return (JSONObject) ipChange.b(38976, new Object[]{this, response});
        }
        // Returns the reply as it is; no fields are extracted at this step.
        return response;
    }

    @Override
    protected String getApiName() {
        if (ipChange != null && B.a(ipChange, 38973)) {
            return (String) ipChange.b(38973, new Object[]{this});
        }
        return "mtop.lazada.live.tab.banner.list";
    }

    @Override
    protected String getApiVersion() {
        if (ipChange != null && B.a(ipChange, 38974)) {
            return (String) ipChange.b(38974, new Object[]{this});
        }
        return "1.0";
    }

    @Override
    protected void addApiParams(JSONObject params) {
        if(ipChange != null && B.a(ipChange, 38975)){
            ipChange.b(38975, new Object[]{this, params});
            return;
        }
        // Sent even when the tab id is the empty string.
        params.put("tabId",tabId);
    }

    public void setTabId(String tabId) {
        if(ipChange != null && B.a(ipChange, 38972)){
            ipChange.b(38972, new Object[]{this, tabId});
            return;
        }
        this.tabId = tabId == null ? "": tabId;
    }


}
