/*
 * Marker type with no methods; StageEyeImpl implements it.
 */
package com.taobao.monitor.terminator.impl;

public interface StageEye {
}
