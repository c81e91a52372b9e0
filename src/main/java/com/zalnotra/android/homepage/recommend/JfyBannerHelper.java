/*
 * Caps how many times a banner card's clicks and exposures are counted inside its time window, and
 * builds the request parameters for the just-for-you module. Per-card counters and a
 * comma-separated list of disabled card ids live in a private SharedPreferences file.
 * recordBannerCardEvent updates the counters and the disabled list. buildJfyParams finds the
 * matching component, fills a map, adds the stored disabled list through putDisabledCardIds, then
 * caches the map for getCachedJfyParams. The static isLegacyJfyTab flag and the cached map are
 * shared state that each successful build overwrites.
 */
package com.zalnotra.android.homepage.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.homepage.arise.AriseComponent;
import com.zalnotra.android.homepage.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;

/**
 * JFY 轮播banner 限制曝光和点击次数
 */
public final class JfyBannerHelper {

    /**
     * Holds the last map returned by buildJfyParams; it stays null until a build finds the
     * component, and a later build that returns null does not clear it.
     */
    private static HashMap cachedJfyParams ;

    /**
     * jfyTabVersion 不为 "1" 时为 true
     */
    public static boolean isLegacyJfyTab;

    /**
     * eventType 0 counts a click and 1 counts an exposure; any other value fails the limit guard
     * below and returns. Only cards whose dataType is "BannerCard", with a non-null limitation
     * object and a non-empty uuid, are handled.
     */
    public static void recordBannerCardEvent(int eventType,JSONObject cardData){
        if (cardData.containsKey("dataType")
                && TextUtils.equals("BannerCard", cardData.getString("dataType"))
                && cardData.containsKey("limitation")
                && cardData.getJSONObject("limitation")!=null
                && cardData.containsKey("uuid")
                && !TextUtils.isEmpty(cardData.getString("uuid"))){
            JSONObject limitJson = cardData.getJSONObject("limitation");
            // Goes on only when the limit for this event type is positive, so a card with an expo
            // limit but no clk limit ignores clicks.
            if (!((eventType == 0 && limitJson.containsKey("clk") && limitJson.getIntValue("clk")>0)
                    || (eventType == 1 && limitJson.containsKey("expo") && limitJson.getIntValue("expo")>0))){
                return;
            }


            // Both window bounds must be positive; otherwise nothing is counted or cleaned up.
            if(limitJson.containsKey("beginTime") && limitJson.getLongValue("beginTime")>0 && limitJson.containsKey("endTime") && limitJson.getLongValue("endTime")>0){
                long beginTime = limitJson.getLongValue("beginTime");
                long endTime = limitJson.getLongValue("endTime");
                long curTime = System.currentTimeMillis();
                String cardId = cardData.getString("uuid");
                int limitCount;
                String recordKey;
                if (eventType == 0){
                    limitCount = limitJson.getIntValue("clk");
                    // Counter keys are the uuid plus a type suffix, e.g. uuid "a1" gives "a1_clk"
                    // and "a1_expo".
                    recordKey = cardId+"_clk";
                }else {
                    limitCount = limitJson.getIntValue("expo");
                    recordKey = cardId+"_expo";
                }
                try{
                    SharedPreferences sp = LazGlobal.application.getSharedPreferences("laz_homepage_jfy_banner", Context.MODE_PRIVATE);
                    if (sp!=null){
                        String disableCardIds = sp.getString("disableCardIds", "");
                        // Counting happens only while the card is not in the disabled list.
                        if (TextUtils.isEmpty(disableCardIds) || !disableCardIds.contains(cardId)){
                            // The window is half-open: the begin time counts, the end time does
                            // not.
                            if (curTime>=beginTime && curTime<endTime){
                                if (limitCount>=0 && !TextUtils.isEmpty(recordKey)){
                                    int curNum = sp.getInt(recordKey, 0);
                                    // With a limit of 3, the first three events raise the counter
                                    // 0→1→2→3. The fourth finds 3 not below 3 and appends the uuid
                                    // with a trailing comma, e.g. "a1,", to the disabled list.
                                    if (curNum < limitCount){
                                        sp.edit().putInt(recordKey, curNum+1).apply();
                                    }else {
                                        //达到限制，加入到disableCardIds
                                        sp.edit().putString("disableCardIds", disableCardIds+cardId+",").apply();
                                    }
                                }
                            }
                        }
                        // Once the window has ended, both counters and the card's entry in the
                        // disabled list are removed. The counting branch cannot have written in
                        // this call, because its window check fails here.
                        if (curTime>=endTime){
                            //处理过期的，清理记录数据
                            sp.edit().remove(cardId+"_clk").apply();
                            sp.edit().remove(cardId+"_expo").apply();
                            sp.edit().putString("disableCardIds", disableCardIds.replace(cardId+",","")).apply();
                        }
                    }

                }catch (Exception e){
                }
            }
        }
    }

    /**
     * Stores the disabled list under "disableCardIds" with its trailing comma removed, e.g.
     * "a1,b2," becomes "a1,b2". Nothing is added when the stored list is empty or does not end
     * with a comma, and storage errors are swallowed.
     */
    public static void putDisabledCardIds(HashMap params){
        try{
            SharedPreferences sp = LazGlobal.application.getSharedPreferences("laz_homepage_jfy_banner", Context.MODE_PRIVATE);
            if (sp!=null){
                String disableCardIds = sp.getString("disableCardIds", "");
                if (!TextUtils.isEmpty(disableCardIds) && !TextUtils.isEmpty(",")
                        && disableCardIds.endsWith(",")) {
                    if (params == null) {
                        params = new HashMap();
                    }
                    params.put("disableCardIds", disableCardIds.substring(0, disableCardIds.length()-1));
                }
            }

        }catch (Exception e){
        }
    }


    /**
     * Returns null for an empty list, or when no component has module id "ariseJustForYou".
     */
    @Nullable
    public static HashMap buildJfyParams(List<AriseComponent> components){

        if (CollectionUtils.isEmpty(components)){
            return null;
        }

        // Scans from the end, so the last matching component in the list wins.
        for (int i = components.size() - 1; i>=0; i--) {

            AriseComponent component = components.get(i);
            if (component != null && "ariseJustForYou".equals(component.getModuleId())) {
                HashMap map = new HashMap();
                map.put("mainTab", true);

                JSONObject config = component.getJFYDataConfig();
                if (config != null) {
                    map.put("config", config);

                    String moduleCode = config.getString("moduleCode");
                    // Set only when the component has a config; a null config leaves the flag from
                    // an earlier build.
                    isLegacyJfyTab = !"1".equals(config.getString("jfyTabVersion"));
                    if (!TextUtils.isEmpty(moduleCode)) {
                        map.put("hpModuleCode", moduleCode);
                    }
                }
                // 注入 disableCardIds
                JfyBannerHelper.putDisabledCardIds(map);

                // cache params
                JfyBannerHelper.cachedJfyParams = map;

                return map;
            }

        }

        return null;
    }

    public static HashMap getCachedJfyParams() {
        return cachedJfyParams;
    }

}
