/*
 * Runs one page of the live room pager: it binds a room's detail to its view and, while the page
 * is shown, listens to the room's PowerMessage topic. It keeps counts and statuses the same in
 * liveDetail and the raw jsonObject before handing each message to the view. onShow calls start,
 * which records startTime, subscribes and begins a ten second re-subscribe loop on refreshHandler;
 * onHide and release stop the loop, unsubscribe and remove the listener. onShow also seeds
 * pageViewCount and digCount from liveDetail, and count messages only raise them afterwards.
 */
package com.zalnotra.live.fans.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.appmonitor.delegate.AppMonitorDelegate;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.zalnotra.live.common.BaseMtopDataRequest;
import com.zalnotra.live.common.orange.OrangeConfig2;
import com.zalnotra.live.fans.model.RecommendLiveDetail;
import com.zalnotra.live.fans.mtop.LiveStatusRequest;
import com.zalnotra.live.fans.view.BitrateListener;
import com.zalnotra.live.fans.view.FansLiveViewImpl;
import com.zalnotra.live.powermsg.PowerMessageHost;
import com.zalnotra.live.powermsg.PowerMessageService;
import com.zalnotra.live.powermsg.TBLiveMessage;
import com.zalnotra.live.weex.LazadaLiveEnv;
import com.taobao.tao.powermsg.common.CountPowerMessage;
import com.taobao.tao.powermsg.common.JoinPowerMessage;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.managers.StateManager;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.utils.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public final class FansPresenterImpl implements FansPresenter, PowerMessageHost.PowerMessageListener {

    /**
     * Both counts start at -1 and keep the largest value seen, so any real count replaces -1; with
     * 120 stored, a later 110 is ignored.
     */
    private long pageViewCount = -1;
    private long digCount = -1;
    /**
     * Set in start and passed to subscribeTopic on every subscribe, including the ones made from
     * refreshTask.
     */
    private long startTime;
    private final RecommendLiveDetail recommendDetail;
    /**
     * Typed as BitrateListener, but it is final and only ever assigned the FansLiveViewImpl given
     * to the constructor, so every cast back to FansLiveViewImpl succeeds.
     */
    private final BitrateListener view;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the presenter must be built
     * on such a thread, and refreshTask runs there.
     */
    private final Handler refreshHandler = new Handler();
    /**
     * Stays null when the room status lookup is switched off; release destroys it if it is set.
     */
    private LiveStatusRequest statusRequest;
    // 10秒钟刷新一次
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Re-subscribing posts this task again, which keeps a 10 second loop going until
            // onHide or release removes it.
            if (recommendDetail.liveDetail != null) {
                subscribeRoom(recommendDetail.liveDetail.uuid);
            }
        }
    };

    /**
     * The view gets liveDetail at once and recommendDetail later from loadRoomStatus. start,
     * onShow and the status lookup read liveDetail.uuid, so liveDetail must not be null.
     */
    public FansPresenterImpl(FansLiveViewImpl view, RecommendLiveDetail recommendDetail) {
        this.view = view;
        this.recommendDetail = recommendDetail;
        view.bindLiveDetail(this.recommendDetail.liveDetail);
        loadRoomStatus();
    }

    /**
     * startTime is set before subscribeRoom reads it. Rooms whose status is Notice are not
     * subscribed and, since subscribeRoom is what posts refreshTask, they get no refresh loop
     * either.
     */
    public void start() {
        startTime = System.currentTimeMillis();
        if (!"Notice".equals(recommendDetail.liveDetail.roomStatus)) {
            subscribeRoom(recommendDetail.liveDetail.uuid);
        }
        // Added on every start; onHide and release remove it.
        PowerMessageService.getInstance().getMessageReceiver().addListener(this);
    }

    /**
     * bindRecommendDetail runs once on each path: straight away when the lookup is off, or after
     * the request succeeds or fails.
     */
    private void loadRoomStatus() {
        // 不需要单独查询room status
        if (!OrangeConfig2.isRoomStatusEnabled()) {
            ((FansLiveViewImpl) view).bindRecommendDetail(recommendDetail);
            return;
        }
        // 需要查询room status
        List<String> ids = new ArrayList<>();
        ids.add(recommendDetail.liveDetail.uuid);
        // Status is requested for this one room only; the reply is a map keyed by uuid.
        statusRequest = new LiveStatusRequest(ids, new BaseMtopDataRequest.ResponseListener<Map<String, JSONObject>>() {
            @Override
            public void handleSuccess(BaseMtopDataRequest request, Map<String, JSONObject> object) {
                applyRoomStatus(object);
            }

            @Override
            public void handleError(MtopResponse mtopResponse, String msg) {
                ((FansLiveViewImpl) view).bindRecommendDetail(recommendDetail);
            }

            // Only non-empty fields overwrite: roomStatus goes to liveDetail.roomStatus, and
            // status goes to streamInfo.status when streamInfo exists. For roomStatus "" and
            // status "Online", the room status stays and the stream becomes Online. Unlike in
            // onPowerMessage, jsonObject is not changed here.
            public void applyRoomStatus(Map<String, JSONObject> status) {
                if (status.containsKey(recommendDetail.liveDetail.uuid)) {
                    JSONObject object = status.get(recommendDetail.liveDetail.uuid);
                    String roomStatus = object.getString("roomStatus");
                    String videoStatus = object.getString("status");
                    if (!TextUtils.isEmpty(roomStatus)) {
                        recommendDetail.liveDetail.roomStatus = roomStatus;
                    }

                    if (!TextUtils.isEmpty(videoStatus)) {
                        if (null != recommendDetail.liveDetail.streamInfo) {
                            recommendDetail.liveDetail.streamInfo.status = videoStatus;
                        }
                    }
                    String uuid = recommendDetail.liveDetail.uuid;
                }
                ((FansLiveViewImpl) view).bindRecommendDetail(recommendDetail);
            }

        });
        statusRequest.sendRequest();
    }

    private void subscribeRoom(String roomId) {
        // Subscribes only when StateManager.e(108, roomId, null) returns false.
        if (!StateManager.e(108, roomId, null)) {
            PowerMessageService.getInstance().subscribeTopic(LazadaLiveEnv.getInstance().getSpm(), roomId, startTime, new TopicMessageListener(roomId));
        }
        // The next run is posted whether or not a subscription was made, so the loop keeps going.
        // Each call adds one more pending post, and removeCallbacks clears all of them.
        refreshHandler.postDelayed(refreshTask, 10 * 1000);
    }

    /**
     * Full teardown: cancels the status request, ends the refresh loop, unsubscribes the room and
     * removes this listener. onPowerStop and destroy reach it.
     */
    private void release() {
        if (null != statusRequest) {
            statusRequest.destroy();
        }
        refreshHandler.removeCallbacks(refreshTask);
        if (null != recommendDetail.liveDetail) {
            String roomId = recommendDetail.liveDetail.uuid;
            PowerMessageService.getInstance().unsubscribeTopic(recommendDetail.liveDetail.uuid);
        }
        PowerMessageService.getInstance().getMessageReceiver().removeListener(this);
    }

    @Override
    public void onPowerMessage(PowerMessage message) {
        // Messages for another room's topic are dropped before the switch; the rest are handled
        // below and then passed on to the view.
        if (null != message) {
            if (recommendDetail != null && recommendDetail.liveDetail != null && !TextUtils.equals(message.topic, recommendDetail.liveDetail.uuid)) {
                return;
            }
        }
        switch (message.type) {
            // like count
            case 102:
                if (message instanceof CountPowerMessage) {
                    CountPowerMessage countPowerMessage = (CountPowerMessage) message;
                    Map<String, Long> values = countPowerMessage.value;
                    if (values != null) {
                        Long digTmp = values.get("dig");
                        if (digTmp != null) {
                            if (digCount < digTmp) {
                                digCount = digTmp;
                            }
                        }
                    }
                }
                break;
            // viewer counts
            case 103:
                if (message instanceof JoinPowerMessage) {
                    JoinPowerMessage joinPowerMessage = (JoinPowerMessage) message;
                    long pageviewTmp = joinPowerMessage.pageViewCount;
                    int totalView = joinPowerMessage.totalCount;
                    int current = joinPowerMessage.onlineCount;
                    // The larger count is written into both liveDetail and jsonObject, so the two
                    // stay equal; with 500 stored, a message carrying 480 writes 500 again.
                    if (pageViewCount < pageviewTmp) {
                        pageViewCount = pageviewTmp;
                    }
                    recommendDetail.liveDetail.totalViewCount = pageViewCount;
                    recommendDetail.jsonObject.put("totalViewCount", pageViewCount);
                }
                break;
            // shared goods list
            case 10008:
                try {
                    TBLiveMessage.ShareGoodsListMsg.parseFrom(message.data);
                } catch (InvalidProtocolBufferNanoException e) {
                }
                break;
            // end of the live room
            case 10001: {
                // The payload bytes become text in the platform default charset; when c_2.a of
                // that text equals endLiveVideo, the room is marked End in both liveDetail and
                // jsonObject.
                String msgStr = new String(message.data);
                if (!TextUtils.isEmpty(msgStr) && "endLiveVideo".equals(c_2.a(msgStr))) {
                    LiveEndMessage liveEndMessage = JSON.parseObject(msgStr, LiveEndMessage.class);
                    recommendDetail.liveDetail.roomStatus = "End";
                    recommendDetail.jsonObject.put("roomStatus", "End");
                }
                break;
            }
            // video stream broken or restored
            case 10002: {
                String msgStr = new String(message.data);
                if (!TextUtils.isEmpty(msgStr)) {
                    String eventName = c_2.a(msgStr);
                    // A break marks the stream Offline and resets the video; a restore marks it
                    // Online, pauses it and then refreshes it. Both cases expect jsonObject to
                    // hold a streamInfo object whenever liveDetail.streamInfo is set.
                    if ("liveVideoStreamBreak".equals(eventName)) {
                        if (null != recommendDetail.liveDetail &&
                                null != recommendDetail.liveDetail.streamInfo) {
                            recommendDetail.liveDetail.streamInfo.status = "Offline";
                            recommendDetail.jsonObject.getJSONObject("streamInfo").put("status", "Offline");
                            ((FansLiveViewImpl) view).resetVideo();
                        }
                    } else if ("liveVideoStreamRestore".equals(eventName)) {
                        if (null != recommendDetail.liveDetail &&
                                null != recommendDetail.liveDetail.streamInfo) {
                            recommendDetail.liveDetail.streamInfo.status = "Online";
                            recommendDetail.jsonObject.getJSONObject("streamInfo").put("status", "Online");
                            ((FansLiveViewImpl) view).pauseVideo();
                            ((FansLiveViewImpl) view).refreshVideo();
                        }
                    }

                }
                break;
            }
            default:
                break;
        }
        ((FansLiveViewImpl) view).onPowerMessage(message);
    }

    /**
     * Every ack is routed to the error report, with its type as the code.
     */
    @Override
    public void onMessageAck(int type, Object data) {
        onPowerMessageError(type, data);
    }

    public void onPowerMessageError(int code, Object error) {
        // The room uuid, the code and the error as JSON go to AppMonitorDelegate.a_2.a; any
        // Exception here, such as one from a null liveDetail, is dropped so it does not reach the
        // caller.
        try {
            AppMonitorDelegate.a_2.a("Lazada_Live_Room",
                    "powerMsgError",
                    recommendDetail.liveDetail.uuid,
                    String.valueOf(code),
                    JSON.toJSONString(error));
        } catch (Exception e) {
        }
    }

    public void onPowerConnected() {
        // Login is reported only when a room is bound.
        if (null != recommendDetail.liveDetail) {
            ((FansLiveViewImpl) view).reportLogin();
        }
    }

    public void onPowerReset() {
        if (null != view) {
            ((FansLiveViewImpl) view).resumeVideo();
        }
        // After a reset, the next viewer count is taken as it comes, even if lower: 500, then a
        // reset, then 300 stores 300.
        pageViewCount = -1;
    }

    public void onPowerIdle() {
    }


    public void onPowerRefresh() {
        if (view != null) {
            ((FansLiveViewImpl) view).onRefresh();
        }
    }

    public void onPowerClosed() {
    }

    public void onPowerState(int netState) {
        ((FansLiveViewImpl) view).onOrientationChanged(netState);
    }

    /**
     * The view tears down first, then release frees the room; destroy ends up here too.
     */
    public void onPowerStop() {
        if (view != null) {
            ((FansLiveViewImpl) view).onDestroyView();
        }

        release();
    }

    /**
     * start subscribes and begins the loop before this room's jsonObject and liveDetail are
     * published to LazadaLiveEnv. The counters are then reseeded from liveDetail, so later
     * messages are compared with the shown values rather than those of an earlier showing.
     */
    public void onShow() {
        start();
        LazadaLiveEnv.getInstance().setLiveDetailJsonObject(recommendDetail.jsonObject);
        LazadaLiveEnv.getInstance().setLiveDetail(recommendDetail.liveDetail);
        String roomId = recommendDetail.liveDetail.uuid;
        String statusCode = recommendDetail.liveDetail.roomStatus;
        pageViewCount = recommendDetail.liveDetail.totalViewCount;
        digCount = recommendDetail.liveDetail.praiseCount;
        if (view != null) {
            ((FansLiveViewImpl) view).onPageResume();
        }
    }

    /**
     * The view's onAddToCart runs first. Then the loop, subscription and listener that start set
     * up are removed, while statusRequest and the counters are left as they are until the next
     * onShow.
     */
    public void onHide() {
        if (view != null) {
            ((FansLiveViewImpl) view).onAddToCart();
        }
        refreshHandler.removeCallbacks(refreshTask);
        if (null != recommendDetail.liveDetail) {
            PowerMessageService.getInstance().unsubscribeTopic(recommendDetail.liveDetail.uuid);
        }
        PowerMessageService.getInstance().getMessageReceiver().removeListener(this);
    }

    public void resume() {
        if (view != null) {
            ((FansLiveViewImpl) view).resumeVideo();
        }
    }

    public void pause() {
        if (view != null) {
            ((FansLiveViewImpl) view).pauseVideo();
        }
    }

    /** The page is gone: the view lets go of its player and this presenter of its room. */
    public void destroy() {
        onPowerStop();
    }

    public void onOrientationChanged(int orientation) {
        ((FansLiveViewImpl) view).onOrientationChanged(orientation);
    }

    /** Another page has settled in the pager: this one stops playing. */
    public void onIdle() {
        pause();
    }

    /** This page is being dragged into sight: its video plays again. */
    public void onDragging() {
        resume();
    }

    /**
     * Makes the same view call as onPowerConnected, but without the check that a room is bound.
     */
    public void onAuthSuccess() {
        if (view != null) {
            ((FansLiveViewImpl) view).reportLogin();
        }
    }

    public void onCartCountChanged() {
        if (view != null) {
            ((FansLiveViewImpl) view).onAddToCart();
        }
    }
}
