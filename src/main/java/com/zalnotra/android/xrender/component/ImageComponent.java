/*
 * Shows an image from either a drawable resource named in the DSL or a URL loaded through the
 * Phenix library. bind first maps the DSL scaleType string to an ImageView.ScaleType. It then uses
 * localPath if that is set, and url otherwise. For URLs, the success and failure listeners receive
 * this component and report back through its dispatch methods.
 */
package com.zalnotra.android.xrender.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;
import com.taobao.phenix.intf.Phenix;

public final class ImageComponent extends BaseComponent {

  private final ImageView imageView;

  public ImageComponent(InstanceContext instanceContext, ComponentDsl componentDsl,
      @Nullable BaseComponent parentComponent) {
    super(instanceContext, componentDsl, parentComponent);

    imageView = new ImageView(instanceContext.context);
  }

  @Override
  public final View getView() {
    return imageView;
  }

  @Override
  public final void bind() {
    super.bind();

    // Unknown or absent scale types fall back to FIT_XY, which stretches the image to the view
    // bounds.
    if ( "scaleAspectFill".equals(componentDsl.scaleType) ) {
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    } else if ( "scaleAspectFit".equals(componentDsl.scaleType) ) {
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    } else if ( "center".equals(componentDsl.scaleType) ) {
      imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    } else {
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    // localPath is checked first, so url is ignored whenever localPath is set, even if localPath
    // resolves to an empty name.
    if ( !TextUtils.isEmpty(componentDsl.localPath) ) {
      final String localRes = getParsedString(componentDsl.localPath);
      if ( !TextUtils.isEmpty(localRes) ) {

        try {
          Context context = imageView.getContext();
          // getIdentifier returns 0 when no drawable of that name exists in the app package; the
          // view is then left unchanged.
          int resId = context.getResources().getIdentifier(localRes, "drawable", context.getPackageName());
          if ( resId != 0 ) {
            imageView.setImageResource(resId);
          }
        } catch (Exception ignore) {}

      }
    } else if ( !TextUtils.isEmpty(componentDsl.url) ) {
      String url = getParsedString(componentDsl.url);
      // The request is given a success listener, a failure listener and the target view before
      // fetch starts the load.
      com.taobao.phenix.intf.e_2 imageRequest = Phenix.instance().load(url);
      imageRequest.I(new ImageSuccessListener(this, imageView));
      imageRequest.l(new ImageFailListener(this));
      imageRequest.t(imageView);
      imageRequest.fetch();
    }
  }

}
