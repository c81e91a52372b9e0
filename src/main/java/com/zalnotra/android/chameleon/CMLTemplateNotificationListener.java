/*
 * Callback passed with template downloads and requests to receive a CMLTemplateNotification.
 */
package com.zalnotra.android.chameleon;

public interface CMLTemplateNotificationListener {
    void onNotification(CMLTemplateNotification notification);
}
