/*
 * Marker interface that extends Extension without adding any members.
 */
package com.taobao.tixel.api.stage;

public interface StageExtension extends Extension {
}
