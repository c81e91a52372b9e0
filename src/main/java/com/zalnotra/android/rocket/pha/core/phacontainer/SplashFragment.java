package com.zalnotra.android.rocket.pha.core.phacontainer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The splash a PHA container shows over its content while the page loads: the page name
 * (argument "pha_container_splash_view_name") centred on a white screen that takes all touches.
 */
public class SplashFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.WHITE);
        // Clickable, so touches stop at the splash and never reach the loading content underneath.
        root.setClickable(true);
        TextView title = new TextView(inflater.getContext());
        title.setTextColor(Color.BLACK);
        // setTextSize without a unit uses scaled pixels, so 18 follows the user's font size
        // setting.
        title.setTextSize(18);
        // With no arguments, or no name under the key, the title stays empty.
        Bundle args = getArguments();
        if (args != null) {
            title.setText(args.getString("pha_container_splash_view_name", ""));
        }
        // Wrap-content size with CENTER gravity keeps the title centred in the full-screen splash.
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
