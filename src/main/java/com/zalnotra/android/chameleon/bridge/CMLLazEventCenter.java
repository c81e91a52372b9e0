/*
 * Keeps two observer registries keyed by event name and dispatches events to them. Native
 * callbacks are held as weak references in a list per event. Widget nodes are held in a
 * WeakHashMap per event, keyed by their view, with each node also wrapped in a weak reference.
 * triggerEvent calls every live widget node for the event first, then every live native callback,
 * removing cleared native references as it goes. Each public method ignores empty event names,
 * logs any throwable instead of rethrowing it, and logs the sizes of both registries after it
 * succeeds.
 */
package com.zalnotra.android.chameleon.bridge;

import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.chameleon.EventCallback;
import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.zalnotra.android.chameleon.util.CollectionUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class CMLLazEventCenter {
  private static ChameleonLogger LOG = ChameleonLogger.getLogger("LazEventCenter");

  /**
   * Maps an event name to a List of WeakReference to EventCallback.
   */
  private ConcurrentHashMap nativeObserverMap;
  /**
   * Maps an event name to a WeakHashMap from View to a WeakReference to the widget node. An entry
   * leaves the inner map once its view is collected.
   */
  private ConcurrentHashMap widgetObserverMap;
  // events that keep only the latest widget observer
  private ArrayList exclusiveEvents;

  public CMLLazEventCenter() {
    this.nativeObserverMap = new ConcurrentHashMap();
    this.widgetObserverMap = new ConcurrentHashMap();
    exclusiveEvents = new ArrayList(Arrays.asList("didClickConfirmBtn",
            "VoucherConfirmClick", "PlaceOrderClicked"));
  }

  /**
   * Appends "name count = n" for each non-empty native list and each widget map, with no separator
   * between events. s and a format string are passed to a_2.a, and the result is logged together
   * with the counts.
   */
  private void logStatus(String s) {
    StringBuffer buffer = new StringBuffer();
    for (Object key : nativeObserverMap.keySet()) {
      List list = (List)nativeObserverMap.get(key);
      if (CollectionUtils2.isEmpty(list)) continue;
      buffer.append(key);
      buffer.append(" count = ");
      buffer.append(list.size());
    }
    LOG.log(android.taobao.windvane.embed.a_2.a(s, ", weakNativeObserverMap status \n %s"), buffer.toString());
    buffer = new StringBuffer();
    for (Object key : widgetObserverMap.keySet()) {
      WeakHashMap map = (WeakHashMap)widgetObserverMap.get(key);
      if (map == null) continue;
      buffer.append(key);
      buffer.append(" count = ");
      buffer.append(map.size());
    }
    LOG.log(android.taobao.windvane.embed.a_2.a(s, ", weakWidgetObserverMap status \n %s"), buffer.toString());
  }

  public final void registerNativeObserver(String eventName, EventCallback eventCallback) {
    if (TextUtils.isEmpty(eventName) || eventCallback == null) {
      return;
    }
    try {
      boolean alreadyExist;
      List existList = (List)nativeObserverMap.get(eventName);
    if (existList != null) {
      Iterator iterator = existList.iterator();
      alreadyExist = false;
      while (iterator.hasNext()) {
        WeakReference ref = (WeakReference)iterator.next();
        // Cleared references are skipped here but not removed. Registering the same callback twice
        // for one event keeps a single entry and only logs.
        if (ref.get() == null || ref.get() != eventCallback) {
          continue;
        }
        alreadyExist = true;
        break;
      }
      if (!alreadyExist) {
        existList.add(new WeakReference(eventCallback));
        nativeObserverMap.put(eventName, existList);
      } else {
        LOG.log("find exist observer %s for %s", eventCallback, eventName);
      }
    } else {
      existList = new ArrayList();
      existList.add(new WeakReference(eventCallback));
      nativeObserverMap.put(eventName, existList);
    }
      logStatus("after registerNativeObserver");
    } catch (Throwable throwable) {
      LOG.error("registerNativeObserver", throwable);
    }
  }

  public final void registerWidgetObserver(String eventName, View view, FrameLayoutEventWidgetNode eventWidgetNode) {
    if (TextUtils.isEmpty(eventName) || view == null || eventWidgetNode == null) {
      return;
    }
    try {
      WeakHashMap viewWeakHashMap = (WeakHashMap)widgetObserverMap.get(eventName);
      if (viewWeakHashMap == null) {
        viewWeakHashMap = new WeakHashMap();
        viewWeakHashMap.put(view, new WeakReference(eventWidgetNode));
        widgetObserverMap.put(eventName, viewWeakHashMap);
      } else {
        // For events in exclusiveEvents, a new registration drops every earlier view, so only the
        // latest widget receives them. Other events keep one node per view, and registering a view
        // again replaces its node.
        if (!viewWeakHashMap.isEmpty() && exclusiveEvents.contains(eventName)) {
          viewWeakHashMap.clear();
        }
        viewWeakHashMap.put(view, new WeakReference(eventWidgetNode));
      }
      logStatus("after registerWidgetObserver");
    } catch (Throwable throwable) {
      LOG.error("registerWidgetObserver", throwable);
    }
  }

  public final void removeNativeObserver(String eventName, EventCallback eventCallback) {
    if (TextUtils.isEmpty(eventName) || eventCallback == null) {
      return;
    }
    try {
      List existList = (List)nativeObserverMap.get(eventName);
      if (!CollectionUtils2.isEmpty(existList)) {
        Iterator iterator = existList.iterator();
        while (iterator.hasNext()) {
          WeakReference ref = (WeakReference)iterator.next();
          // Removes at most the first entry whose referent is this callback. Cleared references
          // stay in the list.
          if (ref.get() != eventCallback) {
            continue;
          }
          iterator.remove();
          break;
        }
      }
      logStatus("after removeNativeObserver");
    } catch (Throwable throwable) {
      LOG.error("removeNativeObserver", throwable);
    }
  }

  public final void triggerEvent(String eventName, Object[] eventArgs) {
    if (TextUtils.isEmpty(eventName)) {
      return;
    }
    try {
      // Cleared widget references are skipped, and their entries leave the map only when the view
      // itself is collected.
      WeakHashMap wrapObserverSet = (WeakHashMap)widgetObserverMap.get(eventName);
      if (wrapObserverSet != null) {
        Collection collection = wrapObserverSet.values();
        if (!CollectionUtils2.isEmpty(collection)) {
          Iterator iterator = collection.iterator();
          while (iterator.hasNext()) {
            WeakReference ref = (WeakReference)iterator.next();
            if (ref.get() == null) continue;
            ((FrameLayoutEventWidgetNode)ref.get()).onEvent(eventName, eventArgs);
          }
        }
      }
      List nativeObserverSet = (List)nativeObserverMap.get(eventName);
      if (!CollectionUtils2.isEmpty(nativeObserverSet)) {
        Iterator iterator = nativeObserverSet.iterator();
        while (iterator.hasNext()) {
          WeakReference ref = (WeakReference)iterator.next();
          // Example: a list of [live, cleared] calls the live callback once and ends with a single
          // entry.
          if (ref.get() != null) {
            ((EventCallback)ref.get()).onEvent(eventName, eventArgs);
            continue;
          } else {
            LOG.log("clear invalid native observer when triggerEvent");
            iterator.remove();
          }
        }
      }
      logStatus("after triggerEvent");
      return;
    } catch (Throwable throwable) {
      LOG.error("triggerEvent", throwable);
    }
  }
}
