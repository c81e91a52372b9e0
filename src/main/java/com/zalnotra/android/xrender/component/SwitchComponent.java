package com.zalnotra.android.xrender.component;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;

/**
 * SwitchCompat-based component. Dispatches the component's action when the user changes
 * the checked state and the action is a checked-changed action.
 *
 * {@link #getValue()} returns the current checked state as Boolean.
 */
public final class SwitchComponent extends BaseComponent {

    @NonNull
    private final SwitchCompat switchView;

    /**
     * Set while the checked state is changed from code, so that {@code onCheckedChanged}
     * does not dispatch the action.
     */
    private boolean suppressListener;

    public SwitchComponent(@NonNull InstanceContext instanceContext,
                           @NonNull ComponentDsl componentDsl,
                           @Nullable BaseComponent parentComponent) {
        super(instanceContext, componentDsl, parentComponent);
        switchView = new SwitchCompat(instanceContext.context, null);
    }

    @Override
    public final void bind() {
        super.bind();

        switchView.setShowText(false);
        switchView.setTrackDrawable(createTrackDrawable());
        switchView.setThumbDrawable(createThumbDrawable());

        // Set initial state without dispatching the action — same guard used in onRefresh().
        boolean isChecked = TextUtils.equals("true", getParsedString(componentDsl.checked));
        suppressListener = true;
        switchView.setChecked(isChecked);
        suppressListener = false;

        switchView.setOnCheckedChangeListener((buttonView, isChecked1) -> {
            if (suppressListener) return;
            ActionDsl action = componentDsl.action;
            if (action != null && action.isCheckedChangedAction()) {
                performAction(componentDsl.action);
            }
        });
        dispatchEvent(componentDsl.path);
    }

    private StateListDrawable createTrackDrawable() {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_checked}, createTrackBackground(styleResolver.getCheckedColor()));
        d.addState(new int[]{}, createTrackBackground(styleResolver.getUnCheckedColor()));
        return d;
    }

    private GradientDrawable createThumbDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(styleResolver.getThumbColor());
        int size = styleResolver.getHeight();
        gd.setSize(size, size);
        return gd;
    }

    private GradientDrawable createTrackBackground(int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(color);
        gd.setSize(styleResolver.getWidth(), styleResolver.getHeight());
        int cornerRadius = styleResolver.getCornerRadius();
        gd.setCornerRadius(cornerRadius <= 0
                ? styleResolver.getHeight() / 2
                : cornerRadius);
        return gd;
    }

    @Nullable
    @Override
    public final Object getValue() {
        return switchView.isChecked();
    }

    /**
     * Toggles the switch to its inverted state without firing the action listener.
     */
    @Override
    public final void onRefresh() {
        boolean newChecked = !switchView.isChecked();
        suppressListener = true;
        switchView.setChecked(newChecked);
        suppressListener = false;
    }

    @Override
    public final View getView() {
        return switchView;
    }
}
