package com.zalnotra.android.ui.component.badge;

/**
 * Declaration order fixes each constant's ordinal.
 */
public enum LazBadgeComponent$BadgeCategory {
    Voucher, FlexCombo
}
