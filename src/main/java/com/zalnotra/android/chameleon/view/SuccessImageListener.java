/*
 * Phenix success listener that puts a downloaded icon into a title. It scales the bitmap to the
 * owner's titleIconHeight while keeping its aspect ratio, places it over the given character range
 * with a VerticalCenterImageSpan, and sets the text again so that the view shows it.
 */
package com.zalnotra.android.chameleon.view;

import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;

import com.zalnotra.core.view.FontTextView;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class SuccessImageListener implements IPhenixListener {
    final TitleBadgeLayout owner;
    final SpannableString text;
    final int start;
    final int end;
    final FontTextView view;

    SuccessImageListener(TitleBadgeLayout _owner, SpannableString _text, int _start, int _end, FontTextView _view) {
        this.owner = _owner;
        this.text = _text;
        this.start = _start;
        this.end = _end;
        this.view = _view;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        SuccPhenixEvent _event = (SuccPhenixEvent) event;
        if (_event != null) {
            if (_event.getDrawable() != null) {
                BitmapDrawable drawable = _event.getDrawable();
                float height = owner.titleIconHeight;
                // Width keeps the aspect ratio. Example: a titleIconHeight of 40 and a 120 by 60
                // bitmap give a width of 80.
                float width = height * drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, (int) (width), (int) (height));
                TitleBadgeLayout.VerticalCenterImageSpan span = owner.new VerticalCenterImageSpan(drawable);
                text.setSpan(span, start, end, 1);
                // The span was added to the stored string, so the string is set on the view again
                // to show the icon.
                view.setText(text);
            }
        }

        return true;
    }
}
