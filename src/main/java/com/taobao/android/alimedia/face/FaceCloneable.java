/*
 * Marker that makes face objects Cloneable; filters accept face lists of any subtype of it.
 */
package com.taobao.android.alimedia.face;

public interface FaceCloneable extends Cloneable {
}
