/*
 * String names shared as intent extras and URI query parameters across the video production
 * screens, so the writing and reading sides must use the same constant. The video player, for
 * instance, reads its launch parameters under these names and returns its result extras under
 * them.
 */
package com.zalnotra.android.videoproduction.constants;

public interface Key {
    //视频ID
    String VIDEO_ID = "videoId";
    //视频时长
    String VIDEO_DURATION = "videoDuration";
    //视频宽
    String VIDEO_WIDTH = "videoWidth";
    //视频高
    String VIDEO_HEIGHT = "videoHeight";
    //视频Ratio
    String VIDEO_RATIO = "videoRatio";
    //视频原始时长
    String VIDEO_ORIGIN_DURATION = "videoOriginDuration";
    //视频原始路径
    String VIDEO_ORIGIN_PATH = "videoOriginPath";
    //视频原始旋转位置
    String VIDEO_ORIGIN_ROTATION = "videoOriginRotation";
    //视频用途
    String VIDEO_USAGE = "videoUsage";
    //视频文件本地路径,不带file协议
    String VIDEO_LOCAL_PATH = "videoLocalPath";
    //视频封面URL
    String COVER_URL = "coverUrl";
    //封面文件本地路径,不带file协议
    String COVER_LOCAL_PATH = "coverLocalPath";
    /**
     * Read by the player screen and passed to the video view as its spm URL.
     */
    String VIDEO_SPM = "videoSpm";
    /**
     * Read by the player screen and passed to the video view as its biz id.
     */
    String VIDEO_BIZ_ID = "videoBizId";
    String REDIRECT_URL = "redirectUrl";

    String TEST_CASE = "test_case";

    String NEXT_URL = "nextUrl";


    String ASYNC = "async";
    String FROM_PAGE = "fromPage";
    String SELECTED_TAB = "selectedTab";

    String TOPIC_ID = "topicId";
    String VIDEO_INFO = "videoInfo";
    String VIDEO_INFO_V2 = "videoInfoV2";

    /**
     * 拍摄参数，拍摄时必须传递
     */
    String VIDEO_PARAMS = "videoParams";

    /**
     * 拍摄使用
     * 比例
     */
    String RATIO = "ratio";

    /**
     * 拍摄使用
     * 贴纸开关参数
     */
    String SHOW_STICKER = "sticker";

    /**
     * 拍摄使用方
     * 最大拍摄时长，毫秒
     */
    String MAX_DURATION = "maxDuration";

    /**
     * 拍摄使用方
     * 最小拍摄时长，毫秒
     */
    String MIN_DURATION = "minDuration";

    /**
     * 卖家/Kol
     * 卖家（shop）
     * 买家（buyer）
     * KOL（KOL）
     * 员工（staff）
     */
    String OWER_TYPE = "ownerType";

    String isShowProduct = "isShowProduct";
    /**
     * The player compares this parameter with content_platform to show its select button.
     */
    String SOURCE = "source";

    /**
     * 最大选择主素材数量
     */
    String maxContentNumber = "maxContentNumber";

    String maxProudcts = "maxProudcts";

    /**
     * Read as a boolean query parameter that defaults to true when absent.
     */
    String VIDEO_IS_MUTE = "videoMute";
    String VIDEO_STICKER = "videoSticker";

    String AFFILIATE_ENABLED = "affiliateEnabled";
}
