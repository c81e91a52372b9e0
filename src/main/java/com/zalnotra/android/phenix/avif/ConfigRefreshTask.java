/*
 * Runnable that triggers LazAvifCfgManager.loadAvifAB with argument 2.
 */
package com.zalnotra.android.phenix.avif;

public final class ConfigRefreshTask implements Runnable
{
    @Override
    public final void run() {
        LazAvifCfgManager.INSTANCE.loadAvifAB(2);
    }
}
