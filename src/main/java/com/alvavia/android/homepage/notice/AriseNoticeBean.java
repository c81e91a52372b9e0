package com.alvavia.android.homepage.notice;

import com.alibaba.fastjson.JSONObject;

/**
 * The daily notice of the explore entry, parsed from the home page's global data: its content
 * (an image or a video), texts, how often it may show, and its tracking.
 */
public class AriseNoticeBean {
    public String contentId;
    /** "video" for a video notice, otherwise an image notice. */
    public String contentType;
    public String imgUrl;
    public String videoUrl;
    public String noticeTitle;
    public String noticeSubTitle;
    /** How long one round of showing lasts. */
    public String fatigueDuration;
    /** How many times the notice may show within the duration. */
    public int fatigueTimes;
    public JSONObject contentExDTO;
    public JSONObject userTrack;
}
