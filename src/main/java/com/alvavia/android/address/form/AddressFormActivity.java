/*
 * Hosts the single-address add or edit form. extractData reads the address id, scene and source
 * values from the intent extras or its URI and builds the page tracking properties, and
 * startProcess passes those values to an AddressFormFragment in the container. In mini-checkout
 * mode a custom header replaces the toolbar, and its pickup button returns the stored URL to the
 * caller through the result intent. Once the fragment exists, back and close both go to its
 * retention dialog, and leaving without the pickup click calls TradeLocationManager.reset.
 */
package com.alvavia.android.address.form;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.core.basic.AbsActivity;
import com.alvavia.android.address.core.basic.AbsPresenter;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.alvavia.android.address.tracker.AddressTrackInfo;
import com.alvavia.android.address.tracker.AddressTracker2;
import com.alvavia.android.address.utils.RecommendAddressExtras;
import com.alvavia.android.address.widget.AddressHeaderView;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.trade.kit.core.location.TradeLocationManager;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.Objects;

public class AddressFormActivity extends AbsActivity implements AddressTrackInfo {

    private static final String TAG = "AddressFormActivity";
    private UserAddress recommendAddress;
    private String addressId;
    private String scene;
    private String from;
    private String subFrom;
    private String eventName;
    private String highlightComponentInfo;
    private String url;
    private AddressFormFragment mAddressFormFragment;
    /**
     * add=新建地址，edit=编辑地址
     */
    private String createType;
    private AddressHeaderView addAddressToolbar;
    private static final String KEY_SUBFROM = "subFrom";
    private static final String KEY_CALLBACK_EVENTNAME = "callBackEventName";
    /**
     * Only the pickup click sets this flag, and it keeps onDestroy from resetting
     * TradeLocationManager when the activity closes to hand the pickup URL back.
     */
    private boolean isClickPudo = false;

    private static final String FROM_PDP = "pdp";
    private static final String FROM_CHECKOUT = "checkout";

    /**
     * These header callbacks are attached only when initViews builds the mini-checkout header.
     */
    private AddressHeaderView.HeaderCallback click = new AddressHeaderView.HeaderCallback() {
        @Override
        public void onPudoClick() {
            AddressTracker2.trackClick(getPageName(), "/arise_address.PUDO_CLK",
                    AddressTracker2.buildSpm(getPageName(), "PUDO"), AddressTracker2.buildCommonParams());
            // The pickup click is always tracked, but it returns a result only when both the
            // callback event name and the target URL came with the intent. The result intent's
            // action is the event name, and it carries the URL as to_url.
            if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(url)) {
                isClickPudo = true;
                Intent intent = new Intent(eventName);
                intent.putExtra("to_url", url);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public void onCloseClick() {
            // Closing defers to the fragment's retention dialog, and close() is the fallback
            // before startProcess has created the fragment.
            if (mAddressFormFragment != null) {
                mAddressFormFragment.showRetentionDialog();
            } else {
                close();
            }
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutResId() {
        return R.layout.arise_address_activity_container;
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public AbsPresenter buildPresenter(Bundle savedInstanceState) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean useDefaultToolBar() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void extractData() {
        Intent intent = getIntent();

        if (intent != null) {
            addressId = intent.getStringExtra("addressId");
            recommendAddress = (UserAddress) RecommendAddressExtras.getRecommendAddressFromIntent(intent, UserAddress.class);
            scene = intent.getStringExtra("scene");
            from = intent.getStringExtra("from");
            subFrom = intent.getStringExtra(KEY_SUBFROM);
            eventName = intent.getStringExtra(KEY_CALLBACK_EVENTNAME);
            highlightComponentInfo = intent.getStringExtra("highlightComponentInfo");
            url = intent.getStringExtra("to_url");
            // The scene and address id are read from the URI query only when no scene extra was
            // given, and then both overwrite the extras. So a deep link with a scene but no
            // addressId clears any addressId extra.
            if (scene == null || scene.length() == 0) {
                Uri data = intent.getData();
                if (data != null) {
                    addressId = data.getQueryParameter("addressId");
                    scene = data.getQueryParameter("scene");
                }
            }
            // from falls back to the URI on its own, whatever happened with scene.
            if (from == null || from.length() == 0) {
                Uri data = intent.getData();
                if (data != null) {
                    from = data.getQueryParameter("from");
                }
            }
        }
        // For example, with no scene anywhere the page reports "other". An empty addressId makes
        // createType "add", and any other value makes it "edit".
        scene = TextUtils.isEmpty(scene) ? "other" : scene;
        createType = (TextUtils.isEmpty(addressId) ? "add" : "edit");
        HashMap<String, String> pageProperties = AddressTracker2.buildPageProperties(scene, createType);
        // from and subFrom are added to the page properties only as a pair.
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(subFrom)) {
            pageProperties.put("from", from);
            pageProperties.put(KEY_SUBFROM, subFrom);
        }
        updatePageProperties(pageProperties);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initViews() {
        if (toolbar == null) {
            return;
        }
        if (!isMiniCheckout) {
            toolbar.setTitle(R.string.arise_address_delivery_address);
        } else {
            // Mini-checkout hides the standard toolbar and inserts an AddressHeaderView at index 0
            // of its LinearLayout parent. With any other parent, no header is created and the
            // click callback is never attached.
            toolbar.setVisibility(View.GONE);
            View parent = (View) toolbar.getParent();
            if (parent instanceof LinearLayout) {
                LinearLayout containerLayout = (LinearLayout) parent;

                addAddressToolbar = new AddressHeaderView(getViewContext());
                addAddressToolbar.setBackgroundColor(ContextCompat.getColor(getViewContext(), R.color.arise_address_color_white));
                LinearLayout.LayoutParams addressToolbarLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addAddressToolbar.setLayoutParams(addressToolbarLayoutParams);
                containerLayout.addView(addAddressToolbar, 0);
                addAddressToolbar.setButtonClick(click);
            }
            // The header text comes from the highlightComponentInfo JSON only for the
            // checkout_empty_address source. pudoMessage is shown only when a pickup URL exists,
            // the same URL the pickup click returns, and message replaces the title.
            if (TextUtils.equals("checkout_empty_address", subFrom) && addAddressToolbar != null) {
                JSONObject jsonObject = JSON.parseObject(highlightComponentInfo);
                if (jsonObject != null) {
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(jsonObject.getString("pudoMessage"))) {
                        addAddressToolbar.setPudoText(jsonObject.getString("pudoMessage"));
                    }
                    if (!TextUtils.isEmpty(jsonObject.getString("message"))) {
                        addAddressToolbar.setmNavTitle(jsonObject.getString("message"));
                    }
                }

            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startProcess() {
        // Arrivals from pdp or checkout slide up from the bottom in place of the default
        // transition, and finish plays the matching slide-down.
        if (Objects.equals(from, FROM_PDP) || Objects.equals(from, FROM_CHECKOUT)) {
            enableDefaultTransAnim(false);
            overridePendingTransition(R.anim.arise_address_anim_slide_in_bottom,
                    R.anim.arise_address_anim_hold);
        }

        AddressFormFragment addressFormFragment = new AddressFormFragment();

        Bundle bundle = new Bundle();
        // The fragment gets empty strings rather than nulls for id, scene and from, and
        // recommendAddress is included only when present.
        bundle.putString("addressId", TextUtils.isEmpty(addressId) ? "" : addressId);
        if(recommendAddress != null) {
            bundle.putParcelable("recommendAddress", recommendAddress);
        }
        bundle.putString("scene", TextUtils.isEmpty(scene) ? "" : scene);
        bundle.putString("from", TextUtils.isEmpty(from) ? "" : from);
        addressFormFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, addressFormFragment, null);
        // commitAllowingStateLoss lets the fragment be attached even after state has been saved,
        // at the cost of that change not being restored.
        transaction.commitAllowingStateLoss();

        mAddressFormFragment = addressFormFragment;
    }

    @Override
    protected void onDestroy() {
        if (!isClickPudo) {
            TradeLocationManager.reset();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 is forwarded to TradeLocationManager, and other codes stop at the
        // base class.
        if (requestCode == 1000) {
            TradeLocationManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Once the fragment exists, back opens the retention dialog instead of finishing.
        if (mAddressFormFragment != null) {
            mAddressFormFragment.showRetentionDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish() and pairs with the slide-in set in
        // startProcess for the same two sources.
        if (Objects.equals(from, FROM_PDP) || Objects.equals(from, FROM_CHECKOUT)) {
            overridePendingTransition(R.anim.arise_address_anim_hold,
                    R.anim.arise_address_anmin_slide_out_bottom);
        }
    }

    @Override
    public String getPageName() {
        return "address_single";
    }

    /**
     * These getters feed AddressTrackInfo, and after extractData the scene is already defaulted to
     * "other".
     */
    @Override
    public String getFromScene() {
        return scene;
    }

    @Override
    public String getPageSpmB() {
        return "address_single";
    }

    @Override
    public String getCreateType() {
        return createType;
    }
}
