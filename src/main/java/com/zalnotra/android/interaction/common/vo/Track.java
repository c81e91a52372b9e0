/*
 * Serializable holder for one string field, trackSpmB.
 */
package com.zalnotra.android.interaction.common.vo;

import java.io.Serializable;

public class Track implements Serializable {

    public String trackSpmB;
}
