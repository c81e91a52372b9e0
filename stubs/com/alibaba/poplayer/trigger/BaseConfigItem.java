// Stand-in for PopLayer's config item (com.alibaba.poplayer.trigger.BaseConfigItem): one pop campaign as
// config describes it. Filled from JSON by PopLayer (fastjson field names as below); "uri" names the page
// (activity class name, simple name or page name) whose events trigger it.
package com.alibaba.poplayer.trigger;

public class BaseConfigItem {
    public String uuid;
    public String indexID;
    public String uri;
    public String type;
    public String url;
    public String extra;
    public String params;
    public String json;
    public String sceneId;
    public String popPreCheckParams;
    public String dataSource;
    /** Where the config item came from (0 = the observed config set). */
    public int sourceType;
    public String configVersion;
    public String layerType;
    public String abGroupID;
    public boolean embed;
    public boolean showCloseBtn;
    public boolean enableSpecialViewTouchIntercept;
    public boolean forceUpdateUT;
    public double modalThreshold;
    public long pageFreqIntervalSecs;
    public Freq freq;

    /** Frequency limit of a config item. */
    public static class Freq {
        public int freqMaxCount;
    }

    @Override
    public String toString() {
        return "BaseConfigItem{uuid=" + uuid + ", indexID=" + indexID + ", uri=" + uri + ", type=" + type + "}";
    }
}
