// Stands in for com.taobao.android.pissarro.Pissarro of the Pissarro photo picker SDK: the picker's single instance
// with its Config, image loader, the "original image" choice and the usage statistic (counted in memory).
package com.taobao.android.pissarro;

import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.external.Config;

public class Pissarro {
    private static Pissarro _instance;
    private static final ImageLoader IMAGE_LOADER = new ImageLoader();

    private boolean _artwork;
    private Config _config = new Config();
    private final Statistic _statistic = new Statistic();

    public Pissarro() {
    }

    public static synchronized Pissarro getInstance() {
        if (_instance == null) {
            _instance = new Pissarro();
        }
        return _instance;
    }

    public Config getConfig() {
        return _config;
    }

    public void setConfig(Config config) {
        _config = config == null ? new Config() : config;
    }

    public static ImageLoader getImageLoader() {
        return IMAGE_LOADER;
    }

    public Statistic getStatistic() {
        return _statistic;
    }

    public boolean isArtwork() {
        return _artwork;
    }

    public void setArtwork(boolean artwork) {
        _artwork = artwork;
    }

    /** Usage counts of the picker's screens. */
    public static class Statistic {
        private int galleryOpened;

        public synchronized void onGalleryOpened() {
            galleryOpened++;
        }

        public synchronized int getGalleryOpenedCount() {
            return galleryOpened;
        }
    }
}
