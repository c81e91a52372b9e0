package com.zalnotra.android.pdp.common.model;

import java.io.Serializable;
import java.util.List;

public class ShareModel implements Serializable {
    /**
     * shareTitle : Bluetooth headphones
     */

    public String shareTitle;
    public String shareUrl;
    /**
     * Several images can be shared; the list may be null.
     */
    public List<String> shareImages;
}
