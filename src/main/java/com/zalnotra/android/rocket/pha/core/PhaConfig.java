/*
 * Bundles the services the PHA layer reads: image loading, JS engine handling, container creation,
 * tab container, resource cache, monitoring, tracking, callback and extra parameters. Values are
 * written only through the nested builder, which writes straight into one PhaConfig instance and
 * hands out that same instance from build. Any value that is never set stays null, and its getter
 * returns null.
 */
package com.zalnotra.android.rocket.pha.core;

import com.alibaba.motu.tbrest.utils.d_2;
import com.alibaba.motu.tbrest.utils.e_2;
import com.zalnotra.android.rocket.pha.core.jsengine.IJSEngineHandler;
import com.zalnotra.android.rocket.pha.core.jsengine.JSEngineManager;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerProvider;
import com.zalnotra.android.rocket.pha.core.rescache.ResCache;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerHolder;
import com.zalnotra.android.rocket.pha.ui.AppMonitorReporter;
import com.zalnotra.android.rocket.pha.ui.WMLogAdapter;
import com.zalnotra.android.rocket.pha.ui.jsengine.JSEngineHandlerImpl;
import com.zalnotra.android.rocket.pha.ui.phacontainer.PhenixImageLoader;

import java.util.HashMap;
import java.util.Map;

public final class PhaConfig {

    private Map<String, String> extraParams;
    private e_2 tracker;
    private d_2 monitor;
    private PhaAppCallback callback;
    private PhaTrackerDelegate nativeHandler;
    private IImageLoader imageLoader;
    private IJSEngineHandler jsEngineHandler;
    private PHAContainerProvider containerFactory;
    private TabContainerHolder tabContainer;
    private ResCache resCache;

    public final d_2 getMonitor(){
        return this.monitor;
    }

    public final Map<String, String> getExtraParams() {
        return this.extraParams;
    }

    public final IImageLoader getImageLoader() {
        return this.imageLoader;
    }

    public final IJSEngineHandler getJsEngineHandler() {
        return this.jsEngineHandler;
    }

    public final PhaAppCallback getCallback() {
        return this.callback;
    }

    public final PHAContainerProvider getContainerFactory() {
        return this.containerFactory;
    }

    public final PhaTrackerDelegate getNativeHandler() {
        return this.nativeHandler;
    }

    public final ResCache getResCache() {
        return this.resCache;
    }

    public final TabContainerHolder getTabContainer(){
        return this.tabContainer;
    }

    public final e_2 getTracker(){
        return this.tracker;
    }

    /**
     * The builder keeps a single config and build does not copy it, so setters called after build
     * still change the returned object.
     */
    public static final class PhaConfigBuilder {
        private PhaConfig config;

        public PhaConfigBuilder() {
            this.config = new PhaConfig();
        }

        public final PhaConfig build() {
            return this.config;
        }

        public final void setMonitor(d_2 monitor) {
            this.config.monitor = monitor;
        }

        /**
         * Takes the concrete PhenixImageLoader, which must implement IImageLoader for this
         * assignment to compile; the other setters with concrete parameter types follow the same
         * pattern.
         */
        public final void setImageLoader(PhenixImageLoader imageLoader) {
            this.config.imageLoader = imageLoader;
        }

        /**
         * Besides storing the handler, registers it with the JSEngineManager singleton at once, so
         * engines can be acquired through that manager before build is called or the config is
         * installed.
         */
        public final void setJsEngineHandler(JSEngineHandlerImpl jsEngineHandler) {
            this.config.jsEngineHandler = jsEngineHandler;
            JSEngineManager.getInstance().setup(jsEngineHandler);
        }

        public final void setCallback(WMLogAdapter callback) {
            this.config.callback = callback;
        }

        public final void setContainerFactory(PHAContainerProvider containerFactory) {
            this.config.containerFactory = containerFactory;
        }

        /**
         * Takes a raw HashMap and stores the reference itself, so later changes to the map show
         * through getExtraParams.
         */
        public final void setExtraParams(HashMap extraParams) {
            this.config.extraParams = extraParams;
        }

        /**
         * This native handler is what PhaManager.getTracker returns; it is a separate field from
         * the tracker set by setTracker.
         */
        public final void setNativeHandler(AppMonitorReporter nativeHandler) {
            this.config.nativeHandler = nativeHandler;
        }

        public final void setResCache(ResCache resCache) {
            this.config.resCache = resCache;
        }

        public final void setTabContainer(TabContainerHolder tabContainer) {
            this.config.tabContainer = tabContainer;
        }

        public final void setTracker(e_2 tracker){
            this.config.tracker = tracker;
        }
    }
}
