/*
 * Event handler that hides the soft keyboard for the activity behind the DinamicX runtime context,
 * using the decor view's window token; a does nothing. Any exception raised here, such as a
 * context that is not an Activity, is caught and ignored, so the event then has no effect.
 */
package com.zalnotra.android.dinamic.event;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class HideKeyboardEvent extends com.taobao.android.dinamicx.b_2 {

    @Override
    public void a(Object[] args, DXRuntimeContext dxRuntimeContext) {

    }

    @Override
    public void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        try {
            Activity activity = (Activity) dxRuntimeContext.getContext();
            InputMethodManager manager
                    = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 means the keyboard is hidden even if the user opened it explicitly.
            manager.hideSoftInputFromWindow(
                    activity.getWindow().getDecorView().getWindowToken(),
                    0);
        } catch (Exception e){

        }

    }
}
