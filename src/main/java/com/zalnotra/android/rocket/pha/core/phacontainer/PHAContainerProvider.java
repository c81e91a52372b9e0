package com.zalnotra.android.rocket.pha.core.phacontainer;

import com.zalnotra.android.rocket.pha.core.PhaMarker;

/**
 * The pieces a PHA container is built from: the tab container factory, the web view factory, the
 * action bar styler and the page tracker. Built once through PHAContainerProviderBuilder.
 */
public class PHAContainerProvider {
    private PhaMarker tabContainerFactory;
    private PHAWebViewFactory webViewFactory;
    /**
     * Kept as a plain Object, so whoever reads it must cast it.
     */
    private Object utils;
    private ActionBarHandler actionBarHandler;
    private UserTrackHandler userTrackHandler;

    /**
     * Package-private, so outside this package a provider can only come from the builder.
     */
    PHAContainerProvider() {
    }

    public PhaMarker getTabContainerFactory() {
        return tabContainerFactory;
    }

    public PHAWebViewFactory getWebViewFactory() {
        return webViewFactory;
    }

    public Object getUtils() {
        return utils;
    }

    public ActionBarHandler getActionBarHandler() {
        return actionBarHandler;
    }

    public UserTrackHandler getUserTrackHandler() {
        return userTrackHandler;
    }

    public static final class PHAContainerProviderBuilder {
        /**
         * One provider per builder, and build returns that same instance, so setters called after
         * build still change the built provider.
         */
        private final PHAContainerProvider provider = new PHAContainerProvider();

        /**
         * Each setter returns the builder for chaining. A later call replaces the earlier value.
         */
        public PHAContainerProviderBuilder setTabContainerFactory(PhaMarker factory) {
            provider.tabContainerFactory = factory;
            return this;
        }

        public PHAContainerProviderBuilder setWebViewFactory(PHAWebViewFactory factory) {
            provider.webViewFactory = factory;
            return this;
        }

        /** Helper object the host hands in for the container (kept, not read here). */
        public PHAContainerProviderBuilder setUtils(Object utils) {
            provider.utils = utils;
            return this;
        }

        /**
         * Nothing has a built-in default here: the pieces the host does not set stay null, and
         * callers check for null.
         */
        public PHAContainerProviderBuilder useDefaults() {
            return this;
        }

        public PHAContainerProviderBuilder setToolbarStyler(ActionBarHandler styler) {
            provider.actionBarHandler = styler;
            return this;
        }

        public PHAContainerProviderBuilder setPageTracker(UserTrackHandler tracker) {
            provider.userTrackHandler = tracker;
            return this;
        }

        public PHAContainerProvider build() {
            return provider;
        }
    }
}
