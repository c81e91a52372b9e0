/*
 * Payload of the reply, holding only the download URL passed to callers.
 */
package com.taobao.message.opensdk.aus.downloadtoken;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetDownloadTokenResponseData implements IMTOPDataObject {
    public String downloadUrl;
}
