/*
 * Base presenter that holds its view weakly and builds its model and router by reflection from the
 * concrete subclass's generic type arguments. The constructor creates the model and then the
 * router, each initialised with the view's context. It then hands the view to the model and
 * creates a FormValidator. AbsActivity and AbsFragment forward onActivityResult and onSaveState
 * here and call clearView from onDestroy, after which getView returns null.
 */
package com.alvavia.android.login.core.basic;

import android.content.Context;
import android.content.Intent;

import com.alvavia.android.login.user.validator.FormValidator;
import com.alvavia.android.compat.utils.MrvLogger;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class AbsPresenter<V extends IView, M extends IModel, R extends IRouter> {

  /**
   * Held weakly so the presenter does not keep a destroyed activity or fragment alive; read
   * through getView.
   */
  private WeakReference<V> viewRef;
  protected M model;
  public R router;

  protected FormValidator validator;

  public AbsPresenter(V view) {
    viewRef = new WeakReference<>(view);
    model = getModel(view.getViewContext());
    router = getRouter(view.getViewContext());
    this.model.setView(getView());
    validator = new FormValidator();
  }


  /**
   * Creates the model from the second generic type argument.
   */
  private M getModel(Context viewContext) {
    if (model == null) {
      if (viewContext == null) {
        return null;
      }
      try {
        // Position 1 is M: for a subclass declared as extends AbsPresenter<V1, M1, R1> this yields
        // M1, which needs an accessible no-arg constructor. Any failure is reported and rethrown
        // as a RuntimeException that carries only the message.
        Class modelClass = getTypeArgument(this.getClass(), 1);
        if (modelClass != null) {
          model = (M) modelClass.newInstance();
          model.onCreate(viewContext);
        }
      } catch (Exception e) {
        MrvLogger.reportException("login", "AbsPresenter.getModel", e);
        model = null;
        throw new RuntimeException(e.getMessage());
      }
    }
    return model;
  }


  /**
   * Creates the router from the third generic type argument.
   */
  private R getRouter(Context viewContext) {
    if (router != null) {
      return router;
    }
    if (viewContext == null) {
      return null;
    }
    try {
      // Position 2 is R, under the same rules and failure handling as getModel.
      Class routerClass = getTypeArgument(this.getClass(), 2);
      if (routerClass != null) {
        router = (R) routerClass.newInstance();
        router.onCreate(viewContext);
      }
    } catch (Exception e) {
      MrvLogger.reportException("login", "AbsPresenter.getRouter", e);
      router = null;
      throw new RuntimeException(e.getMessage());
    }
    return router;
  }

  /**
   * Return the generic type argument at the given position.
   */
  public static Class getTypeArgument(Class clazz, int position) {
    // Only the direct generic superclass is read, so the concrete presenter must extend
    // AbsPresenter with its type arguments written out; otherwise null is returned. A position
    // outside the arguments also gives null.
    Type genType = clazz.getGenericSuperclass();
    if (!(genType instanceof ParameterizedType)) {
      return null;
    }
    Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
    if (params == null || params.length == 0 || position < 0 || position >= params.length) {
      return null;
    }
    return (Class) params[position];
  }


  /**
   * 清除View
   */
  public final void clearView() {
    if (viewRef != null) {
      viewRef.clear();
      viewRef = null;
    }
  }

  public final V getView() {
    if (viewRef != null) {
      return viewRef.get();
    }
    return null;
  }

  /**
   * 保存当前状态
   */
  public void onSaveState() {
  }


  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

}
