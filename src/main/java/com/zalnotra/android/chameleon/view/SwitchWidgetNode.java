/*
 * Widget node backed by an inflated FontSwitchCompat whose checked state comes from one int
 * attribute. onSetIntAttribute stores the state, onClone copies it between node instances, and
 * onCreateView and onRenderView push it into the view. User toggles flow the other way: the shared
 * listener posts a switch-checked event carrying the new state.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import android.taobao.windvane.cache.MiscUtils;
import com.zalnotra.core.view.FontSwitchCompat;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.expression.event.SwitchCheckedEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNodeFactory;

public final class SwitchWidgetNode extends DXWidgetNode {
    private boolean checked = false;

    @Override
    public final DXWidgetNode build(Object o) {
        return new SwitchWidgetNode();
    }

    /**
     * Supplies 0, which is unchecked, as the default for the key that onSetIntAttribute maps to
     * checked.
     */
    @Override
    public final int getDefaultValueForIntAttr(long key) {
        if (key == 803675L) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(key);
    }

    /**
     * One listener per node is reused for every view it creates or renders. It does not write
     * checked, so node state changes only through attributes.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SwitchCheckedEvent dxSwitchEvent = new SwitchCheckedEvent(2641452967957180597L);
            dxSwitchEvent.setChecked(isChecked);
            SwitchWidgetNode.this.postEvent(dxSwitchEvent);
        }
    };

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public final void onClone(DXWidgetNode o, boolean b) {
        // A null or foreign source skips the base-class copy as well.
        if (o == null || !(o instanceof SwitchWidgetNode)) {
            return;
        }
        super.onClone(o, b);
        this.checked = ((SwitchWidgetNode)o).checked;
    }

    @Override
    protected final View onCreateView(Context context) {
        FontSwitchCompat compat = (FontSwitchCompat)MiscUtils.inflateView(R.layout.mrv_switch_layout, context);
        compat.setChecked(checked);
        compat.setOnCheckedChangeListener(this.checkChangeListener);
        return compat;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final  void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof FontSwitchCompat) {
            FontSwitchCompat compat = (FontSwitchCompat)view;
            // Detaching the listener before setChecked keeps a programmatic state change from
            // posting a checked event as if the user had toggled the switch.
            compat.setOnCheckedChangeListener(null);
            compat.setChecked(checked);
            compat.setOnCheckedChangeListener(this.checkChangeListener);
        }
    }

    @Override
    protected final  void onSetIntAttribute(long key, int value) {
        if (key == 803675L) {
            // Any non-zero value means checked.
            this.checked = (value != 0);
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    public static final class SwitchNodeFactory implements DXWidgetNodeFactory {
        @Override
        public final DXWidgetNode build(Object o) {
            return new SwitchWidgetNode();
        }
    }
}
