// Stands in for com.taobao.android.pissarro.Pissarro of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro;

public class Pissarro {
    public Pissarro() {
    }

    private boolean _artwork;
    private static Pissarro _instance;

    public com.taobao.android.pissarro.external.Config getConfig() {
        return null;
    }

    public static com.taobao.android.pissarro.adaptive.image.ImageLoader getImageLoader() {
        return new com.taobao.android.pissarro.adaptive.image.ImageLoader();
    }

    public static synchronized Pissarro getInstance() {
        if (_instance == null) {
            _instance = new Pissarro();
        }
        return _instance;
    }

    public Object getStatistic() {
        return null;
    }

    public boolean isArtwork() {
        return _artwork;
    }

    public void setArtwork(boolean p0) {
        _artwork = p0;
    }
}
