/*
 * Serializable data model for a remote configuration: a top level with code, id and launch layer
 * names, holding normal layers, each with domains, routing settings and groups. Each group carries
 * a time window, ratio ranges and a fastjson JSONObject of variations, which its two helpers read
 * by key. The only logic is these lookups and the toString methods.
 */
package com.zalnotra.android.yixiu.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class YiXiuConfigModel implements Serializable {
    public String code;

    public List<String> launchLayers;
    public List<NormalLayerModel> normalLayers;

    public long id;

    /**
     * One layer of the configuration. Its groups list holds the entries that carry the variations.
     */
    public static class NormalLayerModel implements Serializable{
        public List<String> domains;
        public List<YiXiuGroupModel> groups;

        public long id;
        public boolean isRouting;

        public String randomFactor;

        public long routingType;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("NormalLayerModel{");
            sb.append("domains=").append(domains);
            sb.append(", groups=").append(groups);
            sb.append(", id=").append(id);
            sb.append(", isRouting=").append(isRouting);
            sb.append(", randomFactor='").append(randomFactor).append('\'');
            sb.append(", routingType=").append(routingType);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * One group of a layer. Variations are kept as raw JSON and read by key, so new keys need no
     * new fields.
     */
    public static class YiXiuGroupModel implements Serializable{
        public long beginTime;
        public long endTime;
        public long exptId;
        public String type;
        public int[][] ratioRanges;

        public String component;
        public String tracks;
        public long id;
        public String featureCondition;
        public JSONObject variations;

        public long releaseId;
        public String module;
       public long layerId;

        public String getPopupType(){
            // Falls back to "default" when variations is null or has no popupType key. If the key
            // is present with a null value, fastjson's getString returns null, not "default".
            if (variations != null && variations.containsKey("popupType")) {
                return variations.getString("popupType");
            }
            return "default";
        }

        /**
         * Returns null when variations is null or the key is absent. Non-string values come back
         * as their toString form through fastjson's getString.
         */
        @Nullable
        public String getVariationsValue(String key){
            if (variations != null && variations.containsKey(key)) {
                return variations.getString(key);
            }
            return null;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("YiXiuGroupModel{");
            sb.append("beginTime=").append(beginTime);
            sb.append(", component='").append(component).append('\'');
            sb.append(", endTime=").append(endTime);
            sb.append(", exptId=").append(exptId);
            sb.append(", featureCondition='").append(featureCondition).append('\'');
            sb.append(", id=").append(id);
            sb.append(", layerId=").append(layerId);
            sb.append(", module='").append(module).append('\'');
            // Arrays.toString on an int[][] prints each inner array as its identity string, so the
            // range numbers themselves do not appear.
            sb.append(", ratioRanges=").append(Arrays.toString(ratioRanges));
            sb.append(", releaseId=").append(releaseId);
            sb.append(", tracks='").append(tracks).append('\'');
            sb.append(", type='").append(type).append('\'');
            sb.append(", variations=").append(variations);
            sb.append('}');
            return sb.toString();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("YiXiuConfigModel{");
        sb.append("code='").append(code).append('\'');
        sb.append(", id=").append(id);
        sb.append(", launchLayers=").append(launchLayers);
        sb.append(", normalLayers=").append(normalLayers);
        sb.append('}');
        return sb.toString();
    }
}
