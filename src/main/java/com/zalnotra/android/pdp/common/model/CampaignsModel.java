/*
 * Serializable campaign entry that pairs an atmosphere color with SKU ids; SectionModel picks the
 * color when supportSkus contains the SKU id.
 */
package com.zalnotra.android.pdp.common.model;

import java.io.Serializable;
import java.util.List;

public class CampaignsModel implements Serializable {
    /**
     * atmosphereColorValue : 0
     * supportSkus : ["21244367727"]
     */
    public String atmosphereColorValue;
    public List<String> supportSkus;
}
