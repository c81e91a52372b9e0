// Stand-in for the network transport library's monitor (anet.channel.appmonitor): alarms go to
// the log; there is no statistics service here.
package anet.channel.appmonitor;

import android.util.Log;

import anet.channel.statist.AlarmObject;

public final class AppMonitor {

    private static final IAppMonitor INSTANCE = new IAppMonitor() {
        @Override
        public void commitAlarm(AlarmObject alarm) {
            if (alarm != null) {
                Log.i("anet.AppMonitor", alarm.toString());
            }
        }

        @Override
        public void a(AlarmObject alarm) {
            commitAlarm(alarm);
        }
    };

    private AppMonitor() {
    }

    public static IAppMonitor getInstance() {
        return INSTANCE;
    }
}
