/*
 * Fetches the list of online lives for the follow tab and hands the raw JSON to a listener built
 * in the constructor. On success the listener tells the presenter whether to show the
 * follow-online module and, if so, adds the whole response as a dx module. On error it shows a
 * short toast. Both callbacks then call presenter.onLoadComplete, apart from the success path with
 * a null response.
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
import com.zalnotra.live.channel.model.Component;
import com.zalnotra.live.common.BaseMtopDataRequest;

import mtopsdk.mtop.domain.MtopResponse;

public class LiveChannelFollowOnlineListRequest extends BaseMtopDataRequest<JSONObject> {

    public static volatile a_2 i$c;

    private final Context    mContext;

    /**
     * The context is kept only for the error toast; the presenter is captured by the anonymous
     * listener.
     */
    public LiveChannelFollowOnlineListRequest(Context context, final LiveChannelProsencer presenter) {
        mContext = context;
        setmResponseListener(new ResponseListener() {
            public static volatile a_2 i$c;

            @Override
            public void onSuccess(BaseMtopDataRequest baseMtopDataRequest, Object data) {
                JSONObject jsonObject = (JSONObject)data;
                a_2 patch = i$c;
                if (patch != null && B.a(patch, 38904)) {
                    patch.b(38904, new Object[]{this, baseMtopDataRequest, jsonObject});
                    return;
                } else {

                    // The adapter state changes only when the response has
                    // dynamicTemplate.template and a data object. Without them, nothing is added
                    // and only onLoadComplete runs.
                    if (jsonObject != null) {
                        JSONObject dynamicTemplate = jsonObject.getJSONObject("dynamicTemplate");
                        if (dynamicTemplate != null && dynamicTemplate.getJSONObject("template") != null) {
                            JSONObject dataJO = jsonObject.getJSONObject("data");
                            if (dataJO != null) {
                                JSONArray onlineLivesJAR = dataJO.getJSONArray("onlineLives");
                                // The module needs more than two online lives. With 3 entries, the
                                // adapter is enabled and the whole response is added under
                                // LIVE_FOLLOW_ONLINE. With 2 entries, or with no onlineLives array
                                // at all, the adapter is disabled.
                                if (onlineLivesJAR != null && onlineLivesJAR.size() > 2) {
                                    presenter.updateAdapterState(true);
                                    presenter.addDxModule(jsonObject, Component.LIVE_FOLLOW_ONLINE);
                                } else {
                                    presenter.updateAdapterState(false);
                                }

                            }

                        }
                    }
                    // Reached after every non-null response, whichever branch ran, so the
                    // presenter's loading state always ends.
                    presenter.onLoadComplete();
                }

            }

            @Override
            public void onError(BaseMtopDataRequest baseMtopDataRequest, MtopResponse response, String errorMessage) {
                a_2 patch = i$c;
                if (patch != null && B.a(patch, 38905)) {
                    patch.b(38905, new Object[]{this, baseMtopDataRequest, response, errorMessage});
                    return;
                } else {

                    // The server's retMsg takes priority. errorMessage is used only when retMsg is
                    // null or empty.
                    String errorInfo = TextUtils.isEmpty(response.getRetMsg())
                                       ? errorMessage
                                       : response.getRetMsg();

                    LazToast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show();
                    presenter.onLoadComplete();
                }

            }
        });

    }

    @Override
    protected String getApiName() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38906)) {
            return (String)patch.b(38906, new Object[]{this});
        } else {
            return "mtop.lazada.live.channel.follow.online.list";
        }
    }

    @Override
    protected String getApiVersion() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38907)) {
            return (String)patch.b(38907, new Object[]{this});
        } else {
            return "1.0";
        }
    }

    @Override
    protected void addApiParams(JSONObject jsonObject) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38908)) {
            patch.b(38908, new Object[]{this, jsonObject});
            return;
        }

    }

    @Nullable
    @Override
    protected JSONObject parseResponse(JSONObject jsonObject) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38909)) {
            return (JSONObject)patch.b(38909, new Object[]{this, jsonObject});
        } else {

            // The response JSON is returned unchanged, so onSuccess reads the top-level
            // dynamicTemplate and data keys itself.
            return jsonObject;

        }
    }
}
