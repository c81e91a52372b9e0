/*
 * Receives the result of an XRender template download for an XRenderPopHelper. An empty result
 * closes the pop, a success installs the template into the XRenderInstance, and a throw while
 * installing also closes the pop.
 */
package com.zalnotra.android.poplayer.nativepop;

import androidx.annotation.NonNull;

import com.zalnotra.android.provider.poplayer.XRenderTemplateDownloader;
import com.zalnotra.android.xrender.XRenderInstance;
import com.zalnotra.android.xrender.template.dsl.TemplateDsl;

final class TemplateDownloadCallback implements XRenderTemplateDownloader.TemplateCallback {
    final XRenderPopHelper owner;
    final XRenderInstance instance;

    TemplateDownloadCallback(XRenderPopHelper owner, XRenderInstance instance) {
        this.owner = owner;
        this.instance = instance;
    }

    @Override
    public final void onEmpty() {
        this.owner.listener.onClose();
    }

    @Override
    @NonNull
    public final Class<TemplateDsl> getResultClass() {
        // Tells the downloader to produce a TemplateDsl, which onSuccess relies on when it casts
        // its argument.
        return TemplateDsl.class;
    }

    @Override
    public final void onSuccess(Object dsl) {
        TemplateDsl template = (TemplateDsl)dsl;

        try {
            this.instance.setTemplate(template);
        } catch (Throwable e) {
            this.owner.listener.onClose();
        }
    }
}
