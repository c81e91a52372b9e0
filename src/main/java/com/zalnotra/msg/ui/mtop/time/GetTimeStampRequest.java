/*
 * Request object for the mtop.common.getTimestamp call. It holds the API name, the version, and
 * whether an ecode and a session are needed, each with a plain getter and setter.
 */
package com.zalnotra.msg.ui.mtop.time;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetTimeStampRequest implements IMTOPDataObject {
    /**
     * Defaults are any version ("*"), no ecode and session required; the setters can change each
     * one before the request is used.
     */
    public String API_NAME = "mtop.common.getTimestamp";
    private String VERSION = "*";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String aPI_NAME) {
        this.API_NAME = aPI_NAME;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        this.NEED_ECODE = nEED_ECODE;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        this.NEED_SESSION = nEED_SESSION;
    }

    public void setVERSION(String vERSION) {
        this.VERSION = vERSION;
    }

}
