/*
 * Runs on the manager's config thread and writes one domain's accepted config text to disk, in the
 * module and under the environment-dependent key that getLocalConfigurationString reads, so
 * LocalConfigLoadTask can load it at the next init. A null cache skips the write, and every
 * exception is swallowed.
 */
package com.zalnotra.android.chameleon.orange;

import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.i_2;
import com.alvavia.android.review.core.network.LazUserMtopUtils;

import mtopsdk.mtop.domain.EnvModeEnum;

final class CacheWriteTask implements Runnable {
    final CMLTemplateOrangeManager manager;
    final String domain;
    final String content;

    CacheWriteTask(CMLTemplateOrangeManager manager, String domain, String content) {
        this.manager = manager;
        this.domain = domain;
        this.content = content;
    }

    @Override
    public final void run() {
        try {
            i_2 localConfigCache = AVFSCacheManager.getInstance().cacheForModule("zaldelio_cml_" + this.domain, false).p(false);
            if (localConfigCache == null) {
                return;
            }
            String key = LazUserMtopUtils.getEnvMode() != EnvModeEnum.ONLINE ? "avfsLocalTemplate_debug"
                    : "avfsLocalTemplate";

            String value = this.content;
            ((com.taobao.alivfssdk.cache.a_2) localConfigCache).p(value, key);
        } catch (Throwable e) {
        }
    }
}
