/*
 * Process-wide registry of in-flight LazMtopRequest objects that lets them all be canceled at
 * once. add, remove, clear and cancelAll synchronize on the class, so calls from different threads
 * don't corrupt the list. Requests leave the list only through remove, usually from
 * HPRemoteBaseListenerImpl on a response, or through clear.
 */
package com.zalnotra.android.homepage.core.network;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.homepage.utils.HPAppUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class MtopRequestManager {

    /**
     * Raw list compared by equals; LazMtopRequest does not override equals, so remove matches only
     * the same instance.
     */
    private final static ArrayList requests = new ArrayList();

    public static synchronized void add(LazMtopRequest request) {
        requests.add(request);
    }

    public static synchronized void clear() {
        requests.clear();
    }

    public static synchronized void remove(LazMtopRequest request) {
        if (request != null && requests.contains(request)) {
            requests.remove(request);
        }
    }

    /**
     * Cancels each request and flags listeners of type HPRemoteBaseListenerImpl as cancelled, so
     * their callbacks skip removal. The list is not emptied here; clear must follow to drop the
     * entries.
     */
    public static synchronized void cancelAll() {
        Iterator iterator = requests.iterator();

        LazMtopRequest request;
        while (iterator.hasNext()) {
            request = (LazMtopRequest) iterator.next();
            if (request != null) {
                request.cancelRequest();
                if (request.getMtopListener() != null && request.getMtopListener() instanceof HPRemoteBaseListenerImpl) {
                    ((HPRemoteBaseListenerImpl) request.getMtopListener()).setCancelled(true);
                    AppLogger.logDebug("HPRequestManager", "MtopRequest Manager cancelled: " + request.getMtopListener());
                }
            }
        }
    }

    /**
     * Not synchronized and does not call add; it only starts the request with the application
     * context. Callers must register it themselves if cancelAll should reach it.
     */
    public static void sendRequest(LazMtopRequest mtopRequest, IRemoteBaseListener listener) {
        mtopRequest.startRequest(HPAppUtils.getApplication(), listener);
    }

}
