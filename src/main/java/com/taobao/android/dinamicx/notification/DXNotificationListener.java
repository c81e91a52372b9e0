/*
 * Callback that receives each batched result a notification center flushes.
 */
package com.taobao.android.dinamicx.notification;

public interface DXNotificationListener {
   void onNotificationListener(DXNotificationResult result);
}
