package com.zalnotra.android.videoenable.module.savevideo;

import z2.m_2;
import z2.n_2;

/**
 * Subscribing emits nothing and never completes.
 */
final class SaveVideoResponseConverter implements n_2<SaveVideoResponseModel> {

    @Override
    public void subscribe(m_2<SaveVideoResponseModel> emitter) throws Exception {

    }


}
