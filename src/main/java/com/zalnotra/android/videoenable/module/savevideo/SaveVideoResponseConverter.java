/*
 * Implements ObservableOnSubscribe with an empty subscribe, so an Observable built on it never
 * emits an item, completion or error.
 */
package com.zalnotra.android.videoenable.module.savevideo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SaveVideoResponseConverter implements ObservableOnSubscribe<SaveVideoResponseModel> {

    @Override
    public void subscribe(ObservableEmitter<SaveVideoResponseModel> emitter) throws Exception {

    }


}
