/*
 * Chooses between a default and a custom notification text style for the running device and caches
 * the choice per provider instance. The custom style is picked when the device matches the rule
 * list under notify_anim_custom_style_list, whose default value names one brand with no other
 * fields.
 */
package com.zalnotra.msg.notification.config;

import androidx.annotation.NonNull;

import com.zalnotra.config.PushConfigManager;
import com.zaldelio.android.R;

import java.util.Objects;

public final class NotifyStyleProvider {
    public static final DefaultNotifyStyle DEFAULT_STYLE = new DefaultNotifyStyle();

    public static final CustomNotifyStyle CUSTOM_STYLE = new CustomNotifyStyle();

    /**
     * Returns 0 from every getter, and CustomNotifyStyle overrides these with dimension and color
     * resource IDs.
     */
    public static class DefaultNotifyStyle implements NotifyStyle {
        @Override
        public int getTitleSize() {
            return 0;
        }

        @Override
        public int getContentSize() {
            return 0;
        }

        @Override
        public int getTitleColor() {
            return 0;
        }

        @Override
        public int getContentColor() {
            return 0;
        }

    }

    public interface NotifyStyle {
        int getTitleSize();

        int getContentSize();

        int getTitleColor();

        int getContentColor();
    }

    public static final class CustomNotifyStyle extends DefaultNotifyStyle {
        @Override
        public final int getTitleSize() {
            return R.dimen.dn_notify_title_size;
        }

        @Override
        public final int getContentSize() {
            return R.dimen.dn_notify_content_size;
        }

        @Override
        public final int getTitleColor() {
            return R.color.dn_notify_title;
        }

        @Override
        public final int getContentColor() {
            return R.color.dn_notify_content;
        }

    }

    @NonNull
    public final NotifyStyle getStyle() {
        // The first call fixes the result for this instance, so later config changes take effect
        // only after NotifyAnimConfig.refresh creates a new provider.
        if (cachedStyle != null)
            return cachedStyle;

        // Default is set first so that a non-matching device, or an empty or all-blank rule list,
        // keeps it.
        cachedStyle = DEFAULT_STYLE;
        String customStyleArray = PushConfigManager.getConfig("notify_anim_custom_style_list", "huawei||");
        AnimDeviceFilter.StrategyList strategyArray = new AnimDeviceFilter.StrategyList(customStyleArray);

        Objects.toString(strategyArray.getStrategies());
        if (strategyArray.matches(AnimDeviceFilter.deviceStrategy)) {
            cachedStyle = CUSTOM_STYLE;
        }
        return cachedStyle;
    }

    private DefaultNotifyStyle cachedStyle;
}
