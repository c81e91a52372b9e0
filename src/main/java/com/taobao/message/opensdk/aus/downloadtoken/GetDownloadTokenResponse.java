/*
 * Typed reply for the download-token call; GetDownloadToken treats a null data field as a failure.
 */
package com.taobao.message.opensdk.aus.downloadtoken;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetDownloadTokenResponse extends BaseOutDo {
    private GetDownloadTokenResponseData data;

    @Override
    public GetDownloadTokenResponseData getData() {
        return data;
    }

    public void setData(GetDownloadTokenResponseData data) {
        this.data = data;
    }
}
