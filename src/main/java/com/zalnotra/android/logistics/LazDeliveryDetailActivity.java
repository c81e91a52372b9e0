package com.zalnotra.android.logistics;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ut.mini.UTAnalytics;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.logistics.delivery.LazDeliveryStatusFragment;

import java.util.Map;

/**
 * The delivery detail page: hosts the delivery status fragment, with the extras and link parameters it was opened with
 * (those of the web link it wraps too) as the fragment's arguments; the fragment's track values become the page's UT properties.
 */
public class LazDeliveryDetailActivity extends LazActivity {

    @Override
    public String getPageName() {
        return "logistic_detail";
    }

    @Override
    public String getPageSpmB() {
        return "logistic_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // On restore the fragment manager re-adds the fragment itself; adding it here again would
        // stack a second one.
        if (savedInstanceState == null) {
            // Copied, so the keys put below do not write into the intent's own extras.
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            Uri data = getIntent().getData();
            // Opaque URIs such as mailto: have no query, and getQueryParameterNames throws on
            // them.
            if (data != null && data.isHierarchical()) {
                // Link parameters replace extras with the same key, and the inner URL's parameters
                // then replace both.
                for (String key : data.getQueryParameterNames()) {
                    args.putString(key, data.getQueryParameter(key));
                }
                // a web link that the router rewrote (progress tracking) carries its own query inside __original_url__
                String original = data.getQueryParameter("__original_url__");
                Uri originalUri = original == null ? null : Uri.parse(Uri.decode(original));
                if (originalUri != null && originalUri.isHierarchical()) {
                    for (String key : originalUri.getQueryParameterNames()) {
                        args.putString(key, originalUri.getQueryParameter(key));
                    }
                }
            }
            Fragment fragment = newPageFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }

    /** The fragment this page hosts. */
    protected Fragment newPageFragment() {
        return new LazDeliveryStatusFragment();
    }

    /** Puts the page's track values on the UT page. */
    public void updatePageArgs(Map<String, String> trackInfo) {
        if (trackInfo != null) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, trackInfo);
        }
    }
}
