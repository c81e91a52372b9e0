/*
 * Loads pages of the follow tab and builds the ordered component list for each page. addApiParams
 * sends the paging and status values set through the setters. onSuccess turns online lives,
 * upcoming lives, a cached recommend component and replay lives into components for the presenter.
 * As a RequestStateListener, the class also receives the result of LiveFollowTabRecommendReqst and
 * stores its recommend component. If a page list exists, it inserts that component at a computed
 * position. liveComponents, insertPositon, offerPosition and followRecommend link the two paths.
 * sendRequest clears the lists, so a recommend that arrives before the next response is only
 * cached.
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
import com.zalnotra.live.common.BaseMtopDataRequest;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 直播频道的follow tab
 */

public class LiveChannelFollowTabRequest extends BaseMtopDataRequest<JSONObject> implements RequestStateListener {

    public static volatile a_2 i$c;

    /**
     * offerPosition is the presenter's item count, read before this page is passed on.
     * insertPositon is the recommend's index inside this page. Their sum gives its absolute
     * position.
     */
    private int                    offerPosition;
    private            int            insertPositon;

    private Context                mContext;
    // 直播频道的数据结果
    private            List<Component> liveComponents;

    /**
     * Sent as pageNum in addApiParams; set only through setPageNum.
     */
    private int pageNum;

    private String lastLiveStatus;

    public void setPageNum(int num) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38915)) {
            patch.b(38915, new Object[]{this, new Integer(num)});
            return;
        } else

        {
            this.pageNum = num;
        }
    }

    /**
     * Every request asks for 10 items; no setter changes this value.
     */
    private int  pageSize = 10;

    // Follow Tab 推荐模块组件,用于刷新的复用
    private Component              followRecommend;


    // 直播频道的数据结果
    private            List<Component> liveDXComponents;

    /**
     * Sent only when it is non-empty; changed only through setTimestamp.
     */
    private String                 timestamp;

    private final LiveChannelProsencer liveChannelProsencer;

    /**
     * followRecommend and liveComponents start as null. A recommend notification that arrives
     * before the first templated response is therefore cached and not inserted.
     */
    public LiveChannelFollowTabRequest(Context context, final LiveChannelProsencer presenter) {
        mContext = context;
        followRecommend = null;
        liveComponents = null;
        lastLiveStatus = "";
        liveChannelProsencer = presenter;
        setmResponseListener(new ResponseListener() {
            public static volatile a_2 i$c;

            @Override
            public void onSuccess(BaseMtopDataRequest baseMtopDataRequest, Object data) {
                JSONObject jsonObject = (JSONObject)data;
                a_2 patch = i$c;
                if (patch != null && B.a(patch, 38910)) {
                    patch.b(38910, new Object[]{this, baseMtopDataRequest, jsonObject});
                    return;
                } else {

                    // A null response, or one without a data object, goes to the setPageSize
                    // branches below; no components are built.
                    if (jsonObject != null) {

                        JSONObject dataObject = jsonObject.getJSONObject("data");

                        if (dataObject != null) {
                            JSONObject dynamicTemplate = jsonObject.getJSONObject("dynamicTemplate");
                            // Without a template, only the upcoming lives are handed to
                            // updateUpcomingLives and insertPositon resets to 0. The page lists
                            // keep the values they had before.
                            if (dynamicTemplate == null || dynamicTemplate.getJSONObject("template") == null) {
                                LiveChannelRoomInfoRest.updateUpcomingLives(dataObject.getJSONArray("upcomingLives"), presenter);
                                insertPositon = 0;
                            } else {

                                // 在线直播间数据
                                JSONArray onlineLivesJR = dataObject.getJSONArray("onlineLives");
                                // Each templated response gets new lists. liveDXComponents holds
                                // only the dx items built from online and replay lives.
                                // liveComponents also holds the upcoming and recommend components.
                                liveComponents = new ArrayList<>();
                                liveDXComponents = new ArrayList<>();
                                if (onlineLivesJR != null) {
                                    for (int i = 0; i < onlineLivesJR.size(); i++) {
                                        JSONObject onlineJO = onlineLivesJR.getJSONObject(i);
                                        Component component = LiveChannelRoomInfoRest.generateDXComponent(onlineJO, dynamicTemplate, presenter);
                                        // Entries that produce no component are dropped, so later
                                        // indexes close the gap.
                                        if (component != null) {
                                            liveComponents.add(component);
                                            liveDXComponents.add(component);
                                        }

                                    }
                                }

                                Component upcomingComponent = LiveChannelRoomInfoRest.generateUpComingComponent(dataObject.getJSONArray("upcomingLives"), presenter);
                                if(upcomingComponent != null) {
                                    liveComponents.add(upcomingComponent);
                                }
                                // Example: 3 online lives that each yield a component plus an
                                // upcoming component give 4. The recommend then sits at index 4,
                                // after the upcoming block and before the replays.
                                insertPositon = liveComponents.size();
                                // 添加推荐用户模块
                                if (followRecommend != null) {
                                    // Reuses a recommend cached by an earlier notyfyState call.
                                    liveComponents.add(followRecommend);
                                }

                                //回看模块
                                JSONArray replayLiveJAR = dataObject.getJSONArray("replayLives");
                                if (replayLiveJAR != null) {
                                    for (int i = 0; i < replayLiveJAR.size(); i++) {
                                        JSONObject replayLiveJO = replayLiveJAR.getJSONObject(i);
                                        Component component = LiveChannelRoomInfoRest.generateDXComponent(replayLiveJO, dynamicTemplate, presenter);
                                        if (component != null) {
                                            liveComponents.add(component);
                                            liveDXComponents.add(component);
                                        }

                                    }
                                }

                                // 解析Timestamp
                                String timestamp = dataObject.getString("timestamp");
                                // The parsed timestamp goes to the presenter. This object's own
                                // timestamp field changes only through setTimestamp.
                                presenter.setTimestamp(timestamp);
                                // Read before updateComponents, so it counts the items that
                                // precede this page.
                                offerPosition = presenter.getItemCount();

                                // When more pages remain, the presenter gets the top-level
                                // pageSize from the response and both lists. Otherwise only
                                // setPageSize is called.
                                if (LiveChannelRoomInfoRest.isMorePageToLoadWithSetStatus(dataObject, presenter)) {
                                    int newPageSize = jsonObject.getIntValue("pageSize");
                                    presenter.setPageSize(newPageSize);
                                    presenter.updateComponents(liveComponents, liveDXComponents);
                                } else {
                                    presenter.setPageSize(pageNum);
                                }
                            }
                        } else {
                            presenter.setPageSize(pageNum);
                        }

                    }
                    else {
                        presenter.setPageSize(pageNum);
                    }
                    // Every success path, including the null-response and no-data paths, ends the
                    // presenter's loading state here.
                    presenter.onLoadComplete();
                }

            }

            @Override
            public void onError(BaseMtopDataRequest baseMtopDataRequest, MtopResponse response, String errorMessage) {
                a_2 patch = i$c;
                if (patch != null && B.a(patch, 38911)) {
                    patch.b(38911, new Object[]{this, baseMtopDataRequest, response, errorMessage});
                    return;
                } else {

                    // The server's retMsg is shown when it is present; otherwise the callback's
                    // errorMessage is shown.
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
        if (patch != null && B.a(patch, 38918)) {
            return (String)patch.b(38918, new Object[]{this});
        } else {
            return "mtop.lazada.live.channel.follow.tab";
        }
    }

    @Override
    protected String getApiVersion() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38919)) {
            return (String)patch.b(38919, new Object[]{this});
        } else {
            return "1.0";
        }
    }

    @Override
    public String getIdentify() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38913)) {
            return (String)patch.b(38913, new Object[]{this});
        } else {
            // The class name is this listener's identity. notyfyState checks the sender's identity
            // in the same way, against LiveFollowTabRecommendReqst's class name.
            return LiveChannelFollowTabRequest.class.getName();
        }
    }

    /**
     * @param identify     通知当前依赖者的唯一标识符
     * @param success      是否请求成功
     * @param listener     给的数据资料
     */
    @Override
    public void notyfyState(String identify, boolean success, RequestStateListener listener) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38914)) {
            patch.b(38914, new Object[]{this, identify, new Boolean(success), listener});
            return;
        } else {

            // 先严防死守，识别当前的提供者的身份
            if (!TextUtils.equals(identify, LiveFollowTabRecommendReqst.class.getName())) {
                return;
            }

            // 如果失败，递交一个空星星过去
            if (!success) {
                // Clearing the cache keeps the next templated page from appending an old
                // recommend.
                followRecommend = null;
                return;
            }

            //  如果是被上一个同一个身份，通报为成功，但是提供的是啥基层的数据，我都不认识你。
            if (!(listener instanceof LiveFollowTabRecommendReqst)) {
                // The identity matched, but the listener cannot supply a recommend, so the cache
                // is cleared as on failure.
                followRecommend = null;
                return;
            }

            LiveFollowTabRecommendReqst recommendReqst = (LiveFollowTabRecommendReqst)listener;
            // 如果有提供推荐模块的数据
            followRecommend = recommendReqst.getFollowRecommend();

            // An insert happens only when this request has built a page list and a recommend
            // exists. Otherwise the recommend is only kept for the next page.
            if (liveComponents != null && followRecommend != null) {
                // Example: offerPosition 20 and insertPositon 4 give position 24. A non-negative
                // refresh position from the sender, such as 7, replaces that sum.
                int finalPosition = insertPositon + offerPosition;
                int refreshComponentPos = recommendReqst.getRefreshComponentPosition();
                if (refreshComponentPos >= 0) {
                    finalPosition = refreshComponentPos;
                }

                //  补偿性质，执行插入，
                liveChannelProsencer.updateComponent(followRecommend, finalPosition);
            }

        }
    }

    @Override
    protected void addApiParams(JSONObject jsonObject) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38920)) {
            patch.b(38920, new Object[]{this, jsonObject});
            return;
        } else {
            // lastLiveStatus starts as an empty string until setLastLiveStatus is called.
            jsonObject.put("lastLiveStatus", lastLiveStatus);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            if(!TextUtils.isEmpty(timestamp)) {
                jsonObject.put("timestamp", timestamp);
            }
        }



    }

    @Nullable
    @Override
    protected JSONObject parseResponse(JSONObject jsonObject) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38921)) {
            return (JSONObject)patch.b(38921, new Object[]{this, jsonObject});
        } else {

            return jsonObject;

        }
    }

    @Override
    public void sendRequest() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38912)) {
            patch.b(38912, new Object[]{this});
            return;
        } else {
            // Clearing the lists before sending means a notification between the send and the
            // response only caches the recommend. It then does not insert at positions computed
            // from the previous page.
            liveComponents = null;
            liveDXComponents = null;
            super.sendRequest();

        }
    }


    /**
     * Takes effect on the next request, through addApiParams.
     */
    public void setLastLiveStatus(String lastLiveStatus) {
        a_2 patch = i$c;
        if(patch != null && B.a(patch,38916)) {
            patch.b(38916,new Object[]{this,lastLiveStatus});
            return;
        } else {
            this.lastLiveStatus = lastLiveStatus;
        }
    }

    /**
     * Takes effect on the next request; an empty or null value omits the timestamp parameter.
     */
    public void setTimestamp(String timestamp) {
        a_2 patch = i$c;
        if(patch != null && B.a(patch,38917)) {
            patch.b(38917,new Object[]{this,timestamp});
            return;
        } else {
            this.timestamp = timestamp;
        }

    }
}
