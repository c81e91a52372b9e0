package com.zalnotra.android.ui.component.badge;

/**
 * Holds the nested types that callers name as LazBadgeComponent.X.
 */
public final class LazBadgeComponent {
    private LazBadgeComponent() {
    }

    /**
     * Declaration order fixes each constant's ordinal.
     */
    public enum BadgeCategory {
        Voucher, FlexCombo
    }
}
