package com.taobao.android;

import android.view.View;

/**
 * 图片服务入口，当前只支持获取内部包含图片服务的Image View对象
 */
public interface AliImageServiceInterface {
    /**
     * 根据图片组件的服务来获取一个具有图片功能的Image View对象
     * @return 具有图片功能的Image View对象
     */
    View getImageView();
}
