/*
 * Gives Android an ActionMode.Callback whose create and prepare steps return false, which makes
 * the platform abort the mode before any menu appears; item clicks and destroy do nothing.
 * LAMDEditText installs one for both selection and insertion when copy and paste are disabled.
 * Each method defers to i$c.b when that field is set and B.a returns true for its number.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;

/**
 * Refuses to start selection and insertion action modes.
 */
public final class ActionModeCallback implements ActionMode.Callback {

    public static volatile a_2 i$c;

    /**
     * Package-private, so only classes in this package, such as LAMDEditText, can create it.
     */
    ActionModeCallback() {
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13307)) {
            return (Boolean) patch.b(13307, new Object[]{this, actionMode, menuItem});
        }
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13305)) {
            return (Boolean) patch.b(13305, new Object[]{this, actionMode, menu});
        }
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        a_2 patch = i$c;
        if (patch == null || !B.a(patch, 13308)) {
            return;
        }
        patch.b(13308, new Object[]{this, actionMode});
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13306)) {
            return (Boolean) patch.b(13306, new Object[]{this, actionMode, menu});
        }
        return false;
    }
}
