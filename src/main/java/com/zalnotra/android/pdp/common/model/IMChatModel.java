/*
 * Serializable holder of a single action url string.
 */
package com.zalnotra.android.pdp.common.model;

import java.io.Serializable;

public class IMChatModel implements Serializable {
    public String actionUrl;
}
