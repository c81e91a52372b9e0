/*
 * Handles clicks on the links that AuthorizeTextFormatter creates in a content text view. Each
 * click opens an in-app web page screen with the link's title and URL, then reports the click to
 * the privacy-notice tracker. The text view is used only as the context for navigation and for
 * resolving the link colour.
 */
package com.zalnotra.userauthorize.authorize.item;

import android.util.ArrayMap;

import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zalnotra.userauthorize.AuthorizeTextFormatter;
import com.zalnotra.userauthorize.AuthorizeTracker;
import com.zaldelio.android.R;

final class PrivacyLinkListener implements AuthorizeTextFormatter.LinkCallback{

    final FontTextView linkView;

    PrivacyLinkListener(FontTextView tvContent) {
        linkView = tvContent;
    }

    @Override
    public void onLinkStyled() {

    }

    @Override
    public void onLinkClicked(int index, String title, String url) {
        // Opens a fixed page URL and passes the clicked link's title and target URL as string
        // extras.
        Dragon dragon = Dragon.fromUrl(linkView.getContext(), "shopapp://native.m.shop.example/normal_webpage");
        dragon.putString("title",title);
        dragon.putString("url", url);
        dragon.start();

        ArrayMap<String,String> properties = new ArrayMap<>();
        properties.put("title", title);
        properties.put("url", url);
        AuthorizeTracker.trackPrivacyNotice("privacy_notice","privacy_link","/buyer_user_authorize.privacy_notice.privacy_link_click", properties);
    }

    @Override
    public int getLinkColor() {
        // Resolves the link colour from the view's context on each call.
        return linkView.getContext().getResources().getColor(R.color.colour_link_info);
    }
}
