package com.zalnotra.android.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Builds the intent of an in-app navigation: the target URI and the extras. */
public class NavIntentBuilder {
    private Uri uri;
    /**
     * getExtras hands out this same bundle, so changes made through it reach build.
     */
    private final Bundle extras = new Bundle();

    public static NavIntentBuilder create() {
        return new NavIntentBuilder();
    }

    public NavIntentBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public NavIntentBuilder putBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public NavIntentBuilder putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** The VIEW intent of the URI with the extras. */
    public Intent build() {
        // With no URI set the intent is still built, with no data URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtras(extras);
        return intent;
    }
}
