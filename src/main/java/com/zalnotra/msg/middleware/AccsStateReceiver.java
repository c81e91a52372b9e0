/*
 * Forwards an ACCS connect_info broadcast to each non-null AccsDataListener in the
 * AccsSessionHolder shared through MsgMiddlewareManager, calling onConnected on it. A broadcast
 * without that extra is ignored.
 */
package com.zalnotra.msg.middleware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;

import java.util.List;

/**
 * 监听ACCS连接状态
 */
public class AccsStateReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        TaoBaseService.ConnectInfo connectInfo = (TaoBaseService.ConnectInfo) intent.getSerializableExtra("connect_info");
        if (connectInfo == null) {
            return;
        }
        connectInfo.toString();
        try {
            // Iterates while holding the holder's monitor, so the pass is serialised with other
            // code synchronising on the same holder. An exception from a listener ends the pass
            // silently, and later listeners are not notified.
            synchronized (MsgMiddlewareManager.getInstance().getSearchHelper()) {
                for (AccsDataListener accsDataListener: (List<AccsDataListener>) MsgMiddlewareManager.getInstance().getSearchHelper().getListeners()){
                    if(accsDataListener != null){
                        accsDataListener.onConnected(connectInfo);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
