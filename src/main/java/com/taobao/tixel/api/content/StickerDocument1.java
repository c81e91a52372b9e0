/*
 * Marker interface that only makes implementers Serializable.
 */
package com.taobao.tixel.api.content;

import java.io.Serializable;

public
interface StickerDocument1 extends Serializable {
}
