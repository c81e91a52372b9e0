/*
 * Hosts MsgSelectOrdersFragment for one conversation, identified by the target_id extra.
 * startWithResult opens it through a Dragon URL route carrying that extra and a request code.
 * onCreate reads the extra in initData, then either adds the fragment to the container or finishes
 * when the id is empty.
 */
package com.zalnotra.msg.module.selectorders;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.msg.module.selectorders.view.MsgSelectOrdersFragment;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

public class MsgSelectOrdersActivity extends LazActivity {
    private String targetId;

    private static final String KEY_TARGET_ID = "target_id";

    /**
     * Returns false for a missing intent or an empty target_id, which makes onCreate finish the
     * activity.
     */
    private boolean initData() {
        Intent intent = getIntent();
        targetId = intent == null ? null : intent.getStringExtra(KEY_TARGET_ID);
        return !TextUtils.isEmpty(targetId);
    }

    private void initFragment() {
       FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
       MsgSelectOrdersFragment orderFragment = MsgSelectOrdersFragment.newInstance(targetId);
       transaction.add(R.id.msg_orders_main_container, orderFragment);
       transaction.commit();
    }

    public static void startWithResult(Context context, String conversationCode, int requestCode) {
        // conversationCode travels as the target_id extra that initData reads back.
        Dragon dragon = Dragon.fromUrl(context, "zaldelio://native.m.zaldelio.com/msgSelectOrders");
        dragon.putString(KEY_TARGET_ID, conversationCode);
        dragon.startForResult(requestCode);
    }

    @Override
    public String getPageName() {
        return "select_orders";
    }

    @Override
    public String getPageSpmB() {
        return "select_orders";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is not locked on API 26
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The orientation request is made before super.onCreate, and the layout must be set before
        // initFragment adds into msg_orders_main_container.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_activity_select_orders);
        if (initData()) {
            initFragment();
        } else {
            finish();
        }
        // Runs even when the activity is finishing for lack of a target id.
        StatusBarHelper.setStatusBarDefault(this);
    }
}
