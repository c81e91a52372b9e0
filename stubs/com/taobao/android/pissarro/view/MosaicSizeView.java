// Stands in for com.taobao.android.pissarro.view.MosaicSizeView of the Pissarro photo picker SDK.
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of brush-size dots (its child views); highlighting one selects it and reports its index.
 */
public class MosaicSizeView extends LinearLayout {

    private OnCheckChangedListener _listener;
    private View _highLight;

    public MosaicSizeView(Context context) {
        super(context);
    }

    public MosaicSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(int which);
    }

    /** Selects the given child and reports its index; views that are not children are ignored. */
    public void setHighLight(Object target) {
        if (!(target instanceof View)) {
            return;
        }
        View view = (View) target;
        int index = indexOfChild(view);
        if (index < 0) {
            return;
        }
        if (_highLight != null) {
            _highLight.setSelected(false);
        }
        _highLight = view;
        view.setSelected(true);
        if (_listener != null) {
            _listener.onCheckChanged(index);
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        _listener = listener;
    }
}
