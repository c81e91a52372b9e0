package com.cyrarex.feimagesearch.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.feimagesearch.model.IrpParamModel;
import com.taobao.orange.OrangeConfig;
import com.zalnotra.aios.base.search.ImageSearchConfigManager;
import com.zalnotra.nav.Dragon;

/** Opens the pages the capture page leads to: its help page and the image result page. */
public final class HelpNavigator {

    /** The image-search page; its result and help views are chosen by query parameters. */
    static final String IMAGE_SEARCH_URL = "shopapp://native.m.shop.example/imagesearch";

    /** The image result page: the similar page in its image-search mode ("m" tpp_imageSearch). */
    static final String IMAGE_RESULT_URL = "shopapp://native.m.shop.example/similar?m=tpp_imageSearch";

    private HelpNavigator() {
    }

    /** The help page: the configured one, else the image-search page in its help view. */
    public static void showHelp(Activity activity) {
        // An empty or absent config value falls back to the image-search page's own help view.
        String url = OrangeConfig.getInstance().getConfig("Android_ImageSearch", "help_url", "");
        if (TextUtils.isEmpty(url)) {
            // Gives the image-search URL with type=help appended.
            url = Uri.parse(IMAGE_SEARCH_URL).buildUpon().appendQueryParameter("type", "help").build().toString();
        }
        Dragon.navigation(activity, url).start();
    }

    /**
     * The result page of the picture (the configured photo-search result URL, else the similar page
     * in its image-search mode), with the picture and where it came from, under the lower-case
     * names the result page reads.
     */
    public static void openResultPage(Activity activity, IrpParamModel model, Bundle extras) {
        // The configs are loaded before the result URL is read from them.
        ImageSearchConfigManager.getInstance().loadConfigs();
        String base = ImageSearchConfigManager.getInstance().getPsrpUrl();
        // An empty configured URL falls back to IMAGE_RESULT_URL. Its own m parameter stays ahead
        // of the parameters added below.
        Uri.Builder builder = Uri.parse(TextUtils.isEmpty(base) ? IMAGE_RESULT_URL : base).buildUpon();
        // picurl and orientation are always added, and appendQueryParameter encodes their values.
        builder.appendQueryParameter("picurl", model.getPicUrl());
        builder.appendQueryParameter("orientation", String.valueOf(model.getOrientation()));
        // The optional parameters are added only when present, so the result page never gets empty
        // values for them.
        if (model.getPhotoFrom() != null) {
            builder.appendQueryParameter("photofrom", model.getPhotoFrom().getValue());
        }
        if (!TextUtils.isEmpty(model.getFrom())) {
            builder.appendQueryParameter("from", model.getFrom());
        }
        if (!TextUtils.isEmpty(model.getParams())) {
            builder.appendQueryParameter("params", model.getParams());
        }
        if (!TextUtils.isEmpty(model.getSrpTips())) {
            builder.appendQueryParameter("srpTips", model.getSrpTips());
        }
        Dragon dragon = Dragon.navigation(activity, builder.build().toString());
        if (extras != null) {
            // The extras go with the navigation alongside the query parameters.
            dragon.putExtras(extras);
        }
        dragon.start();
    }
}
