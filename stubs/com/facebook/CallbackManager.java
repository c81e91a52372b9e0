// Stand-in for the Facebook SDK's activity-result router (com.facebook.CallbackManager): no Facebook screen is
// ever opened here, so no result is ever its own.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }

        private Factory() {
        }
    }
}
