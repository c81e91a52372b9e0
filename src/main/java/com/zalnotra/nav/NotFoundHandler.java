/*
 * Builds the fallback intent for a URI no activity handles; returning null makes getIntent return
 * null.
 */
package com.zalnotra.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public interface NotFoundHandler {
   Intent createNotFoundIntent(Context context, Uri uri);
}
