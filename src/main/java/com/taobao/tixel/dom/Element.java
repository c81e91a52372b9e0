/*
 * Marker interface that extends Node with no added members.
 */
package com.taobao.tixel.dom;

public interface Element extends Node {
}
