/*
 * Corrects EllipsisTextView after layout when its onDraw judged the text to fit and appended the
 * plain suffix, yet the laid-out last line is still ellipsized. The check runs after every global
 * layout but acts only while ellipsisApplied is 1, and it resets that flag.
 */
package com.zalnotra.android.component.view;

import android.text.Layout;
import android.view.ViewTreeObserver;

final class EllipsisLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EllipsisTextView view;

    @Override
    public final void onGlobalLayout() {
        Layout layout = this.view.getLayout();
        // All must hold: a layout exists, its last line has ellipsized characters, onDraw set the
        // flag, and the text still ends with the suffix that onDraw appended.
        if (layout != null && layout.getEllipsisCount(layout.getLineCount() - 1) > 0 && this.view.ellipsisApplied == 1 && this.view.getText().toString().endsWith(this.view.ellipsisSuffix)) {
            CharSequence substring = this.view.getText().subSequence(0, this.view.getText().toString().indexOf(this.view.ellipsisSuffix));
            this.view.ellipsisSuffix = "…" + this.view.ellipsisText;
            // Room for the longer "…" suffix is made by dropping that many characters and adding a
            // "." placeholder. With text "abcdefghij" and suffix "…More" (5 characters) this gives
            // "abcde.", and the "." then becomes the span, giving "abcde…More".
            CharSequence charSequence = substring.subSequence(0, substring.length() - this.view.ellipsisSuffix.length()) + ".";
            this.view.applyEllipsisSpan(this.view.ellipsisSuffix);
            this.view.setText(this.view.ellipsisBuilder.append(charSequence).replace(charSequence.length() - 1, charSequence.length(), this.view.ellipsisSpan));
            // Reset so the fix-up happens only once until onDraw sets the flag again.
            this.view.ellipsisApplied = 0;
        }
    }

    EllipsisLayoutListener(EllipsisTextView view) {
        this.view = view;
    }
}
