/*
 * Builder parses a URL string into a Uri builder, appends query parameters in call order and
 * builds the final string. Navigator then passes that string and the context to Dragon, either for
 * a plain start or for a start that returns a result under the given request code.
 */
package com.zalnotra.android.base.navigator;

import android.content.Context;
import android.net.Uri;

import com.zalnotra.nav.Dragon;

/**
 * Opens an app URL with query parameters through the app's router ({@link Dragon}).
 */
public final class Navigator {

    private final Context context;
    private final String url;

    private Navigator(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void start() {
        Dragon.navigation(context, url).start();
    }

    /** Starts the target for a result; needs an Activity context. */
    public void startForResult(int requestCode) {
        Dragon.navigation(context, url).startForResult(requestCode);
    }

    public static final class Builder {
        private final Context context;
        private Uri.Builder uri;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            // Each call replaces the whole builder, so queries added before a later setUrl are
            // dropped.
            this.uri = Uri.parse(url).buildUpon();
            return this;
        }

        public Builder addQuery(String key, String value) {
            // Needs setUrl to have run first, since uri stays null until then.
            uri.appendQueryParameter(key, value);
            return this;
        }

        public Navigator build() {
            // Without setUrl the Navigator is built with a null url.
            return new Navigator(context, uri == null ? null : uri.build().toString());
        }
    }
}
