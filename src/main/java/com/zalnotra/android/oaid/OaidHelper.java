/*
 * Looks up the device OAID once on a background thread through the advertising-id client, then
 * passes the result to the callbacks queued meanwhile. requestOaid answers at once with an empty
 * string for unsupported brands; otherwise it queues the callback and starts the worker on the
 * first request. The worker resolves the id, then calls and clears the queued callbacks while
 * holding the list lock. The resolved value stays cached in a static field that getOaid returns.
 */
package com.zalnotra.android.oaid;

import android.os.Build;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.device.DeviceIDTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OaidHelper {

    private static volatile String oaid = null;
    private static ArrayList<OaidCallback> callbacks = new ArrayList<OaidCallback>();
    /**
     * This flag is set before the worker starts, so later requests only queue their callback and
     * never start a second thread.
     */
    private static volatile boolean requested = false;

    static String fetchOaid() {

        // A lookup that DeviceIDTools refuses, or one that yields null, is stored as an empty
        // string, so later calls return it without asking again.
        if (oaid == null) {
            if (DeviceIDTools.isGaidAble("getOAIDInternal")) {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(LazGlobal.application);
                    oaid = info.getId();
                } catch (Throwable e) {
                }
            }

            if (oaid == null) {
                oaid = "";
            }
        }

        return oaid;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void requestOaid(OaidCallback callback) {

        //目前oaid仅支持 Huawei\Honor
        String brand = Build.BRAND;
        // A null brand, or any brand other than the two listed, is answered with an empty string
        // and never queued.
        if (brand == null || (!brand.equalsIgnoreCase("HUAWEI") && !brand.equalsIgnoreCase("HONOR"))) {
            callback.onResult("");
            return;
        }

        if (oaid != null) {
            callback.onResult(oaid);
        }

        synchronized (callbacks) {
            callbacks.add(callback);
        }

        if (oaid == null && !requested) {
            requested = true;
            OaidNotifyThread notifyThread = new OaidNotifyThread(callbacks);
            notifyThread.start();
        }
    }

    private static final class OaidNotifyThread extends Thread {

        private List<OaidCallback> callbacks;

        public OaidNotifyThread(ArrayList callbacks) {
            super("OAID-THREAD");
            this.callbacks = callbacks;
        }

        @Override
        public final void run() {
            String oaid = fetchOaid();

            synchronized (callbacks) {
                Iterator<OaidCallback> iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    OaidCallback callback = iterator.next();
                    callback.onResult(oaid);
                }

                callbacks.clear();
            }
        }
    }
}
