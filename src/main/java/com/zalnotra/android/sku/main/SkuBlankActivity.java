/*
 * Hosts the SKU panel as a fragment inside an otherwise blank activity. onCreate reads the launch
 * Uri's query parameters into a request map: itemId, skuId, from, a scene derived from from,
 * asyncType and taskId. It also reads optional JSON objects that add request entries and set the
 * tracking entries. Once the window is attached, a SkuFragment tagged "SKU" is built from both
 * maps, unless a visible one already exists. On each resume the request entries are merged into
 * the tracking map and a page hit is sent. On destroy, a local release broadcast keyed by the task
 * id is sent.
 */
package com.zalnotra.android.sku.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.sku.ut.SkuSpmUtils;
import com.zalnotra.android.sku.ut.SkuUtTracker;
import com.zaldelio.android.R;
import com.taobao.highway.HighwayUtils;

import java.util.HashMap;

public class SkuBlankActivity extends AppCompatActivity {

    private static final String TAG = "SkuBlankActivity";
    /**
     * Tracking parameters for the page hit; replaced from the launch Uri, then given every request
     * entry on each resume.
     */
    private HashMap<String, String> utParams;
    /**
     * Request parameters handed to the fragment; stays null when the activity was started without
     * an Intent or without data.
     */
    private HashMap<String, String> params;
    private SkuFragment skuFragment;
    String fromPage;
    private String taskId;

    /**
     * Entries from the JSON object overwrite request keys of the same name, so {"skuId":"2"}
     * replaces the skuId read from the query. On a parse error the failure is logged and the map
     * keeps its earlier entries.
     */
    public void handleTransparentMtopParams(String transparentMtopParam) {
        try {
            if (!TextUtils.isEmpty(transparentMtopParam)) {
                HashMap<String, String> mtopParams = JSON.parseObject(transparentMtopParam, HashMap.class);
                this.params.putAll(mtopParams);
            }
        } catch (Exception e) {
            AppLogger.e(TAG, UtTrackHelper.startBuilder("handleTransparentMtopParams error ").append(e.toString()).toString());
        }
    }

    /**
     * Clears the tracking map before parsing, so each call replaces its contents. An empty string
     * or a parse failure leaves an empty, non-null map.
     */
    public void handleTransparentUtParams(String transparentUtParam) {
        try {
            if (this.utParams == null) {
                this.utParams = new HashMap();
            }
            this.utParams.clear();
            if (!TextUtils.isEmpty(transparentUtParam)) {
                HashMap<String, String> utParams = JSON.parseObject(transparentUtParam, HashMap.class);
                this.utParams.putAll(utParams);
            }
        } catch (Exception e) {
            AppLogger.e(TAG, UtTrackHelper.startBuilder("handleTransparentUtParams error ").append(e.toString()).toString());
        }
    }

    /**
     * "cart" maps to switchSku, "lazlive_fans_room" to buyAndAdd, and anything else, null
     * included, to purchase.
     */
    private String getScene(String from) {
        if (TextUtils.equals(from, "cart")) {
            return "switchSku";
        }
        if (TextUtils.equals(from, "lazlive_fans_room")) {
            return "buyAndAdd";
        }
        return "purchase";
    }

    /**
     * Query parameters missing from the Uri are stored as null values. Any exception is swallowed,
     * which can leave the request map only partly filled.
     */
    private void initData() {
        Uri uri;
        Intent intent = getIntent();
        if (intent == null) {
            uri = null;
        } else {
            uri = intent.getData();
        }
        if (uri != null) {
            try {
                String itemId = uri.getQueryParameter("itemId");
                String skuId = uri.getQueryParameter("skuId");
                this.fromPage = uri.getQueryParameter("scene");
                String transparentMtopParam = uri.getQueryParameter("transparent_mtop_param");
                String transparentUtParam = uri.getQueryParameter("transparent_ut_param");
                this.taskId = uri.getQueryParameter("taskId");
                this.params = new HashMap();
                this.params.put("itemId", itemId);
                this.params.put("skuId", skuId);
                this.params.put("from", fromPage);
                this.params.put("scene", getScene(fromPage));
                this.params.put("asyncType", "skuPanel");
                this.params.put("taskId", this.taskId);
                handleTransparentMtopParams(transparentMtopParam);
                handleTransparentUtParams(transparentUtParam);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag("SKU");

        // Adds the fragment when none is tagged "SKU" or the tagged one is not visible.
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        if (findFragmentByTag == null || !findFragmentByTag.isVisible()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            this.skuFragment = SkuFragment.newInstance(this.params, this.utParams);
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.add(this.skuFragment, "SKU");
            beginTransaction.show(this.skuFragment);
            beginTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The status bar is fully transparent.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // The portrait lock is applied on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ChameleonDimens.applyWindowStyle(this);
        requestWindowFeature(1);
        setContentView(R.layout.sku_panel_sku_blank_container);
        // Parsing runs after the content view is set and before the window attaches, so the maps
        // are filled before onAttachedToWindow builds the fragment.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        // The action joins the release name with this task's id, so only listeners for this
        // panel's task match it.
        intent.setAction(HighwayUtils.concat("SKU_PANEL_RELEASE", this.taskId));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        String spm = SkuSpmUtils.moduleSpm(fromPage, "sku_panel");
        if (this.utParams == null) {
            this.utParams = new HashMap<>();
        }
        // Request entries overwrite tracking entries of the same name; repeated resumes just put
        // the same keys again.
        this.utParams.putAll(this.params);

        SkuUtTracker.sendSpmHit(fromPage, "sku_panel_page", spm, this.utParams);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
