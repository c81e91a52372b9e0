// Stand-in for the agoo notification reporter (org.android.agoo.control.NotifManager): keeps the reports it
// is given in this process (no server).
package org.android.agoo.control;

import android.content.Context;

import org.android.agoo.common.MsgDO;

import java.util.ArrayList;
import java.util.List;

public class NotifManager {
    private Context context;
    private final List<MsgDO> reports = new ArrayList<>();

    public void init(Context context) {
        this.context = context;
    }

    public synchronized void reportNotifyMessage(MsgDO msg) {
        if (msg != null) {
            reports.add(msg);
        }
    }

    public synchronized List<MsgDO> reportedMessages() {
        return new ArrayList<>(reports);
    }
}
