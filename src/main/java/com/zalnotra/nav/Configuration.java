/*
 * Holds the process-wide navigation settings that Dragon keeps in one static instance: two ordered
 * interceptor lists, the path-to-target registry, observers and handlers for H5/Weex pages,
 * unresolved URIs and errors, the short-link processor, and country data. Setters and add methods
 * fill it, and Dragon reads it during every getIntent and startNavigation call, so a change
 * applies to navigations started afterwards. Getters hand out the live lists and maps, not copies.
 */
package com.zalnotra.nav;

import com.zalnotra.monitor.NavMonitor;
import com.zalnotra.monitor.NavMonitorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Configuration {
    private H5OrWeexObserver h5OrWeexObserver;
    /**
     * Run in insertion order against the source URI before the H5/Weex decision; the capacity of 3
     * only sizes the backing array.
     */
    private final ArrayList interceptors = new ArrayList(3);
    private boolean logEnabled = true;
    private NavMonitor monitor;
    private NaviExceptionObserver naviExceptionObserver;
    private NotFoundHandler notFoundHandler;
    private UriIntentResolver uriIntentResolver;
    private boolean enabled = true;
    private TargetRegistry targetRegistry;
    /**
     * Run in insertion order only when the source chain and the H5/Weex step both let the URI
     * proceed.
     */
    private final ArrayList targetInterceptors = new ArrayList(3);
    private ShortLinkProc shortLinkProcessor;
    private HashMap countryDomains = new HashMap();
    private String country;
    
    Configuration() {
        // Starts with an empty immutable map, so with this registry findTarget returns null for
        // every path.
        this.targetRegistry = new TargetRegistry(Collections.emptyMap());
    }
    
    public final void addInterceptor(final NavInterceptor navInterceptor) {
        this.interceptors.add(navInterceptor);
    }
    
    public final void addTargetInterceptor(final NavInterceptor navInterceptor) {
        this.targetInterceptors.add(navInterceptor);
    }
    
    final Target findTarget(final String path) {
        return this.targetRegistry.findTarget(path);
    }
    
    final ArrayList getInterceptors() {
        return this.interceptors;
    }
    
    final NotFoundHandler getNotFoundHandler() {
        return this.notFoundHandler;
    }
    
    /**
     * Returns the registry's own map; Dragon wraps it or copies its values before exposing it.
     */
    final Map<? extends String, ? extends Target> getTargetMap() {
        return this.targetRegistry.getTargetMap();
    }
    
    final ArrayList getTargetInterceptors() {
        return this.targetInterceptors;
    }
    
    public String getCountry() {
        return this.country;
    }
    
    public Map<String, String> getCountryDomains() {
        return this.countryDomains;
    }
    
    public H5OrWeexObserver getH5OrWeexObserver() {
        return this.h5OrWeexObserver;
    }
    
    public NavMonitor getMonitor() {
        return this.monitor;
    }
    
    public NaviExceptionObserver getNaviExceptionObserver() {
        return this.naviExceptionObserver;
    }
    
    public ShortLinkProc getShortLinkProcessor() {
        return this.shortLinkProcessor;
    }
    
    final UriIntentResolver getUriIntentResolver() {
        return this.uriIntentResolver;
    }
    
    /**
     * Checked by Dragon.log before each message is written.
     */
    final boolean isLogEnabled() {
        return this.logEnabled;
    }
    
    public final boolean isEnabled() {
        return this.enabled;
    }

    /** Whether web and Weex pages open in the Rocket container (Orange "rocket_config"/"enable_rocket", on by default). */
    public boolean isRocketEnabled() {
        try {
            return "true".equals(com.taobao.orange.OrangeConfig.getInstance().getConfig("rocket_config", "enable_rocket", "true"));
        } catch (Throwable e) {
            // Catching Throwable also covers the config class being absent at runtime, which
            // leaves the feature on.
            return true;
        }
    }
    
    /**
     * Copies the given entries into the existing map; a key already present takes the new value.
     */
    public final void addCountryDomains(final HashMap hashMap) {
        this.countryDomains.putAll(hashMap);
    }
    
    public final void setCountry(final String country) {
        this.country = country;
    }
    
    public final void enableLog() {
        this.logEnabled = true;
    }
    
    public final void enable() {
        this.enabled = true;
    }
    
    public final void setH5OrWeexObserver(final H5OrWeexObserver h5OrWeexObserver) {
        this.h5OrWeexObserver = h5OrWeexObserver;
    }
    
    public final void setUriIntentResolver(final UriIntentResolver uriIntentResolver) {
        this.uriIntentResolver = uriIntentResolver;
    }
    
    public final void setMonitor(final NavMonitor monitor) {
        this.monitor = monitor;
        // Also hands the monitor to the NavMonitorManager singleton, whose report method Dragon
        // calls on navigation failures; the field itself only serves getMonitor.
        NavMonitorManager.getInstance().setMonitor(monitor);
    }
    
    public final void setNaviExceptionObserver(final NaviExceptionObserver naviExceptionObserver) {
        this.naviExceptionObserver = naviExceptionObserver;
    }
    
    public final void setNotFoundHandler(final NotFoundHandler notFoundHandler) {
        this.notFoundHandler = notFoundHandler;
    }
    
    public void setShortLinkProcessor(final ShortLinkProc shortLinkProcessor) {
        this.shortLinkProcessor = shortLinkProcessor;
    }
}
