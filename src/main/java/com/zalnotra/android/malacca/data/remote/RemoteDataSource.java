/*
 * Holds an inner listener that ties one request id and request to the callbacks waiting on its
 * reply. Callbacks sit in a copy-on-write list, so removal needs no lock, while addCallback takes
 * a lock to choose between running a callback at once and queueing it.
 */
package com.zalnotra.android.malacca.data.remote;

import com.zalnotra.android.malacca.data.Response;
import com.zalnotra.android.malacca.io.ICallback;
import com.zalnotra.android.malacca.io.IRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;

/**
 * Description Remote 层数据源，负责与远端交互数据
 */

public final class RemoteDataSource {

    /**
     * Each instance holds one id, one request and its own list of callbacks, and plugs into the
     * mtopsdk finish-listener interface.
     */
    private class MtopFinishListener implements MtopCallback.MtopFinishListener {

        private final long mId;
        private final IRequest mRequest;
        private final List<ICallback> mCallbackList;
        private final Object mLock = new Object();

        /**
         * Volatile so a value set on one thread is seen by addCallback on another; addCallback
         * treats any non-null value as finished.
         */
        private volatile Response mResponse;

        /**
         * A null initial callback is dropped, which leaves the list empty.
         */
        public MtopFinishListener(long id, IRequest request, ICallback callback) {
            mId = id;
            mRequest = request;
            mCallbackList = new CopyOnWriteArrayList<>();
            if(callback != null){
                mCallbackList.add(callback);
            }

        }

        public void addCallback(ICallback callback) {
            if(callback == null){
                return;
            }
            // The lock makes the check of mResponse and the add one step, so a given callback is
            // either run at once or queued, not both.
            synchronized(mLock) {
                if(mResponse != null){
                    callback.onResult();
                }else{
                    mCallbackList.add(callback);
                }
            }
        }

        public IRequest getRequest(){
            return mRequest;
        }

        @Override
        public void onFinished(MtopFinishEvent event, Object handler) {
            throw null;
        }

        /**
         * Null is ignored, and removing a callback that is not in the list changes nothing.
         */
        public void removeCallback(ICallback callback) {
            if(callback != null) {
                mCallbackList.remove(callback);
            }
        }
    }
}
