/*
 * Builds a parameter map from an Intent. parseParams finds the original URL either in the data
 * URI's __original_url__ query parameter, decoded, or in the extra of the same name. collectParams
 * then stores that URL, selected query parameters and product extras. Any exception stops the
 * filling, and the map is returned with whatever was added so far.
 */
package com.zalnotra.android.pdp.module.detail.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.utils.IntentUtils;

import java.net.URLDecoder;
import java.util.HashMap;

public final class DeepLinkParamParser {

    /**
     * Adds nothing when uriString is null or empty, even if the intent carries extras.
     */
    private static void collectParams(String uriString, HashMap params, Intent intent) {
        if (TextUtils.isEmpty(uriString)) {
            return;
        }
        // url is always stored once uriString is non-empty. The four query parameters below are
        // copied under their own names only when present and non-empty.
        params.put("url", uriString);
        Uri uri = Uri.parse(uriString);
        String spm = uri.getQueryParameter("spm");
        String spmURL = uri.getQueryParameter("spm-url");
        String clickId = uri.getQueryParameter("clickid");
        String exLaz = uri.getQueryParameter("exlaz");
        if (!TextUtils.isEmpty(spm)) {
            params.put("spm", spm);
        }
        if (!TextUtils.isEmpty(spmURL)) {
            params.put("spm-url", spmURL);
        }
        if (!TextUtils.isEmpty(clickId)) {
            params.put("clickid", clickId);
        }
        if (!TextUtils.isEmpty(exLaz)) {
            params.put("exlaz", exLaz);
        }
        String mainPImageUrl = null;
        // The image extra is read only when both the intent and its extras exist; otherwise
        // mainPImageUrl stays null and is not put.
        if (intent != null) {
            BaseBundle bundle = intent.getExtras();
            if (bundle != null)
                mainPImageUrl = bundle.getString("main_item_image");
        }
        LoginUtils.logInfo("mainItemImage:" + mainPImageUrl);
        if (!TextUtils.isEmpty(mainPImageUrl)) {
            // Decoded as UTF-8; if decoding fails, the undecoded value is stored.
            try {
                mainPImageUrl = URLDecoder.decode(mainPImageUrl, "utf-8");
            } catch (Exception e) {
            }
            params.put("main_item_image", mainPImageUrl);
        }

        // These five keys are put even when the extra is missing, so the map can hold null values
        // for them.
        if (intent != null && intent.getExtras() != null) {
            BaseBundle bundle = intent.getExtras();
            params.put("title", bundle.getString("title"));
            params.put("priceIntPart", bundle.getString("priceIntPart"));
            params.put("priceOtherPart", bundle.getString("priceOtherPart"));
            params.put("currency", bundle.getString("currency"));
            params.put("checkPriceInfo", bundle.getString("checkPriceInfo"));
        }

    }

    @NonNull
    public static HashMap parseParams(@Nullable Intent intent) {
        HashMap params = new HashMap<>();
        Uri uri = null;
        // With a null intent the returned map is empty.
        if (intent == null) {
            uri = null;
        } else {
            uri = intent.getData();
        }
        String originUri = "";
        try {
            if (uri != null) {
                // When the intent has a data URI, only its __original_url__ query parameter is
                // used, decoded by IntentUtils.urlDecode. The extra of that name is read only when
                // there is no data URI.
                originUri = uri.getQueryParameter("__original_url__");
                originUri = IntentUtils.urlDecode(originUri);
            } else {
                originUri = intent.getStringExtra("__original_url__");
            }
            collectParams(originUri, params, intent);
        } catch (Exception e) {
        }

        return params;
    }

}
