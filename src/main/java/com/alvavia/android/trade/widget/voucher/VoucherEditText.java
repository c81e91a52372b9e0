/*
 * Edit text that sets typeface style 7 and reports back-key releases to an optional OnImeListener
 * before the input method handles them.
 */
package com.alvavia.android.trade.widget.voucher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontEditText;

public class VoucherEditText extends FontEditText {
    private OnImeListener imeListener;
    public VoucherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontHelper2.loadTypeface(getContext(),7,null));
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key release is reported, so one back press notifies the listener once and not
        // twice.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP){
            if(imeListener != null){
                imeListener.onImeBack();
            }
        }
        // The event is still passed to super, so normal back handling, such as closing the
        // keyboard, goes on after the listener runs.
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }
    public void setOnImeListener(OnImeListener imeListener){
        this.imeListener = imeListener;
    }

}
