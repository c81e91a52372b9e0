/*
 * Share platform filter that chooses which platforms appear and in what order. A non-negative biz
 * code with a non-empty list from SharePlatformManager wins outright and replaces the input.
 * Otherwise a comma-separated list of platform type names is read from Orange config, the country
 * key first and the generic key as fallback, and the input is rebuilt in that order, dropping any
 * platform not named. With no config, or when reading it throws, the input comes back unchanged.
 */
package com.zalnotra.android.share.filter;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.config.ShareConfig;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.SharePlatformManager;
import com.zalnotra.android.share.utils.ShareUtils;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:
 * 本过滤器对分享平台列表的顺序进行重排。
 * 规则：
 * 1. 优先使用按bizCode指定的平台列表
 * 2. 其次使用远程配置的顺序，未在顺序列表中的平台会被移除
 * 3. 如果无法读取到配置，则原样返回列表
 */
public final class PlatformOrderFilter implements SharePlatformFilter {
    @Override
    public final List<ISharePlatform> filter(List<ISharePlatform> preinflate, ShareRequest request) {
        // 按国家读取配置，需要知道用户所在的地区
        String country = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
        // 优先使用按bizCode指定的列表
        if (request != null && request.getBizCode() >= 0) {
            // When this list is used it is returned instead of the input, so none of the input's
            // contents or order carry over.
            ArrayList<ISharePlatform> lockedList = SharePlatformManager.getInstance().getPlatformList(request.getBizCode());
            if (lockedList != null && !lockedList.isEmpty()) {
                // 如果指定的列表不为空，则直接使用
                return lockedList;
            }
        }
        // 外部没有指定显示列表，则尝试采用配置中心推送的顺序来重排平台
        // 国家维度的配置优先，没有时使用通用配置
        ShareConfig.getInstance();
        String[] platformOrderConfig;
        try {
            String defaultOrder = OrangeConfig.getInstance()
                    .getConfig(ShareConfig.configNamespace, "platformOrderList", "");
            // The generic value serves as the default, so a missing country key falls back to it;
            // e.g. generic "A,B" and no country key gives "A,B".
            String countryOrder = OrangeConfig.getInstance()
                    .getConfig(ShareConfig.configNamespace, "platformOrderList_" + country, defaultOrder);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("TASK_SDK_ORANGE",
                    "SHARE_SDK_CONFIG---getPlatformOrderConfig = " + countryOrder);
            if (!TextUtils.isEmpty(countryOrder)) {
                // Each comma-separated piece is later compared against a platform type's enum
                // name.
                platformOrderConfig = countryOrder.split(",");
            } else {
                platformOrderConfig = null;
            }
        } catch (Exception e) {
            // Any exception while reading config is logged and treated like missing config, so the
            // input order is kept.
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("TASK_SDK_ORANGE",
                    "SHARE_SDK_CONFIG---getPlatformOrderConfig  Exception= " + e);
            platformOrderConfig = null;
        }
        // 如果没有下发配置，则不排序
        if (!ShareUtils.isEmpty(platformOrderConfig)) {
            ArrayList<ISharePlatform> ordered = new ArrayList<>();
            for (String platformName : platformOrderConfig) {
                ISharePlatform searched = null;
                // For each configured name, the first input platform whose type name matches is
                // taken, so the config decides the result order. Example: config "B,A,C" with
                // input [A,B] gives [B,A]; C is skipped, and any input platform left unnamed is
                // dropped. A name repeated in the config adds the same platform twice.
                for (ISharePlatform searching : preinflate) {
                    if (ShareUtils.isEqual(searching.getPlatformType().name(), platformName)) {
                        searched = searching;
                        break;
                    }
                }
                if (searched != null) {
                    ordered.add(searched);
                }
            }
            // If no configured name matches, this is an empty list rather than the input.
            return ordered;
        }
        return preinflate;
    }
}
