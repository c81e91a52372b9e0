/*
 * Video details as returned by the server, mapped by fastjson: avatar, playable resources, the
 * detail record, attached products and interaction counts. getVideoList never returns null.
 * getVideoUrl uses it together with notPrefechData to decide whether a playback address is used as
 * given or replaced by one taken from the resources list.
 */
package com.zalnotra.android.videosdk.rpc.model;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalnotra.aios.base.AppEnvironment;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class VideoInfo implements Serializable {
    private static final long serialVersionUID = -2111150461561345267L;
    @JSONField(name = "avatarUrl")
    public String avatarUrl;

    @JSONField(name = "resources")
    public List<VideoUrlItem> resources;

    @JSONField(name = "videoDto")
    public VideoInfoDetail videoDto;

    @JSONField(name = "products")
    public List<GoodsItem> products;

    @JSONField(name = "interactiveTotalNumDTO")
    public InteractionInfo interactiveTotalNumDTO;

    /**
     * The share and comment totals arrive as strings, not numbers. like and likeNumber have no
     * JSONField annotation, so fastjson matches them by field name.
     */
    public static class InteractionInfo implements Serializable{
        private static final long serialVersionUID = 7714791026355665440L;

        @JSONField(name = "shareTotalNum")
        public String shareTotalNum;

        @JSONField(name = "commentsTotalNum")
        public String commentsTotalNum;

        public boolean like;

        public int likeNumber;

        public String getCommentsTotalNum() {
            return commentsTotalNum;
        }

        public String getShareTotalNum() {
            return shareTotalNum;
        }

        public void setCommentsTotalNum(String commentsTotalNum) {
            this.commentsTotalNum = commentsTotalNum;
        }

        public void setShareTotalNum(String shareTotalNum) {
            this.shareTotalNum = shareTotalNum;
        }
    }

    /**
     * When resources is null this returns an immutable empty list, which callers must not add to.
     */
    public List<VideoUrlItem> getVideoList(){
        if(resources != null){
            return resources;
        }
        return Collections.emptyList();
    }
    /**
     * 根据当前网络环境选择合适的清晰度
     * @param url 播放地址
     * @return 若传入的是本地、http或rtmp地址，则直接返回；否则根据是否为wifi从数据源提供的URL列表中选择并返回
     */
    public String getVideoUrl(Context context, String url){
        if(notPrefechData(url)){
            return url;
        }
        List<VideoUrlItem> items = getVideoList();

        if(items.size() > 0){
            boolean isWifi = AppEnvironment.isWifiConnected(context);
            // The choice depends only on list position: Wi-Fi takes the last entry and other
            // networks take the first. With three entries, Wi-Fi gets index 2 and mobile gets
            // index 0.
            return isWifi ? getVideoList().get(items.size() - 1).getVideo_url() : getVideoList().get(0).getVideo_url();
        }
        // Reached when the URL is not local, http or rtmp and the resources list is empty, so
        // callers must handle null.
        return null;
    }

    /**
     * 是否不是预获取的网络数据
     * @param url 播放地址
     * @return true表示传入的是本地文件、http或rtmp地址，false表示预下载的服务端数据
     */
    public boolean notPrefechData(String url){
       // This is true if any one of the three AppEnvironment checks matches.
       return AppEnvironment.isLocalFilePath(url) || AppEnvironment.isHttpUrl(url) || AppEnvironment.isRtmpUrl(url);
    }
}
