/*
 * Startup step that wires up monitoring. It registers the white-page listener for stages, installs
 * a StageEyeImpl as the ReportDispatcher sink, and adds a PhenixImageListener to
 * LifecycleRegistry. It then installs three network hooks.
 */
package com.taobao.monitor.terminator;

import com.taobao.monitor.terminator.common.AppContext2;
import com.taobao.monitor.terminator.image.PhenixImageListener;
import com.taobao.monitor.terminator.impl.StageEyeImpl;
import com.taobao.phenix.lifecycle.LifecycleRegistry;

public final class TerminatorInitTask implements StartupTask {
    @Override
    public final void execute() {
        AppContext2.getInstance().addStageListener(new WhitePageErrorListener());
        // ReportDispatcher calls made before this line are dropped, because its sink is still
        // null.
        ReportDispatcher.setReporter(new StageEyeImpl());
        LifecycleRegistry.getInstance().addListener(new PhenixImageListener());
        com.taobao.monitor.terminator.network.NetworkHookInstaller.install();
        com.taobao.monitor.terminator.network.NetworkListenerInstaller.install();
        com.taobao.monitor.terminator.network.NetworkCallbackInstaller.install();
    }
}
