/*
 * Enforces minimum intervals between popup displays on a page. setPageControlInfos installs rules;
 * each names pages, an optional URL parameter filter, and a rule-wide or per-layer-type interval
 * in seconds. For an event, findHitPageControlInfo picks the matching rule. checkPageFreq then
 * compares the time since that rule's last display for the item's layer type with the interval,
 * and updatePageFreq stamps the current time after a display. Display times sit in the cache
 * inherited from BaseControlManager as NativePageControlInfo records keyed by rule name, with one
 * slot for the default rule and one for each paramContains value.
 */
package com.alibaba.poplayer.info.pageControll;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.BaseControlManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.CommonConfigRule;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.utils.MtopProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PopPageControlManager extends BaseControlManager implements PageControlService {
    /**
     * Valid rules from the last setPageControlInfos call. As a copy-on-write list, iteration in
     * findHitPageControlInfo works on a snapshot even if the list is cleared and refilled
     * meanwhile.
     */
    private CopyOnWriteArrayList<PageControlInfo> pageInfos = new CopyOnWriteArrayList<>();

    public static PageControlService getInstance() {
        // The choice is made on every call from the process flag; each singleton is created lazily
        // on first access of its holder class.
        if (!PopLayer.getReference().isMainProcess()) {
            return RemotePageControlService.InstanceHolder.instance;
        } else {
            return ManagerHolder.instance;
        }
    }

    @Override
    public final java.util.List<PageControlInfo> getPageControlInfo() {
        // Returns the live list, not a copy; setPageControlInfos empties and refills it.
        return pageInfos;
    }

    @Override
    protected final String getStoreKey() {
        return "pop_control_page";
    }

    private static final class ManagerHolder {
        private static PopPageControlManager instance = new PopPageControlManager();
    }

    /**
     * One rule as received. name keys the stored display times, and uris lists page names matched
     * exactly against Event.curPage. freqIntervalSecs is the fallback interval; a positive entry
     * in layers for the item's layer type overrides it.
     */
    public static class PageControlInfo implements Parcelable {

        public String name;
        public List<String> uris;
        public String paramContains;
        public long freqIntervalSecs;
        public JSONObject layers;

        public PageControlInfo() {

        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. A layers string that
         * fails to parse is logged and leaves layers null.
         */
        public PageControlInfo(Parcel in) {
            name = in.readString();
            uris = in.createStringArrayList();
            paramContains = in.readString();
            freqIntervalSecs = in.readLong();
            try {
                layers = JSON.parseObject(in.readString());
            } catch (Throwable e) {
                MtopProvider.logException(false, "PopPageControlManager.PageControlInfo.constructor.error.", e);
            }
        }

        /**
         * A layer-specific interval wins over the rule-wide one. Example: layers
         * {"popup":{"freqIntervalSecs":60}} with freqIntervalSecs 300 gives 60 for layer type
         * popup and 300 for any other type; an empty type is looked up as default. Null layers
         * throws inside the try and also falls back to 300.
         */
        static long resolveFreqIntervalSecs(PageControlInfo info, BaseConfigItem configItem) {
            String targetLayerType = getLayerTypeOrDefault(configItem);

            try {
                Set<String> keys = info.layers.keySet();
                for (String key : keys) {
                    if (!TextUtils.isEmpty(key) && key.equals(targetLayerType)) {
                        JSONObject jsonObject = info.layers.getJSONObject(key);
                        if (jsonObject != null) {
                            long longValue = jsonObject.getLongValue("freqIntervalSecs");
                            if (longValue > 0) {
                                return longValue;
                            }
                        }

                    }
                }
            } catch (Throwable t) {
                MtopProvider.logException(false, "PopPageControlManager.PageControlInfo.getFreqIntervalSecs.error." , t);
            }

            return info.freqIntervalSecs;
        }

        /**
         * if uri && freq && paramContains all matches then will return true
         */
        static boolean matchesPage(PageControlInfo info, BaseConfigItem baseConfigItem, String curPage, String curUrl) {
            boolean pageMatches = false;
            boolean paramMathesed = false;
            boolean freqMatches = false;
            try {
                // uris must contain curPage exactly; null uris never matches.
                if (info.uris != null && info.uris.contains(curPage)) {
                    pageMatches = true;
                } else {
                    pageMatches = false;
                }



                paramMathesed = CommonConfigRule.checkParamContains(null, curUrl, info.paramContains);



                // A positive rule-wide interval makes the rule apply to every layer type.
                if (info.freqIntervalSecs > 0) {
                    freqMatches = true;
                } else {
                    // if freqIntervalSecs <= 0 means to fetch the freq intervalSecs from layers for matches current layer
                    freqMatches = false;
                    String targetLayerType = getLayerTypeOrDefault(baseConfigItem);
                    // match from layerType
                    Set<String> keys = info.layers.keySet();
                    for (String key : keys) {
                        if (!TextUtils.isEmpty(key) && key.equals(targetLayerType)) {
                            JSONObject jsonObject = info.layers.getJSONObject(key);
                            if (jsonObject != null) {
                                long longValue = jsonObject.getLongValue("freqIntervalSecs");
                                if (longValue > 0) {
                                    freqMatches = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                // Any exception, such as null layers with no rule-wide interval, is logged. Flags
                // not yet set stay false, so the rule does not match.
                MtopProvider.logException(false, "PopPageControlManager.PageControlInfo.hitPage.error." , t);
            }

            return pageMatches && paramMathesed && freqMatches;
        }



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeStringList(uris);
            dest.writeString(paramContains);
            dest.writeLong(freqIntervalSecs);
            // Null layers is written as an empty string, so the reader always finds a string in
            // this position.
            dest.writeString(layers != null ? layers.toJSONString() : "");
        }


        public static final Creator<PageControlInfo> CREATOR = new Creator<PageControlInfo>() {
            @Override
            public PageControlInfo createFromParcel(Parcel in) {
                return new PageControlInfo(in);
            }

            @Override
            public PageControlInfo[] newArray(int size) {
                return new PageControlInfo[size];
            }
        };
    }



    @Override
    public final void setPageControlInfos(CopyOnWriteArrayList<PageControlInfo> infos) {
        try {
            JSONObject cache = getCacheData();
            JSONObject finalCache = new JSONObject();

            // Rules are replaced wholesale. If infos is null the loop throws, the error is logged,
            // pageInfos stays empty and nothing is saved.
            pageInfos.clear();
            for (PageControlInfo info : infos) {
                boolean valid = true;

                // A rule needs a name, at least one uri, and either a positive rule-wide interval
                // or a non-empty layers object. Anything else is skipped silently.
                if (TextUtils.isEmpty(info.name)
                        || info.uris == null
                        || info.uris.isEmpty()) {
                    valid = false;
                }

                if (info.freqIntervalSecs > 0) {
                    // freq task, pass
                } else {
                    // layer freq
                    if (info.layers == null || info.layers.isEmpty()) {
                        valid = false;
                    }
                }

                if (!valid) {
                    continue;
                }

                pageInfos.add(info);

                // Display history already stored under this rule name is carried over, so sending
                // the same rules again does not reset their intervals.
                NativePageControlInfo nativeInfo;
                if (!cache.containsKey(info.name)) {
                    nativeInfo = new NativePageControlInfo();
                } else {
                    nativeInfo = cache.getObject(info.name, NativePageControlInfo.class);
                }

                // Ensures the slot this rule reads and writes exists: one per paramContains value,
                // or the shared defaultControl.
                if (!TextUtils.isEmpty(info.paramContains)) {
                    NativePageLayerControlInfo layerInfo = nativeInfo.paramContainsControl.get(info.paramContains);
                    if (layerInfo == null) {
                        layerInfo = new NativePageLayerControlInfo();
                        nativeInfo.paramContainsControl.put(info.paramContains, layerInfo);
                    }
                } else {
                    if (nativeInfo.defaultControl == null) {
                        nativeInfo.defaultControl = new NativePageLayerControlInfo();
                    }
                }

                finalCache.put(info.name, nativeInfo);
            }


            // Only the names of valid rules survive in the new cache, so history for removed or
            // invalid rules is dropped before saving.
            this.cacheData = finalCache;

            saveCacheData();
        } catch (Throwable t) {
            MtopProvider.logException(false, "PopPageControlManager.updatePageControlInfoList.error." , t);
        }
    }




    @Override
    public final boolean checkPageFreq(BaseConfigItem baseConfigItem, Event event) {
        // Returning true lets the item through. Null arguments and an empty curPage return false;
        // most cases without a usable rule or record return true.
        if (baseConfigItem == null || event == null) {
            return false;
        }

        try {

            // one of the case is that exit directly if the pageFreqIntervalSecs is -1
            if (baseConfigItem.pageFreqIntervalSecs == -1) {
                return true;
            }

            String curPage = event.curPage;
            String curUrl = event.curPageUrl;
            if (TextUtils.isEmpty(curPage)) {
                return false;
            }

            PageControlInfo matchedInfo = findHitPageControlInfo(baseConfigItem, curPage, curUrl);
            if (matchedInfo == null) {
                return true;
            }


            JSONObject cache = getCacheData();
            if (!cache.containsKey(matchedInfo.name)) {
                return true;
            }

            NativePageControlInfo nativeInfo = cache.getObject(matchedInfo.name, NativePageControlInfo.class);

            NativePageLayerControlInfo nativePageLayerControlInfo;
            // Picks the same slot that updatePageFreq writes: the entry for the paramContains
            // value, otherwise defaultControl.
            if (!TextUtils.isEmpty(matchedInfo.paramContains)) {
                nativePageLayerControlInfo = nativeInfo.paramContainsControl.get(matchedInfo.paramContains);
            } else {
                nativePageLayerControlInfo = nativeInfo.defaultControl;
            }

            if (nativePageLayerControlInfo == null) {
                return true;
            }

            final String layerType = getLayerTypeOrDefault(baseConfigItem);

            if (!nativePageLayerControlInfo.layerDisplayTime.containsKey(layerType)) {
                return true;
            }

            Long lastDisplayTimestamp = nativePageLayerControlInfo.layerDisplayTime.get(layerType);
            if (lastDisplayTimestamp == null)  {
                lastDisplayTimestamp = 0L;
            }


            if (lastDisplayTimestamp <= 0L) {
                return true;
            }

            long now = PopLayer.getReference().getCurrentTimeStamp();

            // A positive item-level interval overrides the rule; otherwise the rule's interval for
            // this layer type is used.
            long freqIntervalSecs = baseConfigItem.pageFreqIntervalSecs;
            if (freqIntervalSecs <= 0) {
                freqIntervalSecs = PageControlInfo.resolveFreqIntervalSecs(matchedInfo, baseConfigItem);
            }

            // Elapsed milliseconds are truncated to whole seconds and must strictly exceed the
            // interval. Example: last display at 1,000,000 ms, interval 60. At now 1,060,999 the
            // result is 60, not above 60, so false; at now 1,061,000 it is 61, so true.
            return (now - lastDisplayTimestamp) / 1000 > freqIntervalSecs;
        } catch (Throwable t) {
            MtopProvider.logException(false, "PopPageControlManager.checkPageFreq.error." , t);

            // Failures allow the display rather than block it.
            return true;
        }
    }

    @Override
    public final void updatePageFreq(BaseConfigItem baseConfigItem, Event event) {
        if (baseConfigItem == null || event == null) {
            return;
        }
        try {

            String curPage = event.curPage;
            String curUrl = event.curPageUrl;
            if (TextUtils.isEmpty(curPage)) {
                return;
            }

            // Only displays on a page covered by a rule are recorded. With the rules unchanged,
            // the rule found is the one checkPageFreq uses for the same item and event, since both
            // go through findHitPageControlInfo.
            PageControlInfo matchedInfo = findHitPageControlInfo(baseConfigItem, curPage, curUrl);
            if (matchedInfo == null) {
                return;
            }

            // Same default as getLayerTypeOrDefault, so the key written here is the one
            // checkPageFreq reads.
            String layerType = baseConfigItem.layerType;
            if (TextUtils.isEmpty(layerType)) {
                layerType = "default";
            }

            JSONObject cache = getCacheData();
            long nowTimeStamp = PopLayer.getReference().getCurrentTimeStamp();


            // A rule name absent from the cache gets a fresh record here rather than being
            // skipped.
            NativePageControlInfo nativeInfo;
            if (!cache.containsKey(matchedInfo.name)) {
                nativeInfo = new NativePageControlInfo();
            } else {
                nativeInfo = cache.getObject(matchedInfo.name, NativePageControlInfo.class);
            }

            NativePageLayerControlInfo nativePageLayerControlInfo;
            if (!TextUtils.isEmpty(matchedInfo.paramContains)) {
                nativePageLayerControlInfo = nativeInfo.paramContainsControl.get(matchedInfo.paramContains);
                if (nativePageLayerControlInfo == null) {
                    nativePageLayerControlInfo = new NativePageLayerControlInfo();
                    nativeInfo.paramContainsControl.put(matchedInfo.paramContains, nativePageLayerControlInfo);
                }
            } else {
                if (nativeInfo.defaultControl == null) {
                    nativeInfo.defaultControl = new NativePageLayerControlInfo();
                }
                nativePageLayerControlInfo = nativeInfo.defaultControl;
            }

            // Timestamp in milliseconds from PopLayer's clock; checkPageFreq divides the
            // difference by 1000.
            nativePageLayerControlInfo.layerDisplayTime.put(layerType, nowTimeStamp);

            // The record is put back under the rule name so the new timestamp reaches the cache
            // object before it is saved.
            cache.put(matchedInfo.name, nativeInfo);

            saveCacheData();
        } catch (Throwable t) {
            MtopProvider.logException(false, "PopPageControlManager.updatePageFreq.error." , t);
        }
    }

    /**
     * Callers must pass a non-null item. A null or empty layerType maps to default, which is also
     * the key looked up in a rule's layers.
     */
    static String getLayerTypeOrDefault(BaseConfigItem baseConfigItem) {
        String layerType = baseConfigItem.layerType;
        if (TextUtils.isEmpty(layerType)) {
            layerType = "default";
        }

        return layerType;
    }

    /**
     * A matching rule with a non-empty paramContains returns at once; otherwise the first matching
     * rule without one is kept. Example: rules A (no paramContains) then B (paramContains set),
     * both matching, yield B; if only A matches, A. On an exception the rule found so far is
     * returned.
     */
    private PageControlInfo findHitPageControlInfo(BaseConfigItem baseConfigItem, String curPage, String curUrl) {

        PageControlInfo info = null;
        try {
            for (PageControlInfo controlInfo : pageInfos) {
                if (PageControlInfo.matchesPage(controlInfo, baseConfigItem, curPage, curUrl)) {
                    if (!TextUtils.isEmpty(controlInfo.paramContains)) {
                        return controlInfo;
                    } else if (info == null) {
                        info = controlInfo;
                    }
                }
            }

        } catch (Throwable t) {
            MtopProvider.logException(false, "PopPageControlManager.getHitPageControlInfo.error." , t);
        }
        return info;
    }


    /**
     * Stored display history for one rule name. defaultControl serves rules without paramContains,
     * and paramContainsControl holds one entry per paramContains value.
     */
    public static class NativePageControlInfo implements Serializable {
        public NativePageLayerControlInfo defaultControl = new NativePageLayerControlInfo();
        public Map<String, NativePageLayerControlInfo> paramContainsControl = new HashMap<>();
    }

    public static class NativePageLayerControlInfo implements Serializable {
        /**
         * Maps layer type (default when empty) to the last display time in milliseconds. A
         * missing, null or non-positive value lets checkPageFreq pass.
         */
        public Map<String, Long> layerDisplayTime = new HashMap<>();
    }

}
