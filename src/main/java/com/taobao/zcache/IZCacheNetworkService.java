/*
 * Declares one factory method that turns a ZCacheRequest into a NetworkAdaptor.
 */
package com.taobao.zcache;

public interface IZCacheNetworkService {
	NetworkAdaptor createNetworkAdaptor(ZCacheRequest zcacheRequest);
}
