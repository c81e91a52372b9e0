/*
 * Holds one mission's page and display conditions. MissionsBean.getMissionCondition builds it from
 * the mission's conditionConfig JSON, and callers read each setting through plain accessors. Only
 * two methods carry logic. getPageType falls back to "0" when no page type was set.
 * queryNativePageGroup looks a page link up in the native page groups, and matchNativePageGroup
 * turns that lookup into a yes or no answer. The indicator, animation, background and entry
 * settings are only stored and handed back.
 */
package com.zalnotra.android.interaction.missions.service.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalnotra.android.interaction.utils.StringUtils2;

import java.util.List;
import java.util.Map;

/**
 * 任务的条件配置
 *
 */
public class MissionCondition {
    /**
     * 页面类型，为空时按"0"处理
     */
    private String pageType;
    /**
     * 检验的页面路径(H5)
     */
    private String urlPath;
    /**
     * 原生页面分组：分组key -> 页面链接列表
     */
    private Map<String, List<String>> nativePages;
    /**
     * 停留的周期数
     */
    private long times;
    /**
     * 停留的时长
     */
    private long duration;
    /**
     * 浏览模式
     */
    private String browseType;
    /**
     * 指示器类型
     */
    private String indicatorType;
    /**
     * 当奖励生效后是否填充指示器页面
     */
    private boolean effectNextPage;
    /**
     * 指示器推送的页面列表
     */
    private List<String> indicatorPages;

    /**
     * 奖励生效后的入口文案配置
     * */
    private String effectEntry;
    /**
     * 任务指示器显示的标题文案
     */
    private String indicatorTitle;

    /**
     * 任务背景配置
     */
    private String missionBKG;

    /**
     * 倒计时指示器配置
     */
    private CountDownIndicator countDownIndicator;
    /**
     * 动画指示器配置
     */
    private AnimationIndicator animationIndicator;
    /**
     * 卡片内动效配置
     */
    private FindAnimationCondition findAnimationCondition;

    @Override
    public String toString() {
        // Only page type, browse type, effect entry, duration, times, URL path and native page
        // groups are printed; the indicator, animation and background settings are left out.
        // pageType is printed raw, so an unset value shows as null here even though getPageType
        // reports "0".
        return "MissionCondition{" +
                "pageType=" + pageType +
                ", browseType="  + browseType +
                ", effectEntry="  + effectEntry +
                ", duration=" + duration +
                ", times=" + times +
                ", urlPath='" + urlPath + '\'' +
                ", nativePages=" + nativePages +
                '}';
    }

    public AnimationIndicator getAnimationIndicator() {
        return animationIndicator;
    }

    public String getBrowseType() {
        return browseType;
    }

    public CountDownIndicator getCountDownIndicator() {
        return countDownIndicator;
    }

    public long getDuration() {
        return duration;
    }

    public String getEffectEntry() {
        return effectEntry;
    }

    public boolean getEffectNextPage() {
        return effectNextPage;
    }

    public FindAnimationCondition getFindAnimationCondition() {
        return findAnimationCondition;
    }

    public List<String> getIndicatorPages() {
        return indicatorPages;
    }

    public String getIndicatorTitle() {
        return indicatorTitle;
    }

    public String getIndicatorType() {
        return indicatorType;
    }

    public String getMissionBKG() {
        return missionBKG;
    }

    public Map<String, List<String>> getNativePages() {
        return null;
    }

    public String getPageType() {
        // TextUtils.isEmpty is true for both null and "", so either gives "0". Any other value is
        // returned unchanged, including a value made only of spaces.
        if (TextUtils.isEmpty(pageType)) {
            return "0";
        }
        return pageType;
    }

    public long getTimes() {
        return times;
    }

    public String getUrlPath() {
        return urlPath;
    }

    /**
     * True whenever the lookup returns non-null. That includes the "" returned when no native page
     * groups are configured, so with no groups every page matches. The result is false only when
     * groups exist and none of them lists the link.
     */
    public boolean matchNativePageGroup(String pageNameUrl) {
        return queryNativePageGroup(pageNameUrl) != null;
    }
    /**
     * 没有配置原生页面时返回""，匹配到时返回分组key，否则返回null
     */
    @Nullable
    public String queryNativePageGroup(String pageNameUrl) {
        // A missing or empty group map counts as no restriction and yields "". Only a non-empty
        // map is searched. For example, {"a":["p1"],"b":["p2"]} with "p2" gives "b", with "p3"
        // gives null, and an empty map gives "".
        if (nativePages != null && nativePages.size() > 0) {
            // 判断条件参数存在
            if (nativePages != null && nativePages.size() > 0) {
                // Groups are visited in the map's own iteration order, and the first group
                // containing the link wins. A link listed under two keys therefore reports
                // whichever key the map yields first.
                for (Map.Entry<String, List<String>> entry : nativePages.entrySet()) {
                    // 获取key对应值的集合
                    List<String> pages = entry.getValue();
                    // A group whose page list StringUtils2 reports as empty is skipped, and the
                    // search goes on with the next group.
                    if (!StringUtils2.isEmpty(pages)) {
                        for (String page : pages) {
                            // 被判断的参数值pageNameUrl与当前集合中的任意一个满足相同，返回该key
                            if (StringUtils2.isEqual(page, pageNameUrl)) {
                                return entry.getKey();
                            }
                        }
                    }
                }
            }
            // Groups exist but none of them lists the link, so the result is null, which
            // matchNativePageGroup reads as no match.
            return null;
        } else {
            return "";
        }
    }

    public void setAnimationIndicator(AnimationIndicator animationIndicator) {
        this.animationIndicator = animationIndicator;
    }

    public void setBrowseType(String browseType) {
        this.browseType = browseType;
    }

    public void setCountDownIndicator(CountDownIndicator countDownIndicator) {
        this.countDownIndicator = countDownIndicator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEffectEntry(String effectEntry) {
        this.effectEntry = effectEntry;
    }

    public void setEffectNextPage(boolean effectNextPage) {
        this.effectNextPage = effectNextPage;
    }

    public void setFindAnimationCondition(FindAnimationCondition findAnimationCondition) {
        this.findAnimationCondition = findAnimationCondition;
    }

    public void setIndicatorPages(List<String> indicatorPages) {
        this.indicatorPages = indicatorPages;
    }

    public void setIndicatorTitle(String indicatorTitle) {
        this.indicatorTitle = indicatorTitle;
    }

    public void setIndicatorType(String indicatorType) {
        this.indicatorType = indicatorType;
    }

    public void setMissionBKG(String missionBKG) {
        this.missionBKG = missionBKG;
    }

    public void setNativePages(Map<String, List<String>> nativePages) {
        this.nativePages = nativePages;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
