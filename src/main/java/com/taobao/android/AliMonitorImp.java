/*
 * A singleton that forwards monitoring calls to the AppMonitor library: counters, success and
 * failure alarms under a fixed page and module, and transaction begin and end through
 * AnalyticsMgr. Each transaction is converted to the library's Transaction type. The conversion
 * copies the event id, the module, the monitor point and a DimensionValueSet built from the
 * dimension map. RemoteException from the transaction calls is swallowed.
 */
package com.taobao.android;

import android.os.RemoteException;

import com.alibaba.analytics.AnalyticsMgr;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.Transaction;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

/**
 * 统计接口实现
 */
public class AliMonitorImp implements AliMonitorInterface {
    private static final AliMonitorImp INSTANCE = new AliMonitorImp();
    /**
     * When recycleDimensions is true, the dimension set goes back to MonitorObjectPool once it is
     * copied. Begin passes false so the same set is still usable when end converts it, and end
     * passes true. The recycle sits in finally, so it runs even if the copy throws.
     */
    private static Transaction toTransaction(AliMonitorTransaction transaction, boolean recycleDimensions) {
        if (transaction == null) {
            return null;
        }
        Integer eventId = transaction.eventId;
        String module = transaction.module;
        String monitorPoint = transaction.monitorPoint;
        AliMonitorDimensionValueSet aliDimensions = transaction.dimensionValues;

        // A null dimension set yields a Transaction whose dimensions are null.
        DimensionValueSet dimensions = null;
        if (null != aliDimensions) {
            try {
                dimensions = DimensionValueSet.fromStringMap(aliDimensions.getMap());
            } finally {
                // 事务结束时归还维度对象，开始时还要留给结束使用
                if (recycleDimensions) {
                    MonitorObjectPool.getInstance().recycle(aliDimensions);
                }
            }
        }

        return new Transaction(eventId, module, monitorPoint, dimensions);
    }

    private AliMonitorImp() {
    }

    public static AliMonitorImp getInstance() {
        return INSTANCE;
    }

    public void setStatisticsInterval(int seconds) {
        AppMonitor.setStatisticsInterval(seconds);
    }

    @Override
    public void commitCounter(String module, String monitorPoint, String counterName, double value) {
        AppMonitor.Counter.commit(module, monitorPoint, counterName, value);
    }

    @Override
    public void commitSuccess(String monitorPoint) {
        // Every alarm is filed under page "Page_Umbrella_Govern" and module "DinamicX"; only the
        // monitor point varies.
        AppMonitor.Alarm.commitSuccess("Page_Umbrella_Govern", "DinamicX", monitorPoint);
    }

    @Override
    public void commitFail(String monitorPoint, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail("Page_Umbrella_Govern", "DinamicX", monitorPoint, errorCode, errorMsg);
    }

    /**
     * This overload ignores both intervals; only the one-argument version reaches AppMonitor.
     */
    public void setStatisticsInterval(int evenIntervalTime, int customIntervalTime) {
        // 空实现
    }

    @Override
    public void beginTransaction(AliMonitorTransaction transaction, String pageName) {
        try {
            AnalyticsMgr.b.transaction_begin(toTransaction(transaction, false), pageName);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void endTransaction(AliMonitorTransaction transaction, String pageName) {
        try {
            AnalyticsMgr.b.transaction_end(toTransaction(transaction, true), pageName);
        } catch (RemoteException e) {
        }
    }

    public void setChannel(String channel) {
        AppMonitor.setChannel(channel);
    }

    public void setSampling(int samplingInterval) {
        AppMonitor.setSampling(samplingInterval);
    }

    public void setRequestAuthInfo(boolean userLogin, String userId, String userName) {
        AppMonitor.setRequestAuthInfo(userLogin, userId, userName);
    }
}
