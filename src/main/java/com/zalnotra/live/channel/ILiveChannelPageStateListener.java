package com.zalnotra.live.channel;

import java.util.ArrayList;
import java.util.LinkedList;

public interface ILiveChannelPageStateListener {
    /**
     * 预加载模板
     *
     * @param components 直播馆 dxTemplate组件
     */
    void preloadTemplates(ArrayList components);

    /**
     * 刷新组件
     *
     * @param components 直播馆 refresh components
     */
    void setComponents(LinkedList components);

    /**
     * 移除模板标识
     *
     * @param templateId 模板id
     */
    void removeTemplateIdentifier(String templateId);

    /**
     * 页面加载完成
     */
    void onPageLoaded();
}
