/*
 * A process-wide cache of IMMonitorInfo records keyed by chain id, reached through static methods.
 * Only getInstance creates the cache, so until it has run, getInfo returns null and putInfo does
 * nothing; removeInfo must not be called before it.
 */
package com.taobao.message.kit.monitor;

import android.text.TextUtils;

import com.taobao.message.kit.cache.KeyValueCache;

public final class MonitorInfoStore {

	private static MonitorInfoStore instance;
	
	/**
	 * Monitor info cached by chain id.
	 */
    private static KeyValueCache<String, IMMonitorInfo> infoCache;
    
    private MonitorInfoStore(){
    	
    }
    
    public static MonitorInfoStore getInstance(){
    	if(instance == null){
			synchronized (MonitorInfoStore.class){
				instance = new MonitorInfoStore();
				if(infoCache == null){
					infoCache = new KeyValueCache<>();
				}
			}
		}
    	return instance;
    }
	
    public static IMMonitorInfo getInfo(String chainId){
    	IMMonitorInfo info = null;
    	// Empty chain ids are rejected here, but putInfo stores whatever chain id the record
    	// carries.
    	if(TextUtils.isEmpty(chainId) || infoCache == null){
    		return null;
    	}
    	info = infoCache.get(chainId);
    	return info;
    }
    
    public static void putInfo(IMMonitorInfo info){
    	if(infoCache == null){
    		return;
    	}
    	infoCache.put(info.getChainId(), info);
    }
    
    public static void removeInfo(String chainId){
    	infoCache.remove(chainId);
    }
}
