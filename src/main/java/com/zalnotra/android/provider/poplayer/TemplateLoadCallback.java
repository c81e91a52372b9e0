/*
 * Receives a template download result for PopLayerController and stores the body in its
 * templateContent; an empty result leaves the earlier content unchanged.
 */
package com.zalnotra.android.provider.poplayer;

import androidx.annotation.Nullable;

final class TemplateLoadCallback implements XRenderTemplateDownloader.TemplateCallback {
    final PopLayerController manager;

    TemplateLoadCallback(PopLayerController manager) {
        this.manager = manager;
    }

    @Override
    public void onEmpty() {

    }

    @Nullable
    @Override
    public Class<String> getResultClass() {
        return null;
    }

    @Override
    public void onSuccess(Object object) {
        manager.templateContent = (String) object;
    }
}
