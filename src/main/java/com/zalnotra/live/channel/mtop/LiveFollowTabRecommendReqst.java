/*
 * Fetches one page of recommended presenters for the follow tab and reports the result to the
 * presenter given to the constructor. Each request sends pageNum, a fixed pageSize of 4, and the
 * timestamp from the last good reply once it is nonzero. A reply with a non-empty
 * recommendPresenterList overwrites pageNum and timestamp from that reply, so the next call
 * continues from the server's marker. The reply becomes a follow-recommend Component, which the
 * presenter can read back through getFollowRecommend after handleRecommendRequest(this, true).
 * Every listener path outside the ipChange branch ends with presenter.onLoadComplete().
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
import com.zalnotra.live.channel.core.RequestStateListener;
import com.zalnotra.live.channel.fragment.LiveChannelProsencer;
import com.zalnotra.live.channel.model.Component;
import com.zalnotra.live.channel.model.LiveComponentTag;
import com.zalnotra.live.common.BaseMtopDataRequest;

import mtopsdk.mtop.domain.MtopResponse;

public class LiveFollowTabRecommendReqst extends BaseMtopDataRequest<JSONObject> implements RequestStateListener {

    /**
     * Static hook checked at the top of each method; when it is set and B.a returns true for the
     * method's id, the call goes to ipChange.b and the body below is skipped.
     */
    public static volatile a_2 ipChange;
    /**
     * Assigned only on a reply that has presenters, so it stays null before that and keeps the
     * last component when later replies are empty or fail.
     */
    private Component followRecommend;
    private Context mContext;
    private int pageNum; //{Integer} 请求分页的页数
    /**
     * Paging marker taken from the server; 0 means none has been received, and addApiParams then
     * leaves it out.
     */
    private long timestamp;
    /**
     * Starts at -1 and is only stored here for callers to set and read.
     */
    private int refreshComponentPosition; //主页整个流包含刷新自wrapcomponent的位置

    public LiveFollowTabRecommendReqst(Context context, LiveChannelProsencer presenter) {
        mContext = context;
        pageNum = 1;
        timestamp = 0;
        refreshComponentPosition = -1;
        // The anonymous listener captures presenter, which is why the class keeps no field for it.
        setmResponseListener(new ResponseListener() {
            @Override
            public void onSuccess(BaseMtopDataRequest request, Object result) {
                JSONObject data = (JSONObject) result;
                if (ipChange != null && B.a(ipChange, 38959)) {
                    ipChange.b(38959, new Object[]{this, request, data});
                    return;
                }
                // A reply without a data object, or with an empty recommendPresenterList, leaves
                // pageNum, timestamp and followRecommend unchanged and only ends the load.
                JSONObject jsonData = data.getJSONObject("data");
                if (jsonData == null) {
                    presenter.onLoadComplete();
                    return;
                }
                JSONArray alPresList = jsonData.getJSONArray("recommendPresenterList");
                if (alPresList == null || alPresList.size() == 0) {
                    presenter.onLoadComplete();
                    return;
                }
                // getIntValue and getLongValue return 0 for a missing key, so a reply without
                // timestamp resets it to 0 and the next request drops that parameter.
                pageNum = jsonData.getIntValue("pageNum");
                timestamp = jsonData.getLongValue("timestamp");
                // The whole reply, not just its data object, is serialised and handed to the
                // factory under the LIVE_FOLLOW_RECOMMEND tag.
                followRecommend = presenter.getComponentFactory().createComponent(LiveComponentTag.LIVE_FOLLOW_RECOMMEND, data.toJSONString());

                // followRecommend is assigned before this call so the presenter can already read
                // it through getFollowRecommend.
                presenter.handleRecommendRequest(LiveFollowTabRecommendReqst.this, true);
                presenter.onLoadComplete();
            }

            @Override
            public void onError(BaseMtopDataRequest request, MtopResponse response, String errorDesc) {
                if (ipChange != null && B.a(ipChange, 38960)) {
                    ipChange.b(38960, new Object[]{this, request, response, errorDesc});
                    return;
                }
                // Uses the server's ret message and falls back to errorDesc when that message is
                // null or empty.
                String errorMessage = !TextUtils.isEmpty(response.getRetMsg()) ? response.getRetMsg() : errorDesc;
                LazToast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                // Paging state is not advanced on failure, so a retry asks for the same page
                // again.
                presenter.handleRecommendRequest(LiveFollowTabRecommendReqst.this, false);
                presenter.onLoadComplete();
            }
        });
    }

    @Nullable
    @Override
    protected JSONObject parseResponse(JSONObject response) {
        if (ipChange != null && B.a(ipChange, 38969)) {
            return (JSONObject) ipChange.b(38969, new Object[]{this, response});
        }
        return response;
    }

    @Override
    protected String getApiName() {
        if (ipChange != null && B.a(ipChange, 38966)) {
            return (String) ipChange.b(38966, new Object[]{this});
        }
        return "mtop.lazada.live.channel.follow.tab.recommend";
    }

    @Override
    protected String getApiVersion() {
        if (ipChange != null && B.a(ipChange, 38967)) {
            return (String) ipChange.b(38967, new Object[]{this});
        }
        return "1.0";
    }

    @Override
    protected void addApiParams(JSONObject params) {
        if(ipChange != null && B.a(ipChange, 38968)){
            ipChange.b(38968, new Object[]{this, params});
            return;
        }
        // Example: on the first call only pageNum=1 and pageSize="4" are sent; after a reply
        // carrying pageNum 2 and timestamp 1700, the next call sends pageNum=2, pageSize="4" and
        // timestamp=1700.
        params.put("pageNum", pageNum);
        params.put("pageSize", "4");
        if (timestamp != 0)
            params.put("timestamp", timestamp);
    }

    @Override
    public String getIdentify() {
        if (ipChange != null && B.a(ipChange, 38961)) {
            return (String) ipChange.b(38961, new Object[]{this});
        }
        // The fully qualified class name, so every instance of this class reports the same
        // identity.
        return this.getClass().getName();
    }

    @Override
    public void notyfyState(String uniqueIdentify, boolean result, RequestStateListener listener) {
        if (ipChange != null && B.a(ipChange, 38962)) {
            ipChange.b(38962, new Object[]{this, uniqueIdentify, new Boolean(result), listener});
            return;
        }
    }

    public Component getFollowRecommend() {
        if (ipChange != null && B.a(ipChange, 38963)) {
            return (Component) ipChange.b(38963, new Object[]{this});
        }
        return followRecommend;
    }


    public int getRefreshComponentPosition() {
        if (ipChange != null && B.a(ipChange, 38964)) {
            return ((Number) ipChange.b(38964, new Object[]{this})).intValue();
        }
        return refreshComponentPosition;
    }

    public void setRefreshComponentPosition(int refreshComponentPosition) {
        if (ipChange != null && B.a(ipChange, 38965)) {
            ipChange.b(38965, new Object[]{this, new Integer(refreshComponentPosition)});
            return;
        }
        this.refreshComponentPosition = refreshComponentPosition;
    }
}
