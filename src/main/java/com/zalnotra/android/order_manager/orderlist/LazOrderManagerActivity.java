package com.zalnotra.android.order_manager.orderlist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.zalnotra.android.base.LazActivity;
import com.zaldelio.android.R;

/**
 * The order list screen ("order_manage" links, and the web order-management links the router
 * rewrites to them): hosts the tabs container, which takes the link's query parameters ("tab" to
 * preselect, "keyword" of a search) as its arguments.
 */
public class LazOrderManagerActivity extends LazActivity {

    private LazOMTabsContainerFragment tabsFragment;
    private Bundle arguments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laz_om_activity_order_manager);
        // The arguments are kept so that getPageName can read "tab" after creation.
        arguments = parseIntent(getIntent());
        tabsFragment = LazOMTabsContainerFragment.newInstance();
        tabsFragment.setArguments(arguments);
        // replace puts a new tabs fragment in the container each time onCreate runs. The commit
        // goes through even after state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.laz_om_list_container, tabsFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The link's query parameters (and those of the web link it wraps), then the intent's string
     * extras, as fragment arguments.
     */
    private static Bundle parseIntent(Intent intent) {
        Bundle args = new Bundle();
        if (intent == null) {
            return args;
        }
        Uri uri = intent.getData();
        if (uri != null && uri.isHierarchical()) {
            // The link's own parameters go in first. A key repeated in the wrapped link overwrites
            // them.
            for (String key : uri.getQueryParameterNames()) {
                args.putString(key, uri.getQueryParameter(key));
            }
            // a web link that the router rewrote carries its own query inside __original_url__
            String original = uri.getQueryParameter("__original_url__");
            // The wrapped link is decoded once and then parsed. A link that is not hierarchical
            // adds nothing.
            Uri originalUri = original == null ? null : Uri.parse(Uri.decode(original));
            if (originalUri != null && originalUri.isHierarchical()) {
                for (String key : originalUri.getQueryParameterNames()) {
                    args.putString(key, originalUri.getQueryParameter(key));
                }
            }
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Extras only fill keys that neither link set, so query parameters win over
                // extras. Extras that are not strings are skipped.
                if (value instanceof String && !args.containsKey(key)) {
                    args.putString(key, (String) value);
                }
            }
        }
        return args;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The tabs fragment sees the key first. The activity handles the key only when the
        // fragment does not consume it.
        if (tabsFragment != null && tabsFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the list's routes (login 1010, order edits 1011) are started from this activity
        if (tabsFragment != null && tabsFragment.isAdded()) {
            tabsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean useDefaultToolBar() {
        return false;
    }

    @Override
    public String getPageName() {
        // "tab" is matched ignoring case. With no arguments, or with any other tab, the page is
        // "order_list".
        return arguments != null && "ORDER_SEARCH".equalsIgnoreCase(arguments.getString("tab"))
                ? "order_search_result" : "order_list";
    }

    @Override
    public String getPageSpmB() {
        // spm-b is always the page name, so it follows the "tab" argument too.
        return getPageName();
    }
}
