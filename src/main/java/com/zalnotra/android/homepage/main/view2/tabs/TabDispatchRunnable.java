/*
 * Defers one of two static calls chosen by kind. Kind 0 refreshes the points item of a
 * HomePageViewV6 with a ChameleonContainer, and any other kind opens the voucher page for a bonus
 * view holder with a UTTracker2. target and argument must have the types that kind expects, or run
 * throws ClassCastException.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.traffic.landingpage.page.holder.BonusViewHolderProvider;
import com.zalnotra.android.traffic.landingpage.page.ut.UTTracker2;

public final class TabDispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TabDispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                HomePageViewV6.dispatchRefreshPointsItem(
                        (HomePageViewV6) this.target,
                        (ChameleonContainer) this.argument
                );
                break;
            default:
                BonusViewHolderProvider.BonusViewHolder.Companion.openVoucherPage(
                        (BonusViewHolderProvider.BonusViewHolder) this.target,
                        (UTTracker2) this.argument
                );
                break;
        }
    }
}
