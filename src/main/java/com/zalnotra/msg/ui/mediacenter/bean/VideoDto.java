/*
 * Holds one media-center video record as plain string fields and decides from its state code
 * whether it can be played. Only states 3 (transcode failed), 5 (review rejected) and 7 (resource
 * deleted) block playback; every other value counts as playable.
 */
package com.zalnotra.msg.ui.mediacenter.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class VideoDto implements Serializable {
    public String created;
    public String last_updated;
    public String id;
    public String owner;
    public String owner_type;
    public String owner_id;
    public String app_key;
    public String duration;
    public String cover_url;
    public String title;
    public String options;
    public String features;
    public String del;

    /**
     * State is a bare marker annotation with no members; it does not restrict the field to the
     * constants below.
     */
    @State
    public String state;

    /**
     * 正常可以播放
     */
    public static final String STATE_NORMAL = "0";

    /**
     * 等待转码
     */
    public static final String STATE_WAITING_TO_TRANSCODE = "1";

    /**
     * 转码中
     */
    public static final String STATE_TRANSCODING = "2";

    /**
     * 转码失败
     */
    public static final String STATE_TRANSCODE_FAILED = "3";

    /**
     * 等待审核
     */
    public static final String STATE_WAITING_TO_REVIEW = "4";

    /**
     * 审核失败
     */
    public static final String STATE_REVIEW_REJECTED = "5";

    /**
     * 审核成功
     */
    public static final String STATE_REVIEW_APPROVED = "6";

    /**
     * 资源被删除
     */
    public static final String STATE_RESOURCE_DELETED = "7";

    public @interface State {
    }

    /**
     * 是否可播放
     *
     * @param state 视频的状态
     * @return true - 可播放
     * false - 不可播放
     */
    public static boolean canPlay(String state) {
        // TextUtils.equals compares by value and accepts null, so a null or unknown state such as
        // "9" falls through to true. "4", still waiting for review, also returns true.
        if (TextUtils.equals(STATE_TRANSCODE_FAILED, state)
            || TextUtils.equals(STATE_REVIEW_REJECTED, state)
            || TextUtils.equals(STATE_RESOURCE_DELETED, state)) {
            return false;
        }
        return true;
    }

    /**
     * 是否可播放
     *
     * @return true - 可播放
     * false - 不可播放
     */
    public boolean canPlay() {
        // Delegates to the static check with this record's state field.
        return canPlay(state);
    }
}
