// Stand-in for the analytics SDK's IAnalytics service: transactions and session values, answered
// in this process (see AnalyticsMgr).
package com.alibaba.analytics;

import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.Transaction;

public interface IAnalytics {

    void transaction_begin(Transaction transaction, String pageName) throws RemoteException;

    void transaction_end(Transaction transaction, String pageName) throws RemoteException;

    String getValue(String key) throws RemoteException;
}
