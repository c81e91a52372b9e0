/*
 * Writes a recommendation JSON payload to a cache file off the calling path. The file lies in the
 * directory from JsBridgeUtils.getFileStorePath. Its name comes from RecommendCacheUtils, keyed by
 * the resource's bizId and the personalization flag, so personalized and plain data for one bizId
 * go to separate files.
 */
package com.zalnotra.android.component.recommend.datasource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.utils.RecommendCacheUtils;

import java.io.File;

final class CacheWriteTask implements Runnable {
    final RecommendDataResource resource;
    final boolean personalization;
    final JSONObject data;

    CacheWriteTask(RecommendDataResource resource, boolean personalization, JSONObject data) {
        this.resource = resource;
        this.personalization = personalization;
        this.data = data;
    }
    @Override
    public final void run() {
        // 更新缓存
        try {
            // Any failure while building the path, serializing or writing is caught and dropped,
            // so a failed write leaves the previous file, if any, in place.
            String baseDir = android.taobao.windvane.extra.jsbridge.JsBridgeUtils.getFileStorePath(LazGlobal.application);
            File cacheFile = new File(baseDir, RecommendCacheUtils.getCacheFileName(LazGlobal.application, resource.bizId, personalization));
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("RecommendDataResource", "cacheFile: " + cacheFile.getPath() + " ,personalization:" + personalization);
            // The whole object is serialized to bytes with fastjson before writing.
            android.taobao.windvane.extra.jsbridge.JsBridgeUtils.writeFile(cacheFile, JSON.toJSONBytes(data));
        } catch (Throwable e) {
        }
    }
}
