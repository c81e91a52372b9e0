package com.zalnotra.android.share.filter;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.platform.ISharePlatform;

import java.util.List;

/**
 * Describe:
 * 分享平台过滤器接口
 */
public interface SharePlatformFilter {
    /**
     * 过滤规则由实现本接口的类来决定
     * @param platformList     平台列表
     * @param request  本次分享上下文，有的平台使用该字段过滤
     * @return  过滤后的平台列表
     */
    List<ISharePlatform> filter(List<ISharePlatform> platformList, ShareRequest request);
}
