// Stand-in for the face-vision library loader (com.taobao.taopai.business.util.VisionLibraryLoader): no vision
// library or model ships here, so loading fails at once ("no vision library"); the worker it was for is left
// without a model. The returned observer is what callers dispose.
package com.taobao.taopai.business.util;

import android.content.Context;
import android.util.Log;

import io.reactivex.Single;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

public final class VisionLibraryLoader {

    public static BiConsumerSingleObserver<Object> load(Context context, Object worker, String licensePath) {
        BiConsumerSingleObserver<Object> observer = new BiConsumerSingleObserver<>((result, error) -> {
            if (error != null) {
                Log.w("VisionLibraryLoader", error.getMessage());
            }
        });
        Single.error(new UnsupportedOperationException("no vision library on this machine (" + licensePath + ")"))
                .subscribe(observer);
        return observer;
    }

    private VisionLibraryLoader() {
    }
}
