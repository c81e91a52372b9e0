/*
 * Hosts the address list screen. It reads its options from intent extras, or falls back to the
 * intent's URI query, and then places an AddressListFragment carrying those options into the
 * container. When opened from a product page or from checkout, the screen slides in from the
 * bottom and slides back out when it finishes. It builds no presenter of its own.
 */
package com.alvavia.android.address.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.alvavia.android.address.core.basic.AbsActivity;
import com.alvavia.android.address.core.basic.AbsPresenter;
import com.alvavia.android.address.tracker.AddressTracker2;
import com.alvavia.android.address.utils.DebugFlags;
import com.zaldelio.android.R;

import java.util.Objects;

public class AddressListActivity extends AbsActivity {
    private static final String FROM_PDP = "pdp";
    private static final String FROM_CHECKOUT = "checkout";

    private static final String TAG = "AddressListActivity";

    private boolean selectAddress;
    private String scene;
    private String from;

    @Override
    public boolean useDefaultToolBar() {
        return true;
    }

    @Override
    public void startProcess() {
        // For these two sources the default enter transition is replaced by a bottom slide; finish
        // applies the matching exit.
        if (Objects.equals(from, FROM_PDP) || Objects.equals(from,FROM_CHECKOUT)) {
            enableDefaultTransAnim(false);
            overridePendingTransition(R.anim.arise_address_anim_slide_in_bottom, R.anim.arise_address_anim_hold);
        }
        Bundle bundle = new Bundle();
        AddressListFragment fragment = new AddressListFragment();
        bundle.putBoolean("selectAddress", selectAddress);
        bundle.putString("scene", scene);
        bundle.putString("from", from);
        // isMiniCheckout is inherited; the fragment reads it back as mini_checkout_tag when it
        // opens the create or edit screens.
        bundle.putBoolean("mini_checkout_tag", isMiniCheckout);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, fragment, null);
        // This commit is allowed after the state is saved instead of throwing, at the cost that
        // the fragment may be missing after a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public AbsPresenter buildPresenter(Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void extractData() {
        Intent intent = getIntent();
        if (intent != null) {
            selectAddress = intent.getBooleanExtra("selectAddress", false);
            scene = intent.getStringExtra("scene");
            from = intent.getStringExtra("from");

            // Only when the scene extra is empty are selectAddress and scene both taken from the
            // URI, and this overwrites the selectAddress extra.
            if (TextUtils.isEmpty(scene)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    selectAddress = uri.getBooleanQueryParameter("selectAddress", false);
                    scene = uri.getQueryParameter("scene");
                }
            }

            // from falls back to the URI independently of scene.
            if (TextUtils.isEmpty(from)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    from = uri.getQueryParameter("from");
                }
            }
        }
        // Defaults to "other" so that tracking and the fragment always receive a non-empty scene.
        if (TextUtils.isEmpty(scene)) {
            scene = "other";
        }
        int flag = DebugFlags.ZERO;
        updatePageProperties(AddressTracker2.buildParams(scene, ""));

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the exit animation replaces the default one for this
        // finish.
        if (Objects.equals(from, FROM_PDP) || Objects.equals(from,FROM_CHECKOUT)) {
            overridePendingTransition(R.anim.arise_address_anim_hold, R.anim.arise_address_anmin_slide_out_bottom);
        }
    }



    @Override
    public String getPageName() {
        return "address_list";
    }

    @Override
    public String getPageSpmB() {
        return "address_list";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.arise_address_activity_container;
    }

    @Override
    public void initViews() {
        toolbar.setTitle(R.string.arise_address_my_address);
    }

}
