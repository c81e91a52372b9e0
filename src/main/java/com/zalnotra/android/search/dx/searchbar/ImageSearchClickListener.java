/*
 * Click listener for the camera icon that opens the image search page by passing a fixed app URI
 * to Dragon, using the stored activity as context.
 */
package com.zalnotra.android.search.dx.searchbar;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.zalnotra.nav.Dragon;

final class ImageSearchClickListener implements View.OnClickListener {

  final Context context;

  ImageSearchClickListener(Activity activity) {
    this.context = activity;
  }

  @Override
  public void onClick(View v) {
    Uri.Builder builder = Uri.parse("shopapp://native.m.shopapp.example/imagesearch").buildUpon();
    // The builder adds no parts, so uri is the same string that was parsed.
    String uri = builder.toString();
    Dragon.fromUrl(context, uri).start();
  }

}
