/*
 * Bridges an mtop callback to an RxJava emitter. A SaveVideoResponse whose data is not flagged as
 * failure is emitted, and the stream then completes. A flagged failure, any other response type,
 * or an error callback ends the stream with a RuntimeException. That exception carries the
 * response text, its return code and message, or nothing.
 */
package com.zalnotra.android.videoenable.module.savevideo;

import com.zalnotra.android.videoenable.network.SimpleRemoteListener;

import java.util.Objects;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import io.reactivex.ObservableEmitter;

class SaveVideoRemoteListener extends SimpleRemoteListener {
    final ObservableEmitter emitter;

    SaveVideoRemoteListener(ObservableEmitter emitter) {
        super();
        this.emitter = emitter;
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        super.onError(i, mtopResponse, o);
        // The error message is the whole response's toString text.
        emitter.onError(new RuntimeException(mtopResponse.toString()));
        mtopResponse.toString();
        Objects.toString(o);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        if (baseOutDo instanceof SaveVideoResponse) {
            SaveVideoResponseModel data = ((SaveVideoResponse) baseOutDo).getData();
            if (!data.failure) {
                emitter.onNext(data);
                emitter.onComplete();
            } else {
                // The message joins the return code and message with a space, such as "CODE msg".
                emitter.onError(new RuntimeException(mtopResponse.getRetCode() + " " + mtopResponse.getRetMsg()));
            }
        } else {
            // Any other output type ends the stream with a message-less RuntimeException.
            emitter.onError(new RuntimeException());
        }
    }
}
