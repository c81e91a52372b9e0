// Stand-in for Dinamic's DTemplateManager: one per module. There is no template server nor
// template cache here: a download reports every template as failed, and no template is cached.
package com.taobao.android.dinamic.tempate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DTemplateManager {
    public enum CacheStrategy {
        STRATEGY_DEFAULT,
        STRATEGY_ALLOW_VERSION_DEGRADE
    }

    private static final Map<String, DTemplateManager> MANAGERS = new HashMap<>();

    protected final String module;
    protected CacheStrategy cacheStrategy = CacheStrategy.STRATEGY_DEFAULT;

    protected DTemplateManager(String module) {
        this.module = module;
    }

    /** the manager of a module */
    public static synchronized DTemplateManager j(String module) {
        return MANAGERS.computeIfAbsent(module, DTemplateManager::new);
    }

    public void setCacheStrategy(CacheStrategy strategy) {
        this.cacheStrategy = strategy;
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    /** downloads templates: nothing can be fetched here, so all are reported failed */
    public void a(List<DinamicTemplate> templates, b_2 callback) {
        DownloadResult result = new DownloadResult();
        if (templates != null) {
            result.failedTemplates.addAll(templates);
        }
        if (callback != null) {
            callback.a(result);
        }
    }

    /** the cached template serving that one, or null: none is cached */
    public DinamicTemplate b(DinamicTemplate template) {
        return null;
    }
}
