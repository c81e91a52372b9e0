package com.alvavia.android.address.core.basic;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Presenter of the address pages: holds its view weakly and creates its model and router from its own type
 * arguments at positions 1 and 2.
 */
public class AbsPresenter<V extends LoadingView, M extends BaseModel, R extends BaseNavigator> {

  protected M model;
  public R router;

  /**
   * The view is held weakly so a presenter kept after its page does not keep that page alive;
   * getView then returns null.
   */
  private WeakReference<V> viewRef;

  public AbsPresenter(V view) {
    viewRef = new WeakReference<>(view);
    // Models are built only when the view has a context; otherwise they stay null.
    Context context = view.getViewContext();
    //初始化 model
    if (model == null && context != null) {
      try {
        // Resolves only when the direct superclass is parameterized with concrete classes.
        Class<M> clazz = (Class<M>) resolveTypeArgument(getClass(), 1);
        if (clazz != null) {
          model = clazz.newInstance();
          model.onCreate();
        }
      } catch (Exception e) {
        model = null;
        // Any creation failure is rethrown unchecked carrying only the message.
        throw new RuntimeException(e.getMessage());
      }
    }

    Context viewContext = view.getViewContext();
    // As with the model, there is no router without a view context.
    if (router == null && viewContext != null) {
      try {
        Class<R> clazz = (Class<R>) resolveTypeArgument(getClass(), 2);
        if (clazz != null) {
          router = clazz.newInstance();
          router.onCreate(viewContext);
        }
      } catch (Exception e) {
        router = null;
        throw new RuntimeException(e.getMessage());
      }
    }
  }

  /** Told of the result of a page this presenter opened; presenters that react to one override it. */
  public void onActivityResult(int requestCode, int resultCode) {
  }

  public final V getView() {
    return viewRef != null ? viewRef.get() : null;
  }

  /**
   * After this, getView always returns null, even if the view is still alive.
   */
  public final void detachView() {
    if (viewRef != null) {
      viewRef.clear();
      viewRef = null;
    }
  }

  //从子类中解析泛型
  public static Class resolveTypeArgument(Class clz, int n) {
    Class result;
    // Only the direct superclass is read; position 0 there is the view type and is never resolved
    // here.
    Type genType = clz.getGenericSuperclass();
    if (!(genType instanceof ParameterizedType)) {
      result = null;
    } else {
      Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
      // A missing or out-of-range argument gives null, so the model or router is simply not built.
      if (params == null || params.length == 0 || n < 0 || n >= params.length) {
        result = null;
      } else {
        // Throws ClassCastException when the argument is not a plain class.
        result = (Class) params[n];
      }
    }
    return result;
  }
}
