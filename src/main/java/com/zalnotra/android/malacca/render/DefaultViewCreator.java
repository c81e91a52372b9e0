/*
 * Builds an AbsView for an MVPConfig by getting a root View and handing it to a presenter made by
 * reflection. The View is config.view when set, and otherwise it is inflated from config.layoutId.
 * The presenter class named by config.pClz is then built with the model class name, the view class
 * name and that View, and its view is returned. A presenter class without that constructor throws;
 * other failures on this path give null.
 */
package com.zalnotra.android.malacca.render;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.malacca.IContext;
import com.zalnotra.android.malacca.mvp.AbsPresenter;
import com.zalnotra.android.malacca.mvp.AbsView;
import com.zalnotra.android.malacca.mvp.MVPConfig;
import com.zalnotra.android.malacca.util.ClassUtil;
import com.zalnotra.android.malacca.util.LogConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * A default view creator. You can use your own creator
 */
public final class DefaultViewCreator implements ViewRenderer {

  private IContext context;
  /**
   * Created on the first inflation from the context's Activity and then reused; it stays null, and
   * is tried again on the next call, while there is no Activity.
   */
  private LayoutInflater inflater;// for default inflate view

  public DefaultViewCreator(IContext context) {
    this.context = context;
  }

  @Override
  public final AbsView createView(MVPConfig config, ViewGroup parent) {
    if (config == null || context == null) {
      return null;
    }
    String presenterClassName = config.pClz;
    String modelClassName = config.mClz;
    String viewClassName = config.vClz;
    int layoutId = config.layoutId;
    View v = config.view;
    if (v == null && layoutId > 0) {
      try {
        if (inflater == null) {
          Activity activity = context.getActivity();
          if (activity != null) {
            inflater = LayoutInflater.from(activity);
          }
        }
        if (inflater != null) {
          if (parent != null) {
            // Passing the parent with attachToRoot false lets the layout use the parent's
            // LayoutParams without adding the view to it.
            v = inflater.inflate(layoutId, parent, false);
          } else {
            v = inflater.inflate(layoutId, null);
          }
        }
      } catch (Exception e) {
        //ignore
      }
    }

    if (v == null) {
      return null;
    }

    AbsPresenter presenter = null;
    ClassLoader classLoader = getClass().getClassLoader();
    boolean debug = LogConfig.DEBUG;
    Constructor<? extends AbsPresenter> constructor = null;
    try {
      // ClassUtil gives null for a null or unknown class name, and in that case no presenter is
      // built and null is returned.
      Class presenterCls = ClassUtil.loadClass(classLoader, presenterClassName);
      if (presenterCls != null) {
        Class[] cons = new Class[]{String.class, String.class, View.class};
        try {
          constructor = presenterCls.getConstructor(cons);
        } catch (NoSuchMethodException e) {
          // Wrapped as an unchecked exception, this reaches the caller instead of turning into a
          // null return.
          throw new IllegalArgumentException(e);
        }
        if (constructor != null) {
          presenter = constructor.newInstance(modelClassName, viewClassName, v);
        }
      }
    } catch (InstantiationException e) {
      //ignore
    } catch (IllegalAccessException e) {
      //ignore
    } catch (InvocationTargetException e) {
      //ignore
    }
    if (presenter != null) {
      return (AbsView) presenter.getView();
    }
    return null;
  }
}
