/*
 * Deprecated, empty abstract class that declares no members.
 */
package com.taobao.tixel.api.stage;

@Deprecated
/**
 * 在stage中渲染
 */
abstract public class ExternalRenderer {

}
