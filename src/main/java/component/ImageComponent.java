/*
 * Image component that picks an image layout from its resolved size and scale type, then downloads
 * the resolved URL at a size derived from its style. The download callback applies the bitmap,
 * rounding the corners when a radius is set, and notifies the parent; without a URL the parent is
 * notified right away.
 */
package component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalnotra.android.colorful.ColorfulEngine;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;
import com.zaldelio.android.R;
import transform.ImageCornerTransformer;
import views.ImageView2;

public final class ImageComponent extends LayoutComponent<ImageView2> {
  public ImageComponent(InstanceContext context, ComponentDsl componentDsl, ContainerComponent parent) {
    super(context, componentDsl, parent);
  }

  @Override
  protected final ImageView2 createView(Context context) {
    return new ImageView2(context);
  }

  @Override
  protected final void onAfterBind() {
    ImageView2 iv = view;
    int width = styleResolver.getWidth();
    int height = styleResolver.getHeight();
    String scaleType = componentDsl.scaleType;
    // Wrap-content in both directions takes precedence over any scale type; any other scale type
    // leaves the view's layout id unchanged.
    if (width == ViewGroup.LayoutParams.WRAP_CONTENT &&
        height == ViewGroup.LayoutParams.WRAP_CONTENT) {
      iv.setLayoutId(R.layout.cfv_imageview_ww);
    } else if ("scaleAspectFill".equals(scaleType)) {
      iv.setLayoutId(R.layout.cfv_imageview_mm_centercrop);
    } else if ("scaleAspectFit".equals(scaleType)) {
      iv.setLayoutId(R.layout.cfv_imageview_mm_fitcenter);
    }
    iv.setWidth(styleResolver.getWidth());
    iv.setHeight(styleResolver.getHeight());

    // With no URL no download starts, so notifyParent is called here directly.
    if (!TextUtils.isEmpty(componentDsl.url)) {
      String url = getDataString(componentDsl.url);
      ColorfulEngine.getImageDownloader().download(
          url, obtainImageParam(styleResolver.getWidth()),
          obtainImageParam(styleResolver.getHeight()),
          new ImageLoadCallback(this, iv, url));
    } else {
      notifyParent();
    }
  }

  /**
   * Shared with ImageLoadCallback; a positive corner radius replaces the bitmap with one rounded
   * on all corners before it is set, and the parent is notified last.
   */
  static void applyBitmap(ImageComponent ic, ImageView2 iv, Bitmap bm) {
    if (ic.styleResolver.getCornerRadius() > 0) {
      bm = new ImageCornerTransformer(ic.styleResolver.getCornerRadius(),
          ImageCornerTransformer.CornerMode.ALL).transform(bm);
    }
    iv.setBitmap(bm);
    ic.notifyParent();
  }

  /** 将样式尺寸转换为图片下载尺寸 */
  private static int obtainImageParam(int param) {
    if (param == ViewGroup.LayoutParams.WRAP_CONTENT ||
        param == ViewGroup.LayoutParams.MATCH_PARENT) {
      param = Integer.MAX_VALUE;
    } else if (param == Integer.MIN_VALUE) {
      param = 0;
    }
    return param;
  }
}
