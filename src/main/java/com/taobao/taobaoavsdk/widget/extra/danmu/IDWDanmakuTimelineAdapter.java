/*
 * Timeline adapter type for danmaku; it declares no methods.
 */
package com.taobao.taobaoavsdk.widget.extra.danmu;

public interface IDWDanmakuTimelineAdapter {

}
