package com.zalnotra.msg.ui.bases;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the message module's dialogs: a dialog sheet at the bottom of the screen, as wide as
 * it. Subclasses set up their content in {@link #initView()} (or in onCreate), may change the
 * window in {@link #setupLayout()}, and react to being shown in {@link #onShow()}.
 */
public abstract class BaseDialog extends Dialog {

    protected final Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // Must run before any content is added, or the window throws; the constructor runs before
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order: onInitialize, then window layout, then content, so an overriding setupLayout has
        // the window ready before initView adds views.
        onInitialize();
        setupLayout();
        initView();
    }

    /** Called first when the dialog is created. */
    protected void onInitialize() {
    }

    /** Places the dialog at the bottom, full width, over a transparent window background. */
    protected void setupLayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Replaces the default framed background, so only the content's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /** Sets up the dialog's content. */
    protected void initView() {
    }

    /** Called each time the dialog is shown. */
    protected void onShow() {
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), once the window is showing, and on every show, not only the
        // first.
        onShow();
    }
}
