/*
 * Base for components backed by a ComponentView: bind resets the ready flag, and bindView creates
 * the view, applies the background and click intent, then runs the subclass hook. Readiness
 * reaches the parent through notifyParent, which fires at most once per bind because it checks and
 * sets bound. Components that are not LayoutComponents notify right after bindView; the others
 * must call notifyParent themselves.
 */
package component;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.colorful.ColorfulEngine;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.component.BaseComponent;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;
import listener.ChildStateListener;
import views.ComponentView;

public abstract class ViewComponent<T extends ComponentView> extends BaseComponent {
  protected T view;
  /** 组件异步化绑定状态 */
  protected boolean bound;
  /** 父组件监听器 */
  private ChildStateListener parentListener;

  public ViewComponent(InstanceContext context, ComponentDsl componentDsl, ContainerComponent parent) {
    super(context, componentDsl, parent);
  }

  @Override
  public void bind() {
    super.bind();
    // Resetting the flag here lets a rebound component notify its parent again.
    bound = false;
  }

  /** 组件开始绑定 */
  public final void bindView() {
    // A null view skips styling, click setup and onAfterBind, but a non-layout component still
    // notifies its parent.
    view = createView(context.context);
    if (view != null) {
      view.applyStyle(styleResolver.getBackground());
      Math.max(0, styleResolver.getPaddingLeft());
      Math.max(0, styleResolver.getPaddingTop());
      Math.max(0, styleResolver.getPaddingRight());
      Math.max(0, styleResolver.getPaddingBottom());

      // 绑定点击事件
      ActionDsl action = componentDsl.action;
      if (action != null && action.isClickAction()) {
        String clickUrl = getDataString(action.url);
        if (!TextUtils.isEmpty(clickUrl)) {
          // The click intent is set only when the context extras hold an engine under this key,
          // the URL resolves to non-empty text and the engine returns an intent.
          Object obj = context.extras.get("ColorfulEngine");
          if (obj instanceof ColorfulEngine) {
            ColorfulEngine engine = (ColorfulEngine) obj;
            PendingIntent clickIntent = engine.sendEvent(clickUrl);
            if (clickIntent != null) {
              view.setClickIntent(clickIntent);
            }
          }
        }
      }
      onAfterBind();
    }
    if (!(this instanceof LayoutComponent)) {
      notifyParent();
    }
  }

  protected abstract T createView(Context context);

  /**
   * 绑定后回调
   */
  protected void onAfterBind() {}

  public final void setParentListener(ChildStateListener listener) {
    parentListener = listener;
  }

  /**
   * 通知父组件有新数据需要添加
   */
  protected final void notifyParent() {
    // A second call within the same bind returns early, so the parent's onChildReady sees each
    // child once.
    if (bound) {
      toString();
      return;
    }
    bound = true;
    ChildStateListener listener = parentListener;
    if (listener != null) {
      listener.onChildReady(this);
    }
  }

  public final String getComponentId() {
    return super.getComponentDsl().id;
  }

  public final T getBoundView() {
    return view;
  }

  /** 组件是否加载完 */
  public final boolean isBound() {
    return bound;
  }

  @Override
  public final View getView() {
    return null;
  }
}
