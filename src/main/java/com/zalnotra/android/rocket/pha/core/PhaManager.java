/*
 * Process-wide singleton that holds the PHA context, configuration and a background Handler. The
 * constructor runs once, when the holder class is loaded, binds the Handler to a worker thread's
 * looper and builds a render config whose report listener is a TabFrameMonitor. The context and
 * PhaConfig arrive later through setContext and setConfig, and until setConfig runs, every getter
 * that reads from the config returns null. The initialized flag is set only by markInitialized and
 * is not tied to either setter.
 */
package com.zalnotra.android.rocket.pha.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.motu.tbrest.utils.d_2;
import com.zalnotra.android.rocket.pha.core.jsengine.IJSEngineHandler;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerProvider;
import com.zalnotra.android.rocket.pha.core.rescache.ResCache;
import com.zalnotra.android.rocket.pha.core.rescache.ResCacheInitializer;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerMarker;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabFrameMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PhaManager {
    private Context context;
    private Handler handler;
    private PhaConfig config;
    private AtomicBoolean initialized;
    private PhaRenderConfig renderConfig;

    PhaManager() {
        this.initialized = new AtomicBoolean(false);
        HandlerThread workThread = android.taobao.windvane.jsbridge.api.e_2.a("NativeSideRender");
        this.handler = new Handler(workThread.getLooper());
        PhaRenderConfig.PhaRenderConfigBuilder phaRenderConfigBuilder = new PhaRenderConfig.PhaRenderConfigBuilder();
        new ResCacheInitializer();
        phaRenderConfigBuilder.init();
        phaRenderConfigBuilder.setReportListener(new TabFrameMonitor());
        renderConfig = phaRenderConfigBuilder.build();
    }

    public final TabContainerMarker getTabContainerMarker() {
        // Returns null when there is no config or the config has no tab container; otherwise
        // returns that container's marker.
        return (config != null ? config.getTabContainer() : null) != null ? (config != null ? config.getTabContainer() : null).getMarker() : null;
    }

    public static PhaManager getInstance() {
        return PhaManagerHolder.INSTANCE;
    }

    public final PhaConfig getConfig() {
        return this.config;
    }

    public final d_2 getMonitor() {
        if (config != null) {
            return config.getMonitor();
        }
        return null;
    }

    public final Context getContext() {
        return this.context;
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final IImageLoader getImageLoader() {
        if (config != null) {
            return config.getImageLoader();
        }
        return null;
    }

    public final boolean isInitialized() {
        return this.initialized.get();
    }

    public final IJSEngineHandler getJsEngineHandler() {
        if (config != null) {
            return config.getJsEngineHandler();
        }
        return null;
    }

    public final PhaAppCallback getCallback() {
        if (config != null) {
            return config.getCallback();
        }
        return null;
    }

    /**
     * Reads the config's native handler, not the tracker field of PhaConfig.
     */
    public final PhaTrackerDelegate getTracker() {
        if (config != null) {
            return config.getNativeHandler();
        }
        return null;
    }

    public final PHAContainerProvider getContainerFactory() {
        if (config != null) {
            return config.getContainerFactory();
        }
        return null;
    }

    public final PhaRenderConfig getRenderConfig() {
        return this.renderConfig;
    }

    public final ResCache getResCache() {
        if (this.config != null) {
            return this.config.getResCache();
        }
        return null;
    }

    /**
     * Replaces the config without checking the initialized flag; the getters read this field on
     * every call, so from then on they see the new config.
     */
    public final void setConfig(PhaConfig config) {
        this.config = config;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void markInitialized() {
        this.initialized.set(true);
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE the first time getInstance touches
     * this class, and class initialization guarantees one construction even with concurrent
     * callers.
     */
    private static final class PhaManagerHolder {

        private static final PhaManager INSTANCE = new PhaManager();

    }

}
