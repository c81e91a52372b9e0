/*
 * Message center screen that picks which message list to show from the path of its launch URI and
 * places it as a fragment in one container. launchActivity builds the /msg URI for one session and
 * passes its title and empty tip as extras. parseIntent reads these back, or falls back to the
 * session cache. Every activity result is forwarded to the hosted fragments.
 */
package com.zalnotra.android.fastinbox.msg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.fastinbox.tree.cache.MessageCacheManager;
import com.zalnotra.android.fastinbox.tree.node.SessionVO;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.util.List;

public class LazMsgCenterActivity extends LazActivity {

    /**
     * A null session opens nothing. The from_tab flag tells parseIntent to read the title and
     * empty tip from the intent extras instead of the session cache.
     */
    public static void launchActivity(Context context, SessionVO session) {
        if (session == null) {
            return;
        }
        String spmUrl = com.ali.ha.fulltrace.a_2.a("a2a4p.msgtabs_1.entries.msgtabs_")
                .append(session.getNodeId())
                .toString();
        Dragon dragon = Dragon.fromUrl(context, "zaldelio://native.m.zaldelio.com/msg");
        dragon.appendQueryParameter("spm-url", spmUrl);
        dragon.appendQueryParameter("sessionId", session.getNodeId());
        dragon.appendQueryParameter("from_tab", "true");

        // The query parameters go on the URI, while these string values travel as extras, set on
        // the object thenExtra returns before start.
        Dragon extraDragon = (Dragon) dragon.thenExtra();
        String title = session.getTitle();
        extraDragon.putString("page_title", title);
        extraDragon.putString("empty_tip", session.getEmptyTip());
        extraDragon.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every release except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StatusBarHelper.setTransparentWindow(getWindow());
        getWindow().setBackgroundDrawable(null);

        setContentView(R.layout.laz_msg_activity_msg_center);
        setSkipActivity(true);

        parseIntent();
    }

    private void showMessageCenter(boolean fromLocal) {
        // fromLocal is true for /msg_category and false for /msgContainer and for the fallback.
        // The list always uses node "1", with the title and empty tip from string resources.
        LazMsgCenterFragment fragment = LazMsgCenterFragment.newFragment(fromLocal, "1",
                getResources().getString(R.string.push_all_title),
                getResources().getString(R.string.lam_message_empty_tip));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment, null);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of the change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void showSingleList(String node, String title, String emptyContent) {
        LazMsgCenterFragment fragment = LazMsgCenterFragment.newFragment(true, node, title, emptyContent);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment, null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Any other path shows nothing. Any Throwable, such as from a launch intent without a data
     * URI, falls back to the full message center.
     */
    private void parseIntent() {
        try {
            Uri data = getIntent().getData();
            String path = data.getPath();
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("LazMsgCenterActivity", "parseIntent path=" + path);
            if ("/msgContainer".equals(path)) {
                showMessageCenter(false);
            } else if ("/msg_category".equals(path)) {
                showMessageCenter(true);
            } else if ("/msg".equals(path)) {
                String node = data.getQueryParameter("sessionId");
                // A missing from_tab parameter parses as false, so URIs not built by
                // launchActivity take the cache lookup below.
                boolean fromTab = Boolean.parseBoolean(data.getQueryParameter("from_tab"));
                String title = "";
                String emptyContent = "";
                if (fromTab) {
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                         title = extras.getString("page_title");
                         emptyContent = extras.getString("empty_tip");
                    }
                } else {
                    // When the node is not cached, the title and empty tip stay empty strings.
                    SessionVO session = MessageCacheManager.getSessionByNodeId(node);
                    if (session != null) {
                        title = session.getTitle();
                        emptyContent = session.getEmptyTip();
                    }
                }
                showSingleList(node, title, emptyContent);
            }
        } catch (Throwable e) {
            showMessageCenter(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to every fragment the manager holds, not only the visible list.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragmentList.size(); ++i) {
            Fragment fragment = fragmentList.get(i);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public String getPageSpmB() {
        return "";
    }

}
