/*
 * Builds and fires an in-app navigation intent. NavigatorBuilder collects a source URL, optional
 * query parameters and optional extras. build() turns them into an Intent with a fixed custom
 * action and category, the URL plus any appended parameters as its data, and the package set to
 * the builder context's own app. launch() then starts that intent from the same context, either
 * plainly or for a result.
 */
package com.zalnotra.android.base.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Set;

public final class InternalNavigator {
    public static final String ACTION_INTERNAL_NAVIGATION = "com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION";
    public static final String CATEGORY_INTERNAL_NAVIGATION = "com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION";

    private Context context;
    private Intent intent;

    /**
     * A requestCode of -1 means a plain start. Any other code needs the context to be an Activity,
     * because only an Activity can receive a result; otherwise nothing is launched. Nothing
     * happens either when context or intent is null, as on an instance not made by build().
     */
    public final void launch(int requestCode) {
        if (context != null && intent != null) {
            if (requestCode == -1) {
                context.startActivity(intent);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    public static final class NavigatorBuilder {
        private HashMap<String, String> queryParams;
        private Context context;
        private Bundle extras;
        private String sourceUrl;

        public NavigatorBuilder(Context context) {
            this.context = context;
        }

        /**
         * Keys go into a HashMap, so adding the same key again replaces its earlier value. The
         * order in which parameters are appended to the URL is not fixed.
         */
        public final void addQueryParameter(String key, String value) {
            if (queryParams == null) {
                queryParams = new HashMap<>();
            }
            queryParams.put(key, value);
        }

        public final InternalNavigator build() {
            if (TextUtils.isEmpty(sourceUrl)) {
                try {
                    throw new Exception("sourceUrl must not null");
                } catch (Exception e) {
                }
            }

            InternalNavigator internalNavigator = new InternalNavigator();

            internalNavigator.context = context;
            internalNavigator.intent = new Intent();
            internalNavigator.intent.setAction(ACTION_INTERNAL_NAVIGATION);
            internalNavigator.intent.addCategory(CATEGORY_INTERNAL_NAVIGATION);

            Uri uri = Uri.parse(sourceUrl);

            if (queryParams != null && !queryParams.isEmpty()) {
                Uri.Builder builder = uri.buildUpon();
                Set<String> keys = queryParams.keySet();

                for (String key : keys) {
                    builder.appendQueryParameter(key, queryParams.get(key));
                }
                uri = builder.build();
            }

            internalNavigator.intent.setData(uri);
            if (extras != null) {
                internalNavigator.intent.putExtras(extras);
            }

            if (TextUtils.equals(InternalNavigator.ACTION_INTERNAL_NAVIGATION, internalNavigator.intent.getAction())) {
                // Setting the package makes the intent resolve only to activities inside the
                // calling app.
                internalNavigator.intent.setPackage(context.getPackageName());
            }
            return internalNavigator;
        }

        /**
         * Call initExtras() before this or putExtras, because extras starts out null and only
         * initExtras() creates the Bundle.
         */
        public final void putExtraBoolean(String key, boolean value) {
            extras.putBoolean(key, value);
        }

        public final void putExtras(Bundle bundle) {
            extras.putAll(bundle);
        }

        public final void initExtras() {
            extras = new Bundle();
        }

        public final void setSourceUrl(String url) {
            this.sourceUrl = url;
        }
    }
}
