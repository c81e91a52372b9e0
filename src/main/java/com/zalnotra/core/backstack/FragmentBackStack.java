/*
 * Shows one fragment class in the activity's main_setting_view container and offers can-pop and
 * pop over the same FragmentManager. showFragment first clears the whole back stack. It then
 * builds a new instance of the class and commits a replace that is itself added to the back stack.
 * After a successful show, the entry count is therefore 1.
 */
package com.zalnotra.core.backstack;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldelio.android.R;

public final class FragmentBackStack {
    private final FragmentManager fragmentManager;
    private final int containerId;

    private final Class<? extends Fragment> fragmentClass;
    private final Bundle arguments;

    public FragmentBackStack(@NonNull FragmentActivity activity, Class fragClazz) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.containerId = R.id.main_setting_view;

        this.fragmentClass = fragClazz;
        // Always null, so shown fragments receive no arguments.
        this.arguments = null;
    }

    public final void showFragment() {
        // A null name with flag 1 (POP_BACK_STACK_INCLUSIVE) pops every entry, synchronously.
        this.fragmentManager.popBackStackImmediate((String) null, 1);
        Fragment e = null;

        try {
            // This needs an accessible no-argument constructor. If instantiation fails, e stays
            // null and nothing is shown.
            e = (Fragment) this.fragmentClass.newInstance();
            e.setArguments(this.arguments);
        } catch (InstantiationException ignored) {
            ;
        } catch (IllegalAccessException ignored) {
            ;
        }

        if (e != null) {
            FragmentTransaction tra = this.fragmentManager.beginTransaction();
            if (tra != null) {
                try {
                    tra.replace(this.containerId, e, (String) null);
                    tra.addToBackStack((String) null);
                    // commitAllowingStateLoss does not throw when the commit comes after the
                    // activity has saved its state.
                    tra.commitAllowingStateLoss();
                } catch (Exception ignored) {
                    ;
                }
            }
        }

    }

    public final boolean canPop() {
        // It is greater than 1 because the shown fragment's own entry counts as one. Popping that
        // entry would leave the container empty.
        return this.fragmentManager.getBackStackEntryCount() > 1;
    }

    public final void popBack() {
        try {
            this.fragmentManager.popBackStack();
        } catch (Exception ignored) {
            ;
        }

    }
}
