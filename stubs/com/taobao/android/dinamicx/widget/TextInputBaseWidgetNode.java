// Stand-in for DinamicX's TextInputBaseWidgetNode: a text input node drawn as an EditText.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Rendering copies text into the EditText and placeholder into its hint; setText only stores the
 * value.
 */
public class TextInputBaseWidgetNode extends DXWidgetNode {
    protected String text;
    protected String placeholder;

    public TextInputBaseWidgetNode() {
    }

    @Override
    protected View onCreateView(Context context) {
        return new EditText(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
            ((EditText) view).setHint(placeholder);
        }
    }

    protected int textGravity;

    protected void setTextGravity(EditText editText, int value) {
        if (editText != null) {
            editText.setGravity(value);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
