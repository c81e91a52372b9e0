/*
 * Alternative video payload that holds a cover, playable resources, id, duration, user id and an
 * untyped configuration, all mapped by fastjson annotations.
 */
package com.zalnotra.android.videosdk.rpc.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class VideoUrlInfo implements Serializable {

    private static final long serialVersionUID = 4975197631295554648L;

    @JSONField(name = "coverUrl")
    public String coverUrl;

    @JSONField(name = "resources")
    public List<VideoUrlItem> resources;

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "duration")
    public String duration;

    @JSONField(name = "userId")
    public String userId;

    /**
     * Typed as Object, so fastjson keeps whatever JSON value arrives and callers must cast it.
     */
    @JSONField(name = "configuration")
    public Object configuration;
}
