// Stand-in for the white-page terminator's start task (com.taobao.monitor.terminator.f_2, obfuscated name
// kept): marks the terminator started.
package com.taobao.monitor.terminator;

public class f_2 implements b_2 {
    static volatile boolean started;

    @Override
    public void execute() {
        started = true;
    }
}
