// Stand-in for Google's sign-in screen (com.google.android.gms.auth.api.signin.internal.SignInHubActivity): no
// Google account service here, so it answers cancelled (RESULT_CANCELED) and closes at once.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
