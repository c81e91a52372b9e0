/*
 * Captures the fragment and e-mail when the dialog is built. On a tap it forwards them, with the
 * tapped view and the dialog, to the fragment's static login handler; it holds no other state.
 */
package com.alibaba.ut.abtest.internal.bucketing;

import android.view.View;

import com.alvavia.android.login.user.fragment.VerifyEmailCodeFragment;
import com.zalnotra.android.design.dialog.LazDialog;

/*
 * The app's dialog callback, named com.alibaba.ut.abtest.internal.bucketing.d_2 by its caller. The
 * "log in" button of the e-mail verification screen's "already registered" dialog (in the vertical
 * layout): a tap logs in directly with the e-mail, as the same button does in the horizontal layout.
 */
public final class d_2 implements LazDialog.ButtonClickCallback {

    private final VerifyEmailCodeFragment fragment;
    private final String email;

    public d_2(VerifyEmailCodeFragment fragment, String email) {
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    public void onButtonClick(View v, LazDialog dialog) {
        // The e-mail sent is the one captured at construction, not read again at tap time.
        VerifyEmailCodeFragment.onLoginDirectlyLoginClick(fragment, email, v, dialog);
    }
}
