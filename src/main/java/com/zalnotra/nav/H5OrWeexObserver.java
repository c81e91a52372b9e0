/*
 * Supplies an intent for web or Weex content; getIntent ends with it when an activity resolves it.
 */
package com.zalnotra.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public interface H5OrWeexObserver {
    public Intent createH5OrWeexIntent(Context context, Uri uri, boolean limitH5, Bundle bundle);
}
