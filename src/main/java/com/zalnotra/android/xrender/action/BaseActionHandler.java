/*
 * Shared base for click-action handlers, where each subclass implements handle. The constructor
 * caches the component, its instance context and the action description so the helpers can reach
 * the action center, navigation and tracking. The helpers close the hosting container through the
 * action adapter, forward custom event values to the registered listener, open URLs and report
 * click tracking with login flags.
 */
package com.zalnotra.android.xrender.action;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.component.IComponent;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;
import com.zalnotra.android.xrender.template.dsl.RequestDsl;
import com.zalnotra.android.xrender.utils.UtTrackingHelper;
import com.zalnotra.nav.Dragon;

import java.util.HashMap;

public abstract class BaseActionHandler {
  @NonNull
  protected final IComponent component;

  @NonNull
  protected final InstanceContext instanceContext;

  @NonNull
  protected final ActionDsl actionDsl;


  public BaseActionHandler(@NonNull IComponent component, @NonNull ActionDsl actionDsl) {
    this.component = component;
    // The context is read once here, so every helper works with the context the component had when
    // the handler was built.
    this.instanceContext = component.getContext();
    this.actionDsl = actionDsl;
  }

  /**
   * 处理点击事件
   *
   * @return true 标识已经处理，false 表示没有处理
   */
  public abstract boolean handle(@NonNull IComponent rootComponent);

  /**
   * 关闭弹窗，成功返回 true，否则 false
   */
  public final boolean closeContainer() {
    final ActionCenter.ActionAdapter actionAdapter = instanceContext.actionCenter.getActionAdapter();
    // Without an adapter there is no container to close, so nothing happens and false is returned.
    if (actionAdapter != null) {
      actionAdapter.close();
      return true;
    }
    return false;
  }

  /**
   * 分发自定义事件
   *
   * @param customType custom 类型的 action 时会使用，其他情况为 null
   * @return 返回 true 表示处理成功，否则 false
   */
  protected final boolean dispatchCustomEvent(@Nullable String customType, @Nullable String customValue) {
    // A null or empty value returns false before the daily counter or the listener is touched.
    if (TextUtils.isEmpty(customValue)) {
      return false;
    }

    // This value bumps the daily counter for the page content id, then still goes on to the
    // listener like any other value.
    if ("increaseCloseCount".equals(customValue)) {
      com.zalnotra.android.xrender.utils.DailyCounterUtils.incrementDailyCount(instanceContext.pageContentId);
    }

    ActionCenter actionCenter = instanceContext.actionCenter;
    if (actionCenter == null) {
      return false;
    }
    CustomEventListener cl = actionCenter.getCustomEventListener();
    if (cl == null) {
      return false;
    }
    return cl.onCustomEvent(customValue);
  }

  protected final boolean openUrl(String url) {
    if (!TextUtils.isEmpty(url)) {
      Dragon.fromUrl(instanceContext.context, url).start();
      // Closing comes after the navigation has started, and its outcome does not change the true
      // result.
      if (actionDsl.autoClose) {
        this.closeContainer();
      }
      return true;
    }
    return false;
  }

  /**
   * 点击事件上报埋点
   */
  protected final void trackBehavior(@NonNull String behavior, @Nullable RequestDsl req, @Nullable String content) {
    HashMap<String, String> args = new HashMap<>();
    // Login counts as needed when either the action or the given request asks for it.
    final boolean needLogin = actionDsl.needLogin || (req != null && req.needLogin);
    String isNeedLogin = needLogin ? "1" : "0";
    // login_status is only filled when login is needed, e.g. needLogin false gives need_login "0"
    // and an empty login_status.
    String isLogin = needLogin ? (LazAccountProvider.getInstance().isLoggedIn() ? "1" : "0") : "";
    args.put("need_login", isNeedLogin);
    args.put("login_status", isLogin);
    args.put("behavior", behavior);
    if (!TextUtils.isEmpty(content)) {
      args.put("content", content);
    }
    UtTrackingHelper.sendClickTrack(component, actionDsl, args);
  }

}
