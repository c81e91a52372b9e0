/*
 * Result carrying one content string on top of the BaseResult error fields.
 */
package com.zalnotra.android.interaction.common.vo;

public class ShakeUrlResult extends BaseResult{
    public String content;
}
