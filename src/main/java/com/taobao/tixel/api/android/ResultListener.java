/*
 * Marker interface with no methods.
 */
package com.taobao.tixel.api.android;

public
interface ResultListener {

}
