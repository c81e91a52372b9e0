/*
 * Static, process-wide registry for message-flow code: a list of event listeners with no
 * duplicates, a map of extra parameters merged across calls, and a map from activity to handler
 * held through weak references.
 */
package com.zalnotra.msg.ui.init;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.zalnotra.msg.ui.component.messageflow.MessageFlowCommonEventHandler;
import com.taobao.message.opensdk.component.msgflow.MessageFlowPresenter;
import com.taobao.message.uicommon.listener.EventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class MessageFlowRegistry {
    private static ArrayList listeners = new ArrayList();
    /**
     * Both key and value are weak references. WeakReference keeps identity equality, so every
     * registerActivityHandler call adds a new entry, even for an activity already registered.
     */
    private static HashMap<WeakReference<Context>, WeakReference<EventListener>> activityListeners = new HashMap<>();
    private static HashMap<String, Object> extraParams = new HashMap<>();

    /**
     * Merges into the shared map; a key already present takes the new value.
     */
    public static void addExtraParams(HashMap<String, Object> params) {
        extraParams.putAll(params);
    }

    /**
     * Returns the live list itself, so a change made through it is seen by every other caller.
     */
    public static ArrayList getListeners() {
        return listeners;
    }

    public static HashMap<String, Object> getExtraParams() {
        return extraParams;
    }

    public static void registerActivityHandler(FragmentActivity activity, MessageFlowCommonEventHandler handler) {
        activityListeners.put(new WeakReference<Context>(activity), new WeakReference<EventListener>(handler));
    }

    /**
     * Skips a listener already in the list by equals, so adding the same one twice still leaves
     * one entry.
     */
    public static void addListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(MessageFlowPresenter listener) {
        listeners.remove(listener);
    }

}
