/*
 * Process-wide singleton that, on first use, schedules a GlobalTimerTask on the main thread four
 * seconds later. It also keeps weak references to either Chameleon instances or slider widget
 * nodes, keyed by hashCode. Registering a new object of one kind clears the other map, so only one
 * kind is tracked at a time.
 */
package com.zalnotra.android.chameleon.util;

import android.os.Handler;
import android.os.Looper;

import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.DXMRVSliderLayoutWidgetNode;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class CMLGlobalTimer {

    private static CMLGlobalTimer instance;

    private Runnable timerTask;

    Handler handler;

    /**
     * Weak references let registered objects be collected while they are still listed here.
     */
    HashMap<Integer, WeakReference<Chameleon>> chameleonRefs = new HashMap<>();
    HashMap<Integer, WeakReference<DXMRVSliderLayoutWidgetNode>> widgetNodeRefs = new HashMap<>();


    private CMLGlobalTimer() {
        new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        if (timerTask == null) {
            timerTask = new GlobalTimerTask(this);
            handler.postDelayed(timerTask, 4 * 1000L);
        }
    }


    public static CMLGlobalTimer getInstance() {
        if (instance == null) {
            synchronized (CMLGlobalTimer.class) {
                instance = new CMLGlobalTimer();
            }
        }
        return instance;
    }

    public void setChameleon(DXRuntimeContext dxRuntimeContext){
        if(dxRuntimeContext!=null){
            Chameleon chameleon = ChameleonWidgetUtil.getChameleon(dxRuntimeContext);
            // Registering a Chameleon that is already known changes nothing; only a new one clears
            // the widget nodes.
            if(chameleon!=null && !chameleonRefs.containsKey(chameleon.hashCode())){
                widgetNodeRefs.clear();
                chameleonRefs.put(chameleon.hashCode(), new WeakReference<>(chameleon));
            }
        }
    }


    public void setWidgetNode(DXMRVSliderLayoutWidgetNode dxwidgetNode){
        // Likewise, only a new node clears the Chameleon map.
        if(dxwidgetNode!=null && !widgetNodeRefs.containsKey(dxwidgetNode.hashCode())){
            chameleonRefs.clear();
            widgetNodeRefs.put(dxwidgetNode.hashCode(), new WeakReference<>(dxwidgetNode));
        }
    }

}
