package com.alibaba.android.prefetchx.core.jsmodule;

/**
 * An OrangeConfigTask passes an orange config change on to the owning JS module.
 */
final class OrangeConfigTask implements Runnable {

    final PFJSModule.JSModuleListener host;
    final String configKey;
    final String configValue;
    final boolean force;

    OrangeConfigTask(PFJSModule.JSModuleListener host, String configKey, boolean force, String configValue) {
        this.host = host;
        this.configKey = configKey;
        this.force = force;
        this.configValue = configValue;
    }

    @Override
    public final void run() {
        // Runs the change on the listener's module; host and its module must be non-null when the
        // task runs.
        host.module.processOrangeConfig(configKey, force, configValue);
    }
}
