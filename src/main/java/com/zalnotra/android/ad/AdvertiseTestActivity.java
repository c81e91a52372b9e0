/*
 * Test screen that reads a tracking URL and an extends string from two text fields and sends them
 * as one exposure report through the shared tracker when the button is tapped.
 */
package com.zalnotra.android.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalnotra.android.ad.core.AdTrackingImpl;
import com.zaldelio.android.R;

public class AdvertiseTestActivity extends Activity {
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_advertise_activity);
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read when the button is tapped, so edits made after the screen
                // opens are used, and empty fields go out as empty strings.
                String trackingUrl = ((EditText)(findViewById(R.id.textView_trackingUrl))).getText().toString();
                String adExtends = ((EditText)(findViewById(R.id.textView_extends))).getText().toString();

                AdTrackingImpl tracker = (AdTrackingImpl)AdTrackingManager.getInstance().getTracking();
                tracker.reportExposure(trackingUrl, adExtends);
            }
        });
    }
}
