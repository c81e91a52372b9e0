/*
 * Plain public-field holder for a thread's id, state, name and four time counters, printed on one
 * line by toString.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

public class ThreadTimeInfo {
    public int tid;

    public String stat;

    public String tName;

    public long utime;

    public long stime;

    public long cutime;

    public long cstime;

    /**
     * The stat field is printed under the label "state".
     */
    @Override
    public final String toString() {
        return "[ThreadTimeInfo]" +
                " tid=" + tid +
                " state=" + stat +
                " tName=" + tName +
                " utime=" + utime +
                " stime=" + stime +
                " cutime=" + cutime +
                " cstime=" + cstime;
    }
}
