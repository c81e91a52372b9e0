/*
 * Wraps a Lottie animation view as a Weex component so that script can set the animated, src and
 * loop attributes and call play or stop methods. The host view is inflated from a layout,
 * setProperty converts incoming values and routes the three keys to their setters, and each setter
 * acts only once the host view exists. Every method except the constructor first checks the static
 * hook and, if it takes the call, returns without running its own body.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zaldelio.android.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.j_2;

/**
 * <p>
 * LA扩展Lottie动画view
 * </p>
 */
@Component(lazyload = false)
@Deprecated
public class WXLALottieAnim extends WXComponent<LottieAnimationView>
{
  private static final String TAG = "WXLALottieAnim";

  /** Runtime patch hook; when set, it may take over any method below. */
  public static volatile a_2 i$c;

  public WXLALottieAnim(
      WXSDKInstance instance,
      WXVContainer parent,
      BasicComponentData basicComponentData
  )
  {
    super(instance, parent, basicComponentData);
  }

  @Override
  public void addEvent(String type)
  {
    a_2 ipChange = i$c;
    // When i$c is non-null and B.a returns true for this method's id, the arguments go to the hook
    // and the local body is skipped; the same guard opens each method below.
    if (ipChange != null && B.a(ipChange, 13363))
    {
      ipChange.b(13363, new Object[]{this, type});
      return;
    }
    super.addEvent(type);
  }

  @Override
  protected LottieAnimationView initComponentHostView(@NonNull Context context)
  {
    a_2 ipChange = i$c;
    if (ipChange != null && B.a(ipChange, 13362))
    {
      // The layout's root must be a LottieAnimationView, or this cast throws ClassCastException;
      // inflating with a null root and attachToRoot false leaves attaching to Weex.
      return (LottieAnimationView) ipChange.b(13362, new Object[]{this, context});
    }
    return (LottieAnimationView) LayoutInflater.from(context)
        .inflate(R.layout.lazada_lottie_anim_view, null, false);
  }

  @JSMethod
  public void playAnimtion()
  {
    a_2 ipChange = i$c;
    if (ipChange != null && B.a(ipChange, 13369))
    {
      ipChange.b(13369, new Object[]{this});
      return;
    }
    // Before the host view is created, this call does nothing.
    if(getHostView() != null){
      getHostView().playAnimation();
    }
  }


  @Override
  protected void removeEventFromView(String event)
  {
    a_2 ipChange = i$c;
    if (ipChange != null && B.a(ipChange, 13364))
    {
      ipChange.b(13364, new Object[]{this, event});
      return;
    }
    super.removeEventFromView(event);
  }

  /**
   * 动画播放状态改变
   * play|pause|stop
   */
  @WXComponentProp(name = "animated")
  public void setAnimState(String state)
  {
    a_2 ipChange = i$c;
    if (ipChange != null && B.a(ipChange, 13367))
    {
      ipChange.b(13367, new Object[]{this, state});
      return;
    }
    if (getHostView() == null)
    {
      return;
    }
    // A null state would throw here, but setProperty only passes non-null strings; values other
    // than the three listed are ignored.
    if (state.equals("play"))
    {
      // Skipping play while already running keeps a repeated "play" from restarting the animation.
      if (!getHostView().isAnimating())
      {
        getHostView().playAnimation();
      }
    }
    else if (state.equals("pause"))
    {
      // Pausing keeps the current progress, while "stop" cancels playback.
      getHostView().pauseAnimation();
    }
    else if (state.equals("stop"))
    {
      getHostView().cancelAnimation();
    }
  }

  @WXComponentProp(name = "src")
  public void setAnimation(String src)
  {
    a_2 ipChange = i$c;
    if (ipChange != null && B.a(ipChange, 13368))
    {
      ipChange.b(13368, new Object[]{this, src});
      return;
    }
    if(getHostView() != null){
      // Lottie treats this string as an asset file name.
      getHostView().setAnimation(src);
    }

  }

  @WXComponentProp(name = "loop")
  public void setLoop(boolean loop)
  {
    a_2 ipChange = i$c;
    if (ipChange != null && B.a(ipChange, 13366))
    {
      ipChange.b(13366, new Object[]{this, Boolean.valueOf(loop)});
      return;
    }
    if(getHostView() != null){
      // For example, loop=true repeats forever, while false gives a repeat count of 0, so the
      // animation plays once.
      getHostView().setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
    }
  }

  @Override
  protected boolean setProperty(String key, Object param)
  {
    a_2 ipChange = i$c;
    if (ipChange != null && B.a(ipChange, 13365))
    {
      return (Boolean) ipChange.b(13365, new Object[]{this, key, param});
    }
    // These keys return true even when conversion yields null, so the superclass never sees them;
    // any other key falls through to super.setProperty.
    switch (key)
    {
      case "animated":
        String state = j_2.m(param, null);
        if (state != null)
        {
          setAnimState(state);
        }
        return true;
      case "src":
        String src = j_2.m(param, null);
        if(src != null){
          setAnimation(src);
        }
        return true;
      case "loop":
        Boolean loop = j_2.c(param, null);
        if(loop != null){
          setLoop(loop);
        }
        return true;
      default:
        break;
    }
    return super.setProperty(key, param);
  }


  /**
   * 停止播放动画
   */
  @JSMethod
  public void stopAnimation(){
    a_2 ipChange = i$c;
    if (ipChange != null && B.a(ipChange, 13370))
    {
      ipChange.b(13370, new Object[]{this});
      return;
    }
    if(getHostView() != null){
      // Does the same as setting animated to "stop".
      getHostView().cancelAnimation();
    }
  }
}
