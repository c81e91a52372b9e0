/*
 * Accumulates everything recorded for one page: its event elements, appended info maps, error and
 * network-error keys, and outcome fields set later (type, duration, appearance, reasons, redirect
 * url and the weak-network flag). addElement also marks two specific pages as excluded when
 * certain events arrive, and hasRecordedErrors then reports no error whatever was collected.
 * Getters return the live collections, so callers both see and can change internal state.
 */
package com.taobao.monitor.terminator.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Stage {


    /**
     * 页面类型，默认未知
     */
    private String pageType = "UNKNOWN";

    /**
     * 页面名字
     */
    private final String pageName;

    /**
     * 页面url
     */
    private final String pageUrl;

    /**
     * 页面停留时长
     */
    private long duration = 0;

    /**
     * Elements are kept in arrival order.
     */
    private final ArrayList elements = new ArrayList();
    /**
     * 追加信息段
     */
    private HashMap appendInfos;
    /**
     * 外观信息
     */
    private Map<String, ?> appearance;

    /**
     * 页面结束的原因
     */
    private Reasons reasons;

    /**
     * 网络是否较弱
     */
    private boolean hasWeakNet = false;

    private final HashSet errors = new HashSet();
    private String redirectUrl;
    /**
     * Only addElement sets this, and nothing resets it, so one matching event excludes the whole
     * page from error reporting.
     */
    private boolean excluded = false;
    private final HashSet netErrors = new HashSet();

    Stage(String name, String url) {
        pageName = name;
        pageUrl = url;
    }

    /**
     * 添加一个事件元素
     *
     * @param stageElement
     */
    public final void addElement(StageElement stageElement) {
        // On the purchase page, an ERROR element of biz type "MTOP" whose values text contains
        // "retCode=NO_ADDRESS" excludes the page. The test runs on the map's toString, so a map
        // printed as {retCode=NO_ADDRESS, api=x} matches.
        if ("com.taobao.android.purchase.TBPurchaseActivity".equals(pageName)) {
            final String strType = stageElement.getStageType();

            boolean bNeedFilter = false;
            if ("MTOP".equals(stageElement.getBizType())
                    && StageType.ERROR.equals(strType)) {
                Map<String, Object> mapValues = stageElement.getValues();
                if (mapValues != null && mapValues.toString().contains("retCode=NO_ADDRESS")) {
                    bNeedFilter = true;
                }
            }

            if (bNeedFilter) {
                // 这个值，可以用于判断，当前场景是收货地址断流
                excluded = true;
            }
        }

        // On the browser page, an "H5" element named "WindVane.Exclude" excludes the page.
        if ("com.taobao.browser.BrowserActivity".equals(pageName)) {
            String stageName = stageElement.getStageName();

            boolean bNeedFilter = false;
            if ("H5".equals(stageElement.getBizType())
                    && "WindVane.Exclude".equals(stageName)) {
                bNeedFilter = true;
            }

            if (bNeedFilter) {
                excluded = true;
            }
        }


        // Matching elements are still stored; exclusion only changes how errors are judged.
        elements.add(stageElement);
    }


    /**
     * @param key
     * @param map
     */
    public final void addAppendInfo(String key, Map<String, Object> map) {
        // A null map is ignored, so it never creates an entry for the key.
        if (map == null) {
            return;
        }

        // The first map for a key is stored by reference, and later maps for the same key are
        // merged into it with putAll. The caller's first map is therefore mutated, and later
        // values win on duplicate keys.
        if (appendInfos == null) {
            appendInfos = new HashMap();
            appendInfos.put(key, map);
        } else {
            Map tmpAppendInfo = (Map) appendInfos.get(key);
            if (tmpAppendInfo != null) {
                tmpAppendInfo.putAll(map);
            } else {
                appendInfos.put(key, map);
            }
        }
    }

    /**
     * 收集错误
     *
     * @param pageType
     * @param stageType
     */
    public final void addError(String pageType, String stageType) {
        String tmp1 = pageType == null ? "" : pageType;

        String tmp2 = stageType == null ? "" : stageType;

        // Keys are plain concatenation with null read as empty: ("H5","ERROR") gives "H5ERROR",
        // while (null,"ERROR") and ("","ERROR") collapse into the same key. Duplicates count once.
        errors.add(tmp1 + tmp2);
    }

    /**
     * 收集网络错误
     *
     * @param netErrorCode
     */
    public final void addNetError(String netErrorCode) {

        // A null code is stored as the empty string, so it still makes hasNetErrors true.
        String tmpCode = netErrorCode != null ? netErrorCode : "";

        netErrors.add(tmpCode);
    }

    /**
     * 说明是否发生过错误
     *
     * @return 被过滤的页面不算错误
     */
    public final boolean hasRecordedErrors() {
        // Exclusion overrides recorded errors; network errors are judged separately by
        // hasNetErrors, which ignores exclusion.
        if (excluded) { //需要过滤掉的内容，不算错误
            return false;
        }
        return errors.size() != 0;
    }

    /**
     * 查找是否存在网络错误
     */
    public final boolean hasNetErrors() {
        return netErrors.size() != 0;
    }

    /**
     * 返回网络是否较弱产生的
     *
     * @return "true"=网络是较弱产生的
     */
    public final boolean hasWeakNet() {
        return hasWeakNet;
    }

    /**
     * 返回页面外观
     *
     * @return "Map"=页面布局外观
     */
    public Map<String, ?> getAppearance() {
        return appearance;
    }

    /**
     * 返回扩展信息
     *
     * @return "Map"=扩展信息
     */
    public Map<String, Object> getAppendInfos() {
        // Null until the first addAppendInfo call with a non-null map.
        return appendInfos;
    }


    /**
     * 返回页面停留时间
     *
     * @return "long"=页面停留时间
     */
    public long getDuration() {
        return duration;
    }

    /**
     * 返回页面链路数据
     *
     * @return "ArrayList"=页面链路数据
     */
    public List<StageElement> getElements() {
        return elements;
    }

    /**
     * 返回页面错误信息内容
     *
     * @return "HashSet"=页面错误信息内容
     */
    public Set<String> getErrors() {
        return errors;
    }

    /**
     * 返回所有的网络错误
     *
     * @return "HashSet"=页面网络错误信息
     */
    public Set<String> getNetErrors() {
        return netErrors;
    }

    /**
     * 返回页面名字
     *
     * @return "String"=页面名字
     */
    public String getPageName() {
        return pageName;
    }

    /**
     * 返回页面信息类型
     *
     * @return "String"=页面信息类型
     */
    public String getPageType() {
        return pageType;
    }


    /**
     * 返回页面路径
     *
     * @return "String"页面路径
     */
    public String getPageUrl() {
        return pageUrl;
    }


    /**
     * 返回跳转原因
     *
     * @return "Reasons"=跳转原因
     */
    public Reasons getReasons() {
        // Null until setReasons is called; appearance and redirectUrl likewise stay null until
        // their setters run.
        return reasons;
    }

    /**
     * 返回页面跳转链接
     *
     * @return "String"=页面跳转链接
     */
    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * Each element goes back to the shared StageElement pool, which may clear and hand it out
     * again, yet the list still holds it; elements should not be read through this Stage
     * afterwards.
     */
    public final void recycleElements() {
        for (Iterator it = elements.iterator(); it.hasNext(); ) {
            StageElement.recycle((StageElement) it.next());
        }
    }

    /**
     * 设置页面外观
     *
     * @param appearance
     */
    public void setAppearance(Map<String, ?> appearance) {
        this.appearance = appearance;
    }

    /**
     * 设置页面停留时间
     *
     * @param duration
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 设置是否网络较弱产生的
     *
     * @param hasWeakNet
     */
    public void setHasWeakNet(boolean hasWeakNet) {
        this.hasWeakNet = hasWeakNet;
    }

    /**
     * 设置页面信息类型
     *
     * @param pageType
     */
    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * 设置跳转原因
     *
     * @param reasons
     */
    public void setReasons(Reasons reasons) {
        this.reasons = reasons;
    }

    /**
     * 设置页面重定向路径
     *
     * @param redirectUrl
     */
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

}
