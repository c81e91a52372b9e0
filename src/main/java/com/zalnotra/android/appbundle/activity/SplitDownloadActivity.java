/*
 * Hosts a BundleDownloadFragment in a container built in code and passes it the feature name. When
 * the fragment reports success, the activity starts the wrapped intent and then finishes.
 */
package com.zalnotra.android.appbundle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Downloads the dynamic feature named by the "feature_name" extra, then opens the intent given in
 * "orignal_intent" and closes itself.
 */
public class SplitDownloadActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The generated id lets the fragment transaction below target this container.
        container.setId(View.generateViewId());
        setContentView(container);

        BundleDownloadFragment fragment = new BundleDownloadFragment();
        Bundle args = new Bundle();
        args.putString("feature_name", getIntent().getStringExtra("feature_name"));
        fragment.setArguments(args);
        fragment.setBundleDownloadCallback(new BundleDownloadCallback() {
            @Override
            public void onSuccess() {
                // If the extra is missing, nothing is started, but the activity still finishes.
                Intent original = getIntent().getParcelableExtra("orignal_intent");
                if (original != null) {
                    startActivity(original);
                }
                finish();
            }
        });
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // but that state can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment, null).commitAllowingStateLoss();
    }
}
