/*
 * Opens in-app pages through an intent with a fixed navigation action and category. Callers fill a
 * Builder with a context, a source URL and optional query parameters, call build to get a
 * navigator holding the finished intent, then call navigate. The intent carries the parsed URL,
 * with the parameters appended, as its data, and is pinned to the calling app's package.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public final class InternalNavigator {
    private Context context;
    private Intent intent;

    /**
     * A requestCode of -1 starts the activity without expecting a result; any other code needs an
     * Activity context for startActivityForResult, and with a plain Context nothing is started. A
     * null context or intent also makes this a no-op.
     */
    public final void navigate(int requestCode) {
        if (this.context != null) {
            if (this.intent != null) {
                if (requestCode == -1) {
                    this.context.startActivity(this.intent);
                } else if (this.context instanceof Activity) {
                    ((Activity)this.context).startActivityForResult(this.intent, requestCode);
                }
            }
        }

    }

    public static final class Builder {
        private Context context;
        private String sourceUrl;
        /**
         * Created on the first addQueryParam call and stays null when none are added; adding a key
         * twice keeps only the last value.
         */
        private HashMap<String, String> queryParams;

        public Builder(Context context) {
            this.context = context;
        }

        public final void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public final void addQueryParam(String key, String value) {
            if (this.queryParams == null) {
                this.queryParams = new HashMap<>();
            }

            this.queryParams.put(key, value);
        }

        public final InternalNavigator build() {
            if (TextUtils.isEmpty(this.sourceUrl)) {
                try {
                    throw new Exception("sourceUrl must not null");
                } catch (Exception e) {
                }
            }

            InternalNavigator navigator = new InternalNavigator();
            navigator.context = this.context;
            navigator.intent = new Intent();
            // The intent matches only components that declare both this action and this category.
            navigator.intent.setAction("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
            navigator.intent.addCategory("com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION");
            Uri uri = Uri.parse(this.sourceUrl);
            // Parameters are appended as encoded query pairs in HashMap order, so their order in
            // the URL is not fixed. Example: a source URL with no query plus ("from", "home") ends
            // with "?from=home".
            if (this.queryParams != null && !this.queryParams.isEmpty()) {
                Uri.Builder uriBuilder = uri.buildUpon();
                for (String key : this.queryParams.keySet()) {
                    uriBuilder.appendQueryParameter(key, this.queryParams.get(key));
                }
                uri = uriBuilder.build();
            }

            navigator.intent.setData(uri);
            if (TextUtils.equals("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION", navigator.intent.getAction())) {
                // Setting the package limits intent resolution to components of the app that owns
                // the builder's context.
                navigator.intent.setPackage(this.context.getPackageName());
            }

            return navigator;
        }
    }
}
