/*
 * A process-wide singleton that passes MTop responses and cancellations on to registered
 * callbacks. Callbacks are held only through weak references in a set, so registering does not
 * keep them alive, and entries whose referent has been collected are skipped during dispatch.
 * MtopNetworkCall calls onResponse and onCancel on the hub before it calls the caller's own
 * callback.
 */
package com.zalnotra.android.mtop;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

import com.zalnotra.android.nexp.mtop.NExpMtopCallback;
import mtopsdk.network.Call;
import mtopsdk.network.domain.Response;

/**
 * MTop拦截器消息中心
 * */
public final class MtopListenerHub extends NetworkResponseListener {

  /** 单类实例对象 */
  static final class SingletonHolder {
    static MtopListenerHub INSTANCE = new MtopListenerHub();
  }

  /** 获取单类实例对象 */
  public static MtopListenerHub getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * 监听器列表
   */
  private final HashSet listeners = new HashSet();

  @Override
  public void onResponse(Call call, Response response) {
      // Any exception thrown during dispatch is swallowed, so a failing listener stops delivery of
      // this event to the listeners after it without the caller ever seeing the error.
      try {
          if (!this.listeners.isEmpty()) {
              final Iterator iter = this.listeners.iterator();
              while (iter.hasNext()) {
                  Reference reference = (WeakReference) iter.next();
                  if (reference != null && reference.get() != null) {
                      ((NetworkResponseListener) reference.get()).onResponse(call, response);
                  }
              }
          }
      } catch (Exception e) {
      }
  }

  @Override
  public void onCancel(Call call) {
      try {
          if (!this.listeners.isEmpty()) {
              final Iterator iter = this.listeners.iterator();
              while (iter.hasNext()) {
                  Reference reference = (WeakReference) iter.next();
                  if (reference != null && reference.get() != null) {
                      ((NetworkResponseListener) reference.get()).onCancel(call);
                  }
              }
          }
      } catch (Exception e) {
      }
  }

  /**
   * 添加一个监听器，以弱引用保存
   */
  public void addListener(NExpMtopCallback listener) {
      // Checks for duplicates by identity against each live referent, because two separate
      // WeakReference objects to the same listener would otherwise both be stored.
      for (Object item : this.listeners) {
          if (item != null && ((WeakReference) item).get() == listener) {
              return;
          }
      }

      this.listeners.add(new WeakReference<NExpMtopCallback>(listener));
  }
}
