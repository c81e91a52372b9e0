package com.zalnotra.msg.ui.bases;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the message module's own pages (quick replies, translation settings).
 */
public abstract class AbsBaseActivity extends AppCompatActivity {

    /** Lets the page draw under a transparent status bar (its title bar pads itself). */
    protected void setTranslucentStatusFlag() {
        Window window = getWindow();
        // The translucent flag is cleared and system bar drawing enabled, otherwise
        // setStatusBarColor below has no effect on the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
