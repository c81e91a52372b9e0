package com.taobao.taobaoavsdk.widget.extra.danmu;

/**
 *
 * 使用方需要实现的弹幕网络回调
 */
public interface IDWDanmakuNetworkAdapter {

}
