// Stand-in for the hybrid container's event listener (android.taobao.windvane.service.
// WVEventListener): receives the container's events (WVEventId) from WVEventService.
package android.taobao.windvane.service;

public interface WVEventListener {
    /** Returns a result whose isSuccess stops the event going to later listeners, or null. */
    WVEventResult onEvent(int id, WVEventContext context, Object... args);
}
