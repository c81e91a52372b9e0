/*
 * Builds and handles the paged room-list request for one live channel tab, with a presenter as the
 * shared state that every result flows into. addApiParams sends the fields set through the setters
 * along with the presenter's top live uuid, and parseResponse passes the whole response to the
 * listener. On success, online and replay lives each become a dynamic-template card that shares
 * the response's dynamicTemplate, and upcoming lives are folded into one recommend card between
 * them. The presenter also gets the timestamp, the last room status and the page size, and both
 * callbacks finish with onLoadComplete on every path.
 */
package com.zalnotra.live.channel.mtop;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.channel.fragment.LiveChannelProsencer;
import com.zalnotra.live.channel.model.Component;
import com.zalnotra.live.channel.model.LiveComponentTag;
import com.zalnotra.live.common.BaseMtopDataRequest;

import java.util.ArrayList;

import mtopsdk.mtop.domain.MtopResponse;

public class LiveChannelRoomInfoRest extends BaseMtopDataRequest<JSONObject> {

    /**
     * Target of every callback result; the static helpers take it as a parameter instead of
     * reading this field.
     */
    private LiveChannelProsencer liveChannelProsencer;

    private String tabId;
    private int pageNum;
    /**
     * Sent as the page size with every request; no setter changes it, so it stays 10.
     */
    private int pageSize = 10;
    private String lastLiveStatus;
    /**
     * Sent only when non-empty, so the first page goes out without a timestamp.
     */
    private String timestamp;

    private final Context mContext;

    public LiveChannelRoomInfoRest(Context context, LiveChannelProsencer presenter) {
        this.mContext = context;

        // Start as empty strings so the first request sends them empty rather than null.
        tabId = "";
        lastLiveStatus = "";
        liveChannelProsencer = presenter;
        setmResponseListener(new ResponseListener() {
            @Override
            public void onSuccess(BaseMtopDataRequest request, Object o) {
                JSONObject response = (JSONObject) o;
                if (response != null) {
                    JSONObject data = response.getJSONObject("data");
                    if (data != null) {
                        // The template is read from the response root, not from data. Without it
                        // or its inner "template" object, no cards are built and only the upcoming
                        // lives reach the presenter.
                        JSONObject template = response.getJSONObject("dynamicTemplate");
                        if (template != null && template.getJSONObject("template") != null) {
                            JSONArray online = data.getJSONArray("onlineLives");
                            ArrayList<Component> components = new ArrayList<>();
                            // Collects only the online and replay cards, never the upcoming
                            // recommend card, and is handed to updateComponents next to the full
                            // list.
                            ArrayList<Component> humidies = new ArrayList<>();
                            if (online != null) {
                                for (int i = 0; i < online.size(); i++) {
                                    // A null component from the factory is skipped, so one bad
                                    // item does not stop the rest of the page.
                                    Component component = generateDXComponent(online.getJSONObject(i), template, liveChannelProsencer);
                                    if (component != null) {
                                        components.add(component);
                                        humidies.add(component);
                                    }
                                }
                            }

                            // Placed after all online cards and before the replays. Example: 2
                            // online, 3 upcoming and 1 replay give components [o1, o2, recommend,
                            // r1] and humidies [o1, o2, r1].
                            Component comming = generateUpComingComponent(data.getJSONArray("upcomingLives"), liveChannelProsencer);
                            if (comming != null) {
                                components.add(comming);
                            }

                            JSONArray replay = data.getJSONArray("replayLives");
                            if (replay != null) {
                                for (int i = 0; i < replay.size(); i++) {
                                    Component component = generateDXComponent(replay.getJSONObject(i), template, liveChannelProsencer);
                                    if (component != null) {
                                        components.add(component);
                                        humidies.add(component);
                                    }
                                }
                            }

                            String timestamp = data.getString("timestamp");
                            liveChannelProsencer.setTimestamp(timestamp);

                            // This call also stores the last room status on the presenter. A page
                            // with no lives of any kind delivers no components.
                            if (isMorePageToLoadWithSetStatus(data, liveChannelProsencer)) {
                                // The page size is read from the response root and defaults to 0
                                // when absent.
                                liveChannelProsencer.setPageSize(response.getIntValue("pageSize"));

                                liveChannelProsencer.updateComponents(components, humidies);
                            } else {
                                liveChannelProsencer.setPageSize(pageNum);
                            }

                        } else {
                            updateUpcomingLives(data.getJSONArray("upcomingLives"), liveChannelProsencer);
                        }
                    } else {
                        liveChannelProsencer.setPageSize(pageNum);
                    }
                } else {
                    liveChannelProsencer.setPageSize(pageNum);
                }
                liveChannelProsencer.onLoadComplete();
            }

            @Override
            public void onError(BaseMtopDataRequest request, MtopResponse response, String url) {
                liveChannelProsencer.setPageSize(pageNum);
                liveChannelProsencer.onLoadComplete();
            }
        });
    }

    /**
     * Precondition: the array is non-empty, or index size - 1 is -1; both callers check size > 0
     * first.
     */
    private static void buildLastLiveStatus(JSONArray array, LiveChannelProsencer liveChannelProsencer) {
        JSONObject lastItem = array.getJSONObject(array.size() - 1);
        liveChannelProsencer.setLastLiveStatus(lastItem.getString("roomStatus"));
    }

    /**
     * Adds the shared template under "dynamicTemplate", serialises the item and has the
     * presenter's factory build a LIVE_DX_MODULE card with key "live_info"; callers treat a null
     * result as a skip.
     */
    public static Component generateDXComponent(JSONObject itemJSONObject, JSONObject template, LiveChannelProsencer liveChannelProsencer) {
        JSONObject live = new JSONObject(itemJSONObject);
        live.put("dynamicTemplate", template);
        return liveChannelProsencer.getComponentFactory().createComponentWithKey(LiveComponentTag.LIVE_DX_MODULE, live.toJSONString(), "live_info");
    }

    /**
     * A null or empty array gives no card at all; otherwise the whole array becomes one
     * LIVE_RECOMMEND card.
     */
    public static Component generateUpComingComponent(JSONArray upcomingLivesArray, LiveChannelProsencer liveChannelProsencer) {
        if (upcomingLivesArray == null) {
            return null;
        }
        if (upcomingLivesArray.size() == 0) {
            return null;
        }

        String recommendString = upcomingLivesArray.toJSONString();

        return liveChannelProsencer.getComponentFactory().createComponent(LiveComponentTag.LIVE_RECOMMEND, recommendString);
    }

    /**
     * Stores the room status of the last replay or online item on the presenter
     * and reports whether the page contained any lives.
     */
    public static boolean isMorePageToLoadWithSetStatus(JSONObject data, LiveChannelProsencer liveChannelProsencer) {
        JSONArray onlineLiveArray = data.getJSONArray("onlineLives");
        JSONArray upcomingLiveArray = data.getJSONArray("upcomingLives");
        JSONArray replayLovesArray = data.getJSONArray("replayLives");

        // Replays are checked before online lives, so when both exist the last replay's roomStatus
        // wins. Upcoming lives count as content but never set a status.
        if (replayLovesArray != null && replayLovesArray.size() > 0) {
            buildLastLiveStatus(replayLovesArray, liveChannelProsencer);

            return true;
        }

        if (onlineLiveArray != null && onlineLiveArray.size() > 0) {
            buildLastLiveStatus(onlineLiveArray, liveChannelProsencer);
            return true;
        }

        return upcomingLiveArray != null && upcomingLiveArray.size() > 0;
    }

    public static void updateRoomIndoCard(JSONObject roomInfo) {
    }

    /**
     * Used when the response has no template, so upcoming lives still reach the presenter; null or
     * empty arrays are dropped.
     */
    public static void updateUpcomingLives(JSONArray upcomingLivesArray, LiveChannelProsencer liveChannelProsencer) {
        if (upcomingLivesArray == null) {
            return;
        }
        if (upcomingLivesArray.size() == 0) {
            return;
        }

        liveChannelProsencer.handleRecommend(upcomingLivesArray);
    }

    @Override
    protected String getApiName() {
        return "mtop.lazada.live.channel.new.query";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void addApiParams(JSONObject apiParamsMap) {
        apiParamsMap.put("lastLiveStatus", lastLiveStatus);

        String topUuid = liveChannelProsencer.getLiveUuidFrmHome();
        // A null or empty uuid from the presenter is sent as an empty string.
        apiParamsMap.put("topLiveUuid", TextUtils.isEmpty(topUuid) ? "" : topUuid);
        apiParamsMap.put("pageNum", pageNum);
        apiParamsMap.put("pageSize", pageSize);
        apiParamsMap.put("tabId", tabId);
        if (!TextUtils.isEmpty(timestamp)) {
            apiParamsMap.put("timestamp", timestamp);
        }
    }

    @Nullable
    @Override
    protected JSONObject parseResponse(JSONObject jsonObject) {
        // Returns the raw object so the listener can read root-level keys such as dynamicTemplate
        // and pageSize as well as data.
        return jsonObject;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setTabId(String tabId) {
        // A null tab id becomes "" so the request never sends a null tabId.
        this.tabId = tabId == null ? "" : tabId;
    }

    public void setLastLiveStatus(String lastLiveStatus) {
        this.lastLiveStatus = lastLiveStatus;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
