/*
 * Mutable record of eight string fields, three long ids and one boolean, each written through its
 * own setter. Nothing is validated or converted on set, so every string is kept exactly as the
 * caller formatted it. Some fields have getters, but the condition check value and the three ids
 * can only be read through toMap or toString. toMap flattens everything into a new string map, and
 * toString renders the same values for logging in a different order.
 */
package com.zalnotra.android.cronet4okhttp.core.stastics;

import java.util.HashMap;

public final class CronetProcessData {

    /**
     * The string fields start null and stay null until their setters run.
     */
    private String cronetRet;
    private String cronetErrMsg;
    private String cronetErrCause;
    private String cronetCost;

    private String cronetCfgChl;
    /**
     * This field has no getter; its value leaves the object only through toMap and toString.
     */
    private String cronetConditionCheckRet;
    private String cronetCurChl;

    private String cronetDownReason;

    /**
     * These ids default to 0 when their setters are never called, and they have no getters either.
     */
    private long utABTestExperimentId;
    private long utABTestExperimentReleaseId;
    private long utABTestExperimentBucketId;

    /**
     * This flag defaults to false.
     */
    private boolean cronetWasCached;

    @Override
    public final String toString() {
        // For the string fields, the labels match the toMap keys, including cornetRet. The three
        // ids keep their field names here but get a cronetUT prefix in the map.
        return "LazCronetProcessData{" +
                "cornetRet='" + cronetRet + '\'' +
                ", cronetErrMsg='" + cronetErrMsg + '\'' +
                ", cronetErrCause='" + cronetErrCause + '\'' +
                ", cronetCost='" + cronetCost + '\'' +
                ", cronetCfgChl='" + cronetCfgChl + '\'' +
                ", cronetConditionCheckRet='" + cronetConditionCheckRet + '\'' +
                ", cronetCurChl='" + cronetCurChl + '\'' +
                ", cronetDownReason='" + cronetDownReason + '\'' +
                ", cronetWasCached=" + cronetWasCached +
                ", utABTestExperimentId=" + utABTestExperimentId +
                ", utABTestExperimentReleaseId=" + utABTestExperimentReleaseId +
                ", utABTestExperimentBucketId=" + utABTestExperimentBucketId +
                '}';
    }

    public final String getCronetRet() {
        return cronetRet;
    }

    public final String getCronetCfgChl() {
        return cronetCfgChl;
    }

    public final String getCronetCost() {
        return cronetCost;
    }

    public final String getCronetCurChl() {
        return cronetCurChl;
    }

    public final String getCronetDownReason() {
        return cronetDownReason;
    }

    public final String getCronetErrCause() {
        return cronetErrCause;
    }

    public final String getCronetErrMsg() {
        return cronetErrMsg;
    }

    public final boolean isCronetWasCached() {
        return cronetWasCached;
    }

    public final void setCronetRet(String cronetRet) {
        this.cronetRet = cronetRet;
    }

    public final void setCronetCfgChl(String cronetCfgChl) {
        this.cronetCfgChl = cronetCfgChl;
    }

    public final void setCronetConditionCheckRet(String cronetConditionCheckRet) {
        this.cronetConditionCheckRet = cronetConditionCheckRet;
    }

    public final void setCronetCost(String cronetCost) {
        this.cronetCost = cronetCost;
    }

    public final void setCronetCurChl(String cronetCurChl) {
        this.cronetCurChl = cronetCurChl;
    }

    public final void setCronetDownReason(String cronetDownReason) {
        this.cronetDownReason = cronetDownReason;
    }

    public final void setCronetErrCause(String cronetErrCause) {
        this.cronetErrCause = cronetErrCause;
    }

    public final void setCronetErrMsg(String cronetErrMsg) {
        this.cronetErrMsg = cronetErrMsg;
    }

    public final void setCronetWasCached(boolean cronetWasCached) {
        this.cronetWasCached = cronetWasCached;
    }

    public final void setUtABTestExperimentBucketId(long utABTestExperimentBucketId) {
        this.utABTestExperimentBucketId = utABTestExperimentBucketId;
    }

    public final void setUtABTestExperimentId(long utABTestExperimentId) {
        this.utABTestExperimentId = utABTestExperimentId;
    }

    public final void setUtABTestExperimentReleaseId(long utABTestExperimentReleaseId) {
        this.utABTestExperimentReleaseId = utABTestExperimentReleaseId;
    }

    public final HashMap<String, String> toMap() {
        // A new map is built on every call, so a caller can modify it without affecting this
        // object.
        HashMap<String, String> result = new HashMap<>();
        // HashMap accepts null values, so a string that was never set still appears as a key,
        // mapped to null rather than left out.
        result.put("cornetRet", this.cronetRet);
        result.put("cronetErrMsg", this.cronetErrMsg);
        result.put("cronetErrCause", this.cronetErrCause);
        result.put("cronetCost", this.cronetCost);
        result.put("cronetCfgChl", this.cronetCfgChl);
        result.put("cronetCurChl", this.cronetCurChl);
        result.put("cronetConditionCheckRet", this.cronetConditionCheckRet);
        result.put("cronetDownReason", this.cronetDownReason);
        // Primitives go through String.valueOf. For example, a fresh object yields "false" here
        // and "0" for each of the three ids below.
        result.put("cronetWasCached", String.valueOf(this.cronetWasCached));
        // The id keys differ from the field names (utABTestExperimentId becomes
        // cronetUTABTestExperimentId), so readers of the map must use these keys.
        result.put("cronetUTABTestExperimentId", String.valueOf(this.utABTestExperimentId));
        result.put("cronetUTABTestExperimentReleaseId", String.valueOf(this.utABTestExperimentReleaseId));
        result.put("cronetUTABTestExperimentBucketId", String.valueOf(this.utABTestExperimentBucketId));
        return result;
    }


}
