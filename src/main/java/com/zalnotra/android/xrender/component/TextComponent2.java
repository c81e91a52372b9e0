/*
 * Text component variant that reads its text expression, optionally runs it through String.format
 * with evaluated arguments, and renders it as HTML when isHtml is set, then dispatches an event on
 * its path.
 */
package com.zalnotra.android.xrender.component;

import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;

public final class TextComponent2 extends TextComponent {
    
    public TextComponent2(@NonNull InstanceContext context,
                          @NonNull ComponentDsl dsl,
                          @Nullable BaseComponent parent) {
        super(context, dsl, parent);
    }

    @Override
    protected void bindText() {
        // Any exception, such as a bad format string, skips both setText and the event dispatch,
        // leaving the previous text in place.
        try {
            String text = getDataString(componentDsl.text);
            CharSequence charSequence = text;
            String[] args = componentDsl.args;
            if (args != null && args.length > 0) {
                Object[] params = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    params[i] = getParsedString(args[i]);
                }
                // Example: text "%s left" with one argument that evaluates to "3" shows "3 left".
                text = String.format(text, params);
                charSequence = text;
            }
            TextView view = textView;
            if (componentDsl.isHtml) {
                view.setText(Html.fromHtml(text));
            } else {
                view.setText(charSequence);
            }

            dispatchEvent(componentDsl.path);
        } catch (Exception ignored) { }
    }
}
