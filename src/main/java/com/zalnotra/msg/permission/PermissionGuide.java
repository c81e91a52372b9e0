/*
 * Ties each guide style to one notification channel and one switch name. Both are set in the enum
 * constructor and only returned by the getters, so a style's pairing is fixed once the enum is
 * loaded.
 */
package com.zalnotra.msg.permission;

import com.zalnotra.msg.notification.Channel;

/**
 * Holds the nested types that callers name as PermissionGuide.X.
 */
public final class PermissionGuide {
    private PermissionGuide() {
    }

    public @interface GuideDestination {
    }

    public enum Style {

        /**
         * The switch name need not match the constant name: ALERTS uses "notification".
         */
        ORDERS(Channel.CHANNEL_ORDERS, "order"),
        ALERTS(Channel.CHANNEL_ALERTS, "notification"),
        PROMOTIONS(Channel.CHANNEL_PROMOTIONS, "promotion");

        private final Channel mChannel;
        private final String mSwitchName;

        private Style(Channel channel, String switchName) {
            mChannel = channel;
            mSwitchName = switchName;
        }

        /**
         * 获取风格对应的通知渠道
         */
        public Channel getChannel() {
            return mChannel;
        }

        /**
         * 获取风格对应的消息类目
         */
        public String getSwitchName() {
            return mSwitchName;
        }
    }
}
