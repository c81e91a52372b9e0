/*
 * Shake config entry with one string field, stauts.
 */
package com.zalnotra.android.interaction.common.vo;

import java.io.Serializable;

/**
 * 摇一摇配置项
 */
public class ShakeConfigShake implements Serializable {
    public String stauts;
}
