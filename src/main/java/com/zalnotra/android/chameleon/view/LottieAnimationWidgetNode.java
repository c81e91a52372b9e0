/*
 * Hosts a LazLottieAnimationView as a DinamicX widget node. Frame, cache, autoplay, scale type and
 * three possible sources are stored by the attribute setters, copied on clone and pushed to the
 * view in onRenderView. That method also attaches the shared Lottie caches and the listeners that
 * post load and playback events back to this node. getValue gives templates a small command
 * interface (play, pause, stop, isPlaying, frameCount, setFrame) that acts on the view currently
 * held for this node.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.component.utils.LottieCacheManager;
import com.zalnotra.android.chameleon.bridge.MutableDataResolver;
import com.zalnotra.android.lottie.LazLottieAnimationView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public final class LottieAnimationWidgetNode extends DXWidgetNode implements MutableDataResolver {
  /**
   * Attribute ids compared in the setters; ids not listed here fall through to the base class.
   */
  private static final long DATA_ID_frame = 2534790956389361578L;
  private static final long DATA_ID_cacheEnabled = 35880685214L;
  private static final long DATA_ID_autoPlay = -3292130682410836680L;
  private static final long DATA_ID_scaleType = 1015096712691932083L;
  private static final long DATA_ID_source = -7121039522171550873L;
  private static final long DATA_ID_animationFile = -7121038975624984242L;
  private static final long DATA_ID_animationURL = 1834779843558155007L;
  private static final long DATA_ID_cacheName = 7522564226723803251L;

  /**
   * Inline animation JSON; only a String value is used, and it takes priority over animationFile
   * and animationUrl.
   */
  private Object source;
  private String animationFile;
  private String animationUrl;
  private int frame;
  private boolean cacheEnabled;
  private boolean autoPlay;
  /**
   * 1 selects FIT_XY; any other value leaves the view's scale type unchanged.
   */
  private int scaleType = 0;

  public final static class Factory implements IDXBuilderWidgetNode {

    @Override
    public final DXWidgetNode build(Object arg) {
      return new LottieAnimationWidgetNode();
    }
  }

  /**
   * Commands return null and queries return a value. If no view is held, commands do nothing,
   * isPlaying gives false and frameCount gives 0. Any exception, for example a non-numeric frame
   * string, is caught and gives null, as do unknown names.
   */
  @Override
  public final Object getValue(JSONObject data, String api) {

    try {
      switch (api) {
        case "play":
          if (getRealView() instanceof LazLottieAnimationView) {
            ((LazLottieAnimationView) getRealView()).playAnimation();
          }
          break;
        case "pause":
          if (getRealView() instanceof LazLottieAnimationView) {
            ((LazLottieAnimationView) getRealView()).pauseAnimation();
          }
          break;
        // Stop cancels playback and rewinds to frame 0, while pause keeps the current frame.
        case "stop":
          if (getRealView() instanceof LazLottieAnimationView) {
            ((LazLottieAnimationView) getRealView()).cancelAnimation();
            ((LazLottieAnimationView) getRealView()).setFrame(0);
          }
          break;
        case "isPlaying":
          return getRealView() instanceof LazLottieAnimationView ? ((LazLottieAnimationView) getRealView()).isAnimating() : false;
        case "frameCount":
          // This is the current frame from getFrame, not a total frame count.
          return getRealView() instanceof LazLottieAnimationView ? ((LazLottieAnimationView) getRealView()).getFrame() : 0;
        case "setFrame":
          if (data != null) {
            // The frame is read as a string and parsed; a null data object or an empty frame
            // leaves the view untouched.
            String frame = data.getString("frame");
            if (!AppEnvironment.isEmpty(frame)) {
              int intFrame = Integer.valueOf(frame);
              if (getRealView() instanceof LazLottieAnimationView) {
                ((LazLottieAnimationView) getRealView()).setFrame(intFrame);
              }
            }
          }
          break;
      }
    }
    catch (Exception e) {}
    return null;
  }

  @Override
  public final DXWidgetNode build(Object arg) {
    return new LottieAnimationWidgetNode();
  }

  @Override
  protected final void onBindEvent(Context context, View view, long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  @Override
  public final void onClone(DXWidgetNode widget, boolean isClone) {
    // A null widget or one of another type is ignored, and the base clone is skipped too.
    if (widget == null || !(widget instanceof LottieAnimationWidgetNode))
      return;
    super.onClone(widget, isClone);
    LottieAnimationWidgetNode lottieAnimationWidgetNode = (LottieAnimationWidgetNode) widget;
    // All seven attribute fields are copied so that a cloned node renders the same animation.
    this.source = lottieAnimationWidgetNode.source;
    this.animationFile = lottieAnimationWidgetNode.animationFile;
    this.animationUrl = lottieAnimationWidgetNode.animationUrl;
    this.frame = lottieAnimationWidgetNode.frame;
    this.cacheEnabled = lottieAnimationWidgetNode.cacheEnabled;
    this.autoPlay = lottieAnimationWidgetNode.autoPlay;
    this.scaleType = lottieAnimationWidgetNode.scaleType;
  }

  @Override
  protected final View onCreateView(Context context) {
    return new LazLottieAnimationView(context);
  }

  @Override
  protected final void onRenderView(Context context, View view) {
    if (view instanceof LazLottieAnimationView) {
      LazLottieAnimationView lottieAnimationView = (LazLottieAnimationView) view;
      if(null != lottieAnimationView){
        // The shared memory, disk and network caches from LottieCacheManager are attached on every
        // render.
        lottieAnimationView.setLottieMemCache(LottieCacheManager.getInstance().getMemCache());
        lottieAnimationView.setLottieDiskCache(LottieCacheManager.getInstance().getDiskCache());
        lottieAnimationView.setNetworkLoader(LottieCacheManager.getInstance().getNetworkCache());
      }
      lottieAnimationView.setCacheComposition(cacheEnabled);
      // The stored frame is applied before any source is loaded.
      lottieAnimationView.setFrame(frame);
      // autoPlay drives both flags; for the JSON and file sources playback is also started
      // explicitly below, while the URL source relies on these flags alone.
      lottieAnimationView.setPlayImmediately(autoPlay);
      lottieAnimationView.setAutoPlay(autoPlay);
      if (scaleType == 1) {
        lottieAnimationView.setScaleType(ImageView.ScaleType.FIT_XY);
      }

      // Only one source is used, in the order source, animationFile, animationUrl. A non-String
      // source loads nothing and does not fall back to the other two.
      if (source != null) {
        // An exception from loading the JSON or starting playback is ignored, leaving the view
        // without that animation.
        try {
          if (source instanceof String) {
            lottieAnimationView.setAnimationFromJson((String) source);
            if(autoPlay){
              lottieAnimationView.playAnimation();
            }
          }
        } catch (Exception e) { }
      } else if (!AppEnvironment.isEmpty(animationFile)) {
        lottieAnimationView.setAnimation(animationFile);
        if(autoPlay){
          lottieAnimationView.playAnimation();
        }
      } else if (!AppEnvironment.isEmpty(animationUrl)) {
        lottieAnimationView.setLottieUrl(animationUrl);
      }
      // A new load listener is set on every render; a successful load posts the load-finish event
      // to this node.
      lottieAnimationView.setLoadListener(new LottieLoadListener(this));
      // (LazLottieAnimationView starts loading in setLottieUrl; it has no separate start step)
      lottieAnimationView.removeAllAnimatorListeners();
      // Clearing the animator listeners just above keeps re-renders from stacking copies of this
      // listener, so each start or end posts one event; it also removes any other animator
      // listeners on the view.
      lottieAnimationView.addAnimatorListener(new AnimationEventListener(this));
    }
    // The base render runs only after the view has been configured.
    super.onRenderView(context, view);
  }

  /**
   * Returns null when there is no weak reference or its view has been collected.
   */
  @Nullable
  private View getRealView() {
    if (getWRView() != null) {
      return getWRView().get();
    }
    return null;
  }

  @Override
  protected final void onSetIntAttribute(long id, int value) {
    if (DATA_ID_frame == id) {
      frame = value;
    }else if (DATA_ID_cacheEnabled == id){
      // Any non-zero value counts as true, here and for autoPlay.
      cacheEnabled = value != 0;
    }else if (DATA_ID_autoPlay == id){
      autoPlay = value != 0;
    }else if (DATA_ID_scaleType == id){
      scaleType = value;
    }else{
      super.onSetIntAttribute(id, value);
    }
  }

  @Override
  protected final void onSetObjAttribute(long id, Object value) {
    if (DATA_ID_source == id) {
      source = value;
    }else {
      super.onSetObjAttribute(id, value);
    }
  }

  @Override
  protected final void onSetStringAttribute(long id, String value) {
    // cacheName is matched below but not stored, so it never reaches the base class.
    if (DATA_ID_animationFile == id) {
      animationFile = value;
    }else if (DATA_ID_animationURL == id){
      animationUrl = value;
    }else if (DATA_ID_cacheName == id){
      // ignored
    }
    else{
      super.onSetStringAttribute(id, value);
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
