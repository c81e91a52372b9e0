/*
 * Hosts CameraHomeFragment full-screen in a FrameLayout built in code, with no layout resource.
 */
package com.zalnotra.android.videoproduction;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zalnotra.android.videoproduction.features.home.CameraHomeFragment;

/** The plain camera screen (recording without the home tabs), opened from the test list. */
public class CameraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a container id, and a generated one cannot clash with
        // other ids in the hierarchy.
        container.setId(View.generateViewId());
        setContentView(container);
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, and adding another would stack a second camera fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), CameraHomeFragment.newInstance())
                    .commit();
        }
    }
}
