/*
 * Serializable pair of a Component and the AbsUltronRemoteListener to hand over when that
 * component's event fires; the constructor sets both public fields.
 */
package com.zalnotra.android.order_manager.core.component.entity;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;

import java.io.Serializable;

public class DXUpdateEvent implements Serializable {

    /**
     * 当前事件对应的组件
     */
    public Component target;

    /**
     * 触发事件所需的Listener
     */
    public AbsUltronRemoteListener listener;

    public DXUpdateEvent(Component target, AbsUltronRemoteListener listener) {
        this.target = target;
        this.listener = listener;
    }
}
