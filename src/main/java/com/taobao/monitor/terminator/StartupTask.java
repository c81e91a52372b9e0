/*
 * Single-method startup step; TerminatorInitTask implements it to wire up monitoring.
 */
package com.taobao.monitor.terminator;

public interface StartupTask {

    void execute();

}
