/*
 * Adds to BaseEditText a switch that turns copy, cut, paste and text selection off and back on.
 * setAllowCopyPaste stores the flag, which onTextContextMenuItem checks on every context-menu
 * action. The same method also swaps the long-click and action-mode setup so that no menu opens
 * while the switch is off.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.customviews.BaseEditText;

public class LAMDEditText extends BaseEditText {

    public static volatile a_2 i$c;

    /**
     * Starts as true, so the field acts like a normal edit text until setAllowCopyPaste(false) is
     * called.
     */
    boolean allowCopyPaste = true;

    public LAMDEditText(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13310)) {
            return (Boolean) patch.b(13310, new Object[]{this, new Integer(id)});
        }
        // swallow context menu actions while copy/paste is disabled
        if (!this.allowCopyPaste) {
            // Returning true reports the action as handled, so the superclass never performs it.
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    public void setAllowCopyPaste(boolean allow) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13309)) {
            patch.b(13309, new Object[]{this, new Boolean(allow)});
            return;
        }
        this.allowCopyPaste = allow;
        if (allow) {
            setLongClickable(true);
            // Null restores the platform's default selection menu.
            setCustomSelectionActionModeCallback(null);
            // setCustomInsertionActionModeCallback exists only from API 23 (M), hence this version
            // check and the one below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setCustomInsertionActionModeCallback(null);
                return;
            }
            return;
        }
        setLongClickable(false);
        setTextIsSelectable(false);
        // The callback holds no state, so one instance serves both selection and insertion.
        ActionModeCallback actionModeCallback = new ActionModeCallback();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setCustomInsertionActionModeCallback(actionModeCallback);
        }
        setCustomSelectionActionModeCallback(actionModeCallback);
    }
}
