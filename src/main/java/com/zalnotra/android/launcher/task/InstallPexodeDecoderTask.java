/*
 * Launcher task that passes two decoder objects to the pexode entry point g: one from the
 * library's decoder package, then an AVIF decoder.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.phenix.PhenixBootstrap;
import com.zalnotra.android.phenix.avif.LazAvifDecoder;
import com.taobao.pexode.decoder.a_2;

public class InstallPexodeDecoderTask extends BaseLauncherTask {
    public InstallPexodeDecoderTask() {
        super("task_install_pexode_decoder");
    }

    final void runBody() {
        int phenixMode = PhenixBootstrap.ZERO;
        // The calls run in the order written, the library decoder before the AVIF decoder.
        com.taobao.pexode.a_2.g(new a_2());
        com.taobao.pexode.a_2.g(new LazAvifDecoder());
    }

    @Override
    public void run() {
        InstallPexodeDecoderTaskLancet.runTracked(this);
    }
}
