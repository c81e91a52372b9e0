/*
 * Builds the dialog's layout in code: a padded vertical column with a title, a content line and,
 * only when button text is present, an action button. Colors arrive as strings from the mission
 * and go through setTextColor, which keeps the default color on empty or unparseable input. The
 * button's listener reads the mission at click time, navigates only when an action URL is set, and
 * dismisses in either case.
 */
package com.zalnotra.android.interaction.shake.ui.mission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.android.interaction.missions.service.bean.MissionAccBean;
import com.zalnotra.nav.Dragon;

/**
 * The "mission completed" dialog: the mission's title and content, and its action button, which
 * opens the mission's action URL and closes the dialog. A null mission shows an empty dialog.
 */
public class MissionDialog extends Dialog {

    public MissionDialog(Context context, @Nullable final MissionAccBean mission) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16 dp to pixels using the screen density, so a density-2 screen gives 32 px;
        // the cast truncates any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        if (mission != null) {
            TextView title = new TextView(context);
            title.setText(mission.getTitle());
            title.setTextSize(18);
            root.addView(title);
            TextView content = new TextView(context);
            content.setText(mission.getContent());
            setTextColor(content, mission.getTextColor());
            root.addView(content);
            if (!TextUtils.isEmpty(mission.getActionButtonText())) {
                Button action = new Button(context);
                action.setText(mission.getActionButtonText());
                setTextColor(action, mission.getActionButtonTextColor());
                // The lambda holds the final mission reference, so it sees the bean's action URL
                // as it is at click time, not as it was at build time.
                action.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(mission.getActionUrl())) {
                        Dragon.navigation(getContext(), mission.getActionUrl()).start();
                    }
                    dismiss();
                });
                root.addView(action);
            }
        }
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    private static void setTextColor(TextView view, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            view.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException ignored) {
            // a malformed colour keeps the default
        }
    }
}
