/*
 * Text-input widget node that inflates its own layout, tracks a cursor position and visibility,
 * and turns edit activity into posted events. onBindEvent installs one InputTextWatcher per view
 * for two event ids. The watcher posts text events and records the text length as the cursor
 * position, which the next onRenderView applies with setSelection. onRenderView also attaches
 * focus and editor-action listeners that post further events, and getValue lets outside callers
 * set or read the text through the weakly referenced view.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.bridge.MutableDataResolver;
import com.zalnotra.core.view.FontEditText;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.expression.event.DXTextInputEvent;
import com.taobao.android.dinamicx.widget.DXTextInputWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNodeFactory;

import android.taobao.windvane.cache.MiscUtils;

import java.lang.ref.Reference;
import java.util.Objects;

public final class TextInputNode extends DXTextInputWidgetNode implements MutableDataResolver {
    /**
     * Set from one int attribute and copied by onClone.
     */
    private boolean cursorVisible = false;
    /**
     * Written by the watcher on every text change and applied on render; onClone does not copy it,
     * so a clone starts at 0.
     */
    private int cursorPosition;

    @Override
    public final DXWidgetNode build(Object o) {
        return new TextInputNode();
    }

    /**
     * Dispatches on key. "setText" replaces the text with object's "text" value and moves the
     * cursor to its end, while "getCurrentText" returns the view's text. Both return null when the
     * weak reference is missing, cleared, or not a FontEditText. "setText" and unknown keys return
     * null even when they succeed, and any exception, such as one from a missing "text" value, is
     * swallowed into null.
     */
    @Override
    public final Object getValue(JSONObject object, String key) {
        try {
            switch (key) {
                case "setText":
                    if (object != null) {
                        String text = object.getString("text");
                        Reference weakRef = this.getWRView();
                        if (weakRef == null) {
                            return null;
                        }
                        View view = (View) weakRef.get();
                        if (!(view instanceof FontEditText)) {
                            return null;
                        }
                        EditText editText = (EditText) view;
                        editText.setText(text);
                        editText.setSelection(text.length());
                    }
                    break;
                case "getCurrentText":
                    Reference weakRef = this.getWRView();
                    if (weakRef == null) {
                        return null;
                    }
                    View view = (View) weakRef.get();
                    if (!(view instanceof FontEditText)) {
                        return null;
                    }
                    return ((EditText) view).getText().toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public final int getDefaultValueForIntAttr(long key) {
        if (key == -1855480125245917111L) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(key);
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        // Both text-change event ids share one watcher, because the watcher itself posts both
        // events.
        if (eventId==7472120358164430976L || eventId==5288679823228297259L) {
            // Storing the watcher as a view tag lets a rebind find and remove the previous one;
            // otherwise each bind would stack another watcher and post duplicate events.
            final InputTextWatcher inputTextWatcher = (InputTextWatcher) view.getTag(R.id.dinamicTextWatcher);
            if(inputTextWatcher != null) {
                ((EditText)view).removeTextChangedListener(inputTextWatcher);
            }
            View tempView = view;
            final InputTextWatcher inputTextWatcher2 = new InputTextWatcher(this, view);
            view.setTag(R.id.dinamicTextWatcher, inputTextWatcher2);
            ((EditText)tempView).addTextChangedListener(inputTextWatcher2);
        } else if(eventId==5288746731878624101L) {
            // consumed here so the base class does not bind it
        } else {
            super.onBindEvent(context, view, eventId);
        }
    }

    @Override
    public final void onClone(DXWidgetNode o, boolean b) {
        if (o == null || !(o instanceof TextInputNode)) {
            return;
        }
        super.onClone(o, b);
        this.cursorVisible = ((TextInputNode)o).cursorVisible;
    }

    @Override
    protected final View onCreateView(Context context) {
        // Render and getValue act on the view only when the inflated root is a FontEditText.
        return MiscUtils.inflateView(R.layout.arise_text_input_layout, context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final  void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view != null && view instanceof FontEditText) {
            EditText editText = (EditText)view;
            // Applies the length recorded by the watcher, which puts the cursor at the end of the
            // text after a re-render.
            editText.setSelection(this.cursorPosition);
            editText.setCursorVisible(this.cursorVisible);
            // These setters replace the listeners left by the previous render, so each render
            // leaves one focus listener and one action listener.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean b) {
                    if (b) {
                        TextInputNode.this.postEvent(new DXTextInputEvent(5176468972316083785L));
                    } else {
                        TextInputNode.this.postEvent(new DXTextInputEvent(5288693272742377286L));
                    }
                }
            });
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // 6 and 0 are EditorInfo.IME_ACTION_DONE and IME_ACTION_UNSPECIFIED, and
                    // either one posts two events in a row. Returning false leaves the action to
                    // default handling.
                    if (i == 6 || i == 0) {
                        TextInputNode.this.postEvent(new DXTextInputEvent(-6561256324002052524L));
                        TextInputNode.this.postEvent(new DXTextInputEvent(9859219629898665L));
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public final void onSetIntAttribute(long key, int value) {
        if (key == -1855480125245917111L) {
            // Any non-zero value makes the cursor visible.
            this.cursorVisible = (value != 0);
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    /**
     * Used by the watcher to record the cursor position on its host node.
     */
    static void setCursorPosition(TextInputNode that, int value) {
        that.cursorPosition = value;
    }

    /**
     * Posts text events for its host using the bound view's current Editable rather than the
     * callback arguments.
     */
    public static final class InputTextWatcher implements TextWatcher {
        private final TextInputNode host;
        private final View view;

        public InputTextWatcher(TextInputNode host, View view) {
            this.host = host;
            this.view = view;
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            Objects.toString(editable);
            DXTextInputEvent dxTextInputEvent = new DXTextInputEvent(7472120358164430976L);
            Editable text = ((EditText)this.view).getText();
            Objects.toString(text);
            dxTextInputEvent.setText(text);
            this.host.postEvent(dxTextInputEvent);
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            Objects.toString(s);
            DXTextInputEvent dxTextInputEvent = new DXTextInputEvent(5288679823228297259L);
            Editable text = ((EditText)this.view).getText();
            Objects.toString(text);
            dxTextInputEvent.setText(text);
            // Records the full text length, not start plus count, so the next render places the
            // cursor at the end even after an edit in the middle of the text.
            TextInputNode.setCursorPosition(this.host, s.toString().length());
            this.host.postEvent(dxTextInputEvent);
        }
    }

    public static final class TextInputNodeFactory implements DXWidgetNodeFactory {
        @Override
        public final DXWidgetNode build(Object o) {
            return new TextInputNode();
        }
    }
}
