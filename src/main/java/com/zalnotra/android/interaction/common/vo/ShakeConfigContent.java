/*
 * Wraps the shake settings under the field named SHAKE.
 */
package com.zalnotra.android.interaction.common.vo;

import java.io.Serializable;

public class ShakeConfigContent implements Serializable {

    public ShakeConfigShake SHAKE;

}
