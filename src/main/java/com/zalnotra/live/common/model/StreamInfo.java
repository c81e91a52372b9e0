/*
 * Holds a stream's status, its playback addresses and a list of per-quality URLs. In contrast to
 * LiveDetail, the quality levels here are strings, and getLiveUrlItemFromCodeLevel looks up an
 * entry by that string.
 */
package com.zalnotra.live.common.model;

import com.android.alibaba.ip.PatchSupport;
import com.android.alibaba.ip.runtime.IncrementalChange;

import java.io.Serializable;
import java.util.List;

public class StreamInfo implements Serializable {

    public static volatile IncrementalChange incrementalChange;

    public String status;

    /**
     * 分辨率信息
     */
    public String inputCodeLevel;

    public String liveUrl;

    public String liveUrlHls;


    /**
     * 点播时候的播放地址
     */
    public String playbackUrl;

    /**
     * 播放地址列表
     */
    public List<StreamInfo.LiveUrlItem> liveUrls;


    public static class LiveUrlItem implements Serializable {

        public String codeLevel;

        public String flvUrl;

        public String hlsUrl;
    }

    public String inputStreamUrl;

    /**
     * 相对于直播推流，录制出来视频的朝向方式
     */
    public String rotation;

    public String liveUUID;

    /**
     * Linear search for the first item whose codeLevel equals the given name, so the earliest
     * duplicate wins. A null or empty list, or no match, gives null; for example, "HD" with items
     * ["SD", "HD"] returns the second item.
     */
    public StreamInfo.LiveUrlItem getLiveUrlItemFromCodeLevel(String codeLevelName) {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39088)) {
            return (StreamInfo.LiveUrlItem) incrementalChange.dispatch(39088, new Object[]{this, codeLevelName});
        }
        if (liveUrls != null && !liveUrls.isEmpty()) {
            for (StreamInfo.LiveUrlItem item : liveUrls) {
                if (item.codeLevel.equals(codeLevelName)) {
                    return item;
                }
            }
        }
        return null;
    }
}
