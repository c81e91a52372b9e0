package com.zalnotra.msg.component.messageflow.message.base;

/**
 * 增加消息中的avatarClick的监听
 */

public interface AvatarClickListener {

    /**
     * buyer avatar click
     */
    boolean onBuyerAvatarClick();

    /**
     * seller avatar click
     */
    boolean onSellerAvatarClick();
}
