/*
 * Defines a per-request listener for an Mtop call. It keeps the request, an id and a list of
 * ReadyCallbacks waiting for the response. addCallback checks for a response under mLock: if one
 * is present the callback runs at once, otherwise it is queued. removeCallback drops a queued
 * callback without taking the lock and relies on the copy-on-write list for concurrent access.
 */
package com.alvavia.android.compat.network.remote;

import com.alvavia.android.compat.network.data.Response;
import com.alvavia.android.compat.network.io.IRequest;
import com.alvavia.android.compat.network.io.ReadyCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;

public final class RemoteDataSource {
  private class MtopFinishListener implements MtopCallback.MtopFinishListener {
    private final long mId;
    private final IRequest mRequest;
    private volatile Response mResponse;
    private final List<ReadyCallback> mCallbackList;
    private final Object mLock = new Object();

    public MtopFinishListener(long id, IRequest request, ReadyCallback callback) {
      super();
      this.mId = id;
      this.mRequest = request;
      this.mCallbackList = new CopyOnWriteArrayList<>();
      if (callback != null) {
        this.mCallbackList.add(callback);
      }
    }

    public void addCallback(ReadyCallback callback) {
      if (callback == null) {
        return;
      }
      synchronized (mLock) {
        if (mResponse != null) {
          callback.onReady();
        } else {
          mCallbackList.add(callback);
        }
      }
    }

    public void removeCallback(ReadyCallback callback) {
      if (callback == null) {
        return;
      }
      mCallbackList.remove(callback);
    }

    @Override
    public void onFinished(MtopFinishEvent event, Object object) {
    }

    public IRequest getRequest() {
      return mRequest;
    }
  }
}
