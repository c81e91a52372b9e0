/*
 * Provides the mtop output type whose getData returns the public SaveVideoResponseModel field
 * data.
 */
package com.zalnotra.android.videoenable.module.savevideo;

import mtopsdk.mtop.domain.BaseOutDo;

public class SaveVideoResponse extends BaseOutDo {

    public SaveVideoResponseModel data;


    @Override
    public SaveVideoResponseModel getData() {
        return data;
    }

}
