// The template notification listener the callers name d_2 (DinamicXEngine.w and
// DinamicXEngineRouter.j take it as an Object).
package com.taobao.android.dinamicx.notification;

/**
 * Adds no members, so implementing it means implementing DXNotificationListener alone.
 */
public interface d_2 extends DXNotificationListener {
}
