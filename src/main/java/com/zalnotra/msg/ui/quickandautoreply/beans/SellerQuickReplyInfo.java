/*
 * Carries one quick reply; adapters show value and long-press callbacks receive id.
 */
package com.zalnotra.msg.ui.quickandautoreply.beans;

import java.io.Serializable;

public class SellerQuickReplyInfo implements Serializable {
    public String id;
    public String value;
}
