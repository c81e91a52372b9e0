/*
 * Stores the state of the switch under "sp_enable_prerender" in the "TEST_ENTRY_SP" preferences.
 * apply() queues the disk write, so the new value can be read back at once but is persisted later.
 */
package com.zalnotra.android.weex;

import android.content.Context;
import android.widget.CompoundButton;

import com.zalnotra.android.common.LazGlobal;

final class PreRenderSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LazGlobal.application.getSharedPreferences("TEST_ENTRY_SP", Context.MODE_PRIVATE).edit().putBoolean("sp_enable_prerender", isChecked).apply();
    }
}
