/*
 * AsyncTask typed to take String arguments, publish Integer progress and return a Boolean result.
 */
package com.zalnotra.android.provider.wallet;

import android.os.AsyncTask;

final class WalletBackgroundTask extends AsyncTask<String, Integer, Boolean> {
    WalletBackgroundTask() {
    }

    protected Boolean doInBackground(String... params) {
        throw new AbstractMethodError();
    }
}
