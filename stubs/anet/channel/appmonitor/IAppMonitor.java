// Stand-in for the network transport library's monitor interface (anet.channel.appmonitor).
package anet.channel.appmonitor;

import anet.channel.statist.AlarmObject;

public interface IAppMonitor {

    void commitAlarm(AlarmObject alarm);

    /** Same as commitAlarm. */
    void a(AlarmObject alarm);
}
