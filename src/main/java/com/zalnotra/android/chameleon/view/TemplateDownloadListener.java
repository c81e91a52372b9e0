/*
 * Handles template download notifications for one CMLContainerProcessor and one template, and
 * reacts only to entries equal to that template. A finished download clears the processor's
 * downloading flag and records the timing. If a requester is set, it also creates the template
 * view, reports that result and renders at once when business data is already present. A failed
 * download clears the same flag, records the failure and the fetch result, commits the monitor and
 * reports a failed creation.
 */
package com.zalnotra.android.chameleon.view;

import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateNotification;
import com.zalnotra.android.chameleon.CMLTemplateNotificationListener;
import com.zalnotra.android.chameleon.util.CollectionUtils2;

import java.util.List;

final class TemplateDownloadListener implements CMLTemplateNotificationListener {
    final CMLContainerProcessor processor;
    /**
     * It is compared with System.nanoTime, so it must also come from System.nanoTime; the tracked
     * duration is in nanoseconds.
     */
    final long startTime;
    final CMLTemplate template;
    final String templateName;

    TemplateDownloadListener(
            CMLContainerProcessor _processor,
            long _startTime,
            CMLTemplate _template,
            String _templateName) {
        this.processor = _processor;
        this.startTime = _startTime;
        this.template = _template;
        this.templateName = _templateName;
    }

    @Override
    public final void onNotification(CMLTemplateNotification notification) {
        long endTime = System.nanoTime();
        // Taken once per notification, so success and failure tracking get the same duration.
        long duration = endTime - startTime;

        processor.log.printNotification(notification, "download onNotify");
        // success callback
        List<CMLTemplate> successList = notification.finishedTemplateList;

        if (!CollectionUtils2.isEmpty(successList)) {
            for (CMLTemplate templateInfo : successList) {
                // Entries for other templates are ignored; the notification has still been logged
                // above.
                if (templateInfo.equals(template)) {
                    processor.downloading = false;
                    processor.monitor.trackTemplateDownload(templateName, templateInfo, true, duration);

                    if (processor.requester != null) {
                        // Without a requester the download is tracked, but no view is created and
                        // no result is reported. The view is rendered only when creation succeeded
                        // and bizData is already set.
                        boolean success = processor.createTemplateView(processor.dxEngine, templateInfo.toDXTemplateItem());
                        processor.notifyAutoCreateResult(success, templateInfo);

                        // do auto render
                        if (success && processor.bizData != null) {
                            processor.log.info("auto render");
                            processor.renderTemplate();
                        }
                    }
                }
            }
        }

        // failed callback
        List<CMLTemplate> failedList = notification.failedTemplateList;

        if (!CollectionUtils2.isEmpty(failedList)) {
            for (CMLTemplate templateInfo : failedList) {
                if (templateInfo.equals(template)) {
                    processor.downloading = false;
                    processor.monitor.trackTemplateDownload(templateName, templateInfo, false, duration);
                    // Only the failure path commits the monitor here.
                    processor.monitor.trackFetchResult(processor.fetchResult, true);
                    processor.monitor.commit();
                    processor.notifyAutoCreateResult(false, null);
                }
            }
        }
    }
}
