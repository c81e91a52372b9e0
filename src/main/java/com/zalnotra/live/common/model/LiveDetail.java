/*
 * Holds a live room's details, with fastjson @JSONField mapping the JSON keys that differ from
 * field names, and is Serializable for passing between components. Its helpers pick playback URLs
 * by quality level from the primary or the degraded stream lists, optionally removing "artc" URLs.
 * They also find the nearest lower level and parse the start time once, caching it in
 * startTimeData.
 */
package com.zalnotra.live.common.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.PatchSupport;
import com.android.alibaba.ip.runtime.IncrementalChange;
import com.zalnotra.android.component.utils.CollectionUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LiveDetail implements Serializable {

    /**
     * Patch hook. When it supports a method's id, that method returns the result of dispatch
     * instead of computing its own.
     */
    public static volatile IncrementalChange incrementalChange;

    public final static String ROOM_STATUS_NOTICE = "Notice";
    public final static String ROOM_STATUS_ONLINE = "Online";
    public final static String ROOM_STATUS_END = "End";
    public final static String ROOM_STATUS_HISTORY = "History";

    public final static String STREAM_STATUS_ONLINE = "Online";
    public final static String STREAM_STATUS_OFFLINE = "Offline";

    //host type of seller
    public static final int HOST_TYPE_SELLER = 1;
    //host type of kol
    public static final int HOST_TYPE_KOL = 2;

    public long roomId;
    public String title; //房间标题
    public String startTime;
    public String endTime;
    public String roomStatus; //房间状态
    public long onlineCount; //在线人数
    public long totalJoinCount; //累计加入人数
    public long totalViewCount; //累计查看人数
    public long praiseCount; //点赞数
    public long userId;

    public String jumpUrl; //直播间跳转的url

    public String location; //定位
    public boolean keepAlive;

    public StyleTemplate styleTemplate;

    public int roomType;

    /**
     * seller or kol
     */
    public int liveRoomHostType;

    public String ipId;

    /**
     * The JSON key "pullStreamInfo" fills this list. containCodeLevel, fetchSimiliarCodeLevel and
     * getPullStreamUrls all search it by codeLevel.
     */
    @JSONField(name = "pullStreamInfo")
    public List<PullStreamInfo> pullStreamInfoList;

    //降级 流地址
    @JSONField(name = "degradePullStreamInfo")
    public List<PullStreamInfo> degradePullStreamInfoList;

    public Features features;

    public String liveUuid;

    public String uuid;

    public String backUrl;

    /**
     * auto bitrate adjust
     */
    public String autoBitrateText;

    public StreamInfo streamInfo;

    public StreamInfo akamaiStreamInfo;

    public boolean userNewPullLogic;

    public int bitRate;
    public int videoFrameRate;
    public int audioFrameRate;
    public String ratio_16_9;
    public String ratio_1_1;

    public SellerInfo sellerInfo;
    public String gmtCreateTime;
    public String gmtModifyTime;
    public int productCount;

    public String timeShiftStatus;
    public String replayUrl;
    public String bizCode;

    /**
     * Lower bound and default result for fetchSimiliarCodeLevel.
     */
    public int inputCodeLevel;

    public boolean enableManualBitrate;
    public boolean enableAutoBitrate;

    public boolean forceAkamai;
    public Boolean subscribe;

    /**
     * Returns true only on an exact codeLevel match in the primary list; a null list gives false.
     */
    public boolean containCodeLevel(int codeLevel) {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39080)) {
            return (Boolean) incrementalChange.dispatch(39080, new Object[]{this, new Integer(codeLevel)});
        }
        if (pullStreamInfoList != null) {
            for (PullStreamInfo pullStreamInfo : pullStreamInfoList) {
                if (pullStreamInfo.codeLevel == codeLevel) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the highest level that is strictly below codeLevel and strictly above
     * inputCodeLevel, or inputCodeLevel if there is none. With inputCodeLevel 1 and levels [0, 2,
     * 3, 5], a request for 4 gives 3 and a request for 2 gives 1; an empty list gives 1.
     */
    public int fetchSimiliarCodeLevel(int codeLevel){
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39087)) {
            return ((Number) incrementalChange.dispatch(39087, new Object[]{this, new Integer(codeLevel)})).intValue();
        }
        int similiarCodeLevel = inputCodeLevel;
        if (!CollectionUtils.isEmpty(pullStreamInfoList)){
            for (PullStreamInfo pullStreamInfo : pullStreamInfoList) {
                int tempCodeLevel = pullStreamInfo.codeLevel;
                if (tempCodeLevel < codeLevel && tempCodeLevel > similiarCodeLevel) {
                    similiarCodeLevel = tempCodeLevel;
                }
            }
        }
        return similiarCodeLevel;
    }

    public List<String> getDegradePullStreamUrls(int codeLevel, boolean isArtcEnable) {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39082)) {
            return (List<String>) incrementalChange.dispatch(39082, new Object[]{this, new Integer(codeLevel), new Boolean(isArtcEnable)});
        }
        if (degradePullStreamInfoList != null) {
            for (PullStreamInfo pullStreamInfo : degradePullStreamInfoList) {
                if (pullStreamInfo.codeLevel == codeLevel) {
                    if (isArtcEnable){
                        return pullStreamInfo.pullStreamUrls;
                    }else {
                        List<String> filterUrls = new ArrayList<>();
                        for (String url : pullStreamInfo.pullStreamUrls) {
                            if (!url.startsWith("artc")){
                                filterUrls.add(url);
                            }
                        }
                        return filterUrls;
                    }

                }
            }
        }
        return null;
    }

    /**
     * Same selection and "artc" filtering as getDegradePullStreamUrls, but over
     * pullStreamInfoList.
     */
    public List<String> getPullStreamUrls(int codeLevel, boolean isArtcEnable) {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39081)) {
            return (List<String>) incrementalChange.dispatch(39081, new Object[]{this, new Integer(codeLevel), new Boolean(isArtcEnable)});
        }
        if (pullStreamInfoList != null) {
            for (PullStreamInfo pullStreamInfo : pullStreamInfoList) {
                if (pullStreamInfo.codeLevel == codeLevel) {
                    if (isArtcEnable){
                        return pullStreamInfo.pullStreamUrls;
                    }else {
                        List<String> filterUrls = new ArrayList<>();
                        for (String url : pullStreamInfo.pullStreamUrls) {
                            if (!url.startsWith("artc")){
                                filterUrls.add(url);
                            }
                        }
                        return filterUrls;
                    }

                }
            }
        }
        return null;
    }

    /**
     * Compared exactly and case-sensitively. "Landscape" makes only isLandscape true,
     * "ForceLandscape" makes only isForceLandscape true, and any other value makes both false.
     */
    public String rotation;

    public boolean isLandscape() {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39083)) {
            return (Boolean) incrementalChange.dispatch(39083, new Object[]{this});
        }
        return "Landscape".equals(rotation);
    }

    public boolean isForceLandscape() {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39084)) {
            return (Boolean) incrementalChange.dispatch(39084, new Object[]{this});
        }
        return "ForceLandscape".equals(rotation);
    }

    /**
     * Cache filled by getStartTime. It is public, so a preset value skips parsing altogether.
     */
    public Date startTimeData;

    /**
     * Tries startTime as epoch milliseconds first, then as the SimpleDateFormat pattern read in
     * GMT+8, and finally falls back to the current time. A null startTime fails both parses and
     * lands on the current time. The result is cached, so even that fallback stays fixed on later
     * calls.
     */
    public Date getStartTime() {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39085)) {
            return (Date) incrementalChange.dispatch(39085, new Object[]{this});
        }
        if (startTimeData == null) {
            try{
                long timeStamp = Long.parseLong(startTime);
                startTimeData = new Date(timeStamp);
            }catch (Exception e){
                DateFormat dateFormat = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss" , Locale.getDefault());
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                try {
                    startTimeData = dateFormat.parse(startTime);
                } catch (ParseException | RuntimeException e1) {
                    startTimeData = new Date();
                }
            }
        }
        return startTimeData;
    }

    /**
     * One quality level: its numeric codeLevel, a display name, and the URLs to try for it.
     */
    public static class PullStreamInfo implements Serializable{
        public int codeLevel;
        public String codeLevelName;
        public List<String> pullStreamUrls;
    }

    public boolean isUserAutoBitrate() {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39086)) {
            return (Boolean) incrementalChange.dispatch(39086, new Object[]{this});
        }
        return this.enableAutoBitrate;
    }

    /**
     * Uses snake_case JSON keys. Here liveRoomHostType is a String, while the outer class's field
     * of the same name is an int.
     */
    public static class Features implements Serializable {
        @JSONField(name = "live_checked")
        public boolean liveChecked;
        @JSONField(name = "code_level")
        public int codeLevel;
        @JSONField(name = "shop_id")
        public String shopId;
        public long appointmentTime;
        @JSONField(name = "push_mode")
        public int pushMode;
        @JSONField(name = "live_room_host_type")
        public String liveRoomHostType;
    }

    public static class SellerInfo implements Serializable {

        public String shopUrl;
        public String shopLogo;
        public String shopName;
        public long shopId;
        /**
         * These defaults remain when the JSON leaves the keys out.
         */
        public boolean isLazMall =false;
        public int isFollowed =0;
        public int followersNumber =0;
    }

    public static class ScrollTextInfo implements Serializable {
        public String text;
        public String startTime;
        public String naviUrl;
        public String naviInfo;
    }

    public static class StyleTemplate implements Serializable {
        public String style_type;
        public String promotionIcon;
        public List<ScrollTextInfo> scrollTextInfo;
    }

    public static class WeexDynamicConfig implements Serializable {
        @JSONField(name = "weex_load_url")
        public String weexLoadUrl;
    }

    /**
     * The JSON key "weex_dynamic_config" maps to this, and it in turn carries "weex_load_url".
     */
    public static class ExtInfo implements Serializable {
        @JSONField(name = "weex_dynamic_config")
        public WeexDynamicConfig weexDynamicConfig;
    }

    public ExtInfo extInfo;
}
