// Stand-in for the Orange remote-config SDK's connectivity receiver (named a_2 by its caller):
// on a network change it has OrangeConfig check its local config file again.
package com.taobao.orange.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.orange.OrangeConfig;

public class a_2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        OrangeConfig.getInstance().checkUpdate();
    }
}
