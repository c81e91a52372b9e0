/*
 * Renders an image widget node into a CommonDinamicImageView. The attribute setters store tag,
 * animation, padding and crop settings, and onRenderView applies scale type, animation flags,
 * rounded corners and the image source. A one-shot success listener then post-processes the loaded
 * bitmap: applyPadding insets images whose four sampled pixels are near-white, and applyCropBitmap
 * swaps in a cropped copy. Both results are looked up and stored by image URL, so later loads of
 * the same URL reuse them. onClone copies all seven custom fields so a cloned node renders the
 * same way.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.chameleon.orange.CMLSwitchOrangeManager;
import com.zalnotra.android.uikit.features.RoundRectFeature;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public final class ImageWidgetNode extends com.taobao.android.dinamicx.widget.b0_2 {

  /**
   * Set on the view only when non-empty, so an empty value leaves the view's previous tag in
   * place.
   */
  private String tag;

  /**
   * When the lazy-animation switch is on, any value other than 0 and 1 forces the image to stay
   * static.
   */
  private int animationMode = 0;

  /**
   * Defaults to true, matching the default of 1 that getDefaultValueForIntAttr returns for its
   * key.
   */
  private boolean autoRelease = true;

  /**
   * Turns on the near-white border check in applyPadding.
   */
  private boolean needBorderPadding = false;

  /**
   * applyCropBitmap reads the entries as fractions of the bitmap size, in x, y, width, height
   * order, and uses them only when cropMode is 0 or less.
   */
  private JSONArray cropArea; // 长度为4的列表，方便获取参数
  /**
   * Percent of the shorter view side; it is halved and applied on each edge, and 0 is replaced
   * with 10 on first use.
   */
  private int paddingRatio;
  /**
   * A value above 0 crops automatically to the view's aspect ratio, with 2 taking the bottom part;
   * 0 or less falls back to cropArea.
   */
  private int cropMode = 0;

  /**
   * Insets the image only when border padding is on, the drawable is larger than 3 by 3, and all
   * four sampled pixels have every channel of 240 or more. 240/255 is about 0.059 from 1, while
   * 239/255 is about 0.063. If any of these checks fails, padding is reset to 0 so a reused view
   * drops earlier padding. A solid result on an unmeasured view leaves padding untouched. Example:
   * a 200 by 100 view with paddingRatio 0 gets 100 * (10 / 2) / 100 = 5 px per side.
   */
  static void applyPadding(ImageWidgetNode self, CommonDinamicImageView imageView, BitmapDrawable drawable) {
    if (drawable != null && drawable.getIntrinsicWidth() > 3 && drawable.getIntrinsicHeight() > 3) {
      if (self.needBorderPadding && com.ali.ha.fulltrace.logger.a_2.j()) {
        String imageUrl = self.getImageUrl();

        // The result is looked up by image URL, so the pixel scan runs once per URL.
        Boolean isSolidBorder = (Boolean) g().get(imageUrl);

        if (isSolidBorder == null) {
          Bitmap bitmap = drawable.getBitmap();

          int bitmapWidth = bitmap.getWidth();
          int bitmapHeight = bitmap.getHeight();

          // Each sample sits 2 px in from a corner, in left-top, right-top, left-bottom,
          // right-bottom order.
          int[] corners = new int[]{
                  bitmap.getPixel(2, 2),
                  bitmap.getPixel(bitmapWidth - 3, 2),
                  bitmap.getPixel(2, bitmapHeight - 3),
                  bitmap.getPixel(bitmapWidth - 3, bitmapHeight - 3),
          };

          // Starts true and is ANDed per corner, so one non-white corner makes the whole result
          // false.
          isSolidBorder = true;
          for (int i = 0; i < corners.length; i++) {
            int corner = corners[i];
            double redRatio = Color.red(corner) / 255.0;
            double greenRatio = Color.green(corner) / 255.0;
            double blueRatio = Color.blue(corner) / 255.0;

            boolean cornerSimilarWhite =
                    Math.abs(1 - redRatio) <= 0.06 &&
                            Math.abs(1 - greenRatio) <= 0.06 &&
                            Math.abs(1 - blueRatio) <= 0.06;

            isSolidBorder = isSolidBorder && cornerSimilarWhite;
          }

          g().put(imageUrl, isSolidBorder);
        }

        if (isSolidBorder) {
          int viewWidth = self.getMeasuredWidth();
          int viewHeight = self.getMeasuredHeight();
          if (viewWidth > 0 && viewHeight > 0) {
            // Writes the default back into the field, so later calls see 10.
            if (self.paddingRatio == 0) {
              self.paddingRatio = 10;
            }
            int adapterPadding = Math.min(viewWidth, viewHeight) * (self.paddingRatio / 2) / 100;
            imageView.setPadding(adapterPadding, adapterPadding, adapterPadding, adapterPadding);
          }
          // Returning here keeps the inset; falling through would clear it.
          return;
        }
      }
    }
    imageView.setPadding(0, 0, 0, 0);
  }

  /**
   * Shows a cropped copy of the loaded bitmap, reusing any copy already stored for the same URL
   * even if crop settings changed since. With cropMode above 0, the crop keeps the full width and
   * takes a height matching the view's aspect ratio, capped at the bitmap height. Example: a 600
   * by 1200 bitmap in a 300 by 200 view gives 600 * 200 / 300 = 400, taken from y 0, or from y 800
   * when cropMode is 2. With no usable crop, the view keeps the loaded image.
   */
  static void applyCropBitmap(ImageWidgetNode self, CommonDinamicImageView imageView, BitmapDrawable drawable) {
    if (drawable == null) {
      return;
    }

    String imageUrl = self.getImageUrl();
    Bitmap cropBitmap = (Bitmap) f().get(imageUrl);
    if (cropBitmap == null) {
      if (self.cropMode > 0) {
        Bitmap srcBitmap = drawable.getBitmap();
        int bitmapWidth = srcBitmap.getWidth();
        int bitmapHeight = srcBitmap.getHeight();
        int viewHeight = self.getMeasuredHeight();
        // Without a measured size the aspect ratio is unknown, so nothing is cropped or stored.
        if (viewHeight <= 0 || self.getMeasuredWidth() <= 0) {
          return;
        }
        int cropBitmapHeight = Math.min(bitmapWidth * viewHeight / self.getMeasuredWidth(), bitmapHeight);
        int x = 0;
        int y = 0;
        if (self.cropMode == 2) { // 从底部开始裁剪
          y = bitmapHeight - cropBitmapHeight;
        } // 默认从头部开始裁剪
        cropBitmap = Bitmap.createBitmap(srcBitmap, x, y, bitmapWidth, cropBitmapHeight);
      } else {
        // Fewer than four entries means no crop area was given.
        if (self.cropArea == null
                || self.cropArea.isEmpty()
                || self.cropArea.size() < 4) {
          return;
        }
        Bitmap srcBitmap = drawable.getBitmap();
        int bitmapWidth = srcBitmap.getWidth();
        int bitmapHeight = srcBitmap.getHeight();
        // Example: cropArea [0.1, 0, 0.5, 1] on a 400 by 300 bitmap gives x 40, y 0, width 200,
        // height 300.
        int cropBitmapWidth = (int) (bitmapWidth * self.cropArea.getFloat(2));
        int cropBitmapHeight = (int) (bitmapHeight * self.cropArea.getFloat(3));
        int x = (int) (bitmapWidth * self.cropArea.getFloat(0));
        int y = (int) (bitmapHeight * self.cropArea.getFloat(1));
        cropBitmap = Bitmap.createBitmap(srcBitmap, x, y, cropBitmapWidth, cropBitmapHeight);
      }
      f().put(imageUrl, cropBitmap);
    }

    imageView.setImageBitmap(cropBitmap);
  }

  /**
   * Creates a fresh node on each build call; the tag argument is not used.
   */
  public final static class ImageWidgetNodeFactory implements com.taobao.android.dinamicx.widget.z_2 {

    @Override
    public DXWidgetNode build(Object tag) {
      return new ImageWidgetNode();
    }

  }

  @Override
  protected void onRenderView(final Context context, final View view) {
    // Other view types get none of the settings below.
    if (!(view instanceof CommonDinamicImageView)) {
      return;
    }

    final CommonDinamicImageView imageView = (CommonDinamicImageView) view;
    ImageView.ScaleType scaleType;
    // 0 and any unknown value map to FIT_CENTER, 1 to FIT_XY and 2 to CENTER_CROP.
    switch (getScaleType()) {
      case 0:
        scaleType = ImageView.ScaleType.FIT_CENTER;
        break;
      case 1:
        scaleType = ImageView.ScaleType.FIT_XY;
        break;
      case 2:
        scaleType = ImageView.ScaleType.CENTER_CROP;
        break;
      default:
        scaleType = ImageView.ScaleType.FIT_CENTER;
        break;
    }
    imageView.setScaleType(scaleType);
    if (!TextUtils.isEmpty(tag)) {
      imageView.setTag(tag);
    }
    // Each switch can only add a reason to force the image static; with both switches off, nothing
    // is forced static.
    boolean isCloseAnimation = false;
    if (CMLSwitchOrangeManager.INSTANCE.isEnableLazAnimated()) {
      isCloseAnimation = animationMode != 0 && animationMode != 1;
    }
    boolean allowAnimationByGifSuffix = true;
    if (CMLSwitchOrangeManager.INSTANCE.isEnableCheckGifSuffix()) {
      String url = getImageUrl();
      // A null or empty URL also counts as not a GIF.
      allowAnimationByGifSuffix = !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
    }
    boolean isWebPSuffix = false;
    String imageUrl = this.getImageUrl();
    if (!TextUtils.isEmpty(imageUrl) && imageUrl.toLowerCase().endsWith(".webp")) {
      isWebPSuffix = true;
    }
    // URLs ending in .webp are never forced static, whatever the switches say.
    if (!isWebPSuffix) {
      imageView.setForceAnimationStatic(isCloseAnimation || !allowAnimationByGifSuffix);
    } else {
      imageView.setForceAnimationStatic(false);
    }

    if (isNeedSetBackground()) {
      int[] borderRadius = null;
      // A positive uniform radius overrides the four per-corner radii.
      if (getCornerRadius() > 0) {
        borderRadius = new int[]{getCornerRadius(), getCornerRadius(), getCornerRadius(), getCornerRadius()};
      } else {
        borderRadius = new int[]{getCornerRadiusLeftTop(), getCornerRadiusRightTop(),
                getCornerRadiusRightBottom(), getCornerRadiusLeftBottom()};
      }
      int borderWidth = getBorderWidth();
      int borderColor = getBorderColor();
      // The rounded-rect feature is added or updated only when some radius or a border width is
      // set; otherwise an existing one is removed, so a reused view loses old corners.
      if (borderRadius[0] > 0 || borderRadius[1] > 0 || borderRadius[2] > 0
              || borderRadius[3] > 0 || borderWidth > 0) {

        RoundRectFeature feature = (RoundRectFeature) imageView.findFeature(RoundRectFeature.class);
        if (feature == null) {
          feature = new RoundRectFeature();
          imageView.addFeature(feature);
        }
        feature.reset();
        // The radii go in as left-top, right-top, left-bottom, right-bottom, taken from array
        // indices 0, 1, 3, 2.
        feature.setRadii(borderRadius[0], borderRadius[1], borderRadius[3], borderRadius[2]);
        if (borderWidth > 0) {
          feature.setStrokeEnable(true);
          feature.setStrokeWidth(borderWidth);
          feature.setStrokeColor(borderColor);
        }
      } else {
        RoundRectFeature feature = (RoundRectFeature) imageView.findFeature(RoundRectFeature.class);

        if (feature != null) {
          imageView.removeFeature(RoundRectFeature.class);
        }
      }
    }

    imageView.setAutoRelease(autoRelease);

    // Image source order: URL first, then local drawable, then image name; with none of them, the
    // image is cleared by setting a null URL.
    if (!TextUtils.isEmpty(getImageUrl())) {
      // With a measured size the listener only post-processes the bitmap; without one it also
      // records the aspect ratio and requests a new layout.
      if (getMeasuredHeight() != 0 && getMeasuredWidth() != 0) {
        imageView.setSuccListener(new CommonDinamicImageView.SuccListener() {
          @Override
          public void onSuccess(SuccPhenixEvent event) {
            if (event != null) {
              ImageWidgetNode ownThis = ImageWidgetNode.this;
              if (h() != null) {
                // The listener removes itself, so post-processing runs once for this setup.
                imageView.setSuccListener(null);
                BitmapDrawable drawable = event.getDrawable();
                applyPadding(ownThis, imageView, drawable);
                applyCropBitmap(ownThis, imageView, drawable);
              }
            }
          }
        });
      } else {
        imageView.setSuccListener(new CommonDinamicImageView.SuccListener() {
          @Override
          public void onSuccess(SuccPhenixEvent event) {
            if (event != null) {
              ImageWidgetNode ownThis = ImageWidgetNode.this;
              if (h() != null) {
                imageView.setSuccListener(null);
                BitmapDrawable drawable = event.getDrawable();

                // 缓存
                if (drawable != null) {
                  int dw = drawable.getIntrinsicWidth();
                  int dh = drawable.getIntrinsicHeight();

                  // A zero height would divide by zero, so such images skip both the ratio and
                  // post-processing. Example: an 800 by 400 drawable stores 2.0 under its URL.
                  if (dh > 0) {
                    double ratio = dw / (double) dh;
                    h().put(ownThis.getImageUrl(), ratio);
                    applyPadding(ownThis, imageView, drawable);
                    applyCropBitmap(ownThis, imageView, drawable);
                  }
                }

                // Marks the widget node from the runtime context for layout, so layout runs again
                // once the image size is known.
                DXWidgetNode widget = ownThis.getDXRuntimeContext().getWidgetNode();
                if (widget != null) {
                  widget.setNeedLayout();
                }
              }
            }
          }
        });
      }
      imageView.setImageUrl(this.getImageUrl());
    } else if (getLocalImageDrawable() != null) {
      imageView.setImageDrawable(getLocalImageDrawable());
    } else if (!TextUtils.isEmpty(getImageName())) {
      e(imageView, getImageName());
    } else {
      imageView.setImageUrl(null);
    }

    // A placeholder name that resolves to 0 or throws leaves no placeholder foreground.
    try {
      int res = DXImageWidgetNode.c(context, getPlaceHolderName());
      if (res != 0) {
        imageView.setPlaceHoldForeground(context.getResources().getDrawable(res));
      } else {
        imageView.setPlaceHoldForeground(null);
      }

    } catch (Throwable e) {
      imageView.setPlaceHoldForeground(null);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Null sources and other node types are ignored without calling super. cropArea ends up
   * referring to the same list object as the source's.
   */
  @Override
  public void onClone(DXWidgetNode oldWidgetNode, boolean recursive) {
    if (oldWidgetNode == null) {
      return;
    }
    if (!(oldWidgetNode instanceof ImageWidgetNode)) {
      return;
    }
    super.onClone(oldWidgetNode, recursive);
    ImageWidgetNode imageWidgetNode = (ImageWidgetNode) oldWidgetNode;
    tag = imageWidgetNode.tag;
    animationMode = imageWidgetNode.animationMode;
    autoRelease = imageWidgetNode.autoRelease;
    needBorderPadding = imageWidgetNode.needBorderPadding;
    cropArea = imageWidgetNode.cropArea;
    paddingRatio = imageWidgetNode.paddingRatio;
    cropMode = imageWidgetNode.cropMode;
  }

  @Override
  protected void onBindEvent(Context context, View view, long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  /**
   * Keys are precomputed attribute identifiers, and unmatched keys go to the superclass. One key
   * is accepted and dropped so the superclass never sees it.
   */
  @Override
  protected void onSetStringAttribute(long key, String val) {
    if (key == -7684391695489513209L) {
      tag = val;
    } else if (key == -6243438449952758597L) {
      // 忽略此属性
    } else {
      super.onSetStringAttribute(key, val);
    }
  }

  @Override
  protected void onSetIntAttribute(long key, int val) {
    // For the flag keys, any nonzero value means true.
    if (key == -2989625047271068027L) {
      autoRelease = val != 0;
    }
    if (key == 4257847683408274037L) {
      animationMode = val;
    } else if (key == -8851001468534315223L) {
      needBorderPadding = val != 0;
    } else if (key == 6391509019373357485L) {
      paddingRatio = val;
    } else if (key == -8658355309487623004L) {
      cropMode = val;
    } else {
      super.onSetIntAttribute(key, val);
    }
  }

  @Override
  protected void onSetListAttribute(long allAttr, JSONArray jsonArray) {
    if (allAttr == 2516530584043795854L) {
      cropArea = jsonArray;
    } else {
      super.onSetListAttribute(allAttr, jsonArray);
    }
  }

  @Override
  protected View onCreateView(Context context) {
    return new CommonDinamicImageView(context);
  }

  /**
   * The defaults mirror the field initializers: autoRelease 1, animationMode and needBorderPadding
   * 0.
   */
  @Override
  public int getDefaultValueForIntAttr(long key) {
    if (key == -2989625047271068027L) {
      return 1;
    }
    if (key == 4257847683408274037L) {
      return 0;
    } else if (key == -8851001468534315223L) {
      return 0;
    }
    return super.getDefaultValueForIntAttr(key);
  }

  @Override
  public DXWidgetNode build(Object tag) {
    return new ImageWidgetNode();
  }
}
