/*
 * Runs once on the config thread after init. It passes the disk-cached config text of each of the
 * first 31 BizSceneNames domains to applyDomainConfig, skipping any domain whose read or apply
 * throws.
 */
package com.zalnotra.android.chameleon.orange;

import com.zalnotra.android.chameleon.config.BizSceneNames;

final class LocalConfigLoadTask implements Runnable {
    final CMLTemplateOrangeManager manager;

    LocalConfigLoadTask(CMLTemplateOrangeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        String[] domains = BizSceneNames.bizScenes;

        for (int i = 0; i < 31; ++i) {
            String domain = domains[i];

            try {
                String localConfigurationStringRaw = this.manager.getLocalConfigurationString(domain);
                this.manager.applyDomainConfig(domain, localConfigurationStringRaw);
            } catch (Exception e) {
            }
        }

    }
}
