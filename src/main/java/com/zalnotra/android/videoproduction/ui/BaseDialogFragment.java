/*
 * Wraps DialogFragment so that dismiss and show through a FragmentManager swallow any exception,
 * while show through a FragmentTransaction passes straight through.
 */
package com.zalnotra.android.videoproduction.ui;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // This form is not guarded, so exceptions from the transaction reach the caller, and the
        // value returned is the committed transaction's id.
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // ignored
        }
    }
}
