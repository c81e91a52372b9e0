// Stand-in for the analytics SDK's AnalyticsMgr. Its service (field b) runs in this process:
// transactions are recorded as AppMonitor stats with their duration, and getValue answers
// "session_timestamp" (when this process's session began) and values put with setValue.
package com.alibaba.analytics;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.Transaction;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsMgr {

    public static volatile IAnalytics b = new LocalAnalytics();

    private static final class LocalAnalytics implements IAnalytics {

        private final Map<String, String> mValues = new HashMap<>();
        private final Map<String, Long> mBegun = new HashMap<>();

        LocalAnalytics() {
            mValues.put("session_timestamp", String.valueOf(System.currentTimeMillis()));
        }

        private static String key(Transaction t, String pageName) {
            return t.eventId + "/" + t.module + "/" + t.monitorPoint + "/" + pageName;
        }

        @Override
        public void transaction_begin(Transaction transaction, String pageName) {
            if (transaction != null) {
                synchronized (this) {
                    mBegun.put(key(transaction, pageName), System.currentTimeMillis());
                }
            }
        }

        @Override
        public void transaction_end(Transaction transaction, String pageName) {
            if (transaction == null) {
                return;
            }
            Long begin;
            synchronized (this) {
                begin = mBegun.remove(key(transaction, pageName));
            }
            if (begin != null) {
                DimensionValueSet dims = transaction.dimensionValues != null ? transaction.dimensionValues
                        : DimensionValueSet.create();
                if (pageName != null) {
                    dims.setValue("pageName", pageName);
                }
                AppMonitor.Stat.commit(transaction.module, transaction.monitorPoint, dims,
                        (double) (System.currentTimeMillis() - begin));
            }
        }

        @Override
        public synchronized String getValue(String key) {
            return mValues.get(key);
        }

        synchronized void setValue(String key, String value) {
            mValues.put(key, value);
        }
    }

    public static void setValue(String key, String value) {
        IAnalytics analytics = b;
        if (analytics instanceof LocalAnalytics) {
            ((LocalAnalytics) analytics).setValue(key, value);
        }
    }
}
