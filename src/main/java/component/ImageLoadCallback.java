/*
 * Carries a download result back to its image component: a zero error code applies the bitmap,
 * while a failure code or any Throwable shows the view's fallback. Every path ends with the parent
 * notified, so a container waiting on this image is not left pending.
 */
package component;

import android.graphics.Bitmap;

import com.zalnotra.android.colorful.ColorfulEngine;
import views.ComponentView;
import views.ImageView2;

final class ImageLoadCallback implements ColorfulEngine.IImageDownloader.ImageCallback {
  final ImageComponent owner;
  final ImageView2 view;

  ImageLoadCallback(ImageComponent ic, ImageView2 iv, String url) {
    owner = ic;
    view = iv;
  }

  @Override
  public final void onResult(int errCode, Bitmap bm) {
    try {
      if (errCode == 0) { // 下载成功
        ImageComponent.applyBitmap(owner, view, bm);
      } else { // 下载失败
        ViewComponent ic = owner;
        ComponentView iv = view;
        iv.showFallback();
        ic.notifyParent();
      }
    } catch (Throwable e) {
      ViewComponent ic = owner;
      ComponentView iv = view;
      e.toString();
      iv.showFallback();
      ic.notifyParent();
    }
  }
}
