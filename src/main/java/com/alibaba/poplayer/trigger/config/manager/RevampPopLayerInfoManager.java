/*
 * Process-wide singleton holding flags and a config map set from outside, which the config update
 * task reads. It is created lazily through the holder class on the first getInstance call. Leaving
 * pre-init mode registers the config observer with PopLayer.
 */
package com.alibaba.poplayer.trigger.config.manager;

import com.alibaba.poplayer.PopLayer;

import java.util.Map;

public class RevampPopLayerInfoManager {
    private boolean preInitPopLayer;
    private boolean nativePop;
    private Map<String,String> revampConfigItems;

    private static final class InstanceHolder{
        private static RevampPopLayerInfoManager instance = new RevampPopLayerInfoManager();
    }

    private RevampPopLayerInfoManager(){

    }

    public static RevampPopLayerInfoManager getInstance(){
        return InstanceHolder.instance;
    }

    public final boolean isNativePop() {
        return this.nativePop;
    }

    public final boolean isPreInitPopLayer() {
        return this.preInitPopLayer;
    }

    public Map<String,String> getRevampConfigItems() {
        return revampConfigItems;
    }

    public void setNativePop(boolean nativePopFlag) {
        this.nativePop = nativePopFlag;
    }

    public void setPreInitPopLayer(boolean preInitFlag) {
        // Only the true-to-false change calls addConfigObserver, and it does so before the flag is
        // cleared; any other call just stores the value.
        if(this.preInitPopLayer && !preInitFlag){
            //预加载结束后添加配置监听
            if(PopLayer.getReference() != null){
                PopLayer.getReference().addConfigObserver();
            }
        }
        this.preInitPopLayer = preInitFlag;
    }

    public void setRevampConfigItem(Map<String, String> configsFromRevamp) {
        this.revampConfigItems = configsFromRevamp;
    }
}
