/*
 * Data object for the download-token call, which GetDownloadToken converts into an MtopRequest.
 * The upper-case fields name the API, its version and its encode and session flags. The others
 * carry the object key, an optional size, a rotation and access credentials.
 */
package com.taobao.message.opensdk.aus.downloadtoken;

import com.alibaba.motu.tbrest.utils.e_2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetDownloadTokenRequest implements IMTOPDataObject{

    /**
     * Null until setAPI_NAME is called; GetDownloadToken sets it from the resolved key before
     * conversion.
     */
    private  String API_NAME ;
    private  String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String objectKey;
    /**
     * Boxed, so a size that was never set stays null rather than 0.
     */
    private Integer width;
    private Integer heigth;
    /**
     * GetDownloadToken never sets this, so its requests carry the default of 0.
     */
    private int rotation;
    /**
     * Both credentials are filled from e_2 each time a request object is constructed. Either can
     * then be replaced through its setter.
     */
    private String accessKey = e_2.q();
    private String accessToken = e_2.r();

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Integer getHeigth() {
        return heigth;
    }

    public void setHeigth(Integer heigth) {
        this.heigth = heigth;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
