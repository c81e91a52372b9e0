package com.zaldelio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalnotra.activities.EnterActivity;

/**
 * Entry for links (deep links, app links): hands the link, with its action, data and extras, to
 * EnterActivity, which opens the landing page or home, and closes itself.
 */
public class NewForwardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        Intent forward = new Intent(this, EnterActivity.class);
        // Without an incoming intent, EnterActivity still opens, but with no action, data or
        // extras. Flags of the incoming intent are never copied.
        if (source != null) {
            forward.setAction(source.getAction());
            forward.setData(source.getData());
            if (source.getExtras() != null) {
                forward.putExtras(source.getExtras());
            }
        }
        startActivity(forward);
        // Finishing right after the start keeps this empty screen off the back stack, so Back does
        // not return to it.
        finish();
    }
}
