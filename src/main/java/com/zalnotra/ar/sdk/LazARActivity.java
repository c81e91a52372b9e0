/*
 * Activity that shows a web page inside a fragment, taking the page URL from the launching
 * intent's data. onCreate sets the layout, initialises the shared web view handle and calls
 * startPreHot, then init builds the target URL through handleArguments. A usable URL goes to the
 * fragment as its __original_url__ argument and is sent in an exposure analytics hit. Otherwise
 * the activity shows an error toast and finishes.
 */
package com.zalnotra.ar.sdk;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.lazadarocket.fragment.LazadaRocketPreFragment;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.performance.PreHotHelper;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Set;

public class LazARActivity extends AppCompatActivity {

    private Fragment lazARFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, because the fragment transaction replaces the flyt_container view
        // defined by this layout.
        setContentView(R.layout.laz_ar_activity);
        RocketContainer rocketContainer = RocketContainer.getInstance();
        if (c_2.q()) {
            c_2.p("RocketContainer", "initWeb");
        }
        // The handle may be null, and then web view setup is skipped.
        if (rocketContainer.getRocketWebViewHandle() != null) {
            rocketContainer.getRocketWebViewHandle().initWebView();
        }
        PreHotHelper.getInstance().startPreHot();
        init();
    }

    private Bundle handleArguments(Uri data) {
        if (data == null) {
            return null;
        }
        try {
            // The target comes from __original_url__, or from loadUrl only when __original_url__
            // is absent; an empty result gives null.
            String actualRequestUrl = data.getQueryParameter("__original_url__");
            if (actualRequestUrl == null) {
                actualRequestUrl = data.getQueryParameter("loadUrl");
            }
            if (TextUtils.isEmpty(actualRequestUrl)) {
                return null;
            }
            Uri uri = Uri.parse(actualRequestUrl);
            Uri.Builder uriBuilder = uri.buildUpon();
            Set<String> names = data.getQueryParameterNames();
            for (String name : names) {
                if ("loadUrl".equals(name)) {
                    continue;
                }
                if (TextUtils.isEmpty(uri.getQueryParameter(name))) {
                    uriBuilder.appendQueryParameter(name, data.getQueryParameter(name));
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("__original_url__", uriBuilder.toString());
            return bundle;
        } catch (Exception e) {
        }
        // A parse failure is swallowed and treated the same as a missing URL.
        return null;
    }

    private void init() {
        Bundle args = handleArguments(getIntent().getData());
        if (null == args) {
            Toast.makeText(this, "URL ERROR", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        lazARFragment = new LazadaRocketPreFragment();
        lazARFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flyt_container, lazARFragment, "LazARFragment");
        fragmentTransaction.commit();

        HashMap<String, String> tempMap = new HashMap<>();
        // The hit carries the merged URL, not the raw intent data.
        tempMap.put("url", args.getString("__original_url__"));
        UTHitBuilders.UTHitBuilder pvHitBuilder = new UTOriginalCustomHitBuilder("page_ar",
                2201, "/lazar.arcontainer.exposure", null, null, tempMap);
        UTAnalytics.getInstance().getDefaultTracker().send(pvHitBuilder.build());
    }

}
